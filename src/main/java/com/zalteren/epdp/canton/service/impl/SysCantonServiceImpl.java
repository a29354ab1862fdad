/*
 * Reads and maintains administrative division ("canton") rows in sys_canton, whose coordinates
 * live in a separate sys_coordinate row linked by CoordinateId. Single lookups go through the
 * DAO's get or query-by-example calls and copy SysCanton into the Canton model, while tree and
 * name-plus-parent lookups build native SQL with named parameters mapped by BeanPropertyRowMapper.
 * Saving inserts the coordinate row first and then the canton row that points at it, with the
 * level derived from the code through codeRemove0 and getCantonLevel. Removal only sets
 * CantonStatus to 1, and the tree queries return only rows whose status is '0'.
 */
package com.zalteren.epdp.canton.service.impl;

import com.zalteren.epdp.canton.dao.ISysCantonDao;
import com.zalteren.epdp.canton.service.ISysCantonService;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.common.utils.TimeUtils;
import com.zalteren.epdp.data.entity.SysCanton;
import com.zalteren.epdp.data.entity.SysCoordinate;
import com.zalteren.epdp.data.model.Canton;
import com.zalteren.epdp.data.model.CantonTree;
import com.zalteren.epdp.data.model.SubCantonOrg;
import com.zalteren.epdp.org.dao.ISysCoordinateDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "sysCantonService")
public class SysCantonServiceImpl implements ISysCantonService {
	
	/***dao***/
	@Autowired
	private ISysCantonDao sysCantonDao;
	@Autowired
	private ISysCoordinateDao sysCoordinateDao;
	/***const***/
	private final String SELECT_CANTON_COLUMN = 
    		"   CHILD.CantonCode cantonCode, "
    		+ "  CHILD.ParentCantonCode parentCantonCode, "
    		+ "  CHILD.CantonName cantonName, "
    		+ "  CHILD.CantonFullName cantonFullName, "
    		+ "  CHILD.CantonType cantonType, "
    		+ "  COORDINATE.posx posx, "
    		+ "  COORDINATE.posy posy, "
    		+ "  COORDINATE.coordinateSystem coordinateSystem, "
    		+ "  CHILD.PostCode postCode, "
    		+ "  CHILD.AreaCode areaCode, "
    		+ "  CHILD.EnableDatetime  enableDatetime, "
    		+ "  CHILD.DisableDatetime disableDatetime, "
    		+ "  CHILD.CantonStatus cantonStatus, "
    		+ "  CHILD.IsEndNode isEndNode";
	
	@Override
	public Canton querySysCantonByCantonName(String ticket, String cantonName)
			throws ParamDataException, DaoAccessException {
		// A blank name is rejected with code 200101 before any DAO call.
		if(StringUtils.isBlank(cantonName)){
			throw new ParamDataException(200101,"参数对象不规范.");
		}
		Canton reObject = null;
		SysCanton sysCanton = new SysCanton();
		sysCanton.setCantonName(cantonName);
		List<SysCanton> cantonList = sysCantonDao.query(sysCanton);
		// The result is used only when exactly one row matches; zero rows and several rows both
		// give null, so an ambiguous name is treated like a missing one.
		if(cantonList != null && cantonList.size() == 1){
			sysCanton = cantonList.get(0);
			reObject = new Canton();
			ObjectUtil.copyBean(sysCanton, reObject);
		}
		return reObject;
	}

	@Override
	public Canton querySysCantonByCantonCode(String ticket, String cantonCode)
			throws ParamDataException, DaoAccessException {
		if(StringUtils.isBlank(cantonCode)){
			throw new ParamDataException(200101,"参数对象不规范.");
		}
		Canton reObject = null;
		SysCanton sysCanton = sysCantonDao.get(cantonCode);
		// A null result and an object without a code are both treated as not found, giving null
		// rather than an exception.
		if(sysCanton != null && StringUtils.isNotBlank(sysCanton.getCantonCode())){
			reObject = new Canton();
			ObjectUtil.copyBean(sysCanton, reObject);
		}
		return reObject;
	}

	@Override
	public Canton querySysCanton(String ticket, String cantonName,
			String parentCantonName) throws ParamDataException, DaoAccessException {
		if(StringUtils.isBlank(cantonName) || StringUtils.isBlank(parentCantonName)){
			throw new ParamDataException(200101,"参数对象不规范.");
		}
		StringBuffer query = new StringBuffer();
		query.append(" SELECT   ");
		query.append(SELECT_CANTON_COLUMN);
		query.append(" FROM  ");
		// CHILD is joined to its own parent row so the child can be matched by both its name and
		// its parent's name; a canton with no parent row has a null PARENT.CantonName and is never
		// returned.
		query.append("sys_canton CHILD LEFT JOIN sys_canton PARENT ");
		query.append(" ON CHILD.parentcantoncode = PARENT.CantonCode");
		query.append(" LEFT JOIN sys_coordinate COORDINATE " );
		query.append(" ON CHILD.CoordinateId = COORDINATE.CoordinateId ");
		query.append(" WHERE PARENT.CantonName is not null    ");
		query.append(" AND CHILD.CantonName = :cantonName    ");
		query.append(" AND PARENT.CantonName = :parentCantonName    ");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("cantonName", cantonName);
		params.put("parentCantonName", parentCantonName);
		
		List<Canton> list = sysCantonDao.queryForList(query.toString(), params, new BeanPropertyRowMapper<Canton>(Canton.class));
		Canton reObject = null;
		// As with the lookup by name, anything other than exactly one match returns null.
		if(list != null && list.size() == 1){
			reObject = list.get(0);
		}
		return reObject;
	}

	@Override
	public List<Canton> querySysCantonListByCantonCode(String ticket, String cantonCode)
			throws ParamDataException, DaoAccessException {
		if(StringUtils.isBlank(cantonCode)){
			throw new ParamDataException(200101,"参数对象不规范.");
		}
		Canton reObject = null;
		SysCanton sysCanton = new SysCanton();
		sysCanton.setParentCantonCode(cantonCode);
		// Returns the direct children of the given code, i.e. rows whose ParentCantonCode equals
		// it; the list is empty, never null, when there are none.
		List<Canton> cantonList = new ArrayList<Canton>();
		List<SysCanton> sysCantonList = sysCantonDao.query(sysCanton);
		if(sysCantonList != null && sysCantonList.size() > 0){
			for (SysCanton bean : sysCantonList) {
				reObject = new Canton();
				ObjectUtil.copyBean(bean, reObject);
				cantonList.add(reObject);
			}
		}
		return cantonList;
	}

	@Transactional
	@Override
	public List<CantonTree> getAjaxCantonOrgTree(Canton canton)
			throws ParamDataException, DaoAccessException, Exception {
		List<CantonTree> subCantonList = null;
		if(canton == null || StringUtils.isBlank(canton.getParentCantonCode())){
			throw new ParamDataException("参数对象 canton 不能为空");
		}
		// Aliases match CantonTree properties; children is the string 'false' when IsEndNode is 0
		// and 'true' for any other value, and only rows with status '0' are listed, which excludes
		// rows marked removed with status 1.
		StringBuffer findAllSubCanton = new StringBuffer("select  CantonCode as 'id',  CantonCode as 'code',  CantonName as 'text',  CantonType as 'type',  case IsEndNode when 0 then 'false' else 'true' end as children,  ParentCantonCode as 'parent'  from sys_canton  where 1=1 ");
		findAllSubCanton.append(" AND CantonStatus = '0'");
		Map<String, String> params = new HashMap<String, String>();
		// The check at the top already rejects a blank parent code, so this branch is always taken
		// and the query is always limited to direct children of that code.
		if(StringUtils.isNotEmpty(canton.getParentCantonCode())){
			findAllSubCanton.append(" and ParentCantonCode = :parentCantonCode");
			params.put("parentCantonCode", canton.getParentCantonCode());
		}
		subCantonList = sysCantonDao.queryForList(findAllSubCanton.toString(), params, new BeanPropertyRowMapper<CantonTree>(CantonTree.class));
		return subCantonList;
	}

	@Transactional
	@Override
	public List<CantonTree> getCantonTreeByParentCode(CantonTree cantonTo)
			throws ParamDataException, DaoAccessException, Exception {
		List<CantonTree> subCantonList = null;
		if(cantonTo == null || StringUtils.isBlank(cantonTo.getParent())){
			throw new ParamDataException("参数对象 cantonTo 不能为空");
		}
		StringBuffer findAllSubCanton = new StringBuffer("select  sub.CantonCode as id, sub.CantonCode as code, sub.CantonName as text, "
				+ " parent.CantonCode as parent, case when sub.CantonCode is null then 'false' else 'true' end as children "
				+ " from sys_canton parent LEFT JOIN sys_canton sub "
				+ "  on parent.CantonCode = sub.ParentCantonCode "
				+ "  where 1=1 ");
		// Filtering on sub's status drops the left-join rows that have no child, so every returned
		// row has children 'true'.
		findAllSubCanton.append(" AND sub.CantonStatus = '0'");
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotEmpty(cantonTo.getParent())){
			// The LIKE prefix reaches beyond direct children: for parent "33" a row whose
			// ParentCantonCode is "3301" also matches, and the OR adds the row whose own code is
			// "33"; the check above makes this branch always taken.
			findAllSubCanton.append(" and (sub.ParentCantonCode like :parentPrefix");
			findAllSubCanton.append(" OR sub.CantonCode = :parentCode)");
			params.put("parentPrefix", cantonTo.getParent() + "%");
			params.put("parentCode", cantonTo.getParent());
		}
		subCantonList = sysCantonDao.queryForList(findAllSubCanton.toString(), params, new BeanPropertyRowMapper<CantonTree>(CantonTree.class));
		return subCantonList;
	}

	@Transactional
	@Override
	public Canton getCantonDetailInfo(Canton cantonTo)
			throws ParamDataException, DaoAccessException, Exception {
		if(cantonTo == null || StringUtils.isBlank(cantonTo.getCantonCode())){
			throw new ParamDataException("参数对象 cantonTo 不能为空");
		}
		SysCanton sysCanton = sysCantonDao.get(cantonTo.getCantonCode());
		// Unlike querySysCantonByCantonCode, an unknown code raises ParamDataException here
		// instead of returning null.
		if(sysCanton == null || StringUtils.isBlank(sysCanton.getCantonCode())){
			throw new ParamDataException("参数对象不存在");
		}
		// Coordinate fields are copied only when a coordinate row is found; otherwise posx, posy
		// and coordinateSystem keep whatever the caller's object held.
		SysCoordinate sysCoordinate = sysCoordinateDao.get(sysCanton.getCoordinateId());
		// The caller's object is filled in and returned, so the argument itself is changed.
		cantonTo.setCantonCode(sysCanton.getCantonCode());
		cantonTo.setParentCantonCode(sysCanton.getParentCantonCode());
		cantonTo.setCantonName(sysCanton.getCantonName());
		cantonTo.setCantonFullName(sysCanton.getCantonFullName());
		cantonTo.setCantonType(sysCanton.getCantonType());
		cantonTo.setCantonLevel(sysCanton.getCantonLevel());
		cantonTo.setPostCode(sysCanton.getPostCode());
		if(sysCoordinate!=null){
			cantonTo.setPosx(sysCoordinate.getPosX());
			cantonTo.setPosy(sysCoordinate.getPosY());
			cantonTo.setCoordinateSystem(sysCoordinate.getCoordinateSystem());
		}
		cantonTo.setAreaCode(sysCanton.getAreaCode());
		cantonTo.setCantonStatus(sysCanton.getCantonStatus());
		// Dates are formatted as yyyy-MM-dd, and a null timestamp becomes an empty string rather
		// than null.
		cantonTo.setEnableDatetime(sysCanton.getEnableDatetime() == null ? "":TimeUtils.timestamp2String("yyyy-MM-dd", sysCanton.getEnableDatetime()));
		cantonTo.setDisableDatetime(sysCanton.getDisableDatetime() == null ? "":TimeUtils.timestamp2String("yyyy-MM-dd", sysCanton.getDisableDatetime()));
		return cantonTo;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public Canton saveCantonInfo(Canton cantonTo) throws ParamDataException,
			DuplicateRecordException, DaoAccessException, Exception {
		// Only code, name and status are checked; every other field may be null and is stored as
		// given.
		if(cantonTo == null
			||StringUtils.isBlank(cantonTo.getCantonCode())
			||StringUtils.isBlank(cantonTo.getCantonName())
			||cantonTo.getCantonStatus() == null
				){
			throw new ParamDataException(200101, "区划代码，行政区名称，行政区级别，行政区类型，行政区状态 不能为空");
		}
		// duplicateCheck returns true when a row with this code already exists, which is reported
		// with code 100102.
		if(duplicateCheck(cantonTo)){
			//重复校验
			throw new DuplicateRecordException(100102,"区划代码".concat(cantonTo.getCantonCode()).concat("已注册."));
		}
		String opUser = "admin";
		// The coordinate row is saved first under a fresh id so the canton row can reference it
		// below; with rollbackFor Exception, a failure while saving the canton also rolls back
		// this coordinate insert.
		String coordinateId = IDUtils.getIdString();
		SysCoordinate sysCoordinate = new SysCoordinate(opUser);
		sysCoordinate.setPosX(cantonTo.getPosx());
		sysCoordinate.setPosY(cantonTo.getPosy());
		// A null coordinate system defaults to "BD-09", and the new coordinate gets status 0.
		sysCoordinate.setCoordinateSystem(cantonTo.getCoordinateSystem() == null ? "BD-09" : cantonTo.getCoordinateSystem());
		sysCoordinate.setCoordinateStatus(0);
		sysCoordinateDao.save(sysCoordinate, coordinateId);
		SysCanton sysCanton = new SysCanton();
		sysCanton.setParentCantonCode(cantonTo.getParentCantonCode());
		sysCanton.setCantonName(cantonTo.getCantonName());
		sysCanton.setCantonFullName(cantonTo.getCantonFullName()== null ? "" : cantonTo.getCantonFullName());
		// The level is derived from the code rather than taken from the input; a code whose
		// trimmed length is not one of the known lengths stores a null level.
		sysCanton.setCantonLevel(this.getCantonLevel(cantonTo.getCantonCode()));
		sysCanton.setCantonType(cantonTo.getCantonType());
		sysCanton.setPostCode(cantonTo.getPostCode());
		sysCanton.setCoordinateId(coordinateId);
		sysCanton.setAreaCode(cantonTo.getAreaCode());
		sysCanton.setCantonStatus(cantonTo.getCantonStatus());
		sysCanton.setEnableDatetime(TimeUtils.string2Timestamp(cantonTo.getEnableDatetime()));
		sysCanton.setDisableDatetime(TimeUtils.string2Timestamp(cantonTo.getDisableDatetime()));
		sysCanton.setCreaterID(opUser);
		sysCanton.setCreateTime(new Timestamp(System.currentTimeMillis()));
		sysCanton.setUpdaterID(opUser);
		sysCanton.setUpdateTime(new Timestamp(System.currentTimeMillis()));
		// The canton code is passed separately as the row's key, since it is not set on sysCanton
		// above.
		sysCantonDao.save(sysCanton, cantonTo.getCantonCode());
		// The input is returned as received; the derived level and the new coordinate id are not
		// written back to it.
		return cantonTo;
	}
	
	/**
	 * <p>获取行政区划级别</p>
	 * @param cantonCode 行政区划编码
	 * @return 行政区级别
	 */
	private Integer getCantonLevel(String cantonCode) {
		// Maps the trimmed code length to a level: for example "33010000000000" trims to "3301",
		// length 4, giving level 2, and a blank code trims to "" whose length 0 gives null.
		Integer level = null;
		//去掉多余“0”
		cantonCode = codeRemove0(cantonCode);
		int len = cantonCode.length();
		switch (len) {
		case 2:
			level = 1;
			break;
		case 4:
			level = 2;
			break;
		case 6:
			level = 3;
			break;
		case 9:
			level = 4;
			break;
		case 12:
			level = 5;
			break;
		case 14:
			level = 6;
			break;
		default:
			level = null;
			break;
		}
		return level;
	}
	
	/**
	 * 去掉区划代码后面的多余“0”，按级别截取为 2、4、6、9、12 位。
	 */
	private static String codeRemove0(String code) {
		// A blank code yields "", which getCantonLevel maps to a null level.
		if(StringUtils.isBlank(code)) {
			return "";
		}
		code = code.trim();
		String trimmedCode = code;
		// Tails are compared by exact length, so the zero counts fit 14-character codes:
		// "33010000000000" fails the first test, then its tail from index 4 is ten zeros, giving
		// "3301". A 12-character code like "330000000000" passes none of the tests and is returned
		// unchanged, giving level 5.
		if ("000000000000".equals(StringUtils.substring(code, 2))) {
			trimmedCode = code.substring(0, 2);
		}else if ("0000000000".equals(StringUtils.substring(code, 4))) {
			trimmedCode = code.substring(0, 4);
		}else if ("00000000".equals(StringUtils.substring(code, 6))) {
			trimmedCode = code.substring(0, 6);
		}else if ("00000".equals(StringUtils.substring(code, 9))) {
			trimmedCode = code.substring(0, 9);
		}else if ("00".equals(StringUtils.substring(code, 12))) {
			trimmedCode = code.substring(0, 12);
		}
		return trimmedCode;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public Canton updateCantonInfo(Canton cantonTo, String old_parent, String old_name) throws ParamDataException,
			DaoAccessException, Exception {
		if (cantonTo == null || StringUtils.isBlank(cantonTo.getCantonCode())) {
			throw new ParamDataException("参数对象 cantonTo 不能为空");
		}
		// The existence check is reused in reverse: false means no row has this code, and that is
		// reported with the same exception type and code 100102 but a "does not exist" message.
		if (!duplicateCheck(cantonTo)) {
			throw new DuplicateRecordException(100102,
					"区划代码".concat(cantonTo.getCantonCode()).concat("不存在."));
		}
		String opUser = "admin";
		// The code was checked non-blank and found to exist just above, so this get returns the
		// stored row.
		SysCanton sysCanton = sysCantonDao.get(cantonTo.getCantonCode());

		// 区划父节点变更
		if (StringUtils.isNotBlank(old_parent)) {
			sysCanton.setParentCantonCode(cantonTo.getParentCantonCode());
		}
        // 区划代码名称变更
		else if (StringUtils.isNotBlank(old_name)) {
			sysCanton.setCantonName(cantonTo.getCantonName());
		}
        // 其他附加数据变更
		else {
			// In the general branch only non-blank incoming fields overwrite stored ones, so a
			// field cannot be cleared this way, and status, coordinates and level are never
			// changed here.
			if (StringUtils.isNotBlank(cantonTo.getCantonName())) {
				sysCanton.setCantonName(cantonTo.getCantonName());
			}
			if (StringUtils.isNotBlank(cantonTo.getCantonFullName())) {
				sysCanton.setCantonFullName(cantonTo.getCantonFullName());
			}
			if (StringUtils.isNotBlank(cantonTo.getAreaCode())) {
				sysCanton.setAreaCode(cantonTo.getAreaCode());
			}
			if (StringUtils.isNotBlank(cantonTo.getCantonType())) {
				sysCanton.setCantonType(cantonTo.getCantonType());
			}
			if (StringUtils.isNotBlank(cantonTo.getPostCode())) {
				sysCanton.setPostCode(cantonTo.getPostCode());
			}
			if (StringUtils.isNotBlank(cantonTo.getEnableDatetime())) {
				sysCanton.setEnableDatetime(TimeUtils.string2Timestamp(cantonTo.getEnableDatetime()));
			}
			if (StringUtils.isNotBlank(cantonTo.getDisableDatetime())) {
				sysCanton.setDisableDatetime(TimeUtils.string2Timestamp(cantonTo.getDisableDatetime()));
			}
		}
		sysCanton.setUpdaterID(opUser);
		sysCanton.setUpdateTime(new Timestamp(System.currentTimeMillis()));
		sysCantonDao.update(sysCanton);
		return cantonTo;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public Canton removeCantonInfo(Canton cantonTo) throws ParamDataException,
			DaoAccessException, Exception {
		if (cantonTo == null || StringUtils.isBlank(cantonTo.getCantonCode())) {
			throw new ParamDataException("参数对象 cantonTo 不能为空");
		}
		String opUser = "admin";
		// The row is read first so an unknown code fails with ParamDataException instead of
		// updating nothing.
		SysCanton sysCanton = sysCantonDao.get(cantonTo.getCantonCode());
		if (sysCanton == null) {
			throw new ParamDataException("区划代码".concat(cantonTo.getCantonCode()).concat("不存在."));
		}
		// Removal is a status change to 1, which drops the row from the tree queries that select
		// status '0'; child rows keep their own status.
		sysCanton.setCantonStatus(1);
		sysCanton.setUpdaterID(opUser);
		sysCanton.setUpdateTime(new Timestamp(System.currentTimeMillis()));
		sysCantonDao.updateChange(sysCanton);
		return cantonTo;
	}

	@Override
	public Boolean checkDuplicateCanton(Canton canton) throws ParamDataException, DaoAccessException {
		if (canton == null || StringUtils.isBlank(canton.getCantonCode())) {
			throw new ParamDataException(200101, "参数对象canton不能为空.");
		}
		
		// Returns true when a row exists for the code and false otherwise; the validation above
		// throws on a null or blank code.
		SysCanton sysCanton=  sysCantonDao.get(canton.getCantonCode());
		if(sysCanton==null) return false;
		return true;
	}

	@Override
	public ResultData<SubCantonOrg> getAllSubCantonOrg(Canton cantonTo)
			throws ParamDataException, DaoAccessException, Exception {
		ResultData<SubCantonOrg> subCantonList = null;
		if(cantonTo == null || StringUtils.isBlank(cantonTo.getCantonCode())){
			throw new ParamDataException("参数对象 cantonTo 不能为空");
		}
		StringBuffer findAllSubCanton = new StringBuffer("select  sub.CantonCode as id, sub.CantonName as name, "
				+ " parent.CantonCode as pid "
				+ " from sys_canton parent LEFT JOIN sys_canton sub "
				+ "  on parent.CantonCode = sub.ParentCantonCode "
				+ "  where 1=1 ");
		findAllSubCanton.append(" AND sub.CantonStatus = '0'");
		Map<String, Object> params = new HashMap<String, Object>();
		// The earlier check rejects a blank code, so this filter is always applied; it returns
		// every active row whose ParentCantonCode starts with the code, plus the row for the code
		// itself, as id, name and pid.
		if(StringUtils.isNotEmpty(cantonTo.getCantonCode())){
			findAllSubCanton.append(" and (sub.ParentCantonCode like :cantonPrefix");
			findAllSubCanton.append(" OR sub.CantonCode = :cantonCodeParam)");
			params.put("cantonPrefix", cantonTo.getCantonCode() + "%");
			params.put("cantonCodeParam", cantonTo.getCantonCode());
		}
		subCantonList = sysCantonDao.queryDataStore(findAllSubCanton.toString(), params, new BeanPropertyRowMapper<SubCantonOrg>(SubCantonOrg.class), null);
		return subCantonList;
	}
	
	/**
	 * The argument must not be null. A blank code counts as existing, but both callers reject
	 * blank codes before calling this, so only the lookup result decides.
	 */
	public boolean duplicateCheck(Canton cantonTo) throws DaoAccessException {
		if (StringUtils.isBlank(cantonTo.getCantonCode())) {
			return true;
		}
		SysCanton sysCanton = sysCantonDao.get(cantonTo.getCantonCode());
		if (sysCanton == null) {
			return false;
		}
        return true;
	}

}
