/*
 * Keeps one enterprise in step across several tables: the enterprise base record, an org-com
 * record with its coordinate and canton (administrative division) relation, an org unit with a
 * relation row, and the links from users to enterprises and employees. saveEnterpriseInfo writes
 * all of these under one generated id on create and patches them on update. removeEnterprise
 * deletes the same set. The read methods either load entities through the DAOs or build SQL that
 * left-joins enterprise, org-com, canton relation and coordinate, with column aliases that
 * BeanPropertyRowMapper maps onto EnterpriseInfo or OrgCom properties. The user-link methods use
 * queryUserEnterpriseRelation to decide whether a link must be added or removed, and they create
 * or delete employee rows alongside it.
 */
package com.zalteren.epdp.enterprise.service.impl;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.data.entity.EnterpriseBase;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.data.entity.SysCoordinate;
import com.zalteren.epdp.data.entity.SysEmp;
import com.zalteren.epdp.data.entity.SysOrgCom;
import com.zalteren.epdp.data.entity.SysOrgComCantonRelation;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.data.entity.SysUserEmpRelation;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;
import com.zalteren.epdp.data.model.EnterpriseInfo;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.enterprise.dao.IEnterpriseBaseDao;
import com.zalteren.epdp.enterprise.service.IEnterpriseBaseService;
import com.zalteren.epdp.org.dao.IOrgUnitDao;
import com.zalteren.epdp.org.dao.IOrgUnitRelationDao;
import com.zalteren.epdp.org.dao.ISysCoordinateDao;
import com.zalteren.epdp.org.dao.ISysEmpDao;
import com.zalteren.epdp.org.dao.ISysOrgComCantonRelationDao;
import com.zalteren.epdp.org.dao.ISysOrgComDao;
import com.zalteren.epdp.user.dao.ISysUserDao;
import com.zalteren.epdp.user.dao.ISysUserEmpRelationDao;
import com.zalteren.epdp.user.dao.ISysUserEnterpriseRelationDao;

import java.math.BigDecimal;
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

/**
 * 
 * @Description: 企业数据服务接口实现
 */
@Service("EnterpriseBaseService")
public class EnterpriseBaseServiceImpl implements IEnterpriseBaseService {
	/**
	 * Serves two roles: entity CRUD on the enterprise base table, and running the hand-built SQL
	 * of the query methods through queryForList and queryDataStore.
	 */
	@Autowired
	private IEnterpriseBaseDao enterpriseBaseDao;

	/**
	 * Besides entity CRUD, this DAO runs the raw SQL in queryUserEnterpriseRelation.
	 */
	@Autowired
	private ISysUserEnterpriseRelationDao userEnterpriseRelationDao;

	@Autowired
	private ISysUserDao sysUserDao;

	@Autowired
	private ISysOrgComDao sysOrgComDao;

	@Autowired
	private ISysOrgComCantonRelationDao sysOrgComCantonRelationDao;

	/**
	 * Org unit rows are keyed by the enterprise id itself, so get(entId) finds the unit that
	 * belongs to an enterprise.
	 */
	@Autowired
	private IOrgUnitDao orgUnitDao;

	@Autowired
	private IOrgUnitRelationDao orgUnitRelationDao;

	@Autowired
	private ISysCoordinateDao sysCoordinateDao;

	@Autowired
	private ISysEmpDao sysEmpDao;

	@Autowired
	private ISysUserEmpRelationDao sysUserEmpRelationDao;

	/** 查询企业信息字段 */
	private final String SELECT_ENTERPRISE_COLUMN = "   EN.EntId entId," + "   EN.EntName entName,"
			+ "   EN.ShortName shortName," + "   EN.NameSpelling nameSpelling," + "   EN.EntCode entCode,"
			+ "   EN.Contacts contacts," + "   EN.ContactsTel contactsTel," + "   EN.ContactsEMail contactsEMail,"
			+ "   EN.Fax fax," + "   EN.EntAddress entAddress," + "   EN.ZipCode zipCode," + "   EN.LegalName legalName,"
			+ "   EN.EntStatus entStatus";

	/** 查询企业与行政区划关系字段 */
	private final String SELECT_ORG_COM_COLUMN = "   OC.ComID comId," + "   OC.CantonCode cantonCode,"
			+ "   OC.ComName comName," + "   OC.ComCode comCode," + "   OC.ComStatus comStatus,"
			+ "   OC.ComDesc comDesc," + "   OC.ComType comType," + "   OC.ComFunc comFunc,"
			+ "   SC.POSX centerX," + "   SC.POSY centerY," + "   SC.COORDINATESYSTEM coordinateSystem,"
			+ "   OC.RelId relId," + "   OC.MainOrgUnitID mainOrgUnitID," + "   OC.RelType relType,"
			+ "\tOC.Idx idx";

	/** 查询用户与企业关系字段 */
	private final String SELECT_USER_ENT_COLUMN = "   UE.RelId relId," + "   UE.UserId userId,"
			+ "   UE.EntId enterpriseId";

	/**
	 * Returns true when some stored enterprise already carries newCode. The ticket is not checked
	 * here, unlike in most methods of this class.
	 */
	@Override
	public Boolean checkEnterpriseCodeExist(String ticket, String newCode, String oldCode)
			throws ParamDataException, DuplicateRecordException, DaoAccessException {
		if (StringUtils.isBlank(newCode)) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		// An unchanged code means the caller is editing an enterprise and keeping its own code, so
		// no query is made. Example: oldCode "E01" and newCode "E01" give false at once, while
		// newCode "E02" goes on to the lookup.
		if (newCode.equals(oldCode)) {
			return false;
		}

		// Both timestamps are cleared below so that neither is part of the example passed to
		// query.
		EnterpriseBase enterpriseBase = new EnterpriseBase();
		enterpriseBase.setEntCode(newCode);
		enterpriseBase.setCreateTime(null);
		enterpriseBase.setUpdateTime(null);

		List<EnterpriseBase> resultBean = enterpriseBaseDao.query(enterpriseBase);

		// A null or empty result means the code is free.
		if (resultBean != null && resultBean.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * A blank entId selects create, anything else selects update. The same EnterpriseInfo is
	 * returned, with entId filled in on create. rollbackFor = Exception.class undoes every table
	 * written so far if any step throws.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public EnterpriseInfo saveEnterpriseInfo(String ticket, EnterpriseInfo enterprise)
			throws ParamDataException, DuplicateRecordException, DaoAccessException {

		if ((StringUtils.isBlank(ticket)) || (enterprise == null) || (StringUtils.isBlank(enterprise.getEntName()))
				|| (StringUtils.isBlank(enterprise.getEntCode()))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		// The caller's creator id, or "system" when it is null, is stamped as creator on the
		// create path and as updater on the update path.
		String opUser = StringUtils.defaultString(enterprise.getCreaterID(), "system");

		EnterpriseBase enterpriseBase = null;
		SysOrgCom sysOrgCom = null;
		SysOrgComCantonRelation sysOrgComCantonRelation = null;
		OrgUnit orgUnit = null;
		OrgUnitRelation orgUnitRelation = null;
		SysCoordinate sysCoordinate = null;

		String enterpriseId = null;
		String orgUnitRelationId = null;
		String coordinateId = null;
		String sysOrgComCantonRelationId = null;

		// 当前保存值是否企业ID
		if (StringUtils.isBlank(enterprise.getEntId())) {
			// 新增：生成ID
			enterpriseId = IDUtils.getIdString();
			enterprise.setEntId(enterpriseId);

			// 新增企业信息ID
			enterpriseBase = new EnterpriseBase(opUser);
			enterpriseBase.setEntName(enterprise.getEntName());
			// Only a null short name falls back to the full name. An empty string is stored as
			// given.
			enterpriseBase.setShortName(
					(enterprise.getShortName() == null) ? enterprise.getEntName() : enterprise.getShortName());
			enterpriseBase.setNameSpelling(getNameSpelling(enterprise.getEntName()));
			enterpriseBase.setEntCode(enterprise.getEntCode());
			enterpriseBase.setContacts(enterprise.getContacts());
			enterpriseBase.setContactsTel(enterprise.getContactsTel());
			enterpriseBase.setContactsEMail(enterprise.getContactsEMail());
			enterpriseBase.setFax(enterprise.getFax());
			enterpriseBase.setEntAddress(enterprise.getEntAddress());
			enterpriseBase.setZipCode(enterprise.getZipCode());
			// Null legal name becomes "" and null status becomes 0. Status 0 is the value every
			// SQL query in this class filters on.
			enterpriseBase.setLegalName((enterprise.getLegalName() == null) ? "" : enterprise.getLegalName());
			enterpriseBase.setEntStatus((enterprise.getEntStatus() == null) ? 0 : enterprise.getEntStatus());
			enterpriseBaseDao.save(enterpriseBase, enterpriseId);
			// 保存坐标信息
			coordinateId = IDUtils.getIdString();
			sysCoordinate = new SysCoordinate(opUser);
			// Blank text stores null. Non-numeric text makes the BigDecimal constructor throw
			// NumberFormatException, which rolls back the base row already written.
			sysCoordinate.setPosX(
					StringUtils.isBlank(enterprise.getPosx()) ? null : new BigDecimal(enterprise.getPosx()));
			sysCoordinate.setPosY(
					StringUtils.isBlank(enterprise.getPosy()) ? null : new BigDecimal(enterprise.getPosy()));
			// Only null selects "BD-09". A blank string is kept as given.
			sysCoordinate.setCoordinateSystem(
					(enterprise.getCoordinateSystem() == null) ? "BD-09" : enterprise.getCoordinateSystem());
			sysCoordinate.setCoordinateStatus(0);
			sysCoordinateDao.save(sysCoordinate, coordinateId);
			// 保存sys_org_com表信息
			sysOrgCom = new SysOrgCom(opUser);
			sysOrgCom.setComName(enterprise.getEntName());
			sysOrgCom.setComCode((enterprise.getEntCode() == null) ? "" : enterprise.getEntCode());
			sysOrgCom.setComType(1); // 主企业
			sysOrgCom.setCoordinateId(coordinateId);
			sysOrgCom.setComStatus(0);
			// Stored under enterpriseId, so the update branch, removeEnterprise and
			// queryEnterprise all find it with sysOrgComDao.get(entId).
			sysOrgComDao.save(sysOrgCom, enterpriseId);
			// 保存sys_org_com_canton表信息
			sysOrgComCantonRelationId = IDUtils.getIdString();
			sysOrgComCantonRelation = new SysOrgComCantonRelation();
			sysOrgComCantonRelation.setComID(enterpriseId);
			sysOrgComCantonRelation.setCantonCode(enterprise.getCantonCode());
			// RelType 0 with sequence 0. The update branch and queryEnterprise read this row back
			// by ComID.
			sysOrgComCantonRelation.setRelType(0); // 所在行政区划
			sysOrgComCantonRelation.setSequence(0);
			sysOrgComCantonRelationDao.save(sysOrgComCantonRelation, sysOrgComCantonRelationId);
			// 保存组织信息 企业的归属组织也是组织结构
			orgUnit = new OrgUnit();
			orgUnit.setOrgUnitName(enterprise.getEntName());
			orgUnit.setOrgUnitCode(enterprise.getEntCode());
			orgUnit.setOrgUnitType(1); // '组织类型（0部门，1企业）'
			orgUnit.setOrgUnitStatus(0);
			orgUnitDao.save(orgUnit, enterpriseId);
			// 保存组织关系信息
			orgUnitRelationId = IDUtils.getIdString();
			orgUnitRelation = new OrgUnitRelation();
			// The relation points from the enterprise to itself. removeEnterprise looks it up with
			// entId on both sides.
			orgUnitRelation.setMainOrgUnitID(enterpriseId); // 当前实现机制上级和下级都为企业ID
			orgUnitRelation.setSubOrgUnitID(enterpriseId);
			orgUnitRelation.setRelType(10); // 10代表 企业与其他组织结构的归属关系,sys_org_unit_relation.RelType = 10
			orgUnitRelationDao.save(orgUnitRelation, orgUnitRelationId);
		} else {
			// 修改：更新企业信息
			enterpriseId = enterprise.getEntId();
			enterpriseBase = enterpriseBaseDao.get(enterpriseId);

			// A row with a blank name counts as missing, the same existence test used by the other
			// methods.
			if ((enterpriseBase == null) || (StringUtils.isBlank(enterpriseBase.getEntName()))) {
				// 当前修改的企业ID不存在
				throw new ParamDataException(200101, "企业信息不存在.");
			}

			// Every field below follows one rule: blank input keeps the stored value, so this
			// method cannot clear a field. Example: EntName "" leaves the old name and its
			// spelling in place.
			if (StringUtils.isNotBlank(enterprise.getEntName())) {
				enterpriseBase.setEntName(enterprise.getEntName());
				enterpriseBase.setNameSpelling(getNameSpelling(enterprise.getEntName()));
			}

			// With a single argument, isNoneBlank behaves like isNotBlank.
			if (StringUtils.isNoneBlank(enterprise.getShortName())) {
				enterpriseBase.setShortName(enterprise.getShortName());
			}

			if (StringUtils.isNotBlank(enterprise.getEntCode())) {
				enterpriseBase.setEntCode(enterprise.getEntCode());
			}

			if (StringUtils.isNotBlank(enterprise.getContacts())) {
				enterpriseBase.setContacts(enterprise.getContacts());
			}

			if (StringUtils.isNotBlank(enterprise.getContactsTel())) {
				enterpriseBase.setContactsTel(enterprise.getContactsTel());
			}

			if (StringUtils.isNotBlank(enterprise.getContactsEMail())) {
				enterpriseBase.setContactsEMail(enterprise.getContactsEMail());
			}

			if (StringUtils.isNotBlank(enterprise.getFax())) {
				enterpriseBase.setFax(enterprise.getFax());
			}

			if (StringUtils.isNotBlank(enterprise.getEntAddress())) {
				enterpriseBase.setEntAddress(enterprise.getEntAddress());
			}

			if (StringUtils.isNotBlank(enterprise.getZipCode())) {
				enterpriseBase.setZipCode(enterprise.getZipCode());
			}

			if (StringUtils.isNotBlank(enterprise.getLegalName())) {
				enterpriseBase.setLegalName(enterprise.getLegalName());
			}

			// Status is set to 0 on every update, whatever entStatus the caller sent.
			enterpriseBase.setEntStatus(0);
			enterpriseBase.setUpdaterID(opUser);
			enterpriseBase.setUpdateTime(new Timestamp(System.currentTimeMillis()));

			enterpriseBaseDao.update(enterpriseBase);
			// 更新组织企业信息,双写数据
			sysOrgCom = sysOrgComDao.get(enterpriseId);
			if (!((sysOrgCom == null) || (StringUtils.isBlank(sysOrgCom.getComName())))) {
				if (StringUtils.isNotBlank(enterprise.getEntName())) {
					sysOrgCom.setComName(enterprise.getEntName());
				}

				if (StringUtils.isNotBlank(enterprise.getEntCode())) {
					sysOrgCom.setComCode(enterprise.getEntCode());
				}

				sysOrgCom.setComStatus(0);
				sysOrgCom.setComType(1); // 更新：主体企业

				sysOrgCom.setUpdaterID(opUser);
				sysOrgCom.setUpdateTime(new Timestamp(System.currentTimeMillis()));

				sysOrgComDao.update(sysOrgCom);

				// 更新地理坐标
				coordinateId = sysOrgCom.getCoordinateId();
				// The coordinate is reached through the org-com row's CoordinateId, not through
				// the enterprise id.
				sysCoordinate = sysCoordinateDao.get(coordinateId);

				if (!((sysCoordinate == null) || (StringUtils.isBlank(sysCoordinate.getCoordinateId())))) {
					if (StringUtils.isNotBlank(enterprise.getPosx())) {
						// Same parsing as on create: non-numeric text throws and rolls back the
						// updates made so far.
						sysCoordinate.setPosX(new BigDecimal(enterprise.getPosx()));
					}

					if (StringUtils.isNotBlank(enterprise.getPosy())) {
						sysCoordinate.setPosY(new BigDecimal(enterprise.getPosy()));
					}

					if (StringUtils.isNotBlank(enterprise.getCoordinateSystem())) {
						sysCoordinate.setCoordinateSystem(enterprise.getCoordinateSystem());
					}

					sysCoordinate.setUpdaterID(opUser);
					sysCoordinate.setUpdateTime(new Timestamp(System.currentTimeMillis()));

					sysCoordinateDao.update(sysCoordinate);
				}

				// 更新企业行政区划关联信息
				SysOrgComCantonRelation queryBean = new SysOrgComCantonRelation();
				queryBean.setComID(enterpriseId);

				// Only the first relation returned is changed, and only when a new canton code is
				// given.
				List<SysOrgComCantonRelation> resultList = sysOrgComCantonRelationDao.query(queryBean);

				if (resultList != null && resultList.size() > 0) {
					sysOrgComCantonRelation = resultList.get(0);

					if (StringUtils.isNotBlank(enterprise.getCantonCode())) {
						sysOrgComCantonRelation.setCantonCode(enterprise.getCantonCode());
						sysOrgComCantonRelationDao.update(sysOrgComCantonRelation);
					}
				}

			}

			// 更新企业交换网组织结构数据
			orgUnit = orgUnitDao.get(enterpriseId);

			if (!((orgUnit == null) || (StringUtils.isBlank(orgUnit.getOrgUnitName())))) {
				// 有效数据：已经保存过的组织数据
				if (StringUtils.isNotBlank(enterprise.getEntName())) {
					orgUnit.setOrgUnitName(enterprise.getEntName());
				}

				if (StringUtils.isNotBlank(enterprise.getEntCode())) {
					orgUnit.setOrgUnitCode(enterprise.getEntCode());
				}

				orgUnit.setOrgUnitType(1);
				orgUnit.setOrgUnitStatus(0);

				orgUnitDao.update(orgUnit);
			}
		} // end modify data.

		return enterprise;
	}

	private static String getNameSpelling(String name) {
		// TODO 添加全拼
		return "";
	}

	/**
	 * Physically deletes the enterprise and everything saveEnterpriseInfo creates for it, plus the
	 * user links. Each step checks what exists, so partially stored data is still removed. It
	 * returns true whenever no exception occurs, and one transaction covers all the deletes.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Boolean removeEnterprise(String ticket, String entId)
			throws ParamDataException, DuplicateRecordException, DaoAccessException {
		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(entId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		EnterpriseBase enterpriseBase = null;
		SysOrgCom sysOrgCom = null;
		SysCoordinate sysCoordinate = null;
		OrgUnit orgUnit = null;

		List<SysOrgComCantonRelation> comCantonRelationList = null;
		List<OrgUnitRelation> orgUnitRelationList = null;
		List<SysUserEnterpriseRelation> userEntRelationList = new ArrayList<>();

		// 删除企业信息
		enterpriseBase = enterpriseBaseDao.get(entId);

		if (enterpriseBase != null) {
			// 物理删除企业数据
			enterpriseBaseDao.delete(entId);
		}

		// 1、删除用户与企业关联关系
		SysUserEnterpriseRelation userEntRelationQueryBean = new SysUserEnterpriseRelation();
		userEntRelationQueryBean.setEnterpriseId(entId);

		// Every user link that points at this enterprise is deleted by its own relId.
		userEntRelationList = userEnterpriseRelationDao.query(userEntRelationQueryBean);

		if (userEntRelationList != null && userEntRelationList.size() > 0) {
			for (SysUserEnterpriseRelation bean : userEntRelationList) {
				userEnterpriseRelationDao.delete(bean.getRelId());
			}
		}

		// 2、删除企业组织结构数据
		sysOrgCom = sysOrgComDao.get(entId);

		if (sysOrgCom != null) {
			// 2.1、删除坐标信息
			sysCoordinate = sysCoordinateDao.get(sysOrgCom.getCoordinateId());

			sysCoordinateDao.delete(sysCoordinate.getCoordinateId());

			// 2.2、删除企业对象
			sysOrgComDao.delete(entId);
		}

		// 3、删除企业行政区划关系对象
		SysOrgComCantonRelation cantonRelationQueryBean = new SysOrgComCantonRelation();
		cantonRelationQueryBean.setComID(entId);

		// All canton relations for the enterprise are deleted, not just the first.
		comCantonRelationList = sysOrgComCantonRelationDao.query(cantonRelationQueryBean);

		if (comCantonRelationList != null && comCantonRelationList.size() > 0) {
			for (SysOrgComCantonRelation bean : comCantonRelationList) {
				sysOrgComCantonRelationDao.delete(bean.getRelId());
			}
		}

		// 4、删除组织结构数据表
		orgUnit = orgUnitDao.get(entId);

		if (orgUnit != null) {
			orgUnitDao.delete(entId);
		}

		// The example carries entId as both main and sub id, the shape of the relation written on
		// create.
		OrgUnitRelation orgUnitRelationQueryBean = new OrgUnitRelation();
		orgUnitRelationQueryBean.setMainOrgUnitID(entId);
		orgUnitRelationQueryBean.setSubOrgUnitID(entId);

		orgUnitRelationList = orgUnitRelationDao.query(orgUnitRelationQueryBean);

		if (orgUnitRelationList != null && orgUnitRelationList.size() > 0) {
			for (OrgUnitRelation bean : orgUnitRelationList) {
				orgUnitRelationDao.delete(bean.getRelId());
			}
		}

		return true;
	}

	/**
	 * Links a user to an enterprise and creates a matching employee row. Both records must exist,
	 * judged by a non-blank Chinese name and a non-blank enterprise name, or ParamDataException is
	 * thrown.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Boolean saveUserEnterpriseRelation(String ticket, String userId, String entId, Integer type)
			throws ParamDataException, DuplicateRecordException, DaoAccessException {
		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(userId)) || (StringUtils.isBlank(entId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		SysUser sysUser = sysUserDao.get(userId);

		if (sysUser == null || (StringUtils.isBlank(sysUser.getChineseName()))) // 中文姓名不能为空
		{
			// 用户不存在
			throw new ParamDataException(200101, "用户不存在.");
		}

		EnterpriseBase enterpriseBase = enterpriseBaseDao.get(entId);

		if ((enterpriseBase == null) || (StringUtils.isBlank(enterpriseBase.getEntName()))) {
			// 当前企业不存在
			throw new ParamDataException(200101, "企业不存在.");
		}

		// An existing link returns true with no writes at all: the user type and employee rows
		// stay as they are. Calling twice therefore creates only one employee.
		SysUserEnterpriseRelation userEntRelation = queryUserEnterpriseRelation(ticket, userId, entId);

		if (userEntRelation != null) {
			// 用户和企业的归属关系已经存在
			return true;
		} else {
			// type becomes both the user's UserType and, further down, the employee's EmpType.
			sysUser.setUserType(type);
			sysUserDao.update(sysUser);

			userEntRelation = new SysUserEnterpriseRelation();
			userEntRelation.setUserId(userId);
			userEntRelation.setEnterpriseId(entId);

			userEnterpriseRelationDao.save(userEntRelation, IDUtils.getIdString());
		}

		// The employee copies name, login name as code, phone, email and birthday from the user.
		// Fields the user does not hold are stored as empty strings.
		SysEmp sysEmp = new SysEmp(userId);
		String empId = IDUtils.getIdString();
		sysEmp.setEmpName(sysUser.getChineseName());
		sysEmp.setEmpCode(sysUser.getLoginName());
		sysEmp.setEmpStatus(0);
		sysEmp.setEmpType(type);

		sysEmp.setPhone(sysUser.getPhoneNum());
		sysEmp.setEmailAddress(sysUser.getEmailAddress());
		sysEmp.setBirthday(sysUser.getBirthday());
		sysEmp.setIDNumber("");
		sysEmp.setEducation("");
		sysEmp.setAccountNature("");
		sysEmp.setEntryTime("");
		sysEmp.setEmployment("");

		// The employee id is generated separately. The user-employee link row saved next is what
		// removeUserEnterpriseRelation follows to delete this employee.
		sysEmpDao.save(sysEmp, empId);

		SysUserEmpRelation sysUserEmpRelation = new SysUserEmpRelation();
		sysUserEmpRelation.setEmpId(empId);
		sysUserEmpRelation.setUserId(userId);
		sysUserEmpRelationDao.save(sysUserEmpRelation, IDUtils.getIdString());

		return true;
	}

	/**
	 * Returns true whether or not the link existed. It throws only on blank arguments or a missing
	 * user or enterprise.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Boolean removeUserEnterpriseRelation(String ticket, String userId, String entId)
			throws ParamDataException, DuplicateRecordException, DaoAccessException {
		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(userId)) || (StringUtils.isBlank(entId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		Boolean result = false;

		SysUser sysUser = sysUserDao.get(userId);

		if (sysUser == null || (StringUtils.isBlank(sysUser.getChineseName()))) // 中文姓名不能为空
		{
			// 用户不存在
			throw new ParamDataException(200101, "用户不存在.");
		}

		EnterpriseBase enterpriseBase = enterpriseBaseDao.get(entId);

		if ((enterpriseBase == null) || (StringUtils.isBlank(enterpriseBase.getEntName()))) {
			// 当前企业不存在
			throw new ParamDataException(200101, "企业不存在.");
		}

		SysUserEnterpriseRelation userEntRelation = queryUserEnterpriseRelation(ticket, userId, entId);

		if (userEntRelation == null) {
			// 用户和企业的归属关系已经删除
			result = true;
		} else {
			// 物理删除当前数据记录
			userEnterpriseRelationDao.delete(userEntRelation.getRelId());

			result = true;
		}

		// Cleanup matches links by userId alone. Any employee linked to the user is therefore
		// deleted, whichever enterprise link created it.
		SysUserEmpRelation querySysUserEmpRelation = new SysUserEmpRelation();

		querySysUserEmpRelation.setUserId(userId);

		List<SysUserEmpRelation> sysUserEmpRelationList = sysUserEmpRelationDao.query(querySysUserEmpRelation);
		if (sysUserEmpRelationList != null && sysUserEmpRelationList.size() > 0) {
			for (SysUserEmpRelation bean : sysUserEmpRelationList) {
				// For each link, the employee row is deleted first and then the link row.
				sysEmpDao.delete(bean.getEmpId());
				sysUserEmpRelationDao.delete(bean.getRelId());
			}
		}

		return result;
	}

	/**
	 * Returns null when the enterprise is missing. Coordinate and canton data are added only when
	 * an org-com row with a name exists; otherwise only the base fields come back.
	 */
	@Override
	public EnterpriseInfo queryEnterprise(String ticket, String entId) throws ParamDataException, DaoAccessException {
		EnterpriseInfo enterpriseInfo = null;

		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(entId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		EnterpriseBase enterpriseBase = enterpriseBaseDao.get(entId);

		if (enterpriseBase == null || (StringUtils.isBlank(enterpriseBase.getEntName()))) { // 当前企业信息不存在
			return null;
		}

		enterpriseInfo = new EnterpriseInfo();

		enterpriseInfo.setEntId(entId);
		enterpriseInfo.setEntName(enterpriseBase.getEntName());
		enterpriseInfo.setShortName(enterpriseBase.getShortName());
		enterpriseInfo.setNameSpelling(enterpriseBase.getNameSpelling());
		enterpriseInfo.setEntCode(enterpriseBase.getEntCode());
		enterpriseInfo.setContacts(enterpriseBase.getContacts());
		enterpriseInfo.setContactsTel(enterpriseBase.getContactsTel());
		enterpriseInfo.setContactsEMail(enterpriseBase.getContactsEMail());
		enterpriseInfo.setFax(enterpriseBase.getFax());
		enterpriseInfo.setEntAddress(enterpriseBase.getEntAddress());
		enterpriseInfo.setZipCode(enterpriseBase.getZipCode());
		enterpriseInfo.setLegalName(enterpriseBase.getLegalName());
		enterpriseInfo.setEntStatus(enterpriseBase.getEntStatus());

		// 查询企业坐标信息
		SysOrgCom sysOrgCom = sysOrgComDao.get(entId);
		if (sysOrgCom == null || (StringUtils.isBlank(sysOrgCom.getComName()))) {
			return enterpriseInfo;
		}

		SysCoordinate sysCoordinate = sysCoordinateDao.get(sysOrgCom.getCoordinateId());

		// A null coordinate becomes "". Otherwise BigDecimal.toString is used; for example, 120.15
		// becomes "120.15".
		enterpriseInfo.setPosx((sysCoordinate.getPosX() == null) ? "" : sysCoordinate.getPosX().toString());
		enterpriseInfo.setPosy((sysCoordinate.getPosY() == null) ? "" : sysCoordinate.getPosY().toString());
		enterpriseInfo.setCoordinateSystem(sysCoordinate.getCoordinateSystem());

		// 查询行政区划信息
		SysOrgComCantonRelation cantonRelationQueryBean = new SysOrgComCantonRelation();
		cantonRelationQueryBean.setComID(entId);

		List<SysOrgComCantonRelation> sysOrgComCantonRelationList = sysOrgComCantonRelationDao
				.query(cantonRelationQueryBean);
		// The canton code is set only when exactly one relation exists. Zero or several relations
		// leave it null.
		if ((sysOrgComCantonRelationList != null) && (sysOrgComCantonRelationList.size() == 1)) {
			enterpriseInfo.setCantonCode(sysOrgComCantonRelationList.get(0).getCantonCode());
		}

		return enterpriseInfo;
	}

	/**
	 * Returns the first enterprise linked to the user, or null. The LEFT JOINs leave canton and
	 * coordinate fields null when those rows are missing.
	 */
	@Override
	public EnterpriseInfo queryEnterpriseInfo(String ticket, String userId)
			throws ParamDataException, DaoAccessException {
		EnterpriseInfo enterpriseInfo = null;

		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(userId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		query.append(SELECT_ENTERPRISE_COLUMN);
		query.append(", SOCR.CantonCode cantonCode, SC.Posx posx, SC.Posy posy, SC.CoordinateSystem coordinateSystem ");
		query.append(" FROM  ");
		query.append("sys_user_enterprise_relation RE LEFT JOIN sys_enterprise_base EN ");
		query.append(" ON RE.EntId = EN.EntId");
		query.append(" LEFT JOIN sys_org_com SOC ");
		query.append(" ON EN.EntId = SOC.ComID ");
		query.append(" LEFT JOIN sys_org_com_canton_relation SOCR ");
		query.append(" ON SOC.ComID = SOCR.ComID ");
		query.append(" LEFT JOIN sys_coordinate SC ");
		query.append(" ON SOC.CoordinateId = SC.CoordinateId ");
		// A link whose enterprise row is missing yields a NULL EntStatus, which fails the
		// EntStatus = 0 test, so such links never match. Several canton relations produce several
		// rows for one enterprise, and only the first row is returned.
		query.append(" WHERE EN.EntStatus = 0 AND RE.UserId = :userId    ");

		List<EnterpriseInfo> list = enterpriseBaseDao.queryForList(query.toString(),
				ObjectUtil.newParamMap("userId", userId), new BeanPropertyRowMapper<EnterpriseInfo>(EnterpriseInfo.class));

		if (list != null && list.size() > 0) {
			enterpriseInfo = list.get(0);
		} else {
			enterpriseInfo = null;
		}

		return enterpriseInfo;
	}

	/**
	 * At least one of name or canton code is required. A name matches anywhere in EntName, a
	 * canton code matches as a prefix, and when both are given both conditions apply. Example: "
	 * Steel " and "3301" bind "%Steel%" and "3301%". An enterprise with several canton relations
	 * can appear more than once.
	 */
	@Override
	public List<EnterpriseInfo> queryEnterpriseByName(String ticket, String enterpriseName, String cantonCode)
			throws ParamDataException, DaoAccessException {
		if ((StringUtils.isBlank(ticket))
				|| (StringUtils.isBlank(enterpriseName) && StringUtils.isBlank(cantonCode))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		// Trimming happens after the blank check, so " Steel " is searched as "Steel".
		enterpriseName = StringUtils.trim(enterpriseName);

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		query.append(SELECT_ENTERPRISE_COLUMN);
		query.append(", SOCR.CantonCode cantonCode, SC.Posx posx, SC.Posy posy, SC.CoordinateSystem coordinateSystem ");
		query.append(" FROM  ");
		query.append("sys_enterprise_base EN LEFT JOIN sys_org_com SOC ");
		query.append(" ON EN.EntId = SOC.ComID ");
		query.append(" LEFT JOIN sys_org_com_canton_relation SOCR ");
		query.append(" ON SOC.ComID = SOCR.ComID ");
		query.append(" LEFT JOIN sys_coordinate SC ");
		query.append(" ON SOC.CoordinateId = SC.CoordinateId ");
		query.append(" WHERE EN.EntStatus = 0");

		Map<String, String> params = new HashMap<String, String>();
		if (StringUtils.isNotBlank(enterpriseName)) {
			query.append(" AND  EN.EntName like :entName    ");
			params.put("entName", "%" + enterpriseName + "%");
		}
		if (StringUtils.isNotBlank(cantonCode)) {
			query.append(" AND  SOCR.CantonCode like :cantonCode    ");
			params.put("cantonCode", cantonCode + "%");
		}

		return enterpriseBaseDao.queryForList(query.toString(), params,
				new BeanPropertyRowMapper<EnterpriseInfo>(EnterpriseInfo.class));
	}

	/**
	 * Returns active enterprises whose id is in entIds. Each id is bound as its own named
	 * parameter.
	 */
	@Override
	public List<EnterpriseInfo> queryEnterpriseList(String ticket, List<String> entIds)
			throws ParamDataException, DaoAccessException {
		if ((StringUtils.isBlank(ticket)) || (entIds == null || entIds.size() <= 0)) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		StringBuffer query = new StringBuffer(); // 执行sql语句

		// 每个ID作为命名参数绑定，避免拼接到SQL中
		Map<String, String> params = new HashMap<String, String>();
		// Example: ids [a, b, c] build "(:entId1,:entId2,:entId3)" with entId1→a, entId2→b and
		// entId3→c in params. The empty-list case is rejected above, so the closing ")" is always
		// appended.
		String entIdStr = "(";
		int len = entIds.size();
		int i = 0;
		for (String entId : entIds) {
			i++;
			params.put("entId" + i, entId);
			if (i != len) {
				entIdStr += ":entId" + i + ",";
			} else {
				entIdStr += ":entId" + i + ")";
			}
		}
		query.append(" SELECT   ");
		query.append(SELECT_ENTERPRISE_COLUMN);
		query.append(", SOCR.CantonCode cantonCode, SC.Posx posx, SC.Posy posy, SC.CoordinateSystem coordinateSystem ");
		query.append(" FROM  ");
		query.append("sys_enterprise_base EN LEFT JOIN sys_org_com SOC ");
		query.append(" ON EN.EntId = SOC.ComID ");
		query.append(" LEFT JOIN sys_org_com_canton_relation SOCR ");
		query.append(" ON SOC.ComID = SOCR.ComID ");
		query.append(" LEFT JOIN sys_coordinate SC ");
		query.append(" ON SOC.CoordinateId = SC.CoordinateId ");
		// Only placeholders are concatenated into the SQL. The id values travel in params.
		query.append(" WHERE EN.EntStatus = 0 AND  EN.entId in " + entIdStr);

		return enterpriseBaseDao.queryForList(query.toString(), params,
				new BeanPropertyRowMapper<EnterpriseInfo>(EnterpriseInfo.class));
	}

	/**
	 * The page arguments are normalised before the ticket and name are checked: a negative pageNum
	 * becomes 0, and a pageSize of 0 or less becomes 10. Example: (-3, 0) pages as index 0 with
	 * size 10.
	 */
	@Override
	public List<EnterpriseInfo> queryEnterpriseListWithPage(String ticket, String entName, int pageNum, int pageSize)
			throws ParamDataException, DaoAccessException {

		if (pageNum < 0) {
			pageNum = 0;
		}

		if (pageSize <= 0) {
			pageSize = 10;
		}

		PagingParameter page = new PagingParameter();
		page.setPageIndex(pageNum);
		page.setPageSize(pageSize);

		if ((StringUtils.isBlank(ticket)) || StringUtils.isBlank(entName)) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		entName = StringUtils.trim(entName);

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		query.append(SELECT_ENTERPRISE_COLUMN);
		query.append(", SOCR.CantonCode cantonCode, SC.Posx posx, SC.Posy posy, SC.CoordinateSystem coordinateSystem ");
		query.append(" FROM  ");
		query.append("sys_enterprise_base EN LEFT JOIN sys_org_com SOC ");
		query.append(" ON EN.EntId = SOC.ComID ");
		query.append(" LEFT JOIN sys_org_com_canton_relation SOCR ");
		query.append(" ON SOC.ComID = SOCR.ComID ");
		query.append(" LEFT JOIN sys_coordinate SC ");
		query.append(" ON SOC.CoordinateId = SC.CoordinateId ");
		query.append(" WHERE EN.EntStatus = 0 AND  EN.EntName like :entName    ");

		// The name matches anywhere in EntName. Only the rows of the requested page are returned
		// from the ResultData, or null when the DAO gives none.
		ResultData<EnterpriseInfo> resultData = enterpriseBaseDao.queryDataStore(query.toString(),
				ObjectUtil.newParamMap("entName", "%" + entName + "%"), new BeanPropertyRowMapper<EnterpriseInfo>(EnterpriseInfo.class),
				page);
		if (resultData == null) {
			return null;
		}

		return resultData.getDatas();
	}

	@Override
	public OrgCom querySysOrgComTree(String ticket, int comType, String cantonCode)
			throws ParamDataException, DaoAccessException {
		return null;
	}

	/**
	 * Returns the first org-com row with the given id, or null. The centre coordinates come from a
	 * LEFT JOIN and are null when the row has no coordinate.
	 */
	@Override
	public OrgCom querySysOrgCom(String ticket, String comID) throws ParamDataException, DaoAccessException {
		OrgCom orgCom = null;

		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(comID))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		query.append(SELECT_ORG_COM_COLUMN);
		query.append(" FROM  ");
		query.append("sys_org_com OC LEFT JOIN sys_coordinate SC ON OC.CoordinateId = SC.CoordinateId ");
		query.append(" WHERE OC.ComID = :comID    ");

		List<OrgCom> list = enterpriseBaseDao.queryForList(query.toString(), ObjectUtil.newParamMap("comID", comID),
				new BeanPropertyRowMapper<OrgCom>(OrgCom.class));

		if (list != null && list.size() > 0) {
			orgCom = list.get(0);
		} else {
			return null;
		}
		return orgCom;
	}

	@Override
	public List<OrgCom> querySysOrgComList(String ticket, List<String> comIDs)
			throws ParamDataException, DaoAccessException {
		if ((StringUtils.isBlank(ticket)) || (comIDs == null || comIDs.size() <= 0)) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		query.append(SELECT_ORG_COM_COLUMN);
		query.append(" FROM  ");
		query.append("sys_org_com OC LEFT JOIN sys_coordinate SC ON OC.CoordinateId = SC.CoordinateId ");
		// The whole list is bound as the single named parameter comIDs inside IN (...), unlike
		// queryEnterpriseList, which names each id.
		query.append(" WHERE OC.ComID in (:comIDs)    ");

		return enterpriseBaseDao.queryForList(query.toString(),
				ObjectUtil.newParamMap("comIDs", comIDs), new BeanPropertyRowMapper<OrgCom>(OrgCom.class));
	}

	/**
	 * Returns the first link between the user and the enterprise, or null.
	 * saveUserEnterpriseRelation and removeUserEnterpriseRelation use the result to decide whether
	 * to write or delete.
	 */
	@Override
	public SysUserEnterpriseRelation queryUserEnterpriseRelation(String ticket, String userId, String entId)
			throws ParamDataException, DaoAccessException {
		SysUserEnterpriseRelation returnBean = null;
		if ((StringUtils.isBlank(ticket)) || (StringUtils.isBlank(userId)) || (StringUtils.isBlank(entId))) {
			throw new ParamDataException(200101, "参数对象不规范.");
		}

		StringBuffer query = new StringBuffer(); // 执行sql语句

		query.append(" SELECT   ");
		// The UE.EntId column is aliased to enterpriseId so the row mapper fills that property of
		// SysUserEnterpriseRelation.
		query.append(SELECT_USER_ENT_COLUMN);
		query.append(" FROM  ");
		query.append("sys_user_enterprise_relation UE ");
		query.append(" WHERE UE.UserId = :userId    ");
		query.append(" AND UE.EntId = :entId    ");

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("entId", entId);

		List<SysUserEnterpriseRelation> list = userEnterpriseRelationDao.queryForList(query.toString(),
				params, new BeanPropertyRowMapper<SysUserEnterpriseRelation>(SysUserEnterpriseRelation.class));

		if (list != null && list.size() > 0) {
			returnBean = list.get(0);
		}

		return returnBean;
	}
}
