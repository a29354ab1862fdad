/*
 * Builds SQL for menus, users and organisation units and passes it to IUIDemoDao, whose row
 * mappers fill Menu, User and OrgTree properties by column alias. Menus are loaded as a tree: the
 * top level for a product code comes first, then findSubMenuList queries each node's children and
 * recurses, so one query runs for every menu returned plus the first. The paged menu and user
 * searches check the PagingParameter when one is given and leave counting and paging to the DAO.
 * User filters are appended only for fields that are set. Organisation units are read one level at
 * a time, either the root units or the children of a given parent.
 */
package com.zalteren.epdp.demo.service.impl;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.demo.dao.IUIDemoDao;
import com.zalteren.epdp.demo.data.model.Menu;
import com.zalteren.epdp.demo.data.model.OrgTree;
import com.zalteren.epdp.demo.data.model.User;
import com.zalteren.epdp.demo.service.IUIDemoService;
import com.zalteren.epdp.demo.utils.ObjectUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

@Service("uiDemoService")
public class UIDemoServiceImpl implements IUIDemoService {
	
	@Autowired
	private IUIDemoDao uiDemoDao;
	
	private static final String TABLE_NAME = "sys_menu_demo";
	
	private final String TABLE_SYS_USER = "sys_user";
	private final String TABLE_SYS_USER_AUTH = "sys_user_auth";
	
	/**
	 * Each alias matches its column name, so BeanPropertyRowMapper can match the columns to Menu
	 * properties. The trailing space keeps the appended "FROM" apart from the last alias.
	 */
	private final StringBuffer MENU_COLUMN = new StringBuffer()
	.append("menuID menuID, ").append("menuUrl menuUrl, ")
	.append("menuClass menuClass, ").append("menuCode menuCode, ")
	.append("menuName menuName, ").append("parentMenucode parentMenucode ");
	
	/**
	 * Several aliases differ from their column names, such as PhoneNum as phone and IPAddress as
	 * ip, so the row mapper fills the User property names. UA columns come from the left-joined
	 * auth table and are null for users with no auth row.
	 */
	private final String SELECT_USER_COLUMN = "   SU.UserId userId, "
			+ "  SU.LoginName loginName, "
			+ "  SU.UserType userType, "
			+ "  SU.ChineseName chineseName, "
			+ "  SU.PhotoFileFingerprint photoFileFinger, "
			+ "  SU.Gender gender, "
			+ "  SU.Birthday birthday, "
			+ "  SU.PhoneNum phone, "
			+ "  SU.EmailAddress email, "
			+ "  SU.UserStatus userStatus, "
			+ "  UA.AuthMode authMode, "
			+ "  UA.AuthStatus authStatus, "
			+ "  UA.IPAddress ip, "
			+ "  UA.DeviceNum deviceNum ";
	
	/* (non-Javadoc)
	 * @see com.zalteren.epdp.demo.service.IUIDemoService#searchAllMenuList(java.lang.String)
	 */
	@Override
	public List<Menu> searchAllMenuList(String productCode) throws Exception {
		// A blank or null code is rejected before any query runs. Non-blank codes are trimmed
		// before binding.
		if(StringUtils.isBlank(productCode)){
			throw new Exception("业务平台编码不能为空");
		}else{
			StringBuffer query = new StringBuffer();
			query.append("SELECT   ").append(MENU_COLUMN).append("FROM  ");
			query.append(TABLE_NAME + "  ");
			// Top-level menus are the ones whose parentMenucode is the literal '0'; only menus
			// with menuStatus 0 are kept, ordered by sequence.
			query.append("WHERE productCode = :productCode AND parentMenucode = '0' AND menuStatus = 0 ORDER BY sequence  ");
			List<Menu> topMenuList = uiDemoDao.queryMenuForList(query.toString(), ObjectUtil.newParamMap("productCode",productCode.trim()),new BeanPropertyRowMapper<Menu>(Menu.class));
			if(topMenuList == null || topMenuList.isEmpty()){
				// 如果为空，直接返回给ct
			}else{
				// 如果非空，进一步进行数据库操作
				for (Menu menu : topMenuList) {
					// 方法：根据父节点，查询当前子节点集合，返回为空，或非空对象
					findSubMenuList(menu);
				}
			}
			return topMenuList;
		}
	}
	
	/**
	 * 方法：根据上层菜单编码，继续查询菜单
	 * @param menu
	 * @throws Exception
	 */
	private void findSubMenuList(Menu menu) throws Exception {
		// The recursion uses each node's menuCode as the parent code, so a menu with a blank code
		// makes searchMenuListByParentMenuCode throw and aborts the whole tree load.
		List<Menu> menuList = searchMenuListByParentMenuCode(menu.getMenuCode());
		if(menuList == null || menuList.isEmpty()){
			// 如果为空的话，不往下进行菜单递归操作
		}else {
			// 不为空的话，把集合，继续赋值给其对应的子节点MENU
			menu.setSubMenuList(menuList);
			// 调用自己，进行递归查询
			for(Menu m : menuList){
				findSubMenuList(m);
			}
		}
	}

	private List<Menu> searchMenuListByParentMenuCode(String parentCode) throws Exception {
		if(StringUtils.isBlank(parentCode)){
			throw new Exception("父级菜单编码不能为空");
		}else{
			StringBuffer query = new StringBuffer();
			query.append("SELECT   ").append(MENU_COLUMN).append("FROM  ");
			query.append(TABLE_NAME + "  ");
			query.append("WHERE parentMenucode = :parentCode AND menuStatus = 0 ORDER BY sequence ");
			return uiDemoDao.queryMenuForList(query.toString(), ObjectUtil.newParamMap("parentCode",parentCode.trim()),
					new BeanPropertyRowMapper<>(Menu.class));
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.zalteren.epdp.demo.service.IUIDemoService#searchMenuListByPage(com.zalteren.epdp.demo.data.model.Menu, com.zalteren.epdp.common.base.entity.PagingParameter)
	 */
	@Override
	public ResultData<Menu> searchMenuListByPage(Menu menu,
			PagingParameter paging) throws Exception {
		
		// A null paging is passed through to the DAO; only a non-null one that reports itself
		// invalid is rejected.
		if(paging != null && paging.isInvalid()){
			throw new Exception("分页参数格式有误");
		}
		// menu 传入的查询数据
		StringBuffer query = new StringBuffer();
		// Ordering by menuID fixes which rows fall on each page.
		query.append("SELECT   ").append(MENU_COLUMN).append("FROM " + TABLE_NAME + " WHERE 1=1 ORDER BY menuID ");
		return uiDemoDao.queryMenuDataStore(query.toString(),ObjectUtil.objectToMap(menu),
				new BeanPropertyRowMapper<Menu>(Menu.class), paging);
	}

	
	@Override
	public ResultData<User> searchSysUserListByPage(User user,
			PagingParameter paging) throws Exception {
		
		if(paging != null && paging.isInvalid()){
			throw new Exception("分页参数格式有误");
		}
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT   ").append(SELECT_USER_COLUMN).append("FROM "+
				TABLE_SYS_USER + " SU LEFT JOIN "+ TABLE_SYS_USER_AUTH + " UA ON SU.UserId = UA.UserId ");
		// "WHERE 1=1" lets every optional filter below begin with AND, whichever of them apply.
		query.append(" WHERE 1=1 ");
		
		if(user != null){
			if(StringUtils.isNotBlank(user.getLoginName())){
				query.append(" AND SU.LoginName LIKE :loginName ");
				// The caller's User is changed in place, for example loginName "ad" becomes
				// "%ad%". This happens before the map is built from user on the return line, so
				// the wrapped value is the one bound.
				user.setLoginName("%" + user.getLoginName() + "%");
			}
			if(user.getUserType() != null){
				query.append(" AND SU.UserType=:userType  ");
			}
			if(StringUtils.isNotBlank(user.getChineseName())){
				query.append(" AND SU.ChineseName like :chineseName ");
				user.setChineseName("%" + user.getChineseName() + "%");
			}
			if(StringUtils.isNotBlank(user.getUserStatus())){
				query.append(" AND SU.UserStatus=:userStatus  ");
			}
			if(user.getAuthMode() != null){
				// Filtering on UA.AuthMode drops users without an auth row, since their joined
				// AuthMode is null.
				query.append(" AND UA.AuthMode=:authMode ");
			}
			if(StringUtils.isNotBlank(user.getKeyword())){
				// One :keyword value is matched against several columns. The value is wrapped in %
				// just below, so it matches anywhere in each column.
				query.append(" AND ( SU.LoginName LIKE :keyword OR SU.ChineseName LIKE :keyword OR SU.EmailAddress LIKE :keyword " +
						"OR SU.EmailAddress LIKE :keyword OR UA.IPAddress LIKE :keyword )");
				user.setKeyword("%" + user.getKeyword() + "%");
			}
		}
		
		return uiDemoDao.queryUserDataStore(query.toString(),ObjectUtil.objectToMap(user),
				new BeanPropertyRowMapper<User>(User.class), paging);
	}
	
	
	@Override
	public List<OrgTree> queryForList(User user,
			OrgTree orgTree) throws Exception {
		
		// The aliases id, text, parent, type, status, code and desc let the row mapper fill
		// OrgTree. status is always 1, and code and desc are always empty strings.
		StringBuffer query = new StringBuffer(
				"\tSELECT subOrgUnit.OrgUnitID as 'id',"
				+ "subOrgUnit.OrgUnitName as 'text',"
				+ "orgRel.MainOrgUnitID as 'parent',"
				+ " subOrgUnit.OrgUnitType as 'type',"
				+ "1 as 'status','' as 'code','' as 'desc' "
				
				+ " \tFROM sys_org_unit_relation orgRel "
				+ " LEFT JOIN sys_org_unit subOrgUnit "
				+ " \tON orgRel.SubOrgUnitID = subOrgUnit.OrgUnitID ");
		Map<String, Object> params = null;
		// When no parent is given, root units are returned: relation rows whose sub and main unit
		// are the same. params stays null in that case.
		if(orgTree == null || orgTree.getParent().isEmpty()){
			// 单独的空查询
			query.append(" where orgRel.SubOrgUnitID = orgRel.MainOrgUnitID");
		}else {
			// 非空查询
			query.append(" where orgRel.MainOrgUnitID = :parent");
			// With a parent given, the direct children are returned: relation rows whose main unit
			// equals that parent.
			params = ObjectUtil.newParamMap("parent", orgTree.getParent());
		}
		// Results are ordered by unit type and then by the relation's sequence.
		query.append(" ORDER BY subOrgUnit.OrgUnitType asc, orgRel.sequence ASC");
		// 1.根据特定的参数，查询对应的数据。
		// 2.如果是查根节点，参数：id = parent。 如果查id节点非空，参数父节点为 orgTree.getParent。
		return uiDemoDao.queryOrgTreeForList(query.toString(), params, new BeanPropertyRowMapper<OrgTree>(OrgTree.class));
	}
	
}
