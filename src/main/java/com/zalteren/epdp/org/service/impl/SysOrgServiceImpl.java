/*
 * Maintains an organisation hierarchy in which each company, department, post, work group and
 * employee created here is stored twice: once in its own type table and once as a generic org unit
 * under the same ID. Each unit is linked to its parent by relation rows. The save methods create
 * or patch a type row and mirror its name, code, status and description into the unit; on create
 * they also add a relation whose type code depends on the parent and child unit types. Read
 * methods build SQL text against the unit, relation and canton tables, and BeanPropertyRowMapper
 * fills model beans by column alias. Deletes are soft: status 1 marks a removed row, and the tree
 * queries keep only status 0. removeSysOrgUnit walks a whole subtree through getOrgUnitList and
 * flags every descendant.
 */
package com.zalteren.epdp.org.service.impl;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.common.utils.TimeUtils;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.data.entity.SysCoordinate;
import com.zalteren.epdp.data.entity.SysEmp;
import com.zalteren.epdp.data.entity.SysGroup;
import com.zalteren.epdp.data.entity.SysOrgCom;
import com.zalteren.epdp.data.entity.SysOrgComCantonRelation;
import com.zalteren.epdp.data.entity.SysOrgDept;
import com.zalteren.epdp.data.entity.SysPost;
import com.zalteren.epdp.data.model.Emp;
import com.zalteren.epdp.data.model.Group;
import com.zalteren.epdp.data.model.Org;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.data.model.OrgDept;
import com.zalteren.epdp.data.model.OrgTree;
import com.zalteren.epdp.data.model.Post;
import com.zalteren.epdp.data.model.User;
import com.zalteren.epdp.org.dao.IOrgUnitDao;
import com.zalteren.epdp.org.dao.IOrgUnitRelationDao;
import com.zalteren.epdp.org.dao.ISysCoordinateDao;
import com.zalteren.epdp.org.dao.ISysEmpDao;
import com.zalteren.epdp.org.dao.ISysGroupDao;
import com.zalteren.epdp.org.dao.ISysOrgComCantonRelationDao;
import com.zalteren.epdp.org.dao.ISysOrgComDao;
import com.zalteren.epdp.org.dao.ISysOrgDeptDao;
import com.zalteren.epdp.org.dao.ISysPostDao;
import com.zalteren.epdp.org.service.ISysOrgService;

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
 * Spring bean registered as orgService. The DAOs below are injected by field and shared by every
 * method. The only other fields are the select-list strings, so results depend on the arguments
 * and the database alone.
 */
@Service("orgService")
public class SysOrgServiceImpl implements ISysOrgService {
    @Autowired
    private IOrgUnitDao orgUnitDao;
    @Autowired
    private IOrgUnitRelationDao orgUnitRelationDao;
    @Autowired
    private ISysOrgComDao orgComDao;
    @Autowired
    private ISysOrgDeptDao orgDeptDao;
    @Autowired
    private ISysGroupDao groupDao;
    @Autowired
    private ISysPostDao postDao;
    @Autowired
    private ISysEmpDao empDao;
    @Autowired
    private ISysCoordinateDao sysCoordinateDao;
    @Autowired
    private ISysOrgComCantonRelationDao sysOrgComCantonRelationDao;

    /**
     * Select list for sys_org_com rows, spliced after SELECT; it expects the table alias SOC. Each
     * alias equals an OrgCom property name so that BeanPropertyRowMapper can fill the bean;
     * renaming an alias silently leaves that property unset.
     */
    private final String SELECT_COM_COLUMN = "   SOC.ComID as comId,"
        + "   SOC.ComName as comName,"
        + "   SOC.ComCode as comCode,"
        + "   SOC.ComStatus as comStatus,"
        + "   SOC.ComDesc as comDesc,"
        + "   SOC.ComType as comType,"
        + "   SOC.ComFunc as comFunc,"
        + "   SOC.PosX as posX,"
        + "   SOC.PosY as posY";

    /**
     * Select list for tree nodes; it expects OU for sys_org_unit and OUR for
     * sys_org_unit_relation. Columns are renamed to id, text, parent, type, status, code and desc
     * to match OrgTree. parent is the relation's main unit, not a column of the unit itself, so
     * every returned node carries the ID of the level that was asked for.
     */
    private final String SELECT_COM_TREE_COLUMN = "   OU.OrgUnitID as 'id',"
            + "   OU.OrgUnitName as 'text',"
            + "   OUR.MainOrgUnitID as 'parent',"
            + "   OU.OrgUnitType as 'type',"
            + "   OU.OrgUnitStatus as 'status',"
            + "   OU.OrgUnitCode as 'code',"
            + "   OU.OrgUnitDesc as 'desc'";

    /**
     * Select list used only by getOrgUnitList. Aliases equal OrgUnit property names, so each row
     * maps onto an OrgUnit whose ID and type drive the cascade in removeSysOrgUnit and which is
     * later written back with status 1.
     */
    private final String SELECT_COM_UNIT_COLUMN = "   OU.OrgUnitID as 'orgUnitID',"
            + "   OU.OrgUnitName as 'orgUnitName',"
            + "   OU.OrgUnitCode as 'orgUnitCode',"
            + "   OU.OrgUnitStatus as 'orgUnitStatus',"
            + "   OU.OrgUnitDesc as 'orgUnitDesc',"
            + "   OU.OrgUnitType as 'orgUnitType'";

    /**
     * 方法说明：根据行政区域获取直属组织单元列表.
     *
     * @param ticket
     * @param comType
     * @param cantonCode
     * @return List<OrgCom>
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    public List<OrgCom> querySysOrgComListByCantonID(String ticket, String comType, String cantonCode)
            throws ParamDataException, DaoAccessException {
        List<OrgCom> list = null;
        // All three arguments must be non-blank or ParamDataException is thrown before any query
        // runs; ticket is only checked here and never reaches the SQL.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(comType) || StringUtils.isBlank(cantonCode)) {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        StringBuffer query = new StringBuffer();
        query.append(" SELECT ");
        query.append(SELECT_COM_COLUMN);
        query.append(" FROM sys_org_com SOC ");
        // This is written as a LEFT JOIN, but the WHERE test on SOCCR.CantonCode drops every
        // company without a matching relation row. Only companies linked to the given canton are
        // returned, so it acts as an inner join.
        query.append("LEFT JOIN sys_org_com_canton_relation SOCCR ");
        query.append("ON SOC.ComID = SOCCR.ComID ");
        // WHERE 1=1 lets every following condition begin with AND, so conditions can be added or
        // removed without special-casing the first one.
        query.append(" WHERE 1=1 ");
        // comType and cantonCode are bound as named parameters from the map below; they are never
        // spliced into the SQL text.
        query.append(" AND SOC.ComType = :comType   ");
        query.append(" AND SOCCR.CantonCode = :cantonCode   ");
        
        // 排序编号
        query.append(" ORDER BY SOC.ComCode ");
        // Keys must match the :comType and :cantonCode placeholders exactly, or the
        // named-parameter binding has no value for them.
        Map<String,String> params = new HashMap<String,String>();
        params.put("comType", comType);
        params.put("cantonCode", cantonCode);
        // Rows map by alias onto OrgCom and arrive ordered by ComCode; a canton with no matching
        // companies gives whatever queryForList returns for no rows.
        list = orgComDao.queryForList(query.toString(), params
                , new BeanPropertyRowMapper<OrgCom>(OrgCom.class));
        return list;
    }
    
    /**
     * 方法说明：根据上级行政区域获取组织单元列表.
     *
     * @param ticket
     * @param comType
     * @param parentCantonCode
     * @return List<OrgCom>
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    public List<OrgCom> querySysOrgComListByParentCantonID(String ticket, String comType, String parentCantonCode)
            throws ParamDataException, DaoAccessException {
        List<OrgCom> list = null;
        // Same guard as the direct-canton query: blank ticket, type or parent code is rejected
        // with error code 200101.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(comType) || StringUtils.isBlank(parentCantonCode)) {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        StringBuffer query = new StringBuffer();
        query.append(" SELECT ");
        query.append(SELECT_COM_COLUMN);
        query.append(" FROM sys_org_com SOC ");
        // Two hops: company to its canton relation, then to the canton row, so the filter can test
        // the canton's parent. For example, with canton X whose ParentCantonCode is P, a company
        // linked to X is returned for parentCantonCode P. A company linked directly to P is not,
        // because P's own parent is something else.
        query.append("LEFT JOIN sys_org_com_canton_relation SOCCR ");
        query.append("ON SOC.ComID = SOCCR.ComID ");
        query.append("LEFT JOIN sys_canton SC ");
        query.append("ON SOCCR.CantonCode = SC.cantoncode ");
        query.append(" WHERE 1=1 ");
        query.append(" AND SOC.ComType = :comType   ");
        // As with the direct query, this condition on the joined canton removes companies whose
        // relation or canton row is missing.
        query.append(" AND SC.ParentCantonCode = :parentCantonCode   ");
        
        // 排序编号
        query.append(" ORDER BY SOC.ComCode ");
        // Parameter names in the map must match the :comType and :parentCantonCode placeholders.
        Map<String,String> params = new HashMap<String,String>();
        params.put("comType", comType);
        params.put("parentCantonCode", parentCantonCode);
        list = orgComDao.queryForList(query.toString(), params
                , new BeanPropertyRowMapper<OrgCom>(OrgCom.class));
        return list;
    }

    /**
     * 方法说明：根据类型与条件获取组织单元.
     *
     * @param ticket
     * @param orgTree
     * @return ResultData<OrgTree>
     * @throws ParamDataException
     * @throws DaoAccessException
     * @throws Exception
     */
    @Override
    public ResultData<OrgTree> searchSysOrg(String ticket, OrgTree orgTree)
            throws ParamDataException, DaoAccessException, Exception {
        // Builds one level of the tree. Relation rows supply the parent link, and the joined unit
        // supplies the node's fields. orgTree.parent picks which level is returned, and
        // orgTree.types can narrow the unit types.
        StringBuffer query = new StringBuffer();
        query.append(" SELECT ");
        query.append(SELECT_COM_TREE_COLUMN);
        query.append(" FROM sys_org_unit_relation OUR ");
        query.append("LEFT JOIN sys_org_unit OU ");
        query.append("ON OUR.SubOrgUnitID = OU.OrgUnitID ");
        query.append(" WHERE 1=1 ");
        // 组织单元状态为可用状态，只返回可用的节点
        query.append(" AND OU.OrgUnitStatus = 0 ");
        // Parent "#" asks for the top level. A root is stored as a relation row whose main and sub
        // IDs are equal, so this self-row condition selects exactly the roots.
        if (orgTree != null && StringUtils.isNotBlank(orgTree.getParent()) && "#".equals(orgTree.getParent())) {
            query.append(" AND OUR.MainOrgUnitID = OUR.SubOrgUnitID ");
        } else {
            // For any other parent value, the query lists direct children of :parent. The != test
            // drops the parent's own self-relation row, so a root is not listed among its own
            // children.
            query.append(" AND OUR.MainOrgUnitID = :parent ");
            query.append(" AND OUR.SubOrgUnitID != :parent ");
        }
        // Optional type filter. Each entry is converted to text, trimmed and parsed as an int
        // before it is written into the IN list, so only integers reach the SQL. A non-numeric
        // entry makes Integer.parseInt throw NumberFormatException. For example, types 1 and " 2"
        // produce "in( 1,2 )".
        if (orgTree != null && orgTree.getTypes() != null) {
            query.append(" and  OU.OrgUnitType in( ");
            for (int i = 0; i < orgTree.getTypes().length; i++) {
                query.append(Integer.parseInt(String.valueOf(orgTree.getTypes()[i]).trim()));
                // Adds a comma after every entry except the last, so the list has no trailing
                // separator.
                if (orgTree.getTypes().length - 1 != i) {
                    query.append(",");
                }
            }
            query.append(" ) ");
        }
        // 排序编号
        query.append(" ORDER BY OU.OrgUnitType ASC, OUR.Sequence ASC");

        // Named parameters such as :parent come from ObjectUtil.objectToMap(orgTree), so the
        // property name must match the placeholder. Null is passed as the paging argument.
        return orgUnitDao.queryDataStore(query.toString(), ObjectUtil.objectToMap(orgTree)
                , new BeanPropertyRowMapper<OrgTree>(OrgTree.class), null);
    }
    
    /**
     * Lists active units for a flat, paged view. Unlike searchSysOrg, each filter is added only
     * when its field is set. With no filters, every active unit that is the sub unit of some
     * relation row is listed, once per such row.
     */
    @Override
    public ResultData<Org> searchSysOrgUnitListByPage(String ticket, OrgTree orgTree,
            PagingParameter paging) throws ParamDataException, DaoAccessException, Exception {
        // Paging is optional: a null paging object skips this check, and only an object that
        // reports isInvalid is rejected.
        if (paging != null && paging.isInvalid()) {
            throw new ParamDataException("分页参数格式有误");
        }
        StringBuffer query = new StringBuffer("	SELECT ");
        // Same aliases as SELECT_COM_UNIT_COLUMN, written out again for the subOrgUnit and orgRel
        // aliases used in this query; the names match Org bean properties.
        query.append("subOrgUnit.OrgUnitID as 'orgUnitID',"
            + "subOrgUnit.OrgUnitName as 'orgUnitName',"
            + "subOrgUnit.OrgUnitCode as 'orgUnitCode', "
            + "subOrgUnit.OrgUnitStatus as 'orgUnitStatus',"
            + "subOrgUnit.OrgUnitDesc as 'orgUnitDesc',"
            + "subOrgUnit.OrgUnitType as 'orgUnitType' ");
        query.append(" FROM sys_org_unit_relation orgRel ");
        query.append("LEFT JOIN sys_org_unit subOrgUnit ");
        query.append("ON orgRel.SubOrgUnitID = subOrgUnit.OrgUnitID  ");
        query.append(" WHERE 1=1 ");
        // 组织单元状态为可用状态，只查询可用的节点
        query.append(" AND subOrgUnit.OrgUnitStatus= 0 ");
        //类型与条件的拼接
        if(orgTree != null) {
            // A type of null, zero or a negative number adds no type filter; only a positive type
            // narrows the result.
            if(orgTree.getType() != null && orgTree.getType() > 0) {
                query.append(" AND subOrgUnit.OrgUnitType = :type ");
            }
            // This method adds no wildcard: the text is bound exactly as it appears in the
            // parameter map. A plain name matches only that exact name unless the value already
            // contains % itself.
            if(StringUtils.isNotBlank(orgTree.getText())) {
                query.append(" AND subOrgUnit.OrgUnitName like :text ");
            }
            // A blank parent or "#" adds no parent filter here. searchSysOrg, by contrast, treats
            // "#" as a request for the root level.
            if(StringUtils.isNotBlank(orgTree.getParent()) && !"#".equals(orgTree.getParent())) {
                query.append(" AND orgRel.mainOrgUnitID=:parent  ");
            }
        }
        // 排序编号
        query.append(" ORDER BY subOrgUnit.OrgUnitType asc, orgRel.Sequence ASC ");
        
        // Unlike searchSysOrg, the paging object is passed to queryDataStore. Parameters again
        // come from objectToMap(orgTree), keyed by property name.
        return orgUnitDao.queryDataStore(query.toString(), ObjectUtil.objectToMap(orgTree)
                , new BeanPropertyRowMapper<Org>(Org.class), paging);
    }

    /**
     * Returns a new OrgCom and never null. When the argument, its ID or the stored row is missing,
     * the result has all fields unset, so callers should test a field such as comID rather than
     * the reference. Only ID, code, name, function, status and type are copied, so description and
     * position are not part of the result.
     */
    @Override
    public OrgCom getOrgComInfo(String ticket, OrgCom orgCom)
            throws ParamDataException, DaoAccessException {
        OrgCom result = new OrgCom();
        if(orgCom != null && StringUtils.isNotBlank(orgCom.getComID())) {
            SysOrgCom resultBean = orgComDao.get(orgCom.getComID());
            if(resultBean != null) {
                result.setComID(resultBean.getComID());
                result.setComCode(resultBean.getComCode());
                result.setComName(resultBean.getComName());
                result.setComFunc(resultBean.getComFunc());
                result.setComStatus(resultBean.getComStatus());
                result.setComType(resultBean.getComType());
            }
        }
        return result;
    }

    /**
     * Same pattern for a department: an empty OrgDept comes back when there is nothing to load.
     * ID, name, code, description, telephone, head and status are copied from the stored row.
     */
    @Override
    public OrgDept getOrgDeptInfo(String ticket, OrgDept orgDept)
            throws ParamDataException, DaoAccessException {
        OrgDept result = new OrgDept();
        if(orgDept != null && StringUtils.isNotBlank(orgDept.getDeptID())) {
            SysOrgDept resultBean = orgDeptDao.get(orgDept.getDeptID());
            if(resultBean != null) {
                result.setDeptID(resultBean.getDeptID());
                result.setDeptName(resultBean.getDeptName());
                result.setDeptCode(resultBean.getDeptCode());
                result.setDeptDesc(resultBean.getDeptDesc());
                result.setDeptTel(resultBean.getDeptTel());
                result.setDeptHead(resultBean.getDeptHead());
                result.setDeptStatus(resultBean.getDeptStatus());
            }
        }
        return result;
    }

    /**
     * Post lookup by ID. A blank ID or an unknown post yields an empty Post rather than null or an
     * exception.
     */
    @Override
    public Post getOrgPostInfo(String ticket, Post orgPost)
            throws ParamDataException, DaoAccessException {
        Post result = new Post();
        if(orgPost != null && StringUtils.isNotBlank(orgPost.getPostID())) {
            SysPost resultBean = postDao.get(orgPost.getPostID());
            if(resultBean != null) {
                result.setPostID(resultBean.getPostID());
                result.setPostName(resultBean.getPostName());
                result.setPostCode(resultBean.getPostCode());
                result.setPostDesc(resultBean.getPostDesc());
                result.setPostStatus(resultBean.getPostStatus());
            }
        }
        return result;
    }

    /**
     * Group lookup by ID with the same empty-result rule. Only ID, name, code, description and
     * status are copied.
     */
    @Override
    public Group getOrgGroupInfo(String ticket, Group orgGroup)
            throws ParamDataException, DaoAccessException {
        Group result = new Group();
        if(orgGroup != null && StringUtils.isNotBlank(orgGroup.getGroupID())) {
            SysGroup resultBean = groupDao.get(orgGroup.getGroupID());
            if(resultBean != null) {
                result.setGroupID(resultBean.getGroupID());
                result.setGroupName(resultBean.getGroupName());
                result.setGroupCode(resultBean.getGroupCode());
                result.setGroupDesc(resultBean.getGroupDesc());
                result.setGroupStatus(resultBean.getGroupStatus());
            }
        }
        return result;
    }

    /**
     * Employee lookup by ID. All personal fields are copied one by one into the model, so a field
     * added to SysEmp reaches callers only if it is also copied here.
     */
    @Override
    public Emp getOrgEmpInfo(String ticket, Emp orgEmp)
            throws ParamDataException, DaoAccessException {
        Emp result = new Emp();
        if(orgEmp != null && StringUtils.isNotBlank(orgEmp.getEmpID())) {
            SysEmp resultBean = empDao.get(orgEmp.getEmpID());
            if(resultBean != null) {
                result.setEmpID(resultBean.getEmpID());
                result.setEmpName(resultBean.getEmpName());
                result.setEmpCode(resultBean.getEmpCode());
                result.setEmpDesc(resultBean.getEmpDesc());
                result.setEmpType(resultBean.getEmpType());
                result.setPhone(resultBean.getPhone());
                result.setExtensionNum(resultBean.getExtensionNum());
                result.setEmailAddress(resultBean.getEmailAddress());
                result.setBirthday(resultBean.getBirthday());
                result.setPoliticalOutlook(resultBean.getPoliticalOutlook());
                result.setMaritalStatus(resultBean.getMaritalStatus());
                result.setIDNumber(resultBean.getIDNumber());
                result.setEducation(resultBean.getEducation());
                result.setAccountNature(resultBean.getAccountNature());
                result.setEntryTime(resultBean.getEntryTime());
                result.setEmployment(resultBean.getEmployment());
                result.setAccountLocation(resultBean.getAccountLocation());
                result.setAddress(resultBean.getAddress());
                result.setEmpStatus(resultBean.getEmpStatus());
            }
        }
        return result;
    }

    /**
     * 方法说明：管理人员根据行政区域代码、组织单元类型、组织单元名称、业务职能以及组织单元编码的添加功能.
     *
     * @param ticket
     * @param orgCom
     * @return OrgCom
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrgCom saveSysOrgCom(String ticket, OrgCom orgCom)
            throws ParamDataException,
            DaoAccessException {
        // A blank comID means create and any other value means update. The same request object is
        // returned, with comID filled in on create.
        if (orgCom == null) {
            throw new ParamDataException(200101
            , "参数对象orgCom不能为空.");
        }

        // 默认用户为admin
        String opUser = "admin";
        SysOrgCom sysOrgCom = null;
        SysCoordinate sysCoordinate = null;
        SysOrgComCantonRelation sysOrgComCantonRelation = null;
        OrgUnit orgUnit = null;
        OrgUnitRelation orgUnitRel = null;
        String orgComId = null;
        String sysOrgComCantonRelationId = null;
        String coordinateId = null;

        // The create path writes five rows in order: coordinate, company, canton link, org unit,
        // and unit relation. rollbackFor = Exception.class makes any exception from a later save
        // undo the earlier ones when the call comes through the Spring proxy.
        if (StringUtils.isBlank(orgCom.getComID())) {
            // 新增组织单元－名称
            sysOrgCom = new SysOrgCom(opUser);
            sysCoordinate = new SysCoordinate(opUser);
            sysOrgComCantonRelation = new SysOrgComCantonRelation();

            // 生成ID
            orgComId = IDUtils.getIdString();
            // Three separate IDs are generated. The company's ID is reused below as its org unit's
            // ID, while the canton link and the coordinate each get their own.
            sysOrgComCantonRelationId = IDUtils.getIdString();
            coordinateId = IDUtils.getIdString();

            // The new ID is written back into the request so the caller receives it and the unit
            // and relation steps below can read it through orgCom.getComID().
            orgCom.setComID(orgComId);

            // The request's centre X and Y become the coordinate's position, and the coordinate's
            // status copies the company status from the request.
            sysCoordinate.setPosX(orgCom.getCenterX());
            sysCoordinate.setPosY(orgCom.getCenterY());
            // The default coordinate system is applied only when the request value is null; a
            // blank string is stored as given.
            sysCoordinate.setCoordinateSystem(orgCom.getCoordinateSystem() == null ? "BD-09" : orgCom.getCoordinateSystem());
            sysCoordinate.setCoordinateStatus(orgCom.getComStatus());
            // The coordinate is saved before the company because the company row stores
            // coordinateId.
            sysCoordinateDao.save(sysCoordinate, coordinateId);
            sysOrgCom.setCoordinateId(coordinateId);

            // Name, code, status, description, type and function are taken straight from the
            // request, with no blank or range checks on create.
            sysOrgCom.setComName(orgCom.getComName());
            sysOrgCom.setComCode(orgCom.getComCode());
            sysOrgCom.setComStatus(orgCom.getComStatus());
            sysOrgCom.setComDesc(orgCom.getComDesc());
            sysOrgCom.setComType(orgCom.getComType());
            sysOrgCom.setComFunc(orgCom.getComFunc());
            orgComDao.save(sysOrgCom, orgComId);

            // The canton link ties the new company to the request's cantonCode. That link is what
            // querySysOrgComListByCantonID and the parent-canton query join on.
            sysOrgComCantonRelation.setComID(orgComId);
            sysOrgComCantonRelation.setCantonCode(orgCom.getCantonCode());
            // A canton link always starts with relation type 0 and sequence 0.
            sysOrgComCantonRelation.setRelType(0);
            sysOrgComCantonRelation.setSequence(0);
            sysOrgComCantonRelationDao.save(sysOrgComCantonRelation, sysOrgComCantonRelationId);

            // 新增组织单元－组织单元
            orgUnit = new OrgUnit();

            // Unit fields are copied from the company bean just built, so the unit and the company
            // start with the same name, code, status and description.
            orgUnit.setOrgUnitName(sysOrgCom.getComName());
            orgUnit.setOrgUnitCode(sysOrgCom.getComCode());
            orgUnit.setOrgUnitStatus(sysOrgCom.getComStatus());
            orgUnit.setOrgUnitDesc(sysOrgCom.getComDesc());
            // 1：单位
            orgUnit.setOrgUnitType(1);
            // The unit row uses the company's key. This shared ID is how the update path and
            // removeSysOrgUnit find the company behind a unit.
            orgUnitDao.save(orgUnit, orgCom.getComID());

            // 新增组织单元－组织单元关系
            orgUnitRel = new OrgUnitRelation();

            // The parent ID is used as given. Unlike the department, post, group and employee
            // saves, no parent lookup is made, and the relation type is fixed at 10 rather than
            // computed.
            orgUnitRel.setMainOrgUnitID(orgCom.getMainOrgUnitID());
            orgUnitRel.setSubOrgUnitID(orgCom.getComID());
            // 10:单位中包含单位
            orgUnitRel.setRelType(10);
            // A null idx becomes sequence 0, which sorts at or before any positive sequence in the
            // tree queries' OUR.Sequence ordering.
            orgUnitRel.setSequence(orgCom.getIdx() == null ? 0 : orgCom.getIdx());
            orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        } else {// 修改组织单元－组织单元
            // Update path. Every step below is conditional, and nothing is thrown when the
            // company, coordinate or unit row is missing; the request is returned unchanged in
            // that case.
            orgComId = orgCom.getComID();
            sysOrgCom = orgComDao.get(orgComId);
            // A stored company row with a blank name is treated like a missing one, and the
            // company, coordinate and canton steps are all skipped.
            if (sysOrgCom != null && StringUtils.isNotBlank(sysOrgCom.getComName())) {
                // Blank request fields leave the stored values in place, so this is a partial
                // update and cannot clear a field.
                if (StringUtils.isNotBlank(orgCom.getComName())) {
                    sysOrgCom.setComName(orgCom.getComName());
                }
                if (StringUtils.isNotBlank(orgCom.getComCode())) {
                    sysOrgCom.setComCode(orgCom.getComCode());
                }
                if (StringUtils.isNotBlank(orgCom.getComFunc())) {
                    sysOrgCom.setComFunc(orgCom.getComFunc());
                }
                // Any type of 0 or more replaces the stored type.
                if (orgCom.getComType() >= 0) {
                    sysOrgCom.setComType(orgCom.getComType());
                }
                // Status is forced to 0 whatever the request holds. Saving a company therefore
                // also restores one that was soft-deleted with status 1.
                sysOrgCom.setComStatus(0);
                sysOrgCom.setUpdaterID(opUser);
                sysOrgCom.setUpdateTime(new Timestamp(System.currentTimeMillis()));
                orgComDao.update(sysOrgCom);

                // 修改组织单元坐标
                coordinateId = sysOrgCom.getCoordinateId();
                sysCoordinate = sysCoordinateDao.get(coordinateId);
                if (sysCoordinate != null && StringUtils.isNotBlank(sysCoordinate.getCoordinateId())) {
                    // Only the coordinate system and the audit fields change on update; centre X
                    // and Y from the request are not applied here.
                    if (StringUtils.isNotBlank(orgCom.getCoordinateSystem())) {
                        sysCoordinate.setCoordinateSystem(orgCom.getCoordinateSystem());
                    }
                    sysCoordinate.setUpdaterID(opUser);
                    sysCoordinate.setUpdateTime(new Timestamp(System.currentTimeMillis()));
                    sysCoordinateDao.update(sysCoordinate);
                }

                // 修改行政区与组织单元的关系
                SysOrgComCantonRelation queryBean = new SysOrgComCantonRelation();
                queryBean.setComID(orgComId);
                List<SysOrgComCantonRelation> resultList = sysOrgComCantonRelationDao.query(queryBean);
                if (resultList != null && resultList.size() > 0) {
                    sysOrgComCantonRelation = resultList.get(0);
                    if (StringUtils.isNotBlank(orgCom.getCantonCode())) {
                        sysOrgComCantonRelation.setCantonCode(orgCom.getCantonCode());
                        sysOrgComCantonRelationDao.update(sysOrgComCantonRelation);
                    }
                }
            }

            // 修改组织单元－组织单元其他信息
            orgUnit = orgUnitDao.get(orgComId);
            if (orgUnit != null && StringUtils.isNotBlank(orgUnit.getOrgUnitName())) {
                if (StringUtils.isNotBlank(orgCom.getComName())) {
                    orgUnit.setOrgUnitName(orgCom.getComName());
                }
                if (StringUtils.isNotBlank(orgCom.getComCode())) {
                    orgUnit.setOrgUnitCode(orgCom.getComCode());
                }
                orgUnit.setOrgUnitType(1);
                orgUnit.setOrgUnitStatus(0);
                orgUnitDao.update(orgUnit);
            }
        }
        return orgCom;
    }

    /**
     * 方法说明：新增或修改部门.
     *
     * @param ticket
     * @param orgDept
     * @return OrgDept
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrgDept saveSysOrgDept(String ticket, OrgDept orgDept)
            throws ParamDataException,
            DaoAccessException {
        // A blank deptID means create and any other value means update. On create, the generated
        // ID is written back into the returned request.
        if (orgDept == null) {
            throw new ParamDataException(200101
            , "参数对象orgDept不能为空.");
        }

        // 默认用户为admin
        String opUser = "admin";
        SysOrgDept sysOrgDept = null;
        OrgUnit parentUnit = null;
        OrgUnit orgUnit = null;
        OrgUnitRelation orgUnitRel = null;
        String orgDeptId = null;

        // The create path saves the department row, then the unit row under the same ID, then the
        // relation to mainOrgUnitID. The parent is looked up only after the first two saves, so a
        // missing parent throws and rollbackFor = Exception.class undoes those saves.
        if (StringUtils.isBlank(orgDept.getDeptID())) {
            // 新增组织单元－部门
            orgDeptId = IDUtils.getIdString();

            orgDept.setDeptID(orgDeptId);

            sysOrgDept = new SysOrgDept(opUser);

            sysOrgDept.setDeptName(orgDept.getDeptName());
            sysOrgDept.setDeptCode(orgDept.getDeptCode());
            sysOrgDept.setDeptDesc(orgDept.getDeptDesc());
            sysOrgDept.setDeptTel(orgDept.getDeptTel());
            sysOrgDept.setDeptHead(orgDept.getDeptHead());
            // New departments always start active with status 0, whatever status the request
            // carries.
            sysOrgDept.setDeptStatus(0);
            orgDeptDao.save(sysOrgDept, orgDeptId);

            // 新增组织单元－组织单元
            orgUnit = new OrgUnit();

            orgUnit.setOrgUnitName(sysOrgDept.getDeptName());
            orgUnit.setOrgUnitCode(sysOrgDept.getDeptCode());
            orgUnit.setOrgUnitStatus(0);
            orgUnit.setOrgUnitDesc(sysOrgDept.getDeptDesc());
            // 2：部门
            orgUnit.setOrgUnitType(2);
            orgUnitDao.save(orgUnit, orgDeptId);

            // 新增组织单元－组织单元关系
            orgUnitRel = new OrgUnitRelation();

            orgUnitRel.setMainOrgUnitID(orgDept.getMainOrgUnitID());
            orgUnitRel.setSubOrgUnitID(orgDeptId);
            // The parent must exist as an org unit; a null result means mainOrgUnitID is unknown,
            // and the whole create is rejected.
            parentUnit = orgUnitDao.get(orgDept.getMainOrgUnitID());
            if (parentUnit == null) {
                throw new ParamDataException(200101
                        , "参数对象不规范.");
            }
            // The relation type follows from the parent's and child's unit types. For example, a
            // department under a company (type 1) gets 11, and under another department (type 2)
            // gets 20. Under a post, group or employee no case matches and the type is null.
            orgUnitRel.setRelType(this.getOrgRelationType(parentUnit.getOrgUnitType(), 2));
            // A null idx becomes sequence 0 for the new relation row.
            orgUnitRel.setSequence(orgDept.getIdx() == null ? 0 : orgDept.getIdx());
            orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        } else {// 修改组织单元－部门
            // Update path. Unlike the company save, a missing department, or one with a blank
            // name, throws instead of being skipped.
            orgDeptId = orgDept.getDeptID();
            sysOrgDept = orgDeptDao.get(orgDeptId);
            if (sysOrgDept == null || StringUtils.isBlank(sysOrgDept.getDeptName())) {
                throw new ParamDataException(200101
                 , "更新对象不存在.");
            }
            // Only non-blank request fields overwrite stored ones. The relation row is never
            // touched on update, so mainOrgUnitID in an update request has no effect.
            if (StringUtils.isNotBlank(orgDept.getDeptName())) {
                sysOrgDept.setDeptName(orgDept.getDeptName());
            }
            if (StringUtils.isNotBlank(orgDept.getDeptCode())) {
                sysOrgDept.setDeptCode(orgDept.getDeptCode());
            }
            if (StringUtils.isNotBlank(orgDept.getDeptDesc())) {
                sysOrgDept.setDeptDesc(orgDept.getDeptDesc());
            }
            if (StringUtils.isNotBlank(orgDept.getDeptTel())) {
                sysOrgDept.setDeptTel(orgDept.getDeptTel());
            }
            if (StringUtils.isNotBlank(orgDept.getDeptHead())) {
                sysOrgDept.setDeptHead(orgDept.getDeptHead());
            }
            orgDeptDao.update(sysOrgDept);

            // 修改组织单元－组织单元
            orgUnit = orgUnitDao.get(orgDeptId);
            if (orgUnit != null && StringUtils.isNotBlank(orgUnit.getOrgUnitName())) {
                if (StringUtils.isNotBlank(orgDept.getDeptName())) {
                    orgUnit.setOrgUnitName(orgDept.getDeptName());
                }
                if (StringUtils.isNotBlank(orgDept.getDeptCode())) {
                    orgUnit.setOrgUnitCode(orgDept.getDeptCode());
                }
                orgUnit.setOrgUnitType(2);
                orgUnit.setOrgUnitStatus(0);
                orgUnitDao.update(orgUnit);
            }
        }
        return orgDept;
    }

    /**
     * 方法说明：新增或修改岗位.
     *
     * @param ticket
     * @param orgPost
     * @return Post
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Post saveSysPost(String ticket, Post orgPost)
            throws ParamDataException,
            DaoAccessException {
        // The post create and update paths mirror saveSysOrgDept, with unit type 3 and only name,
        // code and description as editable fields.
        if (orgPost == null) {
            throw new ParamDataException(200101
            , "参数对象orgPost不能为空.");
        }

        // 默认用户为admin
        String opUser = "admin";
        SysPost sysOrgPost = null;
        OrgUnit parentUnit = null;
        OrgUnit orgUnit = null;
        OrgUnitRelation orgUnitRel = null;
        String orgPostId = null;

        // Create path: post row, unit row under the same ID, then the relation. A missing parent
        // throws after the first two saves and rolls them back.
        if (StringUtils.isBlank(orgPost.getPostID())) {
            // 新增组织单元－岗位
            orgPostId = IDUtils.getIdString();

            orgPost.setPostID(orgPostId);

            sysOrgPost = new SysPost(opUser);

            sysOrgPost.setPostName(orgPost.getPostName());
            sysOrgPost.setPostCode(orgPost.getPostCode());
            sysOrgPost.setPostDesc(orgPost.getPostDesc());
            // New posts always start active with status 0.
            sysOrgPost.setPostStatus(0);
            postDao.save(sysOrgPost, orgPostId);

            // 新增组织单元－组织单元
            orgUnit = new OrgUnit();

            orgUnit.setOrgUnitName(sysOrgPost.getPostName());
            orgUnit.setOrgUnitCode(sysOrgPost.getPostCode());
            orgUnit.setOrgUnitStatus(0);
            orgUnit.setOrgUnitDesc(sysOrgPost.getPostDesc());
            // 3：岗位
            orgUnit.setOrgUnitType(3);
            orgUnitDao.save(orgUnit, orgPostId);

            // 新增组织单元－组织单元关系
            orgUnitRel = new OrgUnitRelation();

            orgUnitRel.setMainOrgUnitID(orgPost.getMainOrgUnitID());
            orgUnitRel.setSubOrgUnitID(orgPostId);
            parentUnit = orgUnitDao.get(orgPost.getMainOrgUnitID());
            if (parentUnit == null) {
                throw new ParamDataException(200101
                        , "参数对象不规范.");
            }
            // For example, a post under a company gets 12 and a post under a department gets 21.
            // Under another post, a group or an employee the type is null.
            orgUnitRel.setRelType(this.getOrgRelationType(parentUnit.getOrgUnitType(), 3));
            orgUnitRel.setSequence(orgPost.getIdx() == null ? 0 : orgPost.getIdx());
            orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        } else {// 修改组织单元－岗位
            // Update path: a missing post, or one with a blank name, throws. Blank request fields
            // keep the stored values, and the parent link is left as it is.
            orgPostId = orgPost.getPostID();
            sysOrgPost = postDao.get(orgPostId);
            if (sysOrgPost == null || StringUtils.isBlank(sysOrgPost.getPostName())) {
                throw new ParamDataException(200101
                        , "更新对象不存在.");
            }
            if (StringUtils.isNotBlank(orgPost.getPostName())) {
                sysOrgPost.setPostName(orgPost.getPostName());
            }
            if (StringUtils.isNotBlank(orgPost.getPostCode())) {
                sysOrgPost.setPostCode(orgPost.getPostCode());
            }
            if (StringUtils.isNotBlank(orgPost.getPostDesc())) {
                sysOrgPost.setPostDesc(orgPost.getPostDesc());
            }
            postDao.update(sysOrgPost);

            // 修改组织单元－组织单元
            orgUnit = orgUnitDao.get(orgPostId);
            if (orgUnit != null && StringUtils.isNotBlank(orgUnit.getOrgUnitName())) {
                if (StringUtils.isNotBlank(orgPost.getPostName())) {
                    orgUnit.setOrgUnitName(orgPost.getPostName());
                }
                if (StringUtils.isNotBlank(orgPost.getPostCode())) {
                    orgUnit.setOrgUnitCode(orgPost.getPostCode());
                }
                orgUnit.setOrgUnitType(3);
                orgUnit.setOrgUnitStatus(0);
                orgUnitDao.update(orgUnit);
            }
        }
        return orgPost;
    }

    /**
     * 方法说明：新增或修改工作组.
     *
     * @param ticket
     * @param group
     * @return Group
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Group saveSysGroup(String ticket, Group group)
            throws ParamDataException,
            DaoAccessException {
        // Work groups follow the same create-or-patch scheme, with unit type 4.
        if (group == null) {
            throw new ParamDataException(200101
            , "参数对象group不能为空.");
        }

        // 默认用户为admin
        String opUser = "admin";
        SysGroup sysGroup = null;
        OrgUnit parentUnit = null;
        OrgUnit orgUnit = null;
        OrgUnitRelation orgUnitRel = null;
        String sysGroupId = null;

        // Create path: group row, unit row under the same ID, then the relation to the parent,
        // which must exist as an org unit.
        if (StringUtils.isBlank(group.getGroupID())) {
            // 新增组织单元－工作组
            sysGroupId = IDUtils.getIdString();

            group.setGroupID(sysGroupId);

            sysGroup = new SysGroup(opUser);

            sysGroup.setGroupName(group.getGroupName());
            sysGroup.setGroupCode(group.getGroupCode());
            sysGroup.setGroupDesc(group.getGroupDesc());
            // New groups always start active with status 0.
            sysGroup.setGroupStatus(0);
            groupDao.save(sysGroup, sysGroupId);

            // 新增组织单元－组织单元
            orgUnit = new OrgUnit();

            orgUnit.setOrgUnitName(sysGroup.getGroupName());
            orgUnit.setOrgUnitCode(sysGroup.getGroupCode());
            orgUnit.setOrgUnitStatus(0);
            orgUnit.setOrgUnitDesc(sysGroup.getGroupDesc());
            // 4：工作组
            orgUnit.setOrgUnitType(4);
            orgUnitDao.save(orgUnit, sysGroupId);

            // 新增组织单元－组织单元关系
            orgUnitRel = new OrgUnitRelation();

            orgUnitRel.setMainOrgUnitID(group.getMainOrgUnitID());
            orgUnitRel.setSubOrgUnitID(sysGroupId);
            parentUnit = orgUnitDao.get(group.getMainOrgUnitID());
            if (parentUnit == null) {
                throw new ParamDataException(200101
                        , "参数对象不规范.");
            }
            // The relation type is computed from the parent unit's type with child type 4, and the
            // sequence defaults to 0 when idx is null.
            orgUnitRel.setRelType(this.getOrgRelationType(parentUnit.getOrgUnitType(), 4));
            orgUnitRel.setSequence(group.getIdx() == null ? 0 : group.getIdx());
            orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        } else {// 修改组织单元－工作组
            // Update path: a missing group, or one with a blank name, throws. Only non-blank name,
            // code and description are applied.
            sysGroupId = group.getGroupID();
            sysGroup = groupDao.get(sysGroupId);
            if (sysGroup == null || StringUtils.isBlank(sysGroup.getGroupName())) {
                throw new ParamDataException(200101
                        , "更新对象不存在.");
            }
            if (StringUtils.isNotBlank(group.getGroupName())) {
                sysGroup.setGroupName(group.getGroupName());
            }
            if (StringUtils.isNotBlank(group.getGroupCode())) {
                sysGroup.setGroupCode(group.getGroupCode());
            }
            if (StringUtils.isNotBlank(group.getGroupDesc())) {
                sysGroup.setGroupDesc(group.getGroupDesc());
            }
            groupDao.update(sysGroup);

            // 修改组织单元－组织单元
            orgUnit = orgUnitDao.get(sysGroupId);
            if (orgUnit != null && StringUtils.isNotBlank(orgUnit.getOrgUnitName())) {
                if (StringUtils.isNotBlank(group.getGroupName())) {
                    orgUnit.setOrgUnitName(group.getGroupName());
                }
                if (StringUtils.isNotBlank(group.getGroupCode())) {
                    orgUnit.setOrgUnitCode(group.getGroupCode());
                }
                orgUnit.setOrgUnitType(4);
                orgUnit.setOrgUnitStatus(0);
                orgUnitDao.update(orgUnit);
            }
        }
        return group;
    }

    /**
     * 方法说明：新增或修改普通员工.
     *
     * @param ticket
     * @param emp
     * @return Emp
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Emp saveSysEmp(String ticket, Emp emp)
            throws ParamDataException,
            DaoAccessException {
        if (emp == null) {
            throw new ParamDataException(200101
            , "参数对象group不能为空.");
        }

        // 默认用户为admin
        String opUser = "admin";
        SysEmp sysEmp = null;
        OrgUnit parentUnit = null;
        OrgUnit orgUnit = null;
        OrgUnitRelation orgUnitRel = null;
        String sysEmpId = null;

        // A blank empID means create. The new ID is written back into the request before any row
        // is saved.
        if (StringUtils.isBlank(emp.getEmpID())) {
            // 新增组织单元－普通员工
            sysEmpId = IDUtils.getIdString();

            emp.setEmpID(sysEmpId);

            sysEmp = new SysEmp(opUser);

            sysEmp.setEmpName(emp.getEmpName());
            sysEmp.setEmpCode(emp.getEmpCode());
            // A null employee type defaults to 0 on create; the other personal fields are copied
            // as given, nulls included.
            sysEmp.setEmpType(emp.getEmpType() == null ? 0 : emp.getEmpType());
            sysEmp.setEmpDesc(emp.getEmpDesc());

            sysEmp.setPhone(emp.getPhone());
            sysEmp.setExtensionNum(emp.getExtensionNum());
            sysEmp.setEmailAddress(emp.getEmailAddress());
            sysEmp.setBirthday(emp.getBirthday());
            sysEmp.setPoliticalOutlook(emp.getPoliticalOutlook());
            sysEmp.setMaritalStatus(emp.getMaritalStatus());
            sysEmp.setIDNumber(emp.getIDNumber());
            sysEmp.setEducation(emp.getEducation());

            sysEmp.setAccountNature(emp.getAccountNature());
            sysEmp.setEntryTime(emp.getEntryTime());
            sysEmp.setEmployment(emp.getEmployment());
            sysEmp.setAccountLocation(emp.getAccountLocation());
            sysEmp.setAddress(emp.getAddress());

            // New employees always start active with status 0.
            sysEmp.setEmpStatus(0);
            empDao.save(sysEmp, sysEmpId);

            // 新增组织单元－组织单元
            orgUnit = new OrgUnit();

            orgUnit.setOrgUnitName(sysEmp.getEmpName());
            orgUnit.setOrgUnitCode(sysEmp.getEmpCode());
            orgUnit.setOrgUnitStatus(0);
            orgUnit.setOrgUnitDesc(sysEmp.getEmpDesc());
            // 5：普通员工
            orgUnit.setOrgUnitType(5);
            orgUnitDao.save(orgUnit, sysEmpId);

            // 新增组织单元－组织单元关系
            orgUnitRel = new OrgUnitRelation();

            orgUnitRel.setMainOrgUnitID(emp.getMainOrgUnitID());
            orgUnitRel.setSubOrgUnitID(sysEmpId);

            // The parent must exist as an org unit, or the employee and unit rows just saved are
            // rolled back by the thrown exception.
            parentUnit = orgUnitDao.get(emp.getMainOrgUnitID());
            if (parentUnit == null) {
                throw new ParamDataException(200101
                        , "参数对象不规范.");
            }
            // For example, an employee under a company gets 13, under a department 22, and under a
            // post 31.
            orgUnitRel.setRelType(this.getOrgRelationType(parentUnit.getOrgUnitType(), 5));
            orgUnitRel.setSequence(emp.getIdx() == null ? 0 : emp.getIdx());
            orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        } else {// 修改组织单元－普通员工
            // Update path: a missing employee, or one with a blank name, throws. Each field below
            // is applied only when the request supplies it.
            sysEmpId = emp.getEmpID();
            sysEmp = empDao.get(sysEmpId);
            if (sysEmp == null || StringUtils.isBlank(sysEmp.getEmpName())) {
                throw new ParamDataException(200101
                        , "更新对象不存在.");
            }
            if (StringUtils.isNotBlank(emp.getEmpName())) {
                sysEmp.setEmpName(emp.getEmpName());
            }
            if (StringUtils.isNotBlank(emp.getEmpCode())) {
                sysEmp.setEmpCode(emp.getEmpCode());
            }
            // Type, political outlook and marital status are tested only for null, so any non-null
            // value overwrites the stored one. The string fields must be non-blank to overwrite.
            if (emp.getEmpType() != null) {
                sysEmp.setEmpType(emp.getEmpType());
            }
            if (StringUtils.isNotBlank(emp.getEmpDesc())) {
                sysEmp.setEmpDesc(emp.getEmpDesc());
            }
            
            // isNoneBlank with a single argument gives the same answer as isNotBlank.
            if (StringUtils.isNoneBlank(emp.getPhone())) {
                sysEmp.setPhone(emp.getPhone());
            }
            if (StringUtils.isNotBlank(emp.getExtensionNum())) {
                sysEmp.setExtensionNum(emp.getExtensionNum());
            }
            if (StringUtils.isNotBlank(emp.getEmailAddress())) {
                sysEmp.setEmailAddress(emp.getEmailAddress());
            }
            if (StringUtils.isNotBlank(emp.getBirthday())) {
                sysEmp.setBirthday(emp.getBirthday());
            }
            if (emp.getPoliticalOutlook() != null) {
                sysEmp.setPoliticalOutlook(emp.getPoliticalOutlook());
            }
            if (emp.getMaritalStatus() != null) {
                sysEmp.setMaritalStatus(emp.getMaritalStatus());
            }
            if (StringUtils.isNotBlank(emp.getIDNumber())) {
                sysEmp.setIDNumber(emp.getIDNumber());
            }
            if (StringUtils.isNotBlank(emp.getEducation())) {
                sysEmp.setEducation(emp.getEducation());
            }
            if (StringUtils.isNotBlank(emp.getAccountNature())) {
                sysEmp.setAccountNature(emp.getAccountNature());
            }
            if (StringUtils.isNotBlank(emp.getEntryTime())) {
                sysEmp.setEntryTime(emp.getEntryTime());
            }
            if (StringUtils.isNotBlank(emp.getEmployment())) {
                sysEmp.setEmployment(emp.getEmployment());
            }
            if (StringUtils.isNotBlank(emp.getAccountLocation())) {
                sysEmp.setAccountLocation(emp.getAccountLocation());
            }
            if (StringUtils.isNotBlank(emp.getAddress())) {
                sysEmp.setAddress(emp.getAddress());
            }
            
            empDao.update(sysEmp);

            // 修改组织单元－组织单元
            orgUnit = orgUnitDao.get(sysEmpId);
            if (orgUnit != null && StringUtils.isNotBlank(orgUnit.getOrgUnitName())) {
                if (StringUtils.isNotBlank(emp.getEmpName())) {
                    orgUnit.setOrgUnitName(emp.getEmpName());
                }
                if (StringUtils.isNotBlank(emp.getEmpCode())) {
                    orgUnit.setOrgUnitCode(emp.getEmpCode());
                }
                orgUnit.setOrgUnitType(5);
                orgUnit.setOrgUnitStatus(0);
                orgUnitDao.update(orgUnit);
            }
        }

        return emp;
    }

    /**
     * 方法说明：根据组织单元信息删除组织单元.
     *
     * @param ticket
     * @param org
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgUnit(String ticket, Org org) throws ParamDataException, DaoAccessException {
        // Cascading soft delete. It collects the unit and all its descendants, sorts them by unit
        // type into per-table lists, flags each type row with status 1, and then flags every
        // collected unit row.
        if (org == null || StringUtils.isBlank(org.getOrgUnitID())) {
            throw new ParamDataException("参数对象orgUnit不能为空");
        }
        // 各种组织单元存储的List
        List<SysOrgCom> orgComList = new ArrayList<SysOrgCom>();
        List<SysOrgDept> orgDeptList = new ArrayList<SysOrgDept>();
        List<SysPost> orgPostList = new ArrayList<SysPost>();
        List<SysEmp> orgEmpList = new ArrayList<SysEmp>();
        String orgUnitId = org.getOrgUnitID();

        // An unknown ID, or a stored unit with a blank ID, falls through to the else branch, which
        // throws ParamDataException.
        OrgUnit orgUnit = orgUnitDao.get(orgUnitId);

        if (orgUnit != null && !StringUtils.isBlank(orgUnit.getOrgUnitID())) {
            List<OrgUnit> beanList = new ArrayList<OrgUnit>();
            // getOrgUnitList fills beanList depth-first with every descendant and throws when
            // ticket is blank, so a ticket is required here too. For example, A with children B
            // and C, where B has child D, gives [B, C, D]. Adding A makes [B, C, D, A].
            this.getOrgUnitList(ticket, beanList, orgUnitId);
            beanList.add(orgUnit);
            for (OrgUnit bean : beanList) {
                // Each type row shares its unit's ID, so the unit's ID fetches the company,
                // department, post or employee row. Types outside 1 to 5 are flagged only in the
                // final unit update.
                switch (bean.getOrgUnitType()) {
                case 1:
                    orgComList.add(orgComDao.get(bean.getOrgUnitID()));
                    break;
                case 2:
                    orgDeptList.add(orgDeptDao.get(bean.getOrgUnitID()));
                    break;
                case 3:
                    orgPostList.add(postDao.get(bean.getOrgUnitID()));
                    break;
                case 4:
                    // Groups are removed one at a time through removeSysGroup, which updates both
                    // the group row and its unit row and throws if the group row is missing.
                    // Because it is a call on this, it runs inside the current transaction rather
                    // than through the Spring proxy.
                    Group group = new Group();
                    group.setGroupID(bean.getOrgUnitID());
                    this.removeSysGroup(null, group);
                    break;
                case 5:
                    orgEmpList.add(empDao.get(bean.getOrgUnitID()));
                    break;
                default:
                    break;
                }
            }
            // Batch updates run per table: companies, departments, posts, then employees. Each
            // helper checks the ticket again and stamps status 1, admin and the current time on
            // every bean in its list.
            if (orgComList != null && orgComList.size() > 0) {
                this.removeSysOrgCom(ticket, orgComList);
            }
            if (orgDeptList != null && orgDeptList.size() > 0) {
                this.removeSysOrgDept(ticket, orgDeptList);
            }
            if (orgPostList != null && orgPostList.size() > 0) {
                this.removeSysOrgPost(ticket, orgPostList);
            }
            if (orgEmpList != null && orgEmpList.size() > 0) {
                this.removeSysOrgEmp(ticket, orgEmpList);
            }

            // Finally every collected unit, including the starting one, gets status 1. Group units
            // reach this list too and are flagged a second time. Relation rows are left as they
            // are.
            if (beanList != null && beanList.size() > 0) {
                this.removeSysOrgUnit(ticket, beanList);
            }
        } else {
            throw new ParamDataException("参数对象不存在");
        }

        // Returns true whenever no exception was thrown; every failure surfaces as an exception
        // rather than as false.
        return true;
    }

    /**
     * 方法说明：根据组织单元对象集合更新组织单元状态.
     *
     * @param ticket
     * @param beanList
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgCom(String ticket, List<SysOrgCom> beanList) throws ParamDataException, DaoAccessException {
        // A blank ticket is rejected. updates writes the passed beans back with their other fields
        // as they are, so callers pass rows loaded from the DAO, as removeSysOrgUnit does.
        if (StringUtils.isBlank(ticket)) {
            throw new ParamDataException("参数对象异常");
        }
        
        // 默认用户为admin
        String opUser = "admin";
        
        // Each bean is marked removed with status 1 and stamped with the admin updater and the
        // current time before the single batch write.
        for (SysOrgCom bean : beanList) {
            bean.setComStatus(1);
            bean.setUpdaterID(opUser);
            bean.setUpdateTime(TimeUtils.getCurrentTimestamp());
        }
        orgComDao.updates(beanList);
        return true;
    }
    
    /**
     * 方法说明：根据组织单元对象集合更新组织单元状态.
     *
     * @param ticket
     * @param beanList
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgDept(String ticket, List<SysOrgDept> beanList) throws ParamDataException, DaoAccessException {
        // Same batch soft delete for departments: status 1, updater and time on each bean, then
        // one updates call.
        if (StringUtils.isBlank(ticket)) {
            throw new ParamDataException("参数对象异常");
        }
        
        // 默认用户为admin
        String opUser = "admin";
        
        for (SysOrgDept bean : beanList) {
            bean.setDeptStatus(1);
            bean.setUpdaterID(opUser);
            bean.setUpdateTime(TimeUtils.getCurrentTimestamp());
        }
        orgDeptDao.updates(beanList);
        return true;
    }
    
    /**
     * 方法说明：根据组织单元对象集合更新组织单元状态.
     *
     * @param ticket
     * @param beanList
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgPost(String ticket, List<SysPost> beanList) throws ParamDataException, DaoAccessException {
        // Same batch soft delete for posts; the ticket must be non-blank.
        if (StringUtils.isBlank(ticket)) {
            throw new ParamDataException("参数对象异常");
        }
        
        // 默认用户为admin
        String opUser = "admin";
        
        for (SysPost bean : beanList) {
            bean.setPostStatus(1);
            bean.setUpdaterID(opUser);
            bean.setUpdateTime(TimeUtils.getCurrentTimestamp());
        }
        postDao.updates(beanList);
        return true;
    }
    
    /**
     * 方法说明：根据组织单元对象集合更新组织单元状态.
     *
     * @param ticket
     * @param beanList
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgEmp(String ticket, List<SysEmp> beanList) throws ParamDataException, DaoAccessException {
        // Same batch soft delete for employees; the ticket must be non-blank.
        if (StringUtils.isBlank(ticket)) {
            throw new ParamDataException("参数对象异常");
        }
        
        // 默认用户为admin
        String opUser = "admin";
        
        for (SysEmp bean : beanList) {
            bean.setEmpStatus(1);
            bean.setUpdaterID(opUser);
            bean.setUpdateTime(TimeUtils.getCurrentTimestamp());
        }
        empDao.updates(beanList);
        return true;
    }
    
    /**
     * 方法说明：根据组织单元对象集合更新组织单元状态.
     *
     * @param ticket
     * @param beanList
     * @return Boolean
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeSysOrgUnit(String ticket, List<OrgUnit> beanList) throws ParamDataException, DaoAccessException {
        // Only the status changes here. Unlike the type-table helpers, no updater or update time
        // is set on units.
        if (StringUtils.isBlank(ticket)) {
            throw new ParamDataException("参数对象异常");
        }

        for (OrgUnit bean : beanList) {
            bean.setOrgUnitStatus(1);
        }

        orgUnitDao.updates(beanList);
        return true;
    }

    /**
     * 方法说明：根据父id递归获取所有子节点.
     *
     * @param ticket
     * @param resultList
     * @param parentId
     * @return List<OrgUnit>
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    public List<OrgUnit> getOrgUnitList(String ticket, List<OrgUnit> resultList
            , String parentId) throws ParamDataException, DaoAccessException {
        // Both ticket and parentId must be non-blank. During recursion, parentId comes from stored
        // unit IDs.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(parentId)) {
            throw new ParamDataException(200101
                    , "参数对象不规范.");
        }

        StringBuffer query = new StringBuffer();
        query.append(" SELECT ");
        query.append(SELECT_COM_UNIT_COLUMN);
        query.append(" FROM sys_org_unit_relation OUR ");
        query.append("LEFT JOIN sys_org_unit OU ");
        query.append("ON OUR.SubOrgUnitID = OU.OrgUnitID ");
        query.append(" WHERE 1=1 ");
        // The self-relation row that marks a root is excluded, so a unit is never returned as its
        // own child and the walk does not restart at the same unit.
        query.append(" AND OUR.MainOrgUnitID != OUR.SubOrgUnitID ");
        query.append(" AND OUR.MainOrgUnitID = :parentID ");

        // The parentID key must match the :parentID placeholder.
        Map<String,String> params = new HashMap<String,String>();
        params.put("parentID", parentId);
        List<OrgUnit> beanList = orgUnitDao.queryForList(query.toString(), params
            , new BeanPropertyRowMapper<OrgUnit>(OrgUnit.class));

        if (beanList != null && beanList.size() > 0) {
            // All children of one level are appended before any grandchildren are fetched.
            // Siblings therefore stay together, and their descendants follow in the order of the
            // recursive calls.
            resultList.addAll(beanList);
            for (OrgUnit bean : beanList) {
                // Each child is walked into the same resultList, which is filled in place, and the
                // returned reference is that same list. A unit with no relation rows as main unit
                // ends its branch.
                this.getOrgUnitList(ticket, resultList, bean.getOrgUnitID());
            }
        }
        return resultList;
    }

    /**
     * 方法说明：更新单位信息及对应的组织单元.
     *
     * @param user
     * @param orgCom
     * @return OrgCom
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public OrgCom updateSysOrgCom(User user, OrgCom orgCom)
            throws ParamDataException, DuplicateRecordException,
            DaoAccessException {
        // The company must exist. assignChangedField merges the request into the stored bean, and
        // updateChange writes it. This @Transactional has no rollbackFor, so Spring's default
        // applies: rollback for unchecked exceptions and errors only.
        if (orgCom == null) {
            throw new ParamDataException("参数对象user不能为空");
        }

        // 默认用户为admin
        String opUser = "admin";

        // 获取基本信息
        SysOrgCom orgComBean = orgComDao.get(orgCom.getComID());
        if (orgComBean == null) {
            throw new ParamDataException("机构对象不存在");
        }
        // 更新基本信息
        ObjectUtil.assignChangedField(orgCom, orgComBean);
        // Audit fields are stamped after the merge, so the request cannot override them.
        orgComBean.setUpdaterID(opUser);
        orgComBean.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        orgComDao.updateChange(orgComBean);
        
        // 组装组织单元信息
        OrgUnit orgUnit = new OrgUnit();
        orgUnit.setOrgUnitID(orgComBean.getComID());
        orgUnit.setOrgUnitName(orgComBean.getComName());
        orgUnit.setOrgUnitCode(orgComBean.getComCode());
        orgUnit.setOrgUnitStatus(orgComBean.getComStatus());
        orgUnit.setOrgUnitDesc(orgComBean.getComDesc());
        orgUnit.setOrgUnitType(1);
        
        // 获取组织单元基本信息
        OrgUnit orgUnitBean = orgUnitDao.get(orgComBean.getComID());
        
        // A second merge lays the rebuilt unit over the stored unit row before updateChange writes
        // it.
        ObjectUtil.assignChangedField(orgUnit, orgUnitBean);
        
        orgUnitDao.updateChange(orgUnitBean);
        
        return orgCom;
    }

    /**
     * 方法说明：更新部门信息及对应的组织单元.
     *
     * @param user
     * @param orgDept
     * @return OrgDept
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public OrgDept updateSysOrgDept(User user, OrgDept orgDept)
            throws ParamDataException, DuplicateRecordException,
            DaoAccessException {
        // Same two-step merge as updateSysOrgCom: the department row first, then a unit rebuilt
        // from it with type 2.
        if (orgDept == null) {
            throw new ParamDataException("参数对象orgDept不能为空");
        }

        // 默认用户为admin
        String opUser = "admin";

        // 获取基本信息
        SysOrgDept orgDeptBean = orgDeptDao.get(orgDept.getDeptID());
        // 更新基本信息
        ObjectUtil.assignChangedField(orgDept, orgDeptBean);
        // Updater and time are set after the merge and written with the department row.
        orgDeptBean.setUpdaterID(opUser);
        orgDeptBean.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        orgDeptDao.updateChange(orgDeptBean);
        
        // 组装组织单元信息
        OrgUnit orgUnit = new OrgUnit();
        // The unit's status mirrors the department status, so a department marked 1 here also
        // hides its unit from the status-0 tree queries.
        orgUnit.setOrgUnitID(orgDeptBean.getDeptID());
        orgUnit.setOrgUnitName(orgDeptBean.getDeptName());
        orgUnit.setOrgUnitCode(orgDeptBean.getDeptCode());
        orgUnit.setOrgUnitStatus(orgDeptBean.getDeptStatus());
        orgUnit.setOrgUnitDesc(orgDeptBean.getDeptDesc());
        orgUnit.setOrgUnitType(2);
        
        // 获取组织单元基本信息
        OrgUnit orgUnitBean = orgUnitDao.get(orgDeptBean.getDeptID());
        
        ObjectUtil.assignChangedField(orgUnit, orgUnitBean);
        
        orgUnitDao.updateChange(orgUnitBean);
        
        return orgDept;
    }

    /**
     * 方法说明：删除部门及对应的组织单元.
     *
     * @param user
     * @param orgDept
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public void removeSysOrgDept(User user, OrgDept orgDept)
            throws ParamDataException,
            DaoAccessException {
        // Single-unit soft delete. The department row must exist, and its unit row is flagged only
        // if present. Child units and relation rows are not touched, unlike removeSysOrgUnit.
        if (orgDept == null || StringUtils.isBlank(orgDept.getDeptID())) {
            throw new ParamDataException("参数对象orgDept不能为空");
        }

        // 获取基本信息
        SysOrgDept sysOrgDept = orgDeptDao.get(orgDept.getDeptID());
        if (sysOrgDept == null) {
            throw new ParamDataException("部门对象不存在");
        }
        // Status 1 marks the department removed. No updater or time is stamped here.
        sysOrgDept.setDeptStatus(1);
        orgDeptDao.update(sysOrgDept);

        // 删除组织单元
        OrgUnit orgUnit = orgUnitDao.get(orgDept.getDeptID());
        if (orgUnit != null) {
            orgUnit.setOrgUnitStatus(1);
            orgUnitDao.update(orgUnit);
        }
    }

    /**
     * 方法说明：更新岗位信息及对应的组织单元.
     *
     * @param user
     * @param post
     * @return Post
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public Post updateSysPost(User user, Post post) throws ParamDataException, DuplicateRecordException,
            DaoAccessException {
        // Post update by merge: the post row first, then a unit rebuilt from it with type 3 and
        // merged over the stored unit.
        if (post == null) {
            throw new ParamDataException("参数对象post不能为空");
        }

        // 默认用户为admin
        String opUser = "admin";
        // 获取基本信息
        SysPost sysPostBean = postDao.get(post.getPostID());
        // 更新基本信息
        ObjectUtil.assignChangedField(post, sysPostBean);
        sysPostBean.setUpdaterID(opUser);
        sysPostBean.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        postDao.updateChange(sysPostBean);

        // 更新组织单元信息
        OrgUnit orgUnit = new OrgUnit();
        // The unit takes the merged post's values, so name, code, status and description stay
        // equal across both tables.
        orgUnit.setOrgUnitID(sysPostBean.getPostID());
        orgUnit.setOrgUnitName(sysPostBean.getPostName());
        orgUnit.setOrgUnitCode(sysPostBean.getPostCode());
        orgUnit.setOrgUnitStatus(sysPostBean.getPostStatus());
        orgUnit.setOrgUnitDesc(sysPostBean.getPostDesc());
        orgUnit.setOrgUnitType(3);
        // 获取组织单元基本信息
        OrgUnit orgUnitBean = orgUnitDao.get(sysPostBean.getPostID());
        ObjectUtil.assignChangedField(orgUnit, orgUnitBean);
        orgUnitDao.updateChange(orgUnitBean);

        return post;
    }

    /**
     * 方法说明：删除岗位及对应的组织单元.
     *
     * @param user
     * @param post
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public void removeSysPost(User user, Post post) throws ParamDataException, DaoAccessException {
        // Soft-deletes one post and its unit. A missing post throws, while a missing unit is
        // tolerated. Children and relations are left unchanged.
        if (post == null || StringUtils.isBlank(post.getPostID())) {
            throw new ParamDataException("参数对象post不能为空");
        }

        // 获取基本信息
        SysPost postBean = postDao.get(post.getPostID());
        if (postBean == null) {
            throw new ParamDataException("岗位对象不存在");
        }
        postBean.setPostStatus(1);
        postDao.update(postBean);

        // 删除组织单元
        OrgUnit orgUnit = orgUnitDao.get(post.getPostID());
        if (orgUnit != null) {
            orgUnit.setOrgUnitStatus(1);
            orgUnitDao.update(orgUnit);
        }
    }

    /**
     * 方法说明：更新工作组信息及对应的组织单元.
     *
     * @param user
     * @param group
     * @return Group
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public Group updateSysGroup(User user, Group group) throws ParamDataException, DuplicateRecordException,
            DaoAccessException {
        // Group update by merge, mirrored into the unit with type 4.
        if (group == null) {
            throw new ParamDataException("参数对象group不能为空");
        }

        // 默认用户为admin
        String opUser = "admin";
        // 获取基本信息
        SysGroup sysGroupBean = groupDao.get(group.getGroupID());
        // 更新基本信息
        ObjectUtil.assignChangedField(group, sysGroupBean);
        sysGroupBean.setUpdaterID(opUser);
        sysGroupBean.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        groupDao.updateChange(sysGroupBean);

        // 更新组织单元信息
        OrgUnit orgUnit = new OrgUnit();
        // The unit values come from the merged group bean, not from the request.
        orgUnit.setOrgUnitID(sysGroupBean.getGroupID());
        orgUnit.setOrgUnitName(sysGroupBean.getGroupName());
        orgUnit.setOrgUnitCode(sysGroupBean.getGroupCode());
        orgUnit.setOrgUnitStatus(sysGroupBean.getGroupStatus());
        orgUnit.setOrgUnitDesc(sysGroupBean.getGroupDesc());
        orgUnit.setOrgUnitType(4);
        // 获取组织单元基本信息
        OrgUnit orgUnitBean = orgUnitDao.get(sysGroupBean.getGroupID());
        ObjectUtil.assignChangedField(orgUnit, orgUnitBean);
        orgUnitDao.updateChange(orgUnitBean);

        return group;
    }

    /**
     * 方法说明：删除工作组及对应的组织单元.
     *
     * @param user
     * @param group
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public void removeSysGroup(User user, Group group) throws ParamDataException, DaoAccessException {
        // Also reached from removeSysOrgUnit with a null user; the user argument is not read here.
        if (group == null || StringUtils.isBlank(group.getGroupID())) {
            throw new ParamDataException("参数对象group不能为空");
        }

        // 获取基本信息
        SysGroup groupBean = groupDao.get(group.getGroupID());
        if (groupBean == null) {
            throw new ParamDataException("工作组对象不存在");
        }
        // Status 1 on both the group and its unit. A missing unit row is tolerated, but a missing
        // group row throws.
        groupBean.setGroupStatus(1);
        groupDao.update(groupBean);

        // 删除组织单元
        OrgUnit orgUnit = orgUnitDao.get(group.getGroupID());
        if (orgUnit != null) {
            orgUnit.setOrgUnitStatus(1);
            orgUnitDao.update(orgUnit);
        }
    }

    /**
     * 方法说明：更新员工信息及对应的组织单元.
     *
     * @param user
     * @param emp
     * @return Emp
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public Emp updateSysEmp(User user, Emp emp) throws ParamDataException, DuplicateRecordException,
            DaoAccessException {
        // Employee update by merge, mirrored into the unit with type 5.
        if (emp == null) {
            throw new ParamDataException("参数对象emp不能为空");
        }

        // 默认用户为admin
        String opUser = "admin";
        // 获取基本信息
        SysEmp sysEmpBean = empDao.get(emp.getEmpID());
        // 更新基本信息
        ObjectUtil.assignChangedField(emp, sysEmpBean);
        sysEmpBean.setUpdaterID(opUser);
        sysEmpBean.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        empDao.updateChange(sysEmpBean);

        // 更新组织单元信息
        OrgUnit orgUnit = new OrgUnit();
        // The unit takes the merged employee's name, code, status and description.
        orgUnit.setOrgUnitID(sysEmpBean.getEmpID());
        orgUnit.setOrgUnitName(sysEmpBean.getEmpName());
        orgUnit.setOrgUnitCode(sysEmpBean.getEmpCode());
        orgUnit.setOrgUnitStatus(sysEmpBean.getEmpStatus());
        orgUnit.setOrgUnitDesc(sysEmpBean.getEmpDesc());
        orgUnit.setOrgUnitType(5);
        // 获取组织单元基本信息
        OrgUnit orgUnitBean = orgUnitDao.get(sysEmpBean.getEmpID());
        ObjectUtil.assignChangedField(orgUnit, orgUnitBean);
        orgUnitDao.updateChange(orgUnitBean);

        return emp;
    }

    /**
     * 方法说明：删除员工及对应的组织单元.
     *
     * @param user
     * @param emp
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    @Override
    @Transactional
    public void removeSysEmp(User user, Emp emp) throws ParamDataException, DaoAccessException {
        // Soft-deletes one employee and its unit, under the same rules as the post and group
        // removals.
        if (emp == null || StringUtils.isBlank(emp.getEmpID())) {
            throw new ParamDataException("参数对象emp不能为空");
        }

        // 获取基本信息
        SysEmp empBean = empDao.get(emp.getEmpID());
        if (empBean == null) {
            throw new ParamDataException("员工对象不存在");
        }
        empBean.setEmpStatus(1);
        empDao.update(empBean);

        // 删除组织单元
        OrgUnit orgUnit = orgUnitDao.get(emp.getEmpID());
        if (orgUnit != null) {
            orgUnit.setOrgUnitStatus(1);
            orgUnitDao.update(orgUnit);
        }
    }
    
    /**
     * 获取组织单元关系的类型
     */
    private Integer getOrgRelationType(Integer mainType, Integer subType) {
        // Parent type and child type map to a relation code. Company (1) parent: company 10,
        // department 11, post 12, employee 13. Department (2) parent: department 20, post 21,
        // employee 22. Post (3) parent: employee 31. Every other pair returns null.
        Integer relationType = null;
        // Switching on a null mainType unboxes it and throws NullPointerException. The callers
        // pass the type read from the parent unit.
        switch (mainType) {
        case 1:
            // Comparing the Integer with an int literal unboxes it, so the comparison is by value.
            if (subType == 1) {
                relationType = 10;
            } else if ( subType == 2) {
                relationType = 11;
            } else if ( subType == 3) {
                relationType = 12;
            } else if ( subType == 5) {
                relationType = 13;
            }
            break;
        case 2:
            if (subType == 2) {
                relationType = 20;
            } else if ( subType == 3) {
                relationType = 21;
            } else if ( subType == 5) {
                relationType = 22;
            }
            break;
        case 3:
            if (subType == 5) {
                relationType = 31;
            }
            break;
        default:
            break;
        }
        return relationType;
    }
}
