/*
 * Handles paged role search, role creation, role editing and batch role logoff on the sys_role
 * table, and keeps a matching org-unit row with the same ID as each role. Creation and editing go
 * through the role, org-unit and org-unit-relation DAOs. Search and logoff build SQL text by hand
 * and run it through the role DAO or the named-parameter JDBC template. Edit and logoff use an
 * optimistic check: the caller must send back the lastUpdateTime string that search returned, and
 * it must still equal the stored UpdateTime. The user from getUserByTicket is written as creator
 * and updater.
 */
package com.zalteren.epdp.org.service.impl;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.data.entity.SysRole;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.data.model.Role;
import com.zalteren.epdp.org.dao.IOrgUnitDao;
import com.zalteren.epdp.org.dao.IOrgUnitRelationDao;
import com.zalteren.epdp.org.dao.ISysRoleDao;
import com.zalteren.epdp.org.service.ISysRoleService;
import com.zalteren.epdp.user.dao.ISysUserDao;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 角色定义服务实现
 */
@Service(value = "roleService")
public class SysRoleServiceImpl implements ISysRoleService {
    @Autowired
    private ISysRoleDao roleDao;
    @Autowired
    private IOrgUnitDao orgUnitDao;
    @Autowired
    private IOrgUnitRelationDao orgUnitRelationDao;
    @Autowired
    private ISysUserDao userDao;

    @Autowired
    private NamedParameterJdbcTemplate nameJdbcTemplate;

    /**
     * Column list appended to the search query; each alias matches a Role property name so
     * BeanPropertyRowMapper can fill the result objects.
     */
    private final StringBuffer roleColumnSb = new StringBuffer().append("RoleID AS roleID , ")
            .append("ProductCode AS productCode , ")
            .append("RoleCode AS roleCode , ")
            .append("RoleName AS roleName , ")
            .append("RoleStatus AS roleStatus , ")
            .append("RoleDesc AS roleDesc ");

    /**
     * 根据条件分页查询角色数据
     */
    @Override
    public ResultData<Role> searchRoleByCondition(String ticket, Role role, PagingParameter page)
            throws ParamDataException, DaoAccessException, DataAccessException {

        // Every search is limited to one product, so a blank product code is rejected before any
        // query runs.
        if (StringUtils.isBlank(role.getProductCode())) {
            throw new ParamDataException("产品编码不能为空");
        }

        //根据ticket查询userId
        String userId = this.getUserByTicket(ticket);

        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }

        //根据userId查询User信息
        SysUser sysUser = userDao.get(userId);

        // A missing user and a user whose status is 1 are both rejected, with the same exception
        // type.
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", role.getProductCode().trim());
        param.put("userId", sysUser.getUserId());
        param.put("userType", sysUser.getUserType());

        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append(roleColumnSb);
        // The yyyyMMddHHmmss pattern here must match the SimpleDateFormat pattern in editRole and
        // logOffRole character for character, or every later optimistic check fails.
        query.append(",DATE_FORMAT(").append("UpdateTime")
                .append(",'%Y%m%d%H%i%s') AS lastUpdateTime");

        // Correlated subquery fetches the creator's login name; IFNULL turns a creator with no
        // sys_user row into an empty string instead of null.
        query.append(",IFNULL((SELECT LoginName FROM ")
                .append("sys_user")
                .append(" T2 WHERE T1.").append("CreaterID")
                .append("=T2.").append("UserId")
                .append("),'') AS createrName");

        // accessAuth is 'Yes' when the caller's userType equals 9 or the caller created the role,
        // and 'No' otherwise; both values come from the named parameters put in the map above.
        query.append(",CASE WHEN :userType=").append(9)
                .append(" OR T1.").append("CreaterID").append("=:userId THEN 'Yes' ELSE 'No' END AS accessAuth");

        query.append(" FROM  ");
        query.append("sys_role");
        query.append(" T1 WHERE ").append("ProductCode")
                .append("=:productCode");

        // Role code is trimmed and wrapped in % for a substring match, so "adm" matches
        // "sysadmin"; role name is not trimmed, so its spaces become part of the pattern.
        if (!StringUtils.isBlank(role.getRoleCode())) {
            param.put("roleCode", "%" + role.getRoleCode().trim() + "%");
            query.append(" AND ").append("RoleCode")
                    .append(" like :roleCode");
        }

        if (!StringUtils.isBlank(role.getRoleName())) {
            param.put("roleName", "%" + role.getRoleName() + "%");
            query.append(" AND ").append("RoleName")
                    .append(" like :roleName");
        }

        // The test is against null, not zero, so a status of 0 is still applied as a filter.
        if (role.getRoleStatus() != null) {
            query.append(" AND ").append("RoleStatus")
                    .append("=:roleStatus");
            param.put("roleStatus", role.getRoleStatus());
        }

        // The role DAO applies paging from page; each row is mapped onto a Role by its column
        // aliases.
        return roleDao.queryDataStore(query.toString(), param,
                new BeanPropertyRowMapper<Role>(Role.class), page);
    }

    /**
     * 角色定义, 增加角色数据
     * 使用三表更新, 角色定义表, 组织单元表和组织单元关系表
     *
     * @throws ParamDataException
     * @throws DaoAccessException
     * @throws DuplicateRecordException
     */
    @Override
    public Role addRole(String ticket, Role role) throws ParamDataException, DaoAccessException,
            DuplicateRecordException {

        /*参数校验, 产品编码, 角色编码, 角色名称不能为空*/
        if (StringUtils.isBlank(role.getProductCode()) || StringUtils.isBlank(role.getRoleCode())
                || StringUtils.isBlank(role.getRoleName())) {
            throw new ParamDataException(200101,
                    "产品编码,角色编码,角色名称不能为空");
        }

        /*查询该角色编码是否重复, 重复终止执行*/
        if (this.duplicateCheck(role, null)) {
            throw new DuplicateRecordException(100102,
                    "角色编码".concat(role.getRoleCode()).concat("已注册."));
        }

        /* 获取当前用户*/
        String userByTicket = this.getUserByTicket(ticket);

        // One timestamp fills both create and update time, so a new row's two times are equal.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());


        // This ID is the key of both the role row and its org-unit row; editRole and logOffRole
        // find the org unit by the role ID, so the two must stay equal.
        String roleId = IDUtils.getIdString();
        SysRole sysRole = new SysRole();
        sysRole.setProductCode(role.getProductCode().trim());
        sysRole.setRoleCode(role.getRoleCode().trim());
        sysRole.setRoleName(role.getRoleName());
        sysRole.setRoleStatus(role.getRoleStatus());
        sysRole.setRoleDesc(role.getRoleDesc());
        sysRole.setCreaterID(userByTicket);
        sysRole.setUpdaterID(userByTicket);
        sysRole.setCreateTime(timestamp);
        sysRole.setUpdateTime(timestamp);

        roleDao.save(sysRole, roleId);

        // The org unit copies the role's name, code, status and description, with unit type 6.
        OrgUnit orgUnit = new OrgUnit();

        orgUnit.setOrgUnitName(sysRole.getRoleName());
        orgUnit.setOrgUnitCode(sysRole.getRoleCode());
        orgUnit.setOrgUnitStatus(sysRole.getRoleStatus());
        orgUnit.setOrgUnitDesc(sysRole.getRoleDesc());
        orgUnit.setOrgUnitType(6);

        orgUnitDao.save(orgUnit, roleId);

        // The relation row links the role's org unit to itself with type 60 and sequence 1, and
        // gets its own new ID.
        OrgUnitRelation orgUnitRel = new OrgUnitRelation();
        orgUnitRel.setMainOrgUnitID(roleId);
        orgUnitRel.setSubOrgUnitID(roleId);
        orgUnitRel.setRelType(60);
        orgUnitRel.setSequence(1);

        orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
        // Returns the caller's object, which does not carry the generated roleID or the trimmed
        // values.
        return role;
    }

    /**
     * 修改角色数据
     * 使用双表更新, 角色定义表和组织单元表
     *
     * @throws ParamDataException
     * @throws DaoAccessException
     * @throws DataAccessException
     */
    @Override
    public Role editRole(String ticket, Role role) throws ParamDataException, DaoAccessException,
            DataAccessException {

		/*参数校验, 产品编码, 角色编码, 角色名称不能为空*/
        if (StringUtils.isBlank(role.getProductCode()) || StringUtils.isBlank(role.getRoleCode())
                || StringUtils.isBlank(role.getRoleName())) {
            throw new ParamDataException(200101,
                    "产品编码,角色编码,角色名称不能为空");
        }

		/*乐观锁校验*/
        SysRole sysRole = roleDao.get(role.getRoleID());

        if (sysRole == null) {
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        // The stored UpdateTime is formatted to seconds and compared as text; a null
        // lastUpdateTime from the caller never matches.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String updateTime = df.format(sysRole.getUpdateTime());
        if (!updateTime.equals(role.getLastUpdateTime())) {
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
		
		/*查询该角色编码是否重复, 重复终止执行*/
        if (this.duplicateCheck(role, sysRole)) {
            throw new DuplicateRecordException(
                    100102,
                    "角色编码".concat(role.getRoleCode()).concat("已注册."));
        }

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        String userByTicket = this.getUserByTicket(ticket);
        sysRole.setProductCode(role.getProductCode().trim());
        sysRole.setRoleCode(role.getRoleCode().trim());
        sysRole.setRoleName(role.getRoleName());
        sysRole.setRoleStatus(role.getRoleStatus());
        sysRole.setRoleDesc(role.getRoleDesc());
        sysRole.setUpdaterID(userByTicket);
        sysRole.setUpdateTime(timestamp);

        roleDao.update(sysRole);

        // Lookup by role ID works because addRole saved the org unit under the same ID.
        OrgUnit orgUnit = orgUnitDao.get(sysRole.getRoleID());

        if (orgUnit != null) {
            orgUnit.setOrgUnitName(sysRole.getRoleName());
            orgUnit.setOrgUnitCode(sysRole.getRoleCode());
            orgUnit.setOrgUnitStatus(sysRole.getRoleStatus());
            orgUnit.setOrgUnitDesc(sysRole.getRoleDesc());

            orgUnitDao.update(orgUnit);
        } else {
            // This is thrown after roleDao.update has already been called for the role row.
            throw new BaseDataException("角色标识:" + sysRole.getRoleID() + ", 组织单元表中未定义");
        }
        return role;
    }

    /**
     * 批量注销角色数据
     * 双表更新, 角色定义表和组织单元表
     *
     * @param ticket   登录凭据
     * @param roleList 角色List
     * @return 始终为 null
     */
    @Override
    public Role logOffRole(String ticket, List<Role> roleList) throws DaoAccessException,
            DataAccessException {

		/*乐观锁校验*/
        List<SysRole> sysRoleList = new ArrayList<SysRole>();

        // Every entry is checked before any write, so one missing or stale role stops the whole
        // batch with nothing updated.
        for (Role role : roleList) {
            SysRole sysRole = roleDao.get(role.getRoleID());

            if (sysRole == null) {
                throw new DataAccessException("角色编码:" + role.getRoleCode() + ",该数据已经被他人更新,请重新查询");
            }

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String updateTime = df.format(sysRole.getUpdateTime());
            if (!updateTime.equals(role.getLastUpdateTime())) {
                throw new DataAccessException("角色编码:" + role.getRoleCode() + ",该数据已经被他人更新,请重新查询");
            }

            sysRoleList.add(sysRole);
        }

        StringBuffer roleIdStr = new StringBuffer();

        // Roles already at status 1 are left out. Each other ID is quoted and followed by a comma,
        // so IDs a and b give 'a','b', once the trailing comma is cut off below.
        for (SysRole sysRole : sysRoleList) {
            if (sysRole.getRoleStatus() != 1) {
                roleIdStr.append("'" + sysRole.getRoleID() + "',");
            }
        }

        String roleIds = (roleIdStr.length() > 0) ? roleIdStr.substring(0, roleIdStr.length() - 1) : null;

        if (roleIds != null && roleIds.length() > 0) {

        }

        String userByTicket = this.getUserByTicket(ticket);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The time is formatted to text and parsed back in SQL by STR_TO_DATE with the matching
        // pattern, so the stored value has whole-second precision like the lastUpdateTime strings.
        String updateTime = df.format(new Timestamp(System.currentTimeMillis()));

        StringBuffer updateSql = new StringBuffer();
        updateSql.append("UPDATE  ");
        updateSql.append("sys_role");
        updateSql.append(" SET ").append("RoleStatus").append("=")
                .append(1);
        updateSql.append(",").append("UpdaterID").append("=:updaterID ");
        updateSql.append(",").append("UpdateTime").append("=STR_TO_DATE(:updateTime,'%Y%m%d%H%i%s') ");
        updateSql.append(" WHERE ").append("RoleID").append(" IN (");
        updateSql.append(roleIds);
        updateSql.append(")");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("updaterID", userByTicket);
        param.put("updateTime", updateTime);

        // The role and org-unit updates use the same ID list, so the two affected-row counts can
        // be compared below.
        int updateRoleCount = nameJdbcTemplate.update(updateSql.toString(), param);

        StringBuffer updateOrgUnitSql = new StringBuffer();
        updateOrgUnitSql.append("UPDATE  ");
        updateOrgUnitSql.append("sys_org_unit");
        updateOrgUnitSql.append(" SET ").append("OrgUnitStatus").append("=").append(1);
        updateOrgUnitSql.append(" WHERE ").append("OrgUnitID").append(" IN (");
        updateOrgUnitSql.append(roleIds);
        updateOrgUnitSql.append(")");

        int updateOrgUnitCount = nameJdbcTemplate.update(updateOrgUnitSql.toString(), param);

        // Unequal counts mean some role had no org-unit row with its ID; both updates have already
        // run when this is thrown.
        if (updateRoleCount != updateOrgUnitCount) {
            throw new BaseDataException("角色在组织单元表中未定义");
        }

        return null;
    }

    /**
     * 根据凭据查询用户id, 目前固定返回 "2000"
     */
    private String getUserByTicket(String Ticket) {
        // The ticket is ignored, so every caller is treated as user "2000" for creator, updater
        // and the accessAuth test in search.
        return "2000";
    }

    /**
     * 查询该角色编码是否重复
     */
    private boolean duplicateCheck(Role role, SysRole sysRole) throws DaoAccessException {
        // When editing, the query runs only if the trimmed code or product differs from the stored
        // one. For example, changing code "A1" to " A1 " with the same product skips the query and
        // returns false.
        boolean flag = false;
        if (sysRole == null || !sysRole.getRoleCode().equals(role.getRoleCode().trim())
                || !sysRole.getProductCode().equals(role.getProductCode().trim())) {
            StringBuffer query = new StringBuffer();
            query.append("SELECT  ");
            query.append(" '1' AS roleCode ");
            query.append("  FROM  ");
            query.append("sys_role");
            query.append(" WHERE ").append("ProductCode")
                    .append(" = :productCode AND ").append("RoleCode").append("=:roleCode");

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", role.getProductCode().trim());
            param.put("roleCode", role.getRoleCode().trim());

            // Rows are mapped only to be counted; the query selects a constant, and any row at all
            // means the product and code pair is taken.
            List<SysRole> roleList = roleDao.queryForList(query.toString(), param, new BeanPropertyRowMapper<SysRole>(SysRole.class));
            if (roleList != null && roleList.size() > 0) {
                flag = true;
            }
        }

        return flag;
    }
}
