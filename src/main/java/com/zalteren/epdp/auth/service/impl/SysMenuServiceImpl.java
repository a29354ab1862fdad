/*
 * Manages a product's menu table: it reads active menus as a nested tree, reads all menus as a
 * flat list ordered for a tree grid, and adds, edits and cancels menus. Reads go through the DAO's
 * queryForList, using SQL built from the column fragments; the bulk cancel of descendants goes
 * straight through the NamedParameterJdbcTemplate. Edit and log-off compare the stored UpdateTime,
 * formatted as yyyyMMddHHmmss, with the lastUpdateTime the client got from the grid query, so a
 * changed row is rejected. Status 0 means normal and 1 means cancelled. Cancelling cascades to
 * normal descendants reached through normal children, and re-enabling needs the direct parent not
 * to be cancelled.
 */
package com.zalteren.epdp.auth.service.impl;

import com.zalteren.epdp.auth.dao.ISysMenuDao;
import com.zalteren.epdp.auth.service.ISysMenuService;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.data.entity.SysMenu;
import com.zalteren.epdp.data.model.Menu;
import com.zalteren.epdp.data.model.TreeMenu;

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
 * Registered under the bean name "menuService" rather than the default class-derived name.
 */
@Service("menuService")
public class SysMenuServiceImpl implements ISysMenuService {
    
    @Autowired
    private ISysMenuDao menuDao;
    
    @Autowired
    private NamedParameterJdbcTemplate nameJdbcTemplate;
    
    /**
     * The aliases match Menu properties so BeanPropertyRowMapper can fill them, and the trailing
     * space keeps the directly appended "FROM" separate.
     */
    private final StringBuffer MENU_COLUMN = new StringBuffer()
            .append("MenuUrl menuUrl, ")
            .append("MenuClass menuClass, ")
            .append("MenuCode menuCode, ")
            .append("MenuName menuName, ")
            .append("ParentMenucode parentMenucode ");
    
    /**
     * Ends without a comma, because the grid query appends its extra computed columns each
     * starting with a comma.
     */
    private final StringBuffer MENU_COLUMN_ALL = new StringBuffer()
            .append("MenuCode AS menuCode, ")
            .append("MenuName AS menuName, ")
            .append("MenuID AS menuID, ")
            .append("ParentMenucode AS parentMenucode, ")
            .append("ProductCode AS productCode, ")
            .append("Sequence AS sequence, ")
            .append("MenuUrl AS menuUrl, ")
            .append("ParamsJson AS paramsJson, ")
            .append("OpenTypeCode AS openTypeCode, ")
            .append("MenuStatus AS menuStatus, ")
            .append("MenuClass AS menuClass");

    /**
     * Loads active top-level menus of the product ordered by sequence, then fills each one's
     * subMenuList recursively at one query per menu. The ticket is not used, and the DAO's list is
     * returned as is, possibly empty.
     */
    @Override
    public List<Menu> searchAllMenuList (String ticket, String productCode) throws ParamDataException,
            DaoAccessException {
        
        if (StringUtils.isBlank(productCode)) {
            throw new ParamDataException("子系统编码不能为空");
        }
        StringBuffer query = new StringBuffer();
        
        // 追加sql语句
        query.append("SELECT   ");
        query.append(MENU_COLUMN);
        query.append("FROM  ");
        query.append("sys_menu");
        query.append("  ");
        // Parent code '0' marks a top-level menu, and only status 0 rows are read, so cancelled
        // roots and their subtrees never appear.
        query.append("WHERE ProductCode = :productCode AND ParentMenucode = '0' AND MenuStatus=0 ");
        query.append("ORDER BY "); 
        query.append("sequence");
        query.append("  ");
        
        List<Menu> fstMenuList = menuDao.queryForList(query.toString(),
                ObjectUtil.newParamMap("productCode", productCode.trim()), new BeanPropertyRowMapper<Menu>(Menu.class));
        if (fstMenuList != null && !fstMenuList.isEmpty()) {
            for (Menu menu : fstMenuList) {
                // The product code is trimmed once per root here, and the recursion reuses it as
                // given.
                findSubMenuList(menu, productCode.trim());
            }
        }

        return fstMenuList;

    }
    
    // 检索产品下所有的菜单树
    @Override
    public List<TreeMenu> searchProductMenuList(String ticket, String productCode,String menuCode) throws ParamDataException,
        BaseDataException, DaoAccessException {

        if (StringUtils.isBlank(productCode)) {
            throw new ParamDataException("产品编码不能为空");
        }
        
        StringBuffer query = new StringBuffer();

        // 追加sql语句
        query.append("SELECT   ");
        query.append(MENU_COLUMN_ALL);
        // The sequence also comes back as text so the edit form can send it back as sequenceStr,
        // which numCheck then parses.
        query.append(",CAST(Sequence AS CHAR) AS sequenceStr");
        // leafNode is 0 when no row of the same product names this menu as its parent, and 1
        // otherwise; setTreeGridInfo turns 0 into leaf=true.
        query.append(",(CASE WHEN NOT EXISTS(SELECT 1 FROM ")
        .append("sys_menu")
        .append(" T2 WHERE T1.MenuCode=T2.ParentMenucode AND T2.ProductCode = :productCode ) THEN 0 ELSE 1 END) AS leafNode");
        // Produces the same 14-digit text that SimpleDateFormat("yyyyMMddHHmmss") gives in
        // editMenu and logOffMenu, so the concurrency check compares like strings at one-second
        // precision.
        query.append(",DATE_FORMAT(UpdateTime,'%Y%m%d%H%i%s') AS lastUpdateTime");
        query.append("  FROM  ");
        query.append("sys_menu");
        query.append(" T1  ");
        query.append(" WHERE ");
        query.append("ProductCode = :productCode ");
        query.append("ORDER BY "); 
        // setTreeGridInfo depends on this order, since it uses sequence as the level and can only
        // place a row after its parent or a sibling already seen.
        query.append("sequence,menuCode");

        // No status filter, so cancelled menus are listed too, labelled by setTreeGridInfo.
        List<TreeMenu> menuList = menuDao.queryForList(query.toString(),
                ObjectUtil.newParamMap("productCode", productCode.trim()), 
                new BeanPropertyRowMapper<TreeMenu>(TreeMenu.class));

        // menuCode, if not blank, picks the menu to expand together with its ancestors.
        return setTreeGridInfo(menuList, menuCode);

    }
    
    /**
     * Validates, then inserts a new row and returns the caller's object unchanged; the generated
     * MenuID is not set on it.
     */
    @Override
    public TreeMenu addMenu(String ticket, TreeMenu treeMenu) throws ParamDataException,
        DaoAccessException,DataAccessException,DuplicateRecordException {
        
        if(StringUtils.isBlank(treeMenu.getMenuName()) || StringUtils.isBlank(treeMenu.getMenuCode())){
            throw new ParamDataException(200101,"菜单编码,菜单名称不能为空");
        }
        // "0" is reserved as the parent code of top-level menus, so no real menu may use it.
        if("0".equals(treeMenu.getMenuCode())){
            throw new ParamDataException("菜单编码不允许为0");
        }
        // 序号不为数字
        if(!numCheck(treeMenu.getSequenceStr())){
            throw new ParamDataException("顺序号必须是整数");
        }
        
        // 重复菜单检查
        if(duplicateCheck(treeMenu)){
            throw new DuplicateRecordException(100102,"菜单编码".concat(treeMenu.getMenuCode()).concat("已注册."));
        }
        
        SysMenu sysMenu = new SysMenu();
        
        // Trimmed the same way as in duplicateCheck, so the stored code is the one that was
        // checked.
        sysMenu.setMenuCode(treeMenu.getMenuCode().trim());
        sysMenu.setMenuName(treeMenu.getMenuName());
        sysMenu.setParentMenucode(treeMenu.getParentMenucode());
        sysMenu.setProductCode(treeMenu.getProductCode());
        // This parse cannot fail, because numCheck already parsed the same string.
        sysMenu.setSequence(Long.valueOf(treeMenu.getSequenceStr()));
        sysMenu.setMenuUrl(treeMenu.getMenuUrl());
        sysMenu.setParamsJson(treeMenu.getParamsJson());
        sysMenu.setMenuClass(treeMenu.getMenuClass());
        sysMenu.setMenuStatus(treeMenu.getMenuStatus());
        sysMenu.setOpenTypeCode(treeMenu.getOpenTypeCode());
        
        // 获取登录用户
        String userByTicket = this.getUserByTicket(ticket);
        sysMenu.setCreaterID(userByTicket);
        sysMenu.setUpdaterID(userByTicket);
        // One instant serves as both create and update time, so a new row starts with equal
        // values.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis()) ;
        
        sysMenu.setCreateTime(timestamp);
        sysMenu.setUpdateTime(timestamp);
        
        // The primary key comes from IDUtils and is handed to save separately from the entity.
        menuDao.save(sysMenu, IDUtils.getIdString());

        return treeMenu;
    }
    
    /**
     * Edits a menu after checking the name, the sequence, that the row still exists with an
     * unchanged update time, and a changed code for duplicates. It may cascade a cancel to
     * descendants, then writes all editable fields.
     */
    @Override
    public TreeMenu editMenu(String ticket, TreeMenu treeMenu) throws ParamDataException, DaoAccessException,
    DataAccessException {
        
        // 菜单名称不能为空
        if(StringUtils.isBlank(treeMenu.getMenuName())){
            throw new ParamDataException("菜单名称不能为空");
        }
        
        // 序号不为数字
        if(!numCheck(treeMenu.getSequenceStr())){
            throw new ParamDataException("顺序号必须是整数");
        }
        
        // A missing row gets the same "updated by someone else" error as a stale timestamp.
        SysMenu sysMenu = menuDao.get(treeMenu.getMenuID());
        // 排他处理 
        if (sysMenu == null) {
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        
        String updateTime = df.format(sysMenu.getUpdateTime());
        // A null or different lastUpdateTime from the client fails here, so edits need the value
        // read by searchProductMenuList.
        if(!updateTime.equals(treeMenu.getLastUpdateTime())){
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        
        // 菜单编码变更时的重复菜单检查
        if(!sysMenu.getMenuCode().equals(treeMenu.getMenuCode().trim()) && duplicateCheck(treeMenu)){
            throw new DuplicateRecordException(100102,"菜单编码".concat(treeMenu.getMenuCode()).concat("已注册."));
        }

        String userByTicket = this.getUserByTicket(ticket);
        
        // One timestamp is shared by the menu and any descendants cancelled with it.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis()) ;
        // 如果是注销到正常
        if(sysMenu.getMenuStatus()==1 && treeMenu.getMenuStatus()==0){
            // 检查当前菜单的父级菜单状态
            List<SysMenu> parentMenuList = new ArrayList<SysMenu>();
            // Uses the stored product and parent code, not the new values in treeMenu, and checks
            // only the direct parent, not higher ancestors.
            this.getCancelParentMenuList(sysMenu, parentMenuList);
            
            // The query matches on product and code, so the list holds at most the rows of that
            // one parent code.
            if(parentMenuList.size()>0){
                throw new DataAccessException("父菜单:"+parentMenuList.get(0).getMenuCode()+" 是注销状态,子菜单无法更新为正常状态");
            }
            
        }
        
        // 如果是正常到注销
        if(sysMenu.getMenuStatus()==0 && treeMenu.getMenuStatus()==1){
            // 查找子菜单
            List<SysMenu> childMenuList = new ArrayList<SysMenu>();
            // Searches by the stored menu code before it is overwritten below.
            this.getNormalChildMenuList(sysMenu, childMenuList);
            
            if(childMenuList.size()>0){
                // Descendants are cancelled in their own statement before the menu itself is
                // updated.
                this.updateMenuToCancel(childMenuList,userByTicket,timestamp);
            }
        }

        // Copies the editable fields onto the loaded entity, while CreaterID and CreateTime keep
        // their stored values.
        sysMenu.setMenuCode(treeMenu.getMenuCode().trim());
        sysMenu.setMenuName(treeMenu.getMenuName());
        sysMenu.setParentMenucode(treeMenu.getParentMenucode());
        sysMenu.setProductCode(treeMenu.getProductCode());
        sysMenu.setSequence(Long.valueOf(treeMenu.getSequenceStr()));
        sysMenu.setMenuUrl(treeMenu.getMenuUrl());
        sysMenu.setParamsJson(treeMenu.getParamsJson());
        sysMenu.setMenuClass(treeMenu.getMenuClass());
        sysMenu.setMenuStatus(treeMenu.getMenuStatus());
        sysMenu.setOpenTypeCode(treeMenu.getOpenTypeCode());
        sysMenu.setUpdaterID(userByTicket); 
        sysMenu.setUpdateTime(timestamp);
        
        menuDao.update(sysMenu);
        
        return treeMenu;
    }

    /**
     * Runs the same existence and timestamp check as editMenu, sets status 1, then cancels the
     * menu's normal descendants. The returned treeMenu is the caller's object and is not changed.
     */
    @Override
    public TreeMenu logOffMenu(String ticket, TreeMenu treeMenu) throws DaoAccessException,
            DataAccessException {
        SysMenu sysMenu = menuDao.get(treeMenu.getMenuID());
        // 排他处理 
        if (sysMenu == null) {
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        
        String updateTime = df.format(sysMenu.getUpdateTime());
        if(!updateTime.equals(treeMenu.getLastUpdateTime())){
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        
        Timestamp timestamp = new Timestamp(System.currentTimeMillis()) ;
        
        // Set whatever the current status is, so cancelling an already cancelled menu still
        // refreshes its updater and time.
        sysMenu.setMenuStatus(1);
        
        String userByTicket = this.getUserByTicket(ticket);
        

        sysMenu.setUpdaterID(userByTicket);
        sysMenu.setUpdateTime(timestamp);

        menuDao.update(sysMenu);
        
     // 查找子菜单
        List<SysMenu> childMenuList = new ArrayList<SysMenu>();
        // Runs after the update, using the loaded entity's product and code.
        this.getNormalChildMenuList(sysMenu, childMenuList);
        if (childMenuList.size()>0) {
            this.updateMenuToCancel(childMenuList, userByTicket, timestamp);
        }

        return treeMenu;
    }

    /**
     * Every creator and updater ID written by this class comes from this method.
     */
    private String getUserByTicket(String ticket){
    	// 暂时返回固定的用户ID
        return "2000";
    }
    
    /**
     * Sets status 1 on all listed menus by MenuID in one UPDATE. Callers pass only non-empty
     * lists, since an empty one would leave the IN list empty.
     */
    private void updateMenuToCancel(List<SysMenu> childMenuList,String userByTicket,Timestamp timestamp) 
    throws DaoAccessException
    {

        StringBuffer childMenuStr = new StringBuffer();

        for (int i = 0; i < childMenuList.size(); i++) {
            SysMenu menu = childMenuList.get(i);
            // A comma follows every quoted ID but the last, so IDs a, b, c become 'a','b','c'.
            if (i != childMenuList.size()-1) {
                childMenuStr.append("'"+menu.getMenuID()+"'").append(",");
            }else{
                childMenuStr.append("'"+menu.getMenuID()+"'");
            }
        }

        StringBuffer updateSql = new StringBuffer();
        updateSql.append("UPDATE  ");
        updateSql.append("sys_menu");
        updateSql.append(" SET MenuStatus=1 ");
        updateSql.append(",UpdaterID=:updaterID ");
        // The timestamp travels as 14-digit text parsed back by STR_TO_DATE, so milliseconds are
        // dropped.
        updateSql.append(",UpdateTime=STR_TO_DATE(:updateTime,'%Y%m%d%H%i%s') ");
        updateSql.append(" WHERE MenuID IN (");
        updateSql.append(childMenuStr);
        updateSql.append(")");
        
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("updaterID", userByTicket);
        
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        param.put("updateTime", df.format(timestamp));
        
        nameJdbcTemplate.update(updateSql.toString(), param); 
    }
    
    /**
     * Appends to the caller's list the cancelled rows of the same product whose code equals this
     * menu's parent code. For a top-level menu the parent code is '0', which addMenu never allows
     * as a code.
     */
    private void getCancelParentMenuList(SysMenu sysMenu,List<SysMenu> parentMenuList)
    throws DaoAccessException
    {

        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("MenuID AS menuID, ");
        query.append("MenuCode AS menuCode, ");
        query.append("ParentMenucode AS parentMenucode,");
        query.append("ProductCode AS productCode ");
        query.append("  FROM  ");
        query.append("sys_menu");
        query.append(" WHERE ProductCode = :productCode And MenuCode = :menuCode AND MenuStatus=1");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", sysMenu.getProductCode());
        param.put("menuCode", sysMenu.getParentMenucode());

        List<SysMenu> menuList = menuDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<SysMenu>(SysMenu.class));
        if(menuList!=null && menuList.size()>0){
            parentMenuList.addAll(menuList);
        }
    }
    
    /**
     * Depth-first walk that appends each normal child to the caller's list and then its own normal
     * descendants, one query per visited menu. A cancelled child is not added and its subtree is
     * not searched.
     */
    private void getNormalChildMenuList(SysMenu sysMenu,List<SysMenu> childMenuList)
    throws DaoAccessException
    {

        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("MenuID AS menuID, ");
        query.append("MenuCode AS menuCode, ");
        query.append("ProductCode AS productCode ");
        query.append("  FROM  ");
        query.append("sys_menu");
        query.append(" WHERE ProductCode = :productCode And ParentMenucode = :parentMenucode AND MenuStatus=0");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", sysMenu.getProductCode());
        param.put("parentMenucode", sysMenu.getMenuCode());

        List<SysMenu> menuList = menuDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<SysMenu>(SysMenu.class));
        if(menuList!=null && menuList.size()>0){
            for (SysMenu menu : menuList) {
                childMenuList.add(menu);
                this.getNormalChildMenuList(menu, childMenuList);
            }
            
        }
    }
    
    /**
     * 判断是不是正常的数字
     * @param str
     * @return
     */
    private boolean numCheck(String str) {
        boolean flag = true;
        try{
                Long.valueOf(str);
        }catch (Exception e) {
            flag = false;
        }
        return flag;
    }
    
    /**
     * 重复菜单检查
     * @param treeMenu
     * @return
     * @throws DaoAccessException
     */
    private boolean duplicateCheck(TreeMenu treeMenu) throws DaoAccessException {
        
        // Only whether any row exists matters, so the query selects a constant.
        boolean flag = false;
        
        StringBuffer query = new StringBuffer();

        // 追加sql语句
        query.append("SELECT  ");
        // The constant is aliased menuCode so BeanPropertyRowMapper has a TreeMenu property to map
        // it to.
        query.append(" '1' AS menuCode ");
        query.append("  FROM  ");
        query.append("sys_menu");
        query.append(" WHERE ProductCode = :productCode AND MenuCode=:menuCode");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", treeMenu.getProductCode().trim());
        param.put("menuCode", treeMenu.getMenuCode().trim());

        List<TreeMenu> menuList = menuDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<TreeMenu>(TreeMenu.class));
        if(menuList!=null && menuList.size()>0){
            flag = true;
        }
        
        return flag;
    }
    
    /**
     * 处理树形菜单数据
     * 
     * @param menuList
     * @param menuCode
     * @return
     */
    private List<TreeMenu> setTreeGridInfo(List<TreeMenu> menuList,String menuCode) {
        // 返回结果
        List<TreeMenu> returnList = new ArrayList<TreeMenu>();
        // The first pass fills the grid fields on each row, and the second builds returnList in
        // display order.
        if (menuList != null && menuList.size() > 0) {
            for (TreeMenu menu : menuList) {
                //id等于menuCode
                menu.setId(menu.getMenuCode());
                
                if(menu.getSequence()!=null){
                    // The sequence serves as the tree level, so rows with sequence 1, or with
                    // none, become roots.
                    menu.setLevel(menu.getSequence().intValue());
                }else{
                    menu.setLevel(1);
                }
                
                menu.setParent(menu.getParentMenucode());
                
                // leafNode 0 means no children, as computed in the query.
                if(menu.getLeafNode()==0){
                    menu.setLeaf(true);
                }else{
                    menu.setLeaf(false);
                }
                
                // Only open-type codes "0" and "1" get a label; any other value leaves the display
                // text unset.
                if ("0".equals(menu.getOpenTypeCode())) {
                    menu.setOpenTypeCodeForDisplay("弹窗");
                }else if ("1".equals(menu.getOpenTypeCode())) {
                    menu.setOpenTypeCodeForDisplay("当前页");
                }
                
                // Status 1 and 0 get their labels; other values leave the display text unset.
                if (1 == menu.getMenuStatus()) {
                    menu.setMenuStatusForDisplay("注销");
                } else if (0 == menu.getMenuStatus()) {
                    menu.setMenuStatusForDisplay("正常");
                }
            }

            // Each non-root row is inserted right after the nearest earlier entry, scanning from
            // the end, that is its parent or shares its parent. For rows A (root), B and C (both
            // children of A), A is appended, B goes after A, and C meets B first and goes after B,
            // giving A, B, C.
            for (TreeMenu menu : menuList) {
                if (menu.getLevel() == 1) {
                    returnList.add(menu);
                    // Roots are matched against menuCode here; expandMenu is skipped because a
                    // root has no parent to open.
                    if (!StringUtils.isBlank(menuCode) && menuCode.equals(menu.getId())) {
                        menu.setExpanded(true);
                    }
                    continue; // 最上级
                }

                boolean insertFlag = false;

                for (int i = returnList.size()-1; i >= 0; i--) {
                    TreeMenu returnMenu = returnList.get(i);
                    if (menu.getParent().equals(returnMenu.getId())
                            || menu.getParent().equals(
                                    returnMenu.getParent())) {
                        returnList.add(i + 1, menu);
                        if (!StringUtils.isBlank(menuCode) && menuCode.equals(menu.getId())) {
                            menu.setExpanded(true);
                            // At this point entries 0..i are those before the inserted menu, which
                            // is where its ancestors can be.
                            expandMenu(returnList, i, menu);
                        }
                        insertFlag = true;
                        break;
                    }
                }

                // A row whose parent or sibling has not been placed yet has no slot, so the whole
                // build fails and names that row's code.
                if (!insertFlag) {
                    throw new BaseDataException("数据异常,子菜单没有对应的父菜单." + "子菜单编码:"
                            + menu.getMenuCode());
                }
            }

            // The input list is emptied and its objects now live only in returnList, so callers
            // must use the return value.
            menuList.clear();
        }

        return returnList;

    }

    /**
     * Scans back from index and marks every entry whose id equals this menu's parent, then repeats
     * from that entry, ending at level 1.
     */
    private void expandMenu(List<TreeMenu> menuList, int index, TreeMenu menu) {
        if (menu.getLevel() != 1) {
            for (int j = index; j >= 0; j--) {
                TreeMenu parentMenu = menuList.get(j);
                if (parentMenu.getId().equals(menu.getParent())) {
                    parentMenu.setExpanded(true);
                    expandMenu(menuList, j, parentMenu);
                }
            }
        }
    }
    
    /**
     * 递归查找子菜单
     * @param menu
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    private void findSubMenuList(Menu menu, String productCode) throws ParamDataException, DaoAccessException {

        // subMenuList is set only when children exist, so leaf menus keep whatever default Menu
        // gives it.
        List<Menu> menuList = searchMenuListByParentMenuCode(menu.getMenuCode(), productCode);

        if (menuList != null && !menuList.isEmpty()) {
            menu.setSubMenuList(menuList);
            for (Menu m : menuList) {
                findSubMenuList(m, productCode);
            }
        }
    }

    /**
     * Get menu object list.
     * 
     * @param parentCode
     * @param productCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    private List<Menu> searchMenuListByParentMenuCode(String parentCode, String productCode) throws ParamDataException,
            DaoAccessException {

        // The recursion passes each menu's code, so a menu with a blank code stops the whole load
        // with this error.
        if (StringUtils.isBlank(parentCode)) {
            throw new ParamDataException("父级菜单编码不能为空");
        }
        StringBuffer query = new StringBuffer();

        // 追加sql语句
        query.append("SELECT   ");
        query.append(MENU_COLUMN);
        query.append("FROM  ");
        query.append("sys_menu");
        query.append("  ");
        query.append("WHERE ProductCode = :productCode AND ParentMenucode = :parentCode AND MenuStatus=0 ");
        query.append("ORDER BY "); 
        query.append("sequence ");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", productCode);
        // Only the parent code is trimmed here, because searchAllMenuList already passes the
        // product code trimmed.
        param.put("parentCode", parentCode.trim());
        return menuDao.queryForList(query.toString(), param, new BeanPropertyRowMapper<Menu>(Menu.class));
    }
}
