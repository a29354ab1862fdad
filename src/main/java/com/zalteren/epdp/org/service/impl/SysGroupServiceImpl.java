/*
 * Manages work groups stored in sys_group, each paired with an org-unit row that has the same ID
 * and placed in a hierarchy through sys_org_unit_relation rows of relation type 40.
 * searchAllGroupList loads every group and uses the relation rows to give each one an id, level,
 * parent, leaf flag and status text, then reorders the list into tree order. addGroup writes the
 * group, its org unit and its relation under one generated ID. editGroup and logOffGroup compare
 * the row's formatted UpdateTime with the caller's lastUpdateTime as an optimistic check; when a
 * group moves to status 1, they collect its status-0 descendants recursively and set them to 1 in
 * both tables. Every ticket is resolved through getUserByTicket.
 */
package com.zalteren.epdp.org.service.impl;

import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.data.entity.SysGroup;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.data.model.TreeGroup;
import com.zalteren.epdp.org.dao.IOrgUnitDao;
import com.zalteren.epdp.org.dao.IOrgUnitRelationDao;
import com.zalteren.epdp.org.dao.ISysGroupDao;
import com.zalteren.epdp.org.service.ISysGroupService;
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
 * 工作组管理Service
 */
@Service("groupService")
public class SysGroupServiceImpl implements ISysGroupService {
	/**
	 * 工作组信息管理Dao
	 */
	@Autowired
	private ISysGroupDao groupDao;
	
	/**
	 * 组织单元Dao
	 */
	@Autowired
	private IOrgUnitDao orgUnitDao;
	
	/**
	 * 用户信息Dao
	 */
	@Autowired
	private ISysUserDao userDao;
	
	/**
	 * 组织单元关系Dao
	 */
	@Autowired
	private IOrgUnitRelationDao orgUnitRelationDao;
	
	/**
	 * Used only by updateGroupToCancel for its bulk UPDATE statements; all reads go through
	 * groupDao.queryForList.
	 */
	@Autowired
	private NamedParameterJdbcTemplate nameJdbcTemplate;

	/**
	 * The aliases match TreeGroup property names, so the BeanPropertyRowMapper in getGroupList can
	 * fill those fields.
	 */
	private final StringBuffer GROUP_COLUMN = new StringBuffer()
			.append("GroupCode AS groupCode, ")
			.append("GroupName AS groupName, ")
			.append("GroupID AS groupID, ")
			.append("GroupStatus AS groupStatus, ")
			.append("GroupDesc AS groupDesc");

	/**
	 * <p>工作组信息全量取得处理</p>
	 * 
	 */
	@Override
	public List<TreeGroup> searchAllGroupList(final String ticket, final TreeGroup group)
															throws ParamDataException, DaoAccessException, DataAccessException {
		// The blank check runs on getUserByTicket's result, which is a fixed ID with the helper as
		// shown.
		String userId = getUserByTicket(ticket);
		if(StringUtils.isBlank(userId)) {
			throw new ParamDataException("登录凭据过期, 请重新登录");
		}
		SysUser sysUser = userDao.get(userId);
		// A missing user, or a user with status 1, is rejected before any group data is read.
		if(sysUser == null || sysUser.getUserStatus() == 1) {
			throw new DataAccessException("userId:"+userId+", 该用户已经注销");
		}
		List<TreeGroup> returnList = new ArrayList<TreeGroup>();
		
		// 根据查询条件，取得全量的工作组信息
		List<TreeGroup> groupList = getGroupList(sysUser);
		// A null or empty group list skips the relation check and all tree work, and an empty list
		// is returned.
		if(groupList != null && groupList.size() > 0) {
			// ======== 获取工作组列表排序后的结果 ========
			// 将工作组列表转换为Map
			Map<String, TreeGroup> groupMap = new HashMap<String, TreeGroup>();
			for(TreeGroup treeGroup : groupList) {
				// Keyed by GroupID because relation rows refer to org unit IDs, and those equal
				// group IDs. With duplicate keys, the later row wins.
				groupMap.put(treeGroup.getGroupID(), treeGroup);
			}
			// 取得工作组的上下级关系
			List<OrgUnitRelation> groupRelationList = getGroupRelation();
			// Groups that exist with no type-40 relation rows at all count as broken data, not as
			// an empty tree.
			if(groupRelationList == null || groupRelationList.size() <= 0) {
				throw new BaseDataException("工作组的上下级关系未定义");
			}
			// 根据工作组的上下级信息，设置树状表示相关的信息
			setTreeGroupInfo(groupRelationList, groupMap);
			// 按照树状的排序信息，对工作组进行重排序
			sortTreeGroup(groupList, returnList, group == null ? null: group.getGroupID());
		}
		// Only groups placed by sortTreeGroup are returned; a group with no tree info makes
		// sortTreeGroup throw instead of being dropped.
		return returnList;
	}
	
	/**
	 * Runs three inserts that share one generated ID: the group, its org unit, and a relation
	 * linking it to its parent, or to itself when it has no parent.
	 */
	@Override
	public TreeGroup addGroup(final String ticket, final TreeGroup treeGroup)
			throws ParamDataException, DaoAccessException, DataAccessException , DuplicateRecordException{
		// 1. 必须项检查
		if(StringUtils.isBlank(treeGroup.getGroupName())
				|| StringUtils.isBlank(treeGroup.getGroupCode())) {
			// Runs before duplicateCheck, which trims the code; isBlank also treats null as blank,
			// so a null code is rejected here.
			throw new ParamDataException(200101, "工作组编码,工作组名称不能为空");
		}
		// 2.新增时检查是否已存在相同编码,相同编码不能重复
		if(duplicateCheck(treeGroup)){
			throw new DuplicateRecordException(100102,"工作组编码".concat(treeGroup.getGroupCode()).concat("已注册."));
		}
		// The group row and the org unit row share this ID, which is how editGroup and logOffGroup
		// later find the org unit through orgUnitDao.get(groupID).
		String groupID = IDUtils.getIdString();
		// 3. 插入工作组信息
		SysGroup sysGroup = new SysGroup();
		// The code is stored trimmed, the same form duplicateCheck queried; the name and
		// description are stored as given.
		sysGroup.setGroupCode(treeGroup.getGroupCode().trim());
		sysGroup.setGroupName(treeGroup.getGroupName());
		sysGroup.setGroupStatus(treeGroup.getGroupStatus());
		sysGroup.setGroupDesc(treeGroup.getGroupDesc());

		String userByTicket = getUserByTicket(ticket);
		sysGroup.setCreaterID(userByTicket);
		sysGroup.setUpdaterID(userByTicket);
		// Create and update time share one instant; lastUpdateTime is later derived from
		// UpdateTime at second precision.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		sysGroup.setCreateTime(timestamp);
		sysGroup.setUpdateTime(timestamp);
		groupDao.save(sysGroup, groupID);
		
		// 4. 插入组织单元信息
		OrgUnit orgUnit = new OrgUnit();
		orgUnit.setOrgUnitName(sysGroup.getGroupName());
		orgUnit.setOrgUnitCode(sysGroup.getGroupCode());
		orgUnit.setOrgUnitStatus(sysGroup.getGroupStatus());
		orgUnit.setOrgUnitDesc(sysGroup.getGroupDesc());
		orgUnit.setOrgUnitType(4);
		orgUnitDao.save(orgUnit, groupID);
		
		// 5. 插入组织单元关系信息
		OrgUnitRelation orgUnitRel = new OrgUnitRelation();
		// With no parent, the relation points to the group itself; the leafNode subquery and
		// getNormalChildGroupList skip such rows through MainOrgUnitID<>SubOrgUnitID.
		if(StringUtils.isBlank(treeGroup.getParent())){
			orgUnitRel.setMainOrgUnitID(groupID);
		} else{
			orgUnitRel.setMainOrgUnitID(treeGroup.getParent());
		}
		orgUnitRel.setSubOrgUnitID(groupID);
		orgUnitRel.setRelType(40);
		// The caller's level becomes the relation Sequence; setTreeGroupInfo reads Sequence back
		// as the level and treats 1 as top level, whatever the main ID.
		orgUnitRel.setSequence(treeGroup.getLevel());
		orgUnitRelationDao.save(orgUnitRel, IDUtils.getIdString());
		// Only the ID fields and the parent are set on the returned object.
		TreeGroup returnGroup = new TreeGroup();
		// 返回值设置
		returnGroup.setId(groupID);
		returnGroup.setGroupID(groupID);
		returnGroup.setParent(treeGroup.getParent());
		return returnGroup;
	}
	
	/**
	 * Updates the group and its org unit after the required-field and timestamp checks. A switch
	 * from status 0 to 1 first sets every status-0 descendant to 1. A switch from 1 to 0 is
	 * refused when the given parent exists with status 1.
	 */
	@Override
	public TreeGroup editGroup(final String ticket, final TreeGroup treeGroup)
			throws ParamDataException, DaoAccessException, DataAccessException {
		// 1. 必须项检查
		if(StringUtils.isBlank(treeGroup.getGroupName())
				|| StringUtils.isBlank(treeGroup.getGroupCode())) {
			throw new ParamDataException("工作组编码,工作组名称不能为空");
		}
		// 2. 数据更新时间检查
		SysGroup sysGroup = groupDao.get(treeGroup.getGroupID());
		if(sysGroup == null) {
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		// Same pattern as DATE_FORMAT '%Y%m%d%H%i%s' in getGroupList, so an unchanged row gives a
		// string equal to the lastUpdateTime the caller got from the search.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String updateTime = df.format(sysGroup.getUpdateTime());
		// A null lastUpdateTime from the caller never equals the formatted value, so it is
		// rejected here too.
		if(!updateTime.equals(treeGroup.getLastUpdateTime())) {
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		String userByTicket = getUserByTicket(ticket);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// 3. 工作组状态检查
		// 更新状态由注销变为正常状态
		if(sysGroup.getGroupStatus() == 1 && treeGroup.getGroupStatus() == 0) {
			// 存在父工作组时,判断父工作组状态是否为注销
			if(!StringUtils.isBlank(treeGroup.getParent())) {
				// 获取父工作组信息
				SysGroup parentGroup = groupDao.get(treeGroup.getParent());
				// A parent ID with no sys_group row passes this check.
				if(parentGroup != null && parentGroup.getGroupStatus() == 1) {
					throw new DataAccessException("父工作组:"+parentGroup.getGroupID()
							+" 是注销状态,子工作组无法更新为正常状态");
				}
			}
		}
		// 更新状态由正常变为注销状态
		if(sysGroup.getGroupStatus() == 0 && treeGroup.getGroupStatus() == 1) {
			// 将正常状态的子工作组全部注销
			List<SysGroup> childGroupList = new ArrayList<SysGroup>();
			// The collection starts from the stored group, so it covers descendants that are
			// currently in status 0.
			getNormalChildGroupList(sysGroup, childGroupList);
			if(childGroupList.size() > 0) {
				// Descendants are set to status 1 before this group's own row is updated.
				updateGroupToCancel(childGroupList, userByTicket, timestamp);
			}
		}
		// 4.更新工作组信息
		sysGroup.setGroupCode(treeGroup.getGroupCode().trim());
		sysGroup.setGroupName(treeGroup.getGroupName());
		sysGroup.setGroupStatus(treeGroup.getGroupStatus());
		sysGroup.setGroupDesc(treeGroup.getGroupDesc());
		sysGroup.setUpdaterID(userByTicket);
		sysGroup.setUpdateTime(timestamp);
		groupDao.update(sysGroup);

		// 5.更新组织单元信息
		OrgUnit orgUnit = orgUnitDao.get(sysGroup.getGroupID());
		if(orgUnit != null) {
			orgUnit.setOrgUnitName(sysGroup.getGroupName());
			orgUnit.setOrgUnitCode(sysGroup.getGroupCode());
			orgUnit.setOrgUnitStatus(sysGroup.getGroupStatus());
			orgUnit.setOrgUnitDesc(sysGroup.getGroupDesc());
			orgUnitDao.update(orgUnit);
		} else {
			// Thrown after groupDao.update has already run for the group row.
			throw new BaseDataException("工作组标识:"+sysGroup.getGroupID()
										+", 组织单元表中未定义");
		}
		// The caller's object is returned as given, so its lastUpdateTime still holds the value
		// from before this update.
		return treeGroup;
	}
	
	/**
	 * Sets the group to status 1 whatever its current status, mirrors that on the org unit, then
	 * sets every status-0 descendant to 1.
	 */
	@Override
	public TreeGroup logOffGroup(String ticket, TreeGroup treeGroup)
			throws DaoAccessException, DataAccessException {
		// 1. 数据更新时间检查
		SysGroup sysGroup = groupDao.get(treeGroup.getGroupID());
		if(sysGroup == null) {
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String updateTime = df.format(sysGroup.getUpdateTime());
		if(!updateTime.equals(treeGroup.getLastUpdateTime())) {
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// 2.更新工作组信息
		sysGroup.setGroupStatus(1);
		String userByTicket = getUserByTicket(ticket);
		sysGroup.setUpdaterID(userByTicket);
		sysGroup.setUpdateTime(timestamp);
		groupDao.update(sysGroup);
		// 3.更新组织单元信息
		OrgUnit orgUnit = orgUnitDao.get(sysGroup.getGroupID());
		if(orgUnit != null) {
			orgUnit.setOrgUnitStatus(1);
			orgUnitDao.update(orgUnit);
		} else {
			throw new BaseDataException("工作组标识:"+sysGroup.getGroupID()
										+", 组织单元表中未定义");
		}
		// 4. 将所有子工作组注销
		List<SysGroup> childGroupList = new ArrayList<SysGroup>();
		// The recursion only follows status-0 children, so groups below a child already in status
		// 1 are not reached.
		getNormalChildGroupList(sysGroup, childGroupList);
		if(childGroupList.size() > 0) {
			updateGroupToCancel(childGroupList, userByTicket, timestamp);
		}
		return treeGroup;
	}
	
	/**
	 * <p>根据ticket信息，取得对应的用户信息.</p>
	 * 暂时返回固定的用户标识<br/>
	 * @param ticket 登录凭据
	 * @return userId 用户标识
	 */
	private String getUserByTicket(String ticket){
		// Returns the same ID for every ticket, so creator and updater IDs and the search
		// permissions all use that value.
		return "2000";
	}
	/**
	 * <p>将子工作组注销</p>
	 * <br/>
	 * @param childGroupList	需要注销的子工作组信息列表
	 * @param userId	操作用户信息
	 * @param timestamp 系统时间
	 */
	private void updateGroupToCancel(List<SysGroup> childGroupList, String 
									userId, Timestamp timestamp) throws DaoAccessException {
		// Builds a quoted, comma-separated ID list; for IDs a and b it gives 'a','b'. Both callers
		// only call this with a non-empty list, so the IN clause is never empty.
		StringBuffer childGroupStr = new StringBuffer();
		for(int i = 0; i<childGroupList.size(); i++) {
            SysGroup group = childGroupList.get(i);
            if (i != childGroupList.size() - 1) {
                childGroupStr.append("'" + group.getGroupID() + "'").append(
                        ",");
            } else {
                childGroupStr.append("'" + group.getGroupID() + "'");
            }
        }
		// 子工作组注销更新
		StringBuffer updateSql = new StringBuffer();
		// Status is set to 1; the time string is parsed back with STR_TO_DATE using the same
		// pattern that SimpleDateFormat writes below.
		updateSql.append("UPDATE  ").append("sys_group")
				.append(" SET GroupStatus=").append(1)
				.append(",UpdaterID=:updaterID ")
				.append(",UpdateTime=STR_TO_DATE(:updateTime,'%Y%m%d%H%i%s') ")
				.append(" WHERE GroupID IN (")
				.append(childGroupStr)
				.append(")");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("updaterID", userId);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		param.put("updateTime", df.format(timestamp));
		
		// Returns the number of affected rows, which is compared below with the org-unit count.
		int updateGroupCount = nameJdbcTemplate.update(updateSql.toString(), param);
		// 组织单元注销更新
		StringBuffer updateOrgUnitSql = new StringBuffer();
		updateOrgUnitSql.append("UPDATE  ").append("sys_org_unit")
				.append(" SET OrgUnitStatus=").append(1)
				.append(" WHERE OrgUnitID IN (")
				.append(childGroupStr)
				.append(")");
		
		// The same map is passed, but this statement has no named parameters.
		int updateOrgUnitCount = nameJdbcTemplate.update(updateOrgUnitSql.toString(), param);
		// Runs after both updates. For example, 3 group rows updated but only 2 org units gives
		// this exception.
		if(updateGroupCount != updateOrgUnitCount) {
			throw new BaseDataException("工作组在组织单元表中未定义");
		}
	}
	
	/**
	 * <p>取得正常状态中的子工作组信息</p>
	 * <br/>
	 * @param sysGroup	工作组信息
	 * @param childGroupList	正常状态的子工作组信息列表
	 */
	private void getNormalChildGroupList(SysGroup sysGroup, List<SysGroup> childGroupList) throws DaoAccessException {
		// Finds the direct children of a group that are in status 0. The ON clause skips self
		// relations and filters on GroupStatus, but not on RelType.
		StringBuffer query = new StringBuffer();
		query.append("SELECT   ").append("T1.GroupID AS groupID ")
				.append("  FROM  ").append("sys_group")
				.append(" T1 INNER JOIN  ").append("sys_org_unit_relation")
				.append(" T2 ON (")
				.append(" T2.MainOrgUnitID=:groupID ")
				.append(" AND T2.MainOrgUnitID<>T2.SubOrgUnitID ")
				.append(" AND T2.SubOrgUnitID=T1.GroupID ")
				.append(" AND T1.GroupStatus=0 ")
				.append(")");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("groupID", sysGroup.getGroupID());
		List<SysGroup> groupList = groupDao.queryForList(query.toString(),
				param,new BeanPropertyRowMapper<SysGroup>(SysGroup.class));
		if(groupList != null && groupList.size() > 0) {
			for(SysGroup group : groupList) {
				childGroupList.add(group);
				// Depth-first: each child is added before its own descendants, so the list holds a
				// parent before the groups below it.
				getNormalChildGroupList(group, childGroupList);
			}
		}
	}
	
	/**
	 * <p>判断工作组编码是否存在,相同编码不能重复注册</p>
	 * <br/>
	 * @param treeGroup	工作组信息
	 * @return flag 是否重复
	 */
	private boolean duplicateCheck(final TreeGroup treeGroup)
			throws DaoAccessException{
		// Only whether any row comes back matters; the literal '1' mapped into groupCode is never
		// read.
		boolean flag = false;
		StringBuffer query = new StringBuffer();
		query.append("SELECT  ")
				.append(" '1' AS groupCode ")
				.append("  FROM  ").append("sys_group")
				.append(" WHERE GroupCode=:groupCode limit 1");
		Map<String, Object> param = new HashMap<String, Object>();
		// The trimmed code is compared, matching the trimmed value addGroup stores.
		param.put("groupCode", treeGroup.getGroupCode().trim());
		List<TreeGroup> groupList = groupDao.queryForList(query.toString(), param,
				new BeanPropertyRowMapper<TreeGroup>(TreeGroup.class));
		if(groupList != null && groupList.size() > 0){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * <p>按照树状的排序信息，对工作组进行重排序</p>
	 * <br/>
	 * @param groupList	全量工作组信息列表
	 * @param returnList 返回的工作组排序后信息
	 * @param groupID 选中的工作组标识
	 */
	private void sortTreeGroup(List<TreeGroup> groupList, List<TreeGroup> returnList, String groupID) {
		// Each non-root group can be placed only when its parent or a sibling is already in
		// returnList, so the input order matters; otherwise the method throws.
		for(TreeGroup treeGroup: groupList) {
			// A null id means setTreeGroupInfo found no relation row for this group.
			if(treeGroup.getId() == null) {
				throw new BaseDataException("工作组标识:"+treeGroup.getGroupID()+
						", 上下级关系未定义");
			}
			// <p>当前节点为根节点时，添加到返回值列表中.</p>
			if(treeGroup.getLevel() == 1) {
				returnList.add(treeGroup);
				// 选中节点为根节点
				if(!StringUtils.isBlank(groupID) && groupID.equals(treeGroup.getId())) {
					treeGroup.setExpanded(true);
				}
				continue;
			}
			int size = returnList.size();
			boolean insertFlag = false;
			// <p>由返回列表最后面找起，找到父工作组就插入在父工作组的下面，找到兄弟节点就插入在兄弟节点的子孙之后.</p>
			for (int i = size - 1; i >= 0; i--) {
				TreeGroup returnGroup = returnList.get(i);
				// <p>找到父工作组进行处理 ||
				// 找到兄弟节点进行处理.</p>
				if (treeGroup.getParent().equals(returnGroup.getId()) || treeGroup.getParent().equals(returnGroup.getParent())) {
					int j = i + 1;
					// Skips the deeper entries that follow the match (its subtree), so the new
					// group lands after them; size is the count taken before this insert.
					while (j < size && returnList.get(j).getLevel() > treeGroup.getLevel()) {
						j++;
					}
					returnList.add(j, treeGroup);
					// <p>选中节点设置为展开状态.</p>
					if(!StringUtils.isBlank(groupID) && groupID.equals(treeGroup.getId())) {
						treeGroup.setExpanded(true);
						// <p>展开该节点的全部父节点.</p>
						expandGroup(returnList, i, treeGroup);
					}

					insertFlag = true;
					break;
				}
			}
			if (!insertFlag) {
				// <p>当前工作组没有对应的父工作组时，抛异常.</p>
				throw new BaseDataException("数据异常,子工作组没有对应的父工作组."
											+"子工作组标识:"+treeGroup.getGroupID());
			}
		}
	}

	/**
	 * <p>根据工作组的上下级信息，设置树状表示相关的信息</p>
	 * <br/>
	 * @param groupRelationList	工作组关系信息<br/>
	 * @param groupMap 工作组信息对应Map<br/>
	 */
	private void setTreeGroupInfo(List<OrgUnitRelation> groupRelationList, Map<String, TreeGroup> groupMap) {
		// 设置工作组id，等级，父id，是否为叶子节点，状态显示内容等信息.
		for(int i = 0; i < groupRelationList.size(); i++) {
			OrgUnitRelation orgUnitRelation = groupRelationList.get(i);
			// 顶级节点
			if(Integer.valueOf(1).equals(orgUnitRelation.getSequence())) {
				TreeGroup treeGroup = groupMap.get(orgUnitRelation.getSubOrgUnitID());
				if(treeGroup != null) {
					treeGroup.setId(treeGroup.getGroupID());
					treeGroup.setLevel(1);
					treeGroup.setParent("");
					// getGroupList sets leafNode to 1 when the group is the main side of a
					// non-self type-40 relation, so 0 means a leaf.
					if (treeGroup.getLeafNode() == 0) {
						treeGroup.setLeaf(true);
					} else {
						treeGroup.setLeaf(false);
					}
					// Status 1 shows as 注销 and 0 as 正常; any other value leaves the display text
					// unset.
					if (1 == treeGroup.getGroupStatus()) {
						treeGroup.setGroupStatusForDisplay("注销");
					} else if (0 == treeGroup.getGroupStatus()){
						treeGroup.setGroupStatusForDisplay("正常");
					}
				}
				continue;
			}
			// 非顶级节点
			TreeGroup treeGroup = groupMap.get(orgUnitRelation.getSubOrgUnitID());
			TreeGroup parentGroup = groupMap.get(orgUnitRelation.getMainOrgUnitID());
			// A non-top relation must resolve both ends; the message includes the relation's
			// string form.
			if(treeGroup == null || parentGroup == null) {
				throw new BaseDataException("组织单元关系:" + orgUnitRelation + 
						",找不到对应的工作组");
			}
			treeGroup.setId(treeGroup.getGroupID());
			// 顺序号未赋值时抛异常
			if(orgUnitRelation.getSequence() == null) {
				throw new BaseDataException("组织单元关系:" + orgUnitRelation + 
						",顺序号未赋值");
			}
			// 当前工作组的排序等级
			treeGroup.setLevel(orgUnitRelation.getSequence());
			// 父工作组标识号
			treeGroup.setParent(parentGroup.getGroupID());
			if (treeGroup.getLeafNode() == 0) {
				treeGroup.setLeaf(true);
			} else {
				treeGroup.setLeaf(false);
			}
			if (1 == treeGroup.getGroupStatus()) {
				treeGroup.setGroupStatusForDisplay("注销");
			} else if (0 == treeGroup.getGroupStatus()){
				treeGroup.setGroupStatusForDisplay("正常");
			}
		}
	}
	
	/**
	 * <p>取得工作组的上下级关系</p>
	 * <br/>
	 * @return	groupRelationList 工作组关系信息列表
	 */
	private List<OrgUnitRelation> getGroupRelation() throws DaoAccessException {
		List<OrgUnitRelation> queryData = null;
		Map<String,Object> param = new HashMap<String,Object>();
		StringBuffer query = new StringBuffer();
		// Ordering by Sequence first makes setTreeGroupInfo handle relations in ascending level
		// order.
		query.append("SELECT ")
				.append("MainOrgUnitID AS mainOrgUnitID, ")
				.append("SubOrgUnitID AS subOrgUnitID, ")
				.append("Sequence AS sequence ")
				.append(" FROM ")
				.append("sys_org_unit_relation")
				.append(" WHERE RelType=").append(40)
				.append(" ORDER BY Sequence,MainOrgUnitID,SubOrgUnitID ");
		queryData = groupDao.queryForList(query.toString(),param,
				new BeanPropertyRowMapper<OrgUnitRelation>(OrgUnitRelation.class));
		return queryData;
	}
	
	/**
	 * <p>根据查询条件，取得所有的工作组信息</p>
	 * <br/>
	 * @param sysUser	登陆用户信息
	 * @return	queryData 工作组信息列表
	 */
	private List<TreeGroup> getGroupList(SysUser sysUser) throws DaoAccessException {
		List<TreeGroup> queryData = null;
		StringBuffer query = new StringBuffer();
		// Reads every group with no WHERE clause. accessAuth is 'Yes' when the user type is 9 or
		// the user created the group; createrName is an empty string when no user matches.
		query.append("SELECT ").append(GROUP_COLUMN)
				.append(",(CASE WHEN EXISTS(SELECT 1 FROM ")
				.append("sys_org_unit_relation")
				.append(" T2 WHERE T1.GroupID=T2.MainOrgUnitID")
				.append(" AND T2.MainOrgUnitID <> T2.SubOrgUnitID")
				.append(" AND T2.RelType=").append(40)
				.append(") THEN 1 ELSE 0 END) AS leafNode")
				.append(",DATE_FORMAT(UpdateTime,'%Y%m%d%H%i%s') AS lastUpdateTime")
				.append(",IFNULL((SELECT LoginName FROM ")
				.append("sys_user")
				.append(" T3 WHERE T1.CreaterID=T3.UserId),'') AS createrName")
				.append(",CASE WHEN :userType=").append(9)
				.append(" OR T1.CreaterID=:userId THEN 'Yes' ELSE 'No' END AS accessAuth")
				.append(" FROM ").append("sys_group")
				.append(" T1 ");
		
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("userId", sysUser.getUserId());
		param.put("userType", sysUser.getUserType());
		queryData = groupDao.queryForList(query.toString(),param,
				new BeanPropertyRowMapper<TreeGroup>(TreeGroup.class));
		return queryData;
	}
	
	/**
	 * <p>找到该工作组的全部父节点，设置为展开状态.</p>
	 * <br/>
	 * @param groupList	工作组信息列表
	 * @param index	工作组信息列表的索引号
	 * @param group	工作组信息
	 */
	private void expandGroup(List<TreeGroup> groupList, int index, TreeGroup group) {
		// 根级元素不需要进行展开处理
		if(group.getLevel() == 1) {
			return;
		}
		for (int j = index; j >= 0; j--) {
			TreeGroup parentGroup = groupList.get(j);
			if (parentGroup.getId().equals(group.getParent())) {
				parentGroup.setExpanded(true);
				expandGroup(groupList, j, parentGroup);
			}
		}
	}
}
