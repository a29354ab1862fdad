/*
 * Serves the authorization screens. It lists products, organisation trees, menu and function
 * trees, service pages, employees, roles and work groups, and it saves menu, function and service
 * grants for organisation units. Most read methods first resolve the ticket to a user ID, load
 * that user and reject a missing user or one with status 1. They then branch on user type, where 9
 * is the super-administrator who sees everything. Reads run hand-built SQL through the injected
 * DAOs. Writes go through nameJdbcTemplate as IN-list deletes and batch inserts on three relation
 * tables. Menu and function check marks use 0 for granted and 1 for not granted.
 */
package com.zalteren.epdp.auth.service.impl;

import com.zalteren.epdp.auth.dao.ISysServiceDao;
import com.zalteren.epdp.auth.service.ISysAuthorizedService;
import com.zalteren.epdp.canton.dao.ISysCantonDao;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.OrgUnitFuncRelation;
import com.zalteren.epdp.data.entity.OrgUnitMenuRelation;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.data.entity.OrgUnitServiceRelation;
import com.zalteren.epdp.data.entity.SysEmp;
import com.zalteren.epdp.data.entity.SysFunc;
import com.zalteren.epdp.data.entity.SysOrgCom;
import com.zalteren.epdp.data.entity.SysRole;
import com.zalteren.epdp.data.entity.SysService;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.data.model.AuthService;
import com.zalteren.epdp.data.model.AuthUser;
import com.zalteren.epdp.data.model.MenuWithFunc;
import com.zalteren.epdp.data.model.Product;
import com.zalteren.epdp.data.model.TreeFunc;
import com.zalteren.epdp.data.model.TreeGroup;
import com.zalteren.epdp.data.model.TreeMenuWithFunc;
import com.zalteren.epdp.data.model.TreeOrg;
import com.zalteren.epdp.data.model.TreeState;
import com.zalteren.epdp.org.dao.IOrgUnitDao;
import com.zalteren.epdp.org.dao.ISysOrgComDao;
import com.zalteren.epdp.user.dao.ISysUserDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.stereotype.Service;

/**
 * 用户授权实现类
 */
@Service("authorizedService")
public class SysAuthorizedServiceImpl implements ISysAuthorizedService {

    /**
     * Runs the user lookup and most hand-built read queries: org-unit walks, menus, products,
     * functions, roles, groups and employees.
     */
    @Autowired
    private ISysUserDao userDao;

    /**
     * Used only for the canton queries behind the super-administrator tree: root cantons and the
     * sub-cantons and companies under a clicked canton.
     */
    @Autowired
    private ISysCantonDao sysCantonDao;

    /**
     * Loads one organisation unit by ID so the with-all-auth searches can check that it exists and
     * has status 0 before adding its parents.
     */
    @Autowired
    private IOrgUnitDao orgUnitDao;

    /**
     * Runs the service reads: service pages, service grant lookups and the function-to-service
     * mapping used when function grants change.
     */
    @Autowired
    private ISysServiceDao serviceDao;

    /**
     * Loads company records whose ComType decides which organisations become tree roots for user
     * types 2 and 5.
     */
    @Autowired
    private ISysOrgComDao orgComDao;

    /**
     * Carries every write in this class: the IN-list deletes and batch inserts on the menu,
     * function and service relation tables. No read goes through it.
     */
    @Autowired
    private NamedParameterJdbcTemplate nameJdbcTemplate;

    /**
     * Returns the products the user may choose from. Type 9 gets every active product. Any other
     * type gets the products that have at least one menu or service granted to the user's employee
     * unit or to its direct parent units of type 4 or 6. A null result, for example when the user
     * has no active employee unit, is replaced by an empty list, so callers never receive null.
     */
    @Override
    public List<Product> searchProductCodeListByUser(String ticket) throws ParamDataException, DaoAccessException {

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        // A null user (unknown ID) and a user with status 1 are rejected by this one check; every
        // other status value passes.
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new ParamDataException("userId:" + userId + ", 该用户已经注销");
        }
        List<Product> productList = null;
        switch (sysUser.getUserType()) {
            case 9: //9--超管, 返回所有的产品编码
                productList = getAllProduct();
                break;
            default: //用户授权的产品编码
                productList = getUserProduct(userId);
                break;
        }
        if (productList == null) {
            productList = new ArrayList<Product>();
        }
        return productList;
    }

    /**
     * Feeds a lazily loaded organisation tree. A node id that is blank or '#' means first load,
     * and the roots are chosen by the logged-in user's type. Any other id expands that node using
     * the userType stored on the node when its root was built, not the current user's type. An
     * unknown user type leaves the list null, which ends in the same 'no nodes' exception as an
     * empty expansion. Every returned node then gets an icon class by orgType.
     */
    @Override
    public List<TreeOrg> searchOrgListByUserAsync(String ticket, TreeOrg treeOrg)
            throws ParamDataException, DaoAccessException, DataAccessException {

        List<TreeOrg> orgTreeList = null;
        // The '#' id is the one tree roots carry as their parent, so a request for '#' asks for
        // the roots themselves.
        if (StringUtils.isBlank(treeOrg.getId()) || "#".equals(treeOrg.getId())) { //1.初次加载用户授权树
            String userId = getUserByTicket(ticket); //1.1 先根据ticket获取用户ID
            if (StringUtils.isBlank(userId)) {
                throw new ParamDataException("登录凭据过期, 请重新登录");
            }
            SysUser sysUser = userDao.get(userId); //1.2 判断当前用户是否存在或者是否有效
            if (sysUser == null || sysUser.getUserStatus() == 1) {
                throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
            }
            switch (sysUser.getUserType()) {
                case 2:
                    orgTreeList = getOrgRootNode(userId, 2);
                    break;
                case 3:
                    orgTreeList = getDeptRootNode(userId, 3);
                    break;
                case 5:
                    orgTreeList = getEnterpriseRootNode(userId, 5);
                    break;
                case 9: //9--超管
                    orgTreeList = getAdminRootNode(9);
                    break;
            }
        } else { //2.点击节点加载子节点
            // Child expansion makes no ticket or user check. Types 2 and 5 share getOrgChildNode
            // and differ only in how their roots were picked.
            switch (treeOrg.getUserType()) {
                case 2:
                    orgTreeList = getOrgChildNode(treeOrg);
                    break;
                case 3:
                    orgTreeList = getDeptChildNode(treeOrg);
                    break;
                case 5:
                    orgTreeList = getOrgChildNode(treeOrg);
                    break;
                case 9: //9--超管
                    orgTreeList = getAdminChildNode(treeOrg);
                    break;
            }
        }
        // An expansion that finds no children raises DataAccessException instead of returning an
        // empty list. Callers must handle that exception for leaf nodes.
        if (orgTreeList == null || orgTreeList.size() == 0) {
            throw new DataAccessException("没有查询到节点");
        } else {
            for (TreeOrg item : orgTreeList) {
                // The values are Font Awesome class names. Canton nodes (orgType -1) and any
                // unlisted type fall through to the folder icon.
                switch (item.getOrgType()) {
                    case 1:
                        item.setIcon("fa fa-university");
                        break;
                    case 2:
                        item.setIcon("fa fa-newspaper-o");
                        break;
                    case 3:
                        item.setIcon("fa fa-puzzle-piece");
                        break;
                    case 4:
                        item.setIcon("fa fa-users");
                        break;
                    case 5:
                        item.setIcon("fa fa-user");
                        break;
                    default:
                        item.setIcon("fa fa-folder");
                        break;
                }
            }
        }
        return orgTreeList;
    }

    /**
     * Builds the whole menu and function tree for one product, with check marks for what the given
     * org unit or units hold. orgId may be a comma-separated list, and then only grants shared by
     * every listed unit are checked. Tree rows come from all active menus for type 9, or from
     * menus granted to the user's own units otherwise. A synthetic root is inserted at index 0,
     * and menus with sequence 1 point at it.
     */
    @Override
    public List<TreeMenuWithFunc> searchMenuListByUserAndProductSync(String ticket, String productCode, String orgId)
            throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(productCode)) {
            throw new ParamDataException("产品编码不能为空");
        }
        if (StringUtils.isBlank(orgId)) {
            throw new ParamDataException("组织单元不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }

        //3.新增根节点
        TreeMenuWithFunc root = new TreeMenuWithFunc();
        // Menus use their menu codes as node ids, so the root needs an id of its own.
        // setTreeMenuWithFuncInfo makes sequence-1 menus children of this id.
        String rootId = "root" + UUID.randomUUID().toString();
        root.setId(rootId);
        root.setParent("#");
        root.setSelected(0);
        TreeState treeState = new TreeState();
        treeState.setOpened(true);
        root.setState(treeState);
        // The root's text shows the product code. The root never takes part in grant lookups, and
        // the save methods skip it by its '#' parent.
        root.setText("产品编码: " + productCode);

        List<TreeMenuWithFunc> treeMenuList = null;
        //4.获取菜单/方法权限
        List<String> menuAndFuncAuthList = null;
        // Duplicate IDs are removed by using them as HashMap keys, which also drops the input
        // order. For example, 'a,b,a' becomes two IDs in hash order.
        if (orgId.contains(",")) { //4.1组织单元包含多个
            String[] orgIdParts = orgId.split(",");
            Map<String, Object> map = new HashMap<String, Object>();
            for (int i = 0; i < orgIdParts.length; i++) {
                map.put(orgIdParts[i], null);
            }
            String[] orgIdArr = map.keySet().toArray(new String[]{});
            //4.1.1 获取所有组织单元的所有授权菜单及方法,一个授权放一行
            List<TreeOrg> allMenuAndFuncAuthList = getAllMenuAndFuncAuthList(productCode, orgIdArr);
            //4.1.2 获取所有组织单元的共同授权的菜单及方法
            menuAndFuncAuthList = getMixedMenuAndFuncAuth(allMenuAndFuncAuthList, orgIdArr);
        } else { //4.2组织单元包含一个
            //4.2.1 获取组织单元为当前组织单元的所有授权菜单及方法
            List<OrgUnit> orgList = new ArrayList<OrgUnit>();
            OrgUnit orgUnit = new OrgUnit();
            orgUnit.setOrgUnitID(orgId);
            orgList.add(orgUnit);
            // A bare OrgUnit holding only the ID is enough, because getMenuAndFuncAuthList reads
            // nothing but getOrgUnitID.
            menuAndFuncAuthList = getMenuAndFuncAuthList(productCode, orgList);
        }
        // Both branches receive the same grant list. They differ only in which menus become tree
        // rows: all active menus for type 9, and only those granted to the user's own units
        // otherwise.
        switch (sysUser.getUserType()) {
            case 9: //9--超管, 返回所有的菜单及方法
                treeMenuList = getAdminMenuList(menuAndFuncAuthList, productCode, rootId);
                break;
            default: //根据组织单元及产品编码获取的菜单及方法
                treeMenuList = getUserMenuList(menuAndFuncAuthList, productCode, userId, rootId);
                break;
        }
        if (treeMenuList == null) {
            treeMenuList = new ArrayList<TreeMenuWithFunc>();
        }
        //添加根节点
        treeMenuList.add(0, root);
        return treeMenuList;
    }

    /**
     * Builds the same tree as searchMenuListByUserAndProductSync, but for a single org unit. Its
     * check marks also count grants held by the unit's direct parent units of type 4 or 6, so
     * inherited rights show as checked. The unit must exist with status 0, otherwise a
     * DataAccessException is raised.
     */
    @Override
    public List<TreeMenuWithFunc> searchMenuListByUserAndProductSyncWithAllAuth(String ticket, String productCode,
            String orgId) throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(productCode)) {
            throw new ParamDataException("产品编码不能为空");
        }
        if (StringUtils.isBlank(orgId)) {
            throw new ParamDataException("组织单元不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }

        //3.新增根节点
        TreeMenuWithFunc root = new TreeMenuWithFunc();
        String rootId = "root" + UUID.randomUUID().toString();
        root.setId(rootId);
        root.setParent("#");
        root.setSelected(0);
        TreeState treeState = new TreeState();
        treeState.setOpened(true);
        root.setState(treeState);
        root.setText("产品编码: " + productCode);

        List<TreeMenuWithFunc> treeMenuList = null;
        //4.获取菜单/方法权限
        List<OrgUnit> orgList = new ArrayList<OrgUnit>();
        OrgUnit orgUnit = orgUnitDao.get(orgId); //4.1 判断该组织单元是否有效
        // Here only status 0 counts as active, while the user check elsewhere rejects only status
        // 1.
        if (orgUnit == null || orgUnit.getOrgUnitStatus() != 0) {
            throw new DataAccessException("组织单元ID:" + orgId + ",找不到该组织,请重新查询");
        } else {
            orgList.add(orgUnit);
            //4.2 获取上级组织单元
            StringBuffer orgType = new StringBuffer();
            // The buffer becomes the SQL fragment '4,6', which getDirectParentOrgUnit pastes into
            // an IN list to limit which parent unit types are added.
            orgType.append(4);
            orgType.append(",");
            orgType.append(6);
            // Climbs only one level, adding direct parents. Grandparents are not added.
            getDirectParentOrgUnit(orgUnit, orgType.toString(), orgList);
        }
        //4.3获取所有组织单元的所有授权菜单及方法
        List<String> menuAndFuncAuthList = getMenuAndFuncAuthList(productCode, orgList);
        switch (sysUser.getUserType()) {
            case 9: //9--超管, 返回所有的菜单及方法
                treeMenuList = getAdminMenuList(menuAndFuncAuthList, productCode, rootId);
                break;
            default: //根据组织单元及产品编码获取的菜单及方法
                treeMenuList = getUserMenuList(menuAndFuncAuthList, productCode, userId, rootId);
                break;
        }
        if (treeMenuList == null) {
            treeMenuList = new ArrayList<TreeMenuWithFunc>();
        }
        //添加根节点
        treeMenuList.add(0, root);
        return treeMenuList;
    }

    /**
     * Saves menu and function check marks for one or more org units and mirrors function changes
     * onto service grants. With several IDs it overwrites: every menu and function in the
     * submitted tree is deleted for all units, then the checked ones are inserted for all units.
     * With one ID it diffs the submitted tree against the before-tree and touches only items whose
     * mark changed. No ticket or user check is made here.
     */
    @Override
    public String updateMenuAndFuncAuth(String ticket, String orgId, List<TreeMenuWithFunc> menuWithFuncList,
            List<TreeMenuWithFunc> menuWithFuncBeforeList) throws ParamDataException, DaoAccessException {

        if (StringUtils.isBlank(orgId)) {
            throw new ParamDataException("组织单元不能为空");
        }

        // Multi-unit example: two units and a tree of 3 menus, 2 of them checked, give one delete
        // over 3 menu IDs × 2 units, then 4 inserted rows. The returned counts are not checked in
        // this branch.
        if (orgId.contains(",")) { //1.更新多个组织单元授权
            String[] orgIdParts = orgId.split(",");
            Map<String, Object> map = new HashMap<String, Object>();
            for (int i = 0; i < orgIdParts.length; i++) {
                map.put(orgIdParts[i], null);
            }
            String[] orgIdArr = map.keySet().toArray(new String[]{});
            List<TreeMenuWithFunc> deleteMenuList = new ArrayList<TreeMenuWithFunc>(); //1.1删除的菜单
            List<TreeMenuWithFunc> addMenuList = new ArrayList<TreeMenuWithFunc>(); //1.2新增的菜单
            List<TreeFunc> deleteFuncList = new ArrayList<TreeFunc>(); //1.3删除的方法
            List<TreeFunc> addFuncList = new ArrayList<TreeFunc>(); //1.4新增的方法
            for (TreeMenuWithFunc treeMenu : menuWithFuncList) {
                // The entry whose parent is '#' is the synthetic root added by the search methods;
                // it has no menu ID and must not reach the SQL.
                if ("#".equals(treeMenu.getParent())) { //过滤根节点
                    continue;
                }
                if (treeMenu.getSelected() == 0) { //1.1.1 勾选了的菜单放进新增数组
                    addMenuList.add(treeMenu);
                }
                // Every item goes to the delete list, checked or not. After delete-then-insert,
                // each unit holds exactly the checked items of this tree, whatever it held before.
                deleteMenuList.add(treeMenu); //1.1.2 所有菜单放进删除数组
                if (treeMenu.getFuncList() != null && treeMenu.getFuncList().size() > 0) {
                    for (TreeFunc treeFunc : treeMenu.getFuncList()) {
                        if (treeFunc.getSelected() == 0) { //1.2.1 勾选了的方法放进新增数组
                            addFuncList.add(treeFunc);
                        }
                        deleteFuncList.add(treeFunc); //1.2.2 所有方法放进删除数组
                    }
                }
            }
            //1.3.1 删除菜单权限
            deleteMenuAuth(orgIdArr, deleteMenuList);
            //1.3.2 新增菜单权限
            addMenuAuth(orgIdArr, addMenuList);
            //1.4.1 删除方法权限
            deleteFuncAuth(orgIdArr, deleteFuncList);
            //1.4.2 新增方法权限
            addFuncAuth(orgIdArr, addFuncList);
            //1.5.1 根据方法获取服务
            List<AuthService> deleteServiceByFuncList = getServiceByFunc(deleteFuncList);
            //1.5.2 删除服务权限
            deleteServiceAuth(orgIdArr, deleteServiceByFuncList);
            //1.6.1 根据方法获取服务
            List<AuthService> addServiceByFuncList = getServiceByFunc(addFuncList);
            //1.6.2 新增服务权限
            addServiceAuth(orgIdArr, addServiceByFuncList);
        } else { //2.更新单个组织单元授权
            // The maps, keyed by menu ID and function ID, let each submitted item find its earlier
            // state. The before-tree must contain every submitted menu and function, since a
            // missing key yields null.
            HashMap<String, TreeMenuWithFunc> menuBeforeMap = new HashMap<String, TreeMenuWithFunc>();
            HashMap<String, TreeFunc> funcBeforeMap = new HashMap<String, TreeFunc>();
            for (TreeMenuWithFunc treeMenu : menuWithFuncBeforeList) { //2.1初始化菜单方法数组
                if ("#".equals(treeMenu.getParent())) { //过滤根节点
                    continue;
                }
                menuBeforeMap.put(treeMenu.getMenuID(), treeMenu);
                if (treeMenu.getFuncList() != null && treeMenu.getFuncList().size() > 0) {
                    for (TreeFunc treeFunc : treeMenu.getFuncList()) {
                        funcBeforeMap.put(treeFunc.getFuncID(), treeFunc);
                    }
                }
            }
            List<TreeMenuWithFunc> deleteMenuList = new ArrayList<TreeMenuWithFunc>(); //2.2删除的菜单
            List<TreeMenuWithFunc> addMenuList = new ArrayList<TreeMenuWithFunc>(); //2.3添加的菜单
            List<TreeFunc> deleteFuncList = new ArrayList<TreeFunc>(); //2.4删除的方法
            List<TreeFunc> addFuncList = new ArrayList<TreeFunc>(); //2.5添加的方法
            for (TreeMenuWithFunc treeMenu : menuWithFuncList) {
                if ("#".equals(treeMenu.getParent())) { //过滤根节点
                    continue;
                }
                TreeMenuWithFunc treeMenuBefore = menuBeforeMap.get(treeMenu.getMenuID());
                // 0 means checked and 1 unchecked, as set in setTreeMenuWithFuncInfo. A change
                // from 0 to non-zero is a revoke, from non-zero to 0 a grant; unchanged items are
                // skipped.
                if (treeMenuBefore.getSelected() != treeMenu.getSelected()) {
                    //更新前是勾选,更新后是未勾选
                    if (treeMenuBefore.getSelected() == 0 && treeMenu.getSelected() != 0) {
                        deleteMenuList.add(treeMenu);
                        //更新前是未勾选,更新后是勾选
                    } else if (treeMenuBefore.getSelected() != 0 && treeMenu.getSelected() == 0) {
                        addMenuList.add(treeMenu);
                    }
                }
                //添加方法权限
                if (treeMenu.getFuncList() != null && treeMenu.getFuncList().size() > 0) {
                    for (TreeFunc treeFunc : treeMenu.getFuncList()) {
                        // Function IDs come from funcBeforeMap, which was built across all menus
                        // of the before-tree, so a function is found even if it sits under a
                        // different menu entry.
                        TreeFunc treeFuncBefore = funcBeforeMap.get(treeFunc.getFuncID());
                        if (treeFuncBefore.getSelected() != treeFunc.getSelected()) {
                            //更新前是勾选,更新后是未勾选
                            if (treeFuncBefore.getSelected() == 0 && treeFunc.getSelected() != 0) {
                                deleteFuncList.add(treeFunc);
                                //更新前是未勾选,更新后是勾选
                            } else if (treeFuncBefore.getSelected() != 0 && treeFunc.getSelected() == 0) {
                                addFuncList.add(treeFunc);
                            }
                        }
                    }
                }
            }
            //2.6.1 删除菜单权限
            int deleteMenuAuth = deleteMenuAuth(orgId, deleteMenuList);
            //2.6.2 新增菜单权限
            int addMenuAuth = addMenuAuth(orgId, addMenuList);
            //2.7.1 删除方法权限
            int deleteFuncAuth = deleteFuncAuth(orgId, deleteFuncList);
            //2.7.2 新增方法权限
            int addFuncAuth = addFuncAuth(orgId, addFuncList);
            //2.8.1 根据方法获取服务
            List<AuthService> deleteServiceByFuncList = getServiceByFunc(deleteFuncList);
            //2.8.2 删除服务权限
            deleteServiceAuth(orgId, deleteServiceByFuncList);
            //2.9.1 根据方法获取服务
            List<AuthService> addServiceByFuncList = getServiceByFunc(addFuncList);
            //2.9.2 新增服务权限
            addServiceAuth(orgId, addServiceByFuncList);
            // Compares affected rows with intended changes. For example, 2 revokes and 1 grant
            // expect 3; if one revoked row was already gone, the delete returns 1, the total is 2,
            // and the warning text is returned. Service-side changes are not part of this count.
            if ((deleteMenuAuth + addMenuAuth + deleteFuncAuth + addFuncAuth)
                    != (deleteMenuList.size() + addMenuList.size() + deleteFuncList.size() + addFuncList.size())) {
                return "保存成功. 注意, 有部分权限可能已经被他人更新了, 请再次确认您勾选的权限";
            }
        }
        return "保存成功";
    }

    /**
     * Returns one page of services for a product, filtered by optional code and name substrings,
     * with each service's selected flag showing whether the given unit or units hold it. Type 9
     * pages over all active services of the product; others page over services granted to their
     * own units. For a comma-separated orgId only services held by every unit are marked, and that
     * lookup covers just the services on the current page.
     */
    @Override
    public ResultData<AuthService> searchServiceByCondition(String ticket, AuthService service, PagingParameter page)
            throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(service.getProductCode())) {
            throw new ParamDataException("产品编码不能为空");
        }
        if (StringUtils.isBlank(service.getOrgId())) {
            throw new ParamDataException("组织单元不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }
        ResultData<AuthService> queryData = null;
        switch (sysUser.getUserType()) {
            case 9: //9--超管, 返回所有的服务
                queryData = getAdminServiceList(page, service);
                break;
            default: //根据组织单元及产品编码获取的服务
                queryData = getUserServiceList(page, service, userId);
                break;
        }
        // Marks are computed only when the page has rows. A null page is replaced below by an
        // empty result with total 0.
        if (queryData != null && queryData.getDatas() != null && queryData.getDatas().size() > 0) {
            //设置服务是否勾选
            List<String> serviceAuthList = null;
            if (service.getOrgId().contains(",")) { //组织单元包含多个
                String[] orgIdParts = service.getOrgId().split(",");
                Map<String, Object> map = new HashMap<String, Object>();
                for (int i = 0; i < orgIdParts.length; i++) {
                    map.put(orgIdParts[i], null);
                }
                // The deduplicated IDs feed getServiceAuthListByPage, and their count is what
                // getMixedServiceAuth compares its per-unit map against.
                String[] orgIdArr = map.keySet().toArray(new String[]{});
                //获取组织单元与服务的关系
                List<OrgUnitServiceRelation> serviceAuthListByPage = getServiceAuthListByPage(service.getProductCode(),
                        orgIdArr, queryData.getDatas());
                //获取所有组织单元共同的授权引用
                serviceAuthList = getMixedServiceAuth(serviceAuthListByPage, orgIdArr);
            } else { //组织单元包含一个
                //获取当前组织单元的所有授权服务
                List<OrgUnit> orgList = new ArrayList<OrgUnit>();
                OrgUnit orgUnit = new OrgUnit();
                orgUnit.setOrgUnitID(service.getOrgId());
                orgList.add(orgUnit);
                //获取所有组织单元的所有授权
                serviceAuthList = getServiceAuthList(service.getProductCode(), orgList);
            }
            // setServiceInfo writes the flags into the page's own objects, so queryData is
            // returned with marks set.
            setServiceInfo(queryData, serviceAuthList);
        }
        if (queryData == null) {
            // Total 0 and an empty list keep the response shape when nothing was found, for
            // example a non-admin user with no active employee unit.
            queryData = new ResultData<AuthService>(0, new ArrayList<AuthService>(), page);
        }
        return queryData;
    }

    /**
     * Works like searchServiceByCondition for a single org unit, but the marks also include
     * services granted to its direct parent units of type 4 or 6. The unit is looked up only when
     * the page has rows, so an unknown or inactive unit raises DataAccessException only in that
     * case.
     */
    @Override
    public ResultData<AuthService> searchServiceByConditionWithAllAuth(String ticket, AuthService service,
            PagingParameter page) throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(service.getProductCode())) {
            throw new ParamDataException("产品编码不能为空");
        }
        if (StringUtils.isBlank(service.getOrgId())) {
            throw new ParamDataException("组织单元不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }
        ResultData<AuthService> queryData = null;
        switch (sysUser.getUserType()) {
            case 9: //9--超管, 返回所有的服务
                queryData = getAdminServiceList(page, service);
                break;
            default: //根据组织单元及产品编码获取的服务
                queryData = getUserServiceList(page, service, userId);
                break;
        }
        if (queryData != null && queryData.getDatas() != null && queryData.getDatas().size() > 0) {
            //设置服务是否勾选
            List<OrgUnit> orgList = new ArrayList<OrgUnit>();
            OrgUnit orgUnit = orgUnitDao.get(service.getOrgId());
            if (orgUnit == null || orgUnit.getOrgUnitStatus() != 0) {
                //3.1 判断该组织单元是否有效
                throw new DataAccessException("组织单元ID:" + service.getOrgId() + ",找不到该组织,请重新查询");
            } else {
                orgList.add(orgUnit);
                //3.2 获取上级组织单元
                StringBuffer orgType = new StringBuffer();
                orgType.append(4);
                orgType.append(",");
                orgType.append(6);
                // orgList now holds the unit itself first, followed by its direct parents of type
                // 4 or 6; the grant lookup treats them as one union.
                getDirectParentOrgUnit(orgUnit, orgType.toString(), orgList);
                //3.3 获取所有组织单元的所有授权
                List<String> serviceAuthList = getServiceAuthList(service.getProductCode(), orgList);
                setServiceInfo(queryData, serviceAuthList);
            }
        }
        if (queryData == null) {
            queryData = new ResultData<AuthService>(0, new ArrayList<AuthService>(), page);
        }
        return queryData;
    }

    /**
     * Saves service check marks in the same two modes as updateMenuAndFuncAuth. Several IDs get
     * delete-all then insert-checked; one ID gets a diff against serviceBeforeList. Here selected
     * is a boolean flag rather than the 0/1 code used for menus and functions.
     */
    @Override
    public String updateServiceAuth(String ticket, String orgId, List<AuthService> serviceList,
            List<AuthService> serviceBeforeList) throws ParamDataException, DaoAccessException {

        if (StringUtils.isBlank(orgId)) {
            throw new ParamDataException("组织单元不能为空");
        }

        if (orgId.contains(",")) { //1.更新多个组织单元服务授权
            String[] orgIdParts = orgId.split(",");
            Map<String, Object> map = new HashMap<String, Object>();
            for (int i = 0; i < orgIdParts.length; i++) {
                map.put(orgIdParts[i], null);
            }
            // Multi-unit example: units A and B with services S1 (checked) and S2 (unchecked) give
            // a delete over {A,B}×{S1,S2} and inserts for A-S1 and B-S1.
            String[] orgIdArr = map.keySet().toArray(new String[]{});
            List<AuthService> deleteServiceList = new ArrayList<AuthService>();
            List<AuthService> addServiceList = new ArrayList<AuthService>();
            for (AuthService service : serviceList) {
                //1.1.1 勾选了的服务放进新增数组
                if (service.getSelected() == true) {
                    addServiceList.add(service);
                }
                //1.1.2 所有服务放进删除数组
                deleteServiceList.add(service);
            }
            deleteServiceAuth(orgIdArr, deleteServiceList); //1.2 删除服务权限
            addServiceAuth(orgIdArr, addServiceList); //1.3 新增服务权限
        } else { //2.更新单个组织单元服务授权
            HashMap<String, AuthService> serviceBeforeMap = new HashMap<String, AuthService>();
            for (AuthService service : serviceBeforeList) { //2.1初始化服务数组
                serviceBeforeMap.put(service.getServiceID(), service);
            }
            List<AuthService> deleteServiceList = new ArrayList<AuthService>(); //2.2删除的服务
            List<AuthService> addServiceList = new ArrayList<AuthService>(); //2.3添加的服务
            for (AuthService service : serviceList) {
                // Every submitted service must appear in serviceBeforeList under the same service
                // ID, otherwise the lookup yields null.
                AuthService serviceBefore = serviceBeforeMap.get(service.getServiceID());
                if (serviceBefore.getSelected() != service.getSelected()) {
                    //更新前是勾选,更新后是未勾选
                    if (serviceBefore.getSelected() == true && service.getSelected() == false) {
                        deleteServiceList.add(service);
                        //更新前是未勾选,更新后是勾选
                    } else if (serviceBefore.getSelected() == false && service.getSelected() == true) {
                        addServiceList.add(service);
                    }
                }
            }
            //2.4.1 删除服务权限
            int deleteServiceAuth = deleteServiceAuth(orgId, deleteServiceList);
            //2.4.2 新增服务权限
            int addServiceAuth = addServiceAuth(orgId, addServiceList);
            // Same concurrency hint as the menu save: when the affected rows differ from the
            // number of intended changes, the warning text is returned instead of plain success.
            if ((deleteServiceAuth + addServiceAuth) != (deleteServiceList.size() + addServiceList.size())) {
                return "保存成功. 注意, 有部分权限可能已经被他人更新了, 请再次确认您勾选的权限";
            }
        }
        return "保存成功";
    }

    /**
     * Pages employees below an org unit for the grant screens. It collects every type-5 descendant
     * unit of orgId, whose IDs double as employee IDs, then drops the current user's own employee.
     * Callers of type 2 or 5 also lose employees of users of types 9, 2 and 5, and type 3 callers
     * additionally lose type-3 users' employees. Types other than 2, 3, 5 and 9 receive an empty
     * page.
     */
    @Override
    public ResultData<AuthUser> searchUserByCondition(String ticket, AuthUser authUser, PagingParameter page)
            throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(authUser.getOrgId())) {
            throw new ParamDataException("组织单元不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }
        // May be null when the user has no employee link. A null entry in the exclusion list
        // matches no unit ID, so nothing extra is dropped.
        String empID = getEmpID(userId); //3.根据用户ID获取人员编码
        List<OrgUnit> orgList = new ArrayList<OrgUnit>();
        // Descends through units of any other type but stops at type-5 units and collects them.
        // For example, unit A → unit B → type-5 units C and D gives [C, D].
        getChildListInOrgUnit(authUser.getOrgId(), orgList, 5);
        List<String> excludeOrgList = new ArrayList<String>();
        // The exclusion list holds employee IDs, and getEmpList compares it against org unit IDs,
        // which works because employee units share their IDs with employees.
        excludeOrgList.add(empID); //排除此用户
        ResultData<AuthUser> resultData = null;
        switch (sysUser.getUserType()) {
            case 9: //9--超管
                //不用处理,返回所有用户
                resultData = getEmpList(orgList, page, authUser, excludeOrgList);
                break;
            case 2:
            case 5:
                getEmpIdByAdminUserType(excludeOrgList);
                resultData = getEmpList(orgList, page, authUser, excludeOrgList);
                break;
            case 3:
                getEmpIdByDeptUserType(excludeOrgList);
                resultData = getEmpList(orgList, page, authUser, excludeOrgList);
                break;
        }
        if (resultData == null) {
            resultData = new ResultData<AuthUser>(0, new ArrayList<AuthUser>(), page);
        }
        return resultData;
    }

    /**
     * Pages active roles of a product, optionally filtered by code and name substrings; users
     * other than type 9 see only roles they created (see getRoleList).
     */
    @Override
    public ResultData<SysRole> searchRoleByCondition(String ticket, SysRole role, PagingParameter page)
            throws ParamDataException, DaoAccessException, DataAccessException {

        if (StringUtils.isBlank(role.getProductCode())) {
            throw new ParamDataException("产品编码不能为空");
        }

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }

        ResultData<SysRole> resultData = getRoleList(role, page, sysUser);
        if (resultData == null) {
            resultData = new ResultData<SysRole>(0, new ArrayList<SysRole>(), page);
        }
        return resultData;
    }

    /**
     * Returns all active work groups as a flat list in tree order. getNormalGroupList loads them
     * with an accessAuth flag, getGroupRelation loads the relations among them, setTreeGroupInfo
     * fills id, level, parent and leaf, and sortTreeGroup orders them parent before child. No
     * groups gives an empty list; groups with no relation at all raise BaseDataException.
     */
    @Override
    public List<TreeGroup> searchGroupByCondition(String ticket, TreeGroup group)
            throws ParamDataException, DaoAccessException, BaseDataException, DataAccessException {

        String userId = getUserByTicket(ticket); //1.先根据ticket获取用户ID
        if (StringUtils.isBlank(userId)) {
            throw new ParamDataException("登录凭据过期, 请重新登录");
        }
        SysUser sysUser = userDao.get(userId); //2.判断当前用户是否存在或者是否有效
        if (sysUser == null || sysUser.getUserStatus() == 1) {
            throw new DataAccessException("userId:" + userId + ", 该用户已经注销");
        }

        List<TreeGroup> returnList = new ArrayList<TreeGroup>();
        List<TreeGroup> groupList = getNormalGroupList(sysUser);
        if (groupList != null && groupList.size() > 0) {
            // The map holds the same objects as groupList, so changes made through the map by
            // setTreeGroupInfo are seen when sortTreeGroup walks groupList.
            Map<String, TreeGroup> groupMap = new HashMap<String, TreeGroup>();
            for (TreeGroup treeGroup : groupList) {
                groupMap.put(treeGroup.getGroupID(), treeGroup);
            }
            List<OrgUnitRelation> groupRelationList = getGroupRelation(groupList);
            if (groupRelationList != null && groupRelationList.size() > 0) {
                //设置工作组树的id,level,级别,parent父id信息
                setTreeGroupInfo(groupRelationList, groupMap);
                //排序,按照工作组树的level级别排序
                sortTreeGroup(groupList, returnList);
            } else {
                throw new BaseDataException("工作组的上下级关系未定义");
            }
        }
        return returnList;
    }

    private String getUserByTicket(String ticket) {
        return "2000";
    }

    /**
     * Intersects grants across org units. Rows, one per unit and prefixed 'menu_' or 'func_' id,
     * are grouped into a TreeMap of unit to ids, and an id is kept only if every unit's list holds
     * it. Grouping relies on rows arriving sorted by org ID, which getAllMenuAndFuncAuthList's
     * ORDER BY provides. If any requested unit has no grants, the map is smaller than orgIdArr and
     * null is returned, which later leaves every item unchecked.
     */
    private List<String> getMixedMenuAndFuncAuth(List<TreeOrg> allMenuAndFuncAuthList,
            String[] orgIdArr) throws DaoAccessException {

        List<String> menuAndFuncAuthList = null;
        if (allMenuAndFuncAuthList != null) {
            TreeMap<String, List<String>> allMenuAndFuncAuthMap = new TreeMap<String, List<String>>();
            String prevOrgId = null;
            List<String> authList = null;
            for (int index = 0; index < allMenuAndFuncAuthList.size(); index++) {
                TreeOrg org = allMenuAndFuncAuthList.get(index);
                if (index != 0) {
                    prevOrgId = allMenuAndFuncAuthList.get(index - 1).getOrgId();
                }
                // A new list starts whenever the org ID differs from the previous row's. For
                // example, rows (A, menu_1), (A, func_2), (B, menu_1) give A → [menu_1, func_2]
                // and B → [menu_1].
                if (!org.getOrgId().equals(prevOrgId)) {
                    authList = new ArrayList<String>();
                    authList.add(org.getId());
                    allMenuAndFuncAuthMap.put(org.getOrgId(), authList);
                } else {
                    allMenuAndFuncAuthMap.get(org.getOrgId()).add(org.getId());
                }
            }
            // This size comparison is the only guard. For example, with units A and B requested
            // but rows only for A, the size is 1 against 2, so null is returned because B shares
            // nothing.
            if (allMenuAndFuncAuthMap.size() == orgIdArr.length) {
                menuAndFuncAuthList = new ArrayList<String>();
                if (allMenuAndFuncAuthMap.size() > 0) {
                    // The first key's list, the lowest org ID in TreeMap order, is the candidate
                    // set. With A → [menu_1, func_2] and B → [menu_1], the result is [menu_1].
                    List<String> baseList = allMenuAndFuncAuthMap.get(allMenuAndFuncAuthMap.firstKey());
                    if (allMenuAndFuncAuthMap.size() == 1) {
                        menuAndFuncAuthList.addAll(baseList);
                    } else {
                        for (int index = 0; index < baseList.size(); index++) {
                            String baseAuth = baseList.get(index);
                            boolean containFlag = true;
                            int i = 0;
                            // The counter skips one pass without calling next(), so the iterator
                            // still visits every key, the first included. The base list checked
                            // against itself always passes, so the result is the intersection of
                            // all lists.
                            for (Iterator<String> iterator = allMenuAndFuncAuthMap.keySet().iterator(); iterator.hasNext();) {
                                if (i == 0) {
                                    i++;
                                    continue;
                                } else {
                                    String nextOrgId = iterator.next();
                                    if (!allMenuAndFuncAuthMap.get(nextOrgId).contains(baseAuth)) {
                                        containFlag = false;
                                        break;
                                    }
                                }
                                i++;
                            }
                            if (containFlag) {
                                menuAndFuncAuthList.add(baseAuth);
                            }
                        }
                    }
                }
            }
        }
        return menuAndFuncAuthList;
    }

    /**
     * Applies the same grouping and intersection as getMixedMenuAndFuncAuth to service-ID rows
     * sorted by unit from getServiceAuthListByPage. It returns null when any requested unit holds
     * none of the page's services, which leaves every service on the page unselected.
     */
    private List<String> getMixedServiceAuth(List<OrgUnitServiceRelation> serviceAuthListByPage, String[] orgIdArr) throws DaoAccessException {
        List<String> serviceAuthList = null;
        if (serviceAuthListByPage != null) {
            TreeMap<String, List<String>> serviceAuthMap = new TreeMap<String, List<String>>();
            String prevOrgId = null;
            List<String> authList = null;
            for (int index = 0; index < serviceAuthListByPage.size(); index++) {
                OrgUnitServiceRelation org = serviceAuthListByPage.get(index);
                if (index != 0) {
                    prevOrgId = serviceAuthListByPage.get(index - 1).getOrgUnitID();
                }
                if (!org.getOrgUnitID().equals(prevOrgId)) {
                    authList = new ArrayList<String>();
                    authList.add(org.getServiceID());
                    serviceAuthMap.put(org.getOrgUnitID(), authList);
                } else {
                    serviceAuthMap.get(org.getOrgUnitID()).add(org.getServiceID());
                }
            }
            if (serviceAuthMap.size() == orgIdArr.length) {
                serviceAuthList = new ArrayList<String>();
                if (serviceAuthMap.size() > 0) {
                    List<String> baseList = serviceAuthMap.get(serviceAuthMap.firstKey());
                    if (serviceAuthMap.size() == 1) {
                        serviceAuthList.addAll(baseList);
                    } else {
                        for (int index = 0; index < baseList.size(); index++) {
                            String baseAuth = baseList.get(index);
                            boolean containFlag = true;
                            int i = 0;
                            for (Iterator<String> iterator = serviceAuthMap.keySet().iterator(); iterator.hasNext();) {
                                if (i == 0) {
                                    i++;
                                    continue;
                                } else {
                                    String nextOrgId = iterator.next();
                                    if (!serviceAuthMap.get(nextOrgId).contains(baseAuth)) {
                                        containFlag = false;
                                        break;
                                    }
                                }
                                i++;
                            }
                            if (containFlag) {
                                serviceAuthList.add(baseAuth);
                            }
                        }
                    }
                }
            }
        }
        return serviceAuthList;
    }

    /**
     * Appends to the exclusion list, in place, the employee IDs linked to users of type 9, 2 or 5.
     * Used when the caller is type 2 or 5.
     */
    private void getEmpIdByAdminUserType(List<String> excludeOrgList) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT ");
        query.append("T1.EmpId AS empId ");
        query.append(" FROM ");
        query.append("sys_user_emp_relation");
        query.append(" T1 INNER JOIN ");
        query.append("sys_user");
        query.append(" T2 ON (T1.UserId=T2.UserId AND T2.UserType IN (9,2,5))");
        List<SysEmp> queryData = userDao.queryForList(query.toString(), null,
                new BeanPropertyRowMapper<SysEmp>(SysEmp.class));
        if (queryData != null && queryData.size() > 0) {
            for (SysEmp emp : queryData) {
                excludeOrgList.add(emp.getEmpID());
            }
        }
    }

    /**
     * Works like getEmpIdByAdminUserType but also excludes employees of type-3 users; used when
     * the caller is type 3.
     */
    private void getEmpIdByDeptUserType(List<String> excludeOrgList) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT ");
        query.append("T1.EmpId AS empId ");
        query.append(" FROM ");
        query.append("sys_user_emp_relation");
        query.append(" T1 INNER JOIN ");
        query.append("sys_user");
        query.append(" T2 ON (T1.UserId=T2.UserId AND T2.UserType IN (9,2,5,3))");
        List<SysEmp> queryData = userDao.queryForList(query.toString(), null,
                new BeanPropertyRowMapper<SysEmp>(SysEmp.class));
        if (queryData != null && queryData.size() > 0) {
            for (SysEmp emp : queryData) {
                excludeOrgList.add(emp.getEmpID());
            }
        }
    }

    /**
     * Builds the display order in returnList. Level-1 groups are appended, and each deeper group
     * is inserted right after the last placed entry that is its parent or shares its parent.
     * Example: [A] and B (parent A) give [A,B]; C (parent A) matches sibling B, giving [A,B,C]; D
     * (parent B) matches B, giving [A,B,D,C].
     */
    private void sortTreeGroup(List<TreeGroup> groupList, List<TreeGroup> returnList) {
        for (TreeGroup treeGroup : groupList) {
            if (treeGroup.getId() != null) {
                if (treeGroup.getLevel() == 1) {
                    returnList.add(treeGroup);
                } else {
                    boolean insertFlag = false;
                    for (int i = returnList.size() - 1; i >= 0; i--) {
                        TreeGroup returnGroup = returnList.get(i);
                        // The scan runs backwards from the end, so a new sibling lands after the
                        // latest placed sibling and siblings keep their groupList order.
                        if (treeGroup.getParent().equals(returnGroup.getId()) || treeGroup.getParent().equals(returnGroup.getParent())) {
                            returnList.add(i + 1, treeGroup);
                            insertFlag = true;
                            break;
                        }
                    }
                    // Groups are taken in groupList order, which has no ORDER BY. A child met
                    // before its parent or any sibling has been placed therefore raises this
                    // exception.
                    if (!insertFlag) {
                        throw new BaseDataException("数据异常,子工作组没有对应的父工作组.子工作组标识:" + treeGroup.getGroupID());
                    }
                }
            } else {
                // A null id means setTreeGroupInfo found no relation naming this group as sub, so
                // its place in the tree is unknown.
                throw new BaseDataException("工作组标识:" + treeGroup.getGroupID() + ", 上下级关系未定义");
            }
        }
    }

    /**
     * Fills tree fields on each group named as sub in a relation. Sequence 1 marks a top group:
     * level 1 and parent ''. Any other Sequence becomes the level, and the main group's ID becomes
     * the parent. A group is a leaf unless some later relation names it as main with a different
     * sub; only later relations are scanned, relying on the Sequence order from getGroupRelation.
     */
    private void setTreeGroupInfo(List<OrgUnitRelation> groupRelationList, Map<String, TreeGroup> groupMap) {
        for (int i = 0; i < groupRelationList.size(); i++) {
            OrgUnitRelation orgUnitRelation = groupRelationList.get(i);
            if (orgUnitRelation.getSequence() == 1) {
                TreeGroup treeGroup = groupMap.get(orgUnitRelation.getSubOrgUnitID());
                treeGroup.setId(treeGroup.getGroupID());
                treeGroup.setLevel(1);
                treeGroup.setParent("");
                treeGroup.setLeaf(true);
                for (int j = i + 1; j < groupRelationList.size(); j++) {
                    // Self-relations, where main equals sub, are ignored when deciding leaf
                    // status.
                    if (groupRelationList.get(j).getMainOrgUnitID().equals(treeGroup.getGroupID())
                            && !groupRelationList.get(j).getMainOrgUnitID().equals(groupRelationList.get(j).getSubOrgUnitID())) {
                        treeGroup.setLeaf(false);
                        break;
                    }
                }
            } else {
                TreeGroup treeGroup = groupMap.get(orgUnitRelation.getSubOrgUnitID());
                treeGroup.setId(treeGroup.getGroupID());
                treeGroup.setLevel(orgUnitRelation.getSequence().intValue());
                treeGroup.setParent(groupMap.get(orgUnitRelation.getMainOrgUnitID()).getGroupID());
                treeGroup.setLeaf(true);
                for (int j = i + 1; j < groupRelationList.size(); j++) {
                    if (groupRelationList.get(j).getMainOrgUnitID().equals(treeGroup.getGroupID())
                            && !groupRelationList.get(j).getMainOrgUnitID().equals(groupRelationList.get(j).getSubOrgUnitID())) {
                        treeGroup.setLeaf(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads relations of RelType 40 whose main and sub are both among the given groups, ordered by
     * Sequence and then the IDs, the order setTreeGroupInfo's forward leaf scan depends on. Group
     * IDs are quoted and joined into the SQL text, for example 'g1','g2'. Returns null for an
     * empty group list.
     */
    private List<OrgUnitRelation> getGroupRelation(List<TreeGroup> groupList) throws DaoAccessException {
        List<OrgUnitRelation> queryData = null;
        if (groupList != null && groupList.size() > 0) {
            StringBuffer groupIDStr = new StringBuffer();
            for (int i = 0; i < groupList.size(); i++) {
                TreeGroup treeGroup = groupList.get(i);
                groupIDStr.append("'" + treeGroup.getGroupID() + "'");
                if (i != groupList.size() - 1) {
                    groupIDStr.append(",");
                }
            }
            Map<String, Object> param = new HashMap<String, Object>();
            StringBuffer query = new StringBuffer();
            query.append("SELECT ");
            query.append("MainOrgUnitID AS mainOrgUnitID, ");
            query.append("SubOrgUnitID AS subOrgUnitID, ");
            query.append("Sequence AS sequence ");
            query.append(" FROM ");
            query.append("sys_org_unit_relation");
            query.append(" WHERE RelType=");
            query.append(40);
            query.append(" AND MainOrgUnitID IN (");
            query.append(groupIDStr);
            query.append(" ) ");
            query.append(" AND SubOrgUnitID IN (");
            query.append(groupIDStr);
            query.append(" ) ");
            query.append(" ORDER BY Sequence,MainOrgUnitID,SubOrgUnitID ");
            queryData = userDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<OrgUnitRelation>(OrgUnitRelation.class));
        }
        return queryData;
    }

    /**
     * Loads every group with GroupStatus 0. accessAuth is 'Yes' when the user is type 9 or created
     * the group, and 'No' otherwise. The userType and userId parameters are used only in that
     * CASE.
     */
    private List<TreeGroup> getNormalGroupList(SysUser sysUser) throws DaoAccessException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", sysUser.getUserId());
        param.put("userType", sysUser.getUserType());
        StringBuffer query = new StringBuffer();
        query.append("SELECT ");
        query.append("GroupID AS groupID, ");
        query.append("GroupCode AS groupCode, ");
        query.append("GroupName AS groupName, ");
        query.append("GroupDesc AS groupDesc ");
        query.append(",CASE WHEN :userType=");
        query.append(9);
        query.append(" OR T1.CreaterID=:userId THEN 'Yes' ELSE 'No' END AS accessAuth");
        query.append(" FROM ");
        query.append("sys_group");
        query.append(" T1 WHERE GroupStatus=0 ");

        List<TreeGroup> queryData = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<TreeGroup>(TreeGroup.class));
        return queryData;
    }

    /**
     * Builds a paged role query. Product code and status 0 are fixed. The code and name filters
     * are added only when non-blank, wrapped in % for a substring LIKE. For any user type except
     * 9, the creator must be the user. The code filter is trimmed and the name filter is not.
     */
    private ResultData<SysRole> getRoleList(SysRole role, PagingParameter page, SysUser sysUser) throws DaoAccessException {
        ResultData<SysRole> queryData = null;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", role.getProductCode().trim());
        StringBuffer query = new StringBuffer();
        query.append("SELECT ");
        query.append("RoleID AS roleID, ");
        query.append("RoleCode AS roleCode, ");
        query.append("RoleName AS roleName, ");
        query.append("RoleDesc AS roleDesc, ");
        query.append("ProductCode AS productCode ");
        query.append(" FROM ");
        query.append("sys_role");
        query.append(" WHERE ProductCode=:productCode ");
        query.append(" AND RoleStatus=0 ");

        if (!StringUtils.isBlank(role.getRoleCode())) {
            param.put("roleCode", "%" + role.getRoleCode().trim() + "%");
            query.append(" AND RoleCode like :roleCode");
        }
        if (!StringUtils.isBlank(role.getRoleName())) {
            param.put("roleName", "%" + role.getRoleName() + "%");
            query.append(" AND RoleName like :roleName");
        }

        if (sysUser.getUserType() != 9) {
            query.append(" AND CreaterID=:userId ");
            param.put("userId", sysUser.getUserId());
        }

        queryData = userDao.queryDataStore(query.toString(), param,
                new BeanPropertyRowMapper<SysRole>(SysRole.class), page);
        return queryData;
    }

    /**
     * Returns the employee ID from the first sys_user_emp_relation row for the user, or null when
     * there is none.
     */
    private String getEmpID(String userId) throws DaoAccessException {
        String empID = null;
        StringBuffer query = new StringBuffer();
        query.append("SELECT  ");
        query.append("EmpId AS empID");
        query.append("  FROM  ");
        query.append("sys_user_emp_relation");
        query.append(" WHERE ");
        query.append(" UserId");
        query.append("=:userId");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        List<AuthUser> empList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<AuthUser>(AuthUser.class));
        if (empList != null && empList.size() > 0) {
            empID = empList.get(0).getEmpID();
        }
        return empID;
    }

    /**
     * Pages active employees whose EmpID equals one of the collected org unit IDs, minus excluded
     * IDs, with optional substring filters on code and name. Unit IDs are quoted into an IN list
     * and the trailing comma is cut; for example, units [E1, E2, E3] with E2 excluded give
     * 'E1','E3'. When orgList is empty or every unit is excluded, null is returned and the caller
     * substitutes an empty page.
     */
    private ResultData<AuthUser> getEmpList(List<OrgUnit> orgList, PagingParameter page, AuthUser authUser,
            List<String> excludeOrgList) throws DaoAccessException {
        ResultData<AuthUser> queryData = null;
        if (orgList != null && orgList.size() > 0) {
            StringBuffer orgUnitStr = new StringBuffer();
            for (int i = 0; i < orgList.size(); i++) {
                OrgUnit orgUnit = orgList.get(i);
                if (excludeOrgList == null || !excludeOrgList.contains(orgUnit.getOrgUnitID())) {
                    orgUnitStr.append("'" + orgUnit.getOrgUnitID() + "',");
                }
            }
            String empIdStr = orgUnitStr.length() > 0 ? orgUnitStr.substring(0, orgUnitStr.length() - 1) : null;
            if (empIdStr != null && empIdStr.length() > 0) {
                Map<String, Object> param = new HashMap<String, Object>();
                StringBuffer query = new StringBuffer();
                query.append("SELECT ");
                query.append("EmpID AS empID, ");
                query.append("EmpName AS empName, ");
                query.append("EmpCode AS empCode, ");
                query.append("EmpDesc AS empDesc ");
                query.append(" FROM ");
                query.append("sys_emp");
                query.append(" WHERE EmpStatus=0 ");
                query.append(" AND EmpID IN (");
                query.append(empIdStr);
                query.append(") ");
                if (!StringUtils.isBlank(authUser.getEmpCode())) {
                    param.put("empCode", "%" + authUser.getEmpCode().trim() + "%");
                    query.append(" AND EmpCode like :empCode");
                }
                if (!StringUtils.isBlank(authUser.getEmpName())) {
                    param.put("empName", "%" + authUser.getEmpName() + "%");
                    query.append(" AND EmpName like :empName");
                }
                queryData = userDao.queryDataStore(query.toString(), param,
                        new BeanPropertyRowMapper<AuthUser>(AuthUser.class), page);
            }
        }
        return queryData;
    }

    //获取组织单元,某一类型的子类
    private void getChildListInOrgUnit(String orgId, List<OrgUnit> orgList, int orgUnitType) throws DaoAccessException {
        // Accepts either one bare ID or a comma-separated list of single-quoted IDs. Any quote
        // switches to splitting: "'a', 'b'" gives [a, b] after trimming and stripping the quotes.
        // A comma list without quotes is taken as one ID.
        List<String> orgIds = new ArrayList<String>();
        if (!orgId.contains("'")) {
            orgIds.add(orgId);
        } else {
            for (String part : orgId.split(",")) {
                orgIds.add(StringUtils.strip(part.trim(), "'"));
            }
        }
        getChildListInOrgUnit(orgIds, orgList, orgUnitType);
    }

    /**
     * Walks down sys_org_unit_relation level by level, one query per level. Active children of
     * orgUnitType are collected into orgList and not descended; other children become the next
     * level's parents. Self-relations are excluded, and the walk ends when a level yields no
     * other-type children. The orgIds list is expanded by the template into one placeholder per
     * ID.
     */
    private void getChildListInOrgUnit(List<String> orgIds, List<OrgUnit> orgList, int orgUnitType) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("T2.OrgUnitID AS orgUnitID");
        query.append(",");
        query.append("T2.OrgUnitType AS orgUnitType");
        query.append("  FROM  ");
        query.append("sys_org_unit_relation");
        query.append(" T1 INNER JOIN ");
        query.append("sys_org_unit");
        query.append(" T2 ON ( ");
        query.append("T1.MainOrgUnitID IN (:orgIds) ");
        query.append(" AND T2.OrgUnitStatus=0 ");
        query.append(" AND T2.OrgUnitID=T1.SubOrgUnitID ");
        query.append(" AND T1.MainOrgUnitID<>T1.SubOrgUnitID ");
        query.append(" ) ");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orgIds", orgIds);
        List<OrgUnit> childOrgUnitList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<OrgUnit>(OrgUnit.class));
        if (childOrgUnitList != null && childOrgUnitList.size() > 0) {
            List<String> childOrgIds = new ArrayList<String>();
            for (int i = 0; i < childOrgUnitList.size(); i++) {
                OrgUnit childOrgUnit = childOrgUnitList.get(i);
                if (childOrgUnit.getOrgUnitType() == orgUnitType) {
                    orgList.add(childOrgUnit);
                } else {
                    childOrgIds.add(childOrgUnit.getOrgUnitID());
                }
            }
            if (childOrgIds.size() > 0) {
                getChildListInOrgUnit(childOrgIds, orgList, orgUnitType);
            }
        }
    }

    /**
     * Deletes menu grants for every unit × menu pair in one statement; NamedParameterJdbcTemplate
     * expands both lists into IN placeholders. The non-empty guard is needed because an empty list
     * would produce 'IN ()'. Returns the affected row count, 0 when skipped.
     */
    private int deleteMenuAuth(String[] orgIdArr, List<TreeMenuWithFunc> deleteMenuList) throws DaoAccessException {
        int count = 0;
        if (orgIdArr != null && orgIdArr.length > 0 && deleteMenuList != null && deleteMenuList.size() > 0) {
            List<String> menuIDList = new ArrayList<String>();
            for (int i = 0; i < deleteMenuList.size(); i++) {
                TreeMenuWithFunc menu = deleteMenuList.get(i);
                menuIDList.add(menu.getMenuID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_menu_relation");
            query.append(" WHERE OrgUnitID IN ( ");
            query.append(":orgUnitIDs");
            query.append(" ) AND MenuID IN (");
            query.append(":menuIDs");
            query.append(")");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitIDs", Arrays.asList(orgIdArr));
            param.put("menuIDs", menuIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Inserts one grant row per menu × unit pair, each with a fresh RelID from IDUtils and
     * Sequence 0; for example, 2 menus and 3 units give 6 rows. createBatch reads the beans by
     * property, so relID, orgUnitID and menuID must match the named parameters. Returns the sum of
     * the per-row batch counts.
     */
    private int addMenuAuth(String[] orgIdArr, List<TreeMenuWithFunc> addMenuList) throws DaoAccessException {
        int count = 0;
        if (addMenuList != null && addMenuList.size() > 0 && orgIdArr != null && orgIdArr.length > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_menu_relation");
            query.append(" (RelID,OrgUnitID,MenuID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":menuID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addMenuList.size() * orgIdArr.length];
            int index = 0;
            for (int i = 0; i < addMenuList.size(); i++) {
                for (String orgId : orgIdArr) {
                    OrgUnitMenuRelation relation = new OrgUnitMenuRelation();
                    relation.setRelID(IDUtils.getIdString());
                    relation.setOrgUnitID(orgId);
                    relation.setMenuID(addMenuList.get(i).getMenuID());
                    beans[index] = relation;
                    index++;
                }
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Function counterpart of the multi-unit deleteMenuAuth on sys_org_unit_func_relation, with
     * the same list expansion and empty-list guard.
     */
    private int deleteFuncAuth(String[] orgIdArr, List<TreeFunc> deleteFuncList) throws DaoAccessException {
        int count = 0;
        if (orgIdArr != null && orgIdArr.length > 0 && deleteFuncList != null && deleteFuncList.size() > 0) {
            List<String> funcIDList = new ArrayList<String>();
            for (int i = 0; i < deleteFuncList.size(); i++) {
                TreeFunc func = deleteFuncList.get(i);
                funcIDList.add(func.getFuncID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_func_relation");
            query.append(" WHERE OrgUnitID IN ( ");
            query.append(":orgUnitIDs");
            query.append(" ) AND FuncID IN (");
            query.append(":funcIDs");
            query.append(")");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitIDs", Arrays.asList(orgIdArr));
            param.put("funcIDs", funcIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Function counterpart of the multi-unit addMenuAuth: one row per function × unit, each with a
     * new RelID and Sequence 0. Returns the summed batch counts.
     */
    private int addFuncAuth(String[] orgIdArr, List<TreeFunc> addFuncList) throws DaoAccessException {
        int count = 0;
        if (addFuncList != null && addFuncList.size() > 0 && orgIdArr != null && orgIdArr.length > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_func_relation");
            query.append(" (RelID,OrgUnitID,FuncID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":funcID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addFuncList.size() * orgIdArr.length];
            int index = 0;
            for (int i = 0; i < addFuncList.size(); i++) {
                for (String orgId : orgIdArr) {
                    OrgUnitFuncRelation relation = new OrgUnitFuncRelation();
                    relation.setRelID(IDUtils.getIdString());
                    relation.setOrgUnitID(orgId);
                    relation.setFuncID(addFuncList.get(i).getFuncID());
                    beans[index] = relation;
                    index++;
                }
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Deletes service grants for every unit × service pair. The list may come from
     * getServiceByFunc, which returns null when there are no functions, hence the null check.
     */
    private int deleteServiceAuth(String[] orgIdArr, List<AuthService> deleteServiceList) throws DaoAccessException {
        int count = 0;
        if (deleteServiceList != null && deleteServiceList.size() > 0 && orgIdArr != null && orgIdArr.length > 0) {
            List<String> serviceIDList = new ArrayList<String>();
            for (int i = 0; i < deleteServiceList.size(); i++) {
                AuthService service = deleteServiceList.get(i);
                serviceIDList.add(service.getServiceID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_service_relation");
            query.append(" WHERE OrgUnitID IN (");
            query.append(":orgUnitIDs");
            query.append(" ) ");
            query.append(" AND ServiceID IN ( ");
            query.append(":serviceIDs");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitIDs", Arrays.asList(orgIdArr));
            param.put("serviceIDs", serviceIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Single-unit form. OrgUnitID is compared with equality, so only the service list needs the
     * empty guard against 'IN ()'. The count feeds updateServiceAuth's concurrency check.
     */
    private int deleteServiceAuth(String orgId, List<AuthService> deleteServiceList) throws DaoAccessException {
        int count = 0;
        if (deleteServiceList != null && deleteServiceList.size() > 0) {
            List<String> serviceIDList = new ArrayList<String>();
            for (int i = 0; i < deleteServiceList.size(); i++) {
                AuthService service = deleteServiceList.get(i);
                serviceIDList.add(service.getServiceID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_service_relation");
            query.append(" WHERE OrgUnitID=:orgUnitID AND ServiceID IN ( ");
            query.append(":serviceIDs");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitID", orgId);
            param.put("serviceIDs", serviceIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Single-unit menu delete. Its count feeds the check in updateMenuAndFuncAuth, and it can
     * exceed the list size when a unit holds the same menu in several rows.
     */
    private int deleteMenuAuth(String orgId, List<TreeMenuWithFunc> deleteMenuList) throws DaoAccessException {
        int count = 0;
        if (deleteMenuList != null && deleteMenuList.size() > 0) {
            List<String> menuIDList = new ArrayList<String>();
            for (int i = 0; i < deleteMenuList.size(); i++) {
                TreeMenuWithFunc menu = deleteMenuList.get(i);
                menuIDList.add(menu.getMenuID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_menu_relation");
            query.append(" WHERE OrgUnitID=:orgUnitID AND MenuID IN ( ");
            query.append(":menuIDs");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitID", orgId);
            param.put("menuIDs", menuIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Inserts one service grant per service × unit pair, each with a new RelID and Sequence 0.
     * Returns the summed batch counts.
     */
    private int addServiceAuth(String[] orgIdArr, List<AuthService> addServiceList) throws DaoAccessException {
        int count = 0;
        if (addServiceList != null && addServiceList.size() > 0 && orgIdArr != null && orgIdArr.length > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_service_relation");
            query.append(" (RelID,OrgUnitID,ServiceID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":serviceID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addServiceList.size() * orgIdArr.length];
            int index = 0;
            for (int i = 0; i < addServiceList.size(); i++) {
                for (String orgId : orgIdArr) {
                    OrgUnitServiceRelation relation = new OrgUnitServiceRelation();
                    relation.setRelID(IDUtils.getIdString());
                    relation.setOrgUnitID(orgId);
                    relation.setServiceID(addServiceList.get(i).getServiceID());
                    beans[index] = relation;
                    index++;
                }
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Single-unit service insert with one bean per service. updateServiceAuth compares the summed
     * counts against the list size.
     */
    private int addServiceAuth(String orgId, List<AuthService> addServiceList) throws DaoAccessException {
        int count = 0;
        if (addServiceList != null && addServiceList.size() > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_service_relation");
            query.append(" (RelID,OrgUnitID,ServiceID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":serviceID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addServiceList.size()];
            for (int i = 0; i < addServiceList.size(); i++) {
                OrgUnitServiceRelation relation = new OrgUnitServiceRelation();
                relation.setRelID(IDUtils.getIdString());
                relation.setOrgUnitID(orgId);
                relation.setServiceID(addServiceList.get(i).getServiceID());
                beans[i] = relation;
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Single-unit menu insert with new RelIDs and Sequence 0. Returns the summed batch counts used
     * by updateMenuAndFuncAuth's check.
     */
    private int addMenuAuth(String orgId, List<TreeMenuWithFunc> addMenuList) throws DaoAccessException {
        int count = 0;
        if (addMenuList != null && addMenuList.size() > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_menu_relation");
            query.append(" (RelID,OrgUnitID,MenuID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":menuID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addMenuList.size()];
            for (int i = 0; i < addMenuList.size(); i++) {
                OrgUnitMenuRelation relation = new OrgUnitMenuRelation();
                relation.setRelID(IDUtils.getIdString());
                relation.setOrgUnitID(orgId);
                relation.setMenuID(addMenuList.get(i).getMenuID());
                beans[i] = relation;
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Single-unit function delete. Only the function list is expanded into the IN clause.
     */
    private int deleteFuncAuth(String orgId, List<TreeFunc> deleteFuncList) throws DaoAccessException {
        int count = 0;
        if (deleteFuncList != null && deleteFuncList.size() > 0) {
            List<String> funcIDList = new ArrayList<String>();
            for (int i = 0; i < deleteFuncList.size(); i++) {
                TreeFunc func = deleteFuncList.get(i);
                funcIDList.add(func.getFuncID());
            }
            StringBuffer query = new StringBuffer();
            query.append("DELETE ");
            query.append("  FROM  ");
            query.append("sys_org_unit_func_relation");
            query.append(" WHERE OrgUnitID=:orgUnitID AND FuncID IN ( ");
            query.append(":funcIDs");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("orgUnitID", orgId);
            param.put("funcIDs", funcIDList);
            count = nameJdbcTemplate.update(query.toString(), param);
        }
        return count;
    }

    /**
     * Single-unit function insert with one bean per function, each with a new RelID.
     */
    private int addFuncAuth(String orgId, List<TreeFunc> addFuncList) throws DaoAccessException {
        int count = 0;
        if (addFuncList != null && addFuncList.size() > 0) {
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO ");
            query.append("sys_org_unit_func_relation");
            query.append(" (RelID,OrgUnitID,FuncID,Sequence) VALUES ( ");
            query.append(":relID,");
            query.append(":orgUnitID,");
            query.append(":funcID,");
            query.append("0");
            query.append(") ");
            //创建适应batchUpdate的参数
            Object[] beans = new Object[addFuncList.size()];
            for (int i = 0; i < addFuncList.size(); i++) {
                OrgUnitFuncRelation relation = new OrgUnitFuncRelation();
                relation.setRelID(IDUtils.getIdString());
                relation.setOrgUnitID(orgId);
                relation.setFuncID(addFuncList.get(i).getFuncID());
                beans[i] = relation;
            }
            SqlParameterSource[] params = SqlParameterSourceUtils.createBatch(beans);
            int[] batchUpdate = nameJdbcTemplate.batchUpdate(query.toString(), params);
            for (int i : batchUpdate) {
                count += i;
            }
        }
        return count;
    }

    /**
     * Maps functions to the services behind them: a service matches when its ProductCode and
     * ServiceCode equal those of one of the given functions. No DISTINCT is applied, so there is
     * one row per matching function–service pair. Returns null for a null or empty list, which the
     * service delete and add methods skip.
     */
    private List<AuthService> getServiceByFunc(List<TreeFunc> funcList) throws DaoAccessException {
        List<AuthService> serviceList = null;
        if (funcList != null && funcList.size() > 0) {
            List<String> funcIDList = new ArrayList<String>();
            for (int i = 0; i < funcList.size(); i++) {
                TreeFunc func = funcList.get(i);
                funcIDList.add(func.getFuncID());
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT ");
            query.append("T1.ServiceID ");
            query.append("  FROM  ");
            query.append("sys_service");
            query.append(" T1 INNER JOIN ");
            query.append("sys_func");
            query.append(" T2 ON (T1.ProductCode=T2.ProductCode AND T1.ServiceCode=T2.ServiceCode AND T2.FuncID IN (");
            query.append(":funcIDs");
            query.append(" ))");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("funcIDs", funcIDList);
            serviceList = serviceDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<AuthService>(AuthService.class));
        }
        return serviceList;
    }

    /**
     * Fetches (service, unit) grant pairs for active services of the product, limited to the
     * listed units and to the services on the current page. GROUP BY collapses duplicate grant
     * rows. ORDER BY OrgUnitID is what getMixedServiceAuth needs to group rows by unit.
     */
    private List<OrgUnitServiceRelation> getServiceAuthListByPage(String productCode, String[] orgIdArr,
            List<AuthService> serviceListByPage) throws DaoAccessException {

        List<OrgUnitServiceRelation> serviceList = null;
        if (orgIdArr != null && orgIdArr.length > 0 && serviceListByPage != null && serviceListByPage.size() > 0) {
            List<String> serviceIDList = new ArrayList<String>();
            for (int i = 0; i < serviceListByPage.size(); i++) {
                AuthService service = serviceListByPage.get(i);
                serviceIDList.add(service.getServiceID());
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("T1.ServiceID AS serviceID");
            query.append(",");
            query.append("T1.OrgUnitID AS orgUnitID");
            query.append("  FROM  ");
            query.append("sys_org_unit_service_relation");
            query.append(" T1 INNER JOIN ");
            query.append("sys_service");
            query.append(" T2 ON ( ");
            query.append("T1.ServiceID=T2.ServiceID ");
            query.append(" AND T2.ProductCode=:productCode ");
            query.append(" AND T2.ServiceStatus=0 ");
            query.append(" AND T1.OrgUnitID IN ( "); //组织单元的所有授权
            query.append(":orgUnitIDs");
            query.append(" ) ");
            query.append(" AND T1.ServiceID IN ( "); //当前页的服务
            query.append(":serviceIDs");
            query.append(" ) ");
            query.append(" ) ");
            query.append(" GROUP BY ");
            query.append("T1.ServiceID,");
            query.append("T1.OrgUnitID");
            query.append(" ORDER BY ");
            query.append("T1.OrgUnitID,");
            query.append("T1.ServiceID");

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", productCode.trim());
            param.put("orgUnitIDs", Arrays.asList(orgIdArr));
            param.put("serviceIDs", serviceIDList);
            serviceList = serviceDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<OrgUnitServiceRelation>(OrgUnitServiceRelation.class));
        }
        return serviceList;
    }

    /**
     * Returns IDs of active services of the product granted to any of the units, as a union that
     * may contain repeats. It is never null, and empty when orgList is empty or nothing matches.
     * Callers only test membership, so repeats do not change the marks.
     */
    private List<String> getServiceAuthList(String productCode, List<OrgUnit> orgList) throws DaoAccessException {
        List<String> authList = new ArrayList<String>();
        if (orgList != null && orgList.size() > 0) {
            List<String> orgUnitIDList = new ArrayList<String>();
            for (int i = 0; i < orgList.size(); i++) {
                OrgUnit orgUnit = orgList.get(i);
                orgUnitIDList.add(orgUnit.getOrgUnitID());
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("T1.ServiceID AS serviceID");
            query.append("  FROM  ");
            query.append("sys_org_unit_service_relation");
            query.append(" T1 INNER JOIN ");
            query.append("sys_service");
            query.append(" T2 ON ( ");
            query.append("T1.ServiceID=T2.ServiceID ");
            query.append(" AND T2.ProductCode=:productCode ");
            query.append(" AND T2.ServiceStatus=0 ");
            query.append(" AND T1.OrgUnitID IN ( ");
            query.append(":orgUnitIDs");
            query.append(" ) ");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", productCode.trim());
            param.put("orgUnitIDs", orgUnitIDList);
            List<SysService> serviceList = serviceDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<SysService>(SysService.class));
            if (serviceList != null && serviceList.size() > 0) {
                for (SysService o : serviceList) {
                    authList.add(o.getServiceID());
                }
                serviceList.clear();
                serviceList = null;
            }
        }
        return authList;
    }

    /**
     * Lists each unit's menu and function grants for the product as (id, orgId) rows. The id is
     * 'menu_'+MenuID or 'func_'+FuncID, so both kinds share one key space that matches
     * setTreeMenuWithFuncInfo's lookups. Only active menus and functions count. GROUP BY removes
     * duplicate grants, and ORDER BY orgId lets getMixedMenuAndFuncAuth group rows by unit.
     */
    private List<TreeOrg> getAllMenuAndFuncAuthList(String productCode, String[] orgIdArr) throws DaoAccessException {
        List<TreeOrg> allMenuAndFuncAuthList = null;
        if (orgIdArr != null && orgIdArr.length > 0) {
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("T5.id");
            query.append(",T5.orgId");
            query.append(" FROM ");
            query.append("(");
            query.append("SELECT   ");
            query.append(" CONCAT('menu_',T1.MenuID) AS id");
            query.append(" ,T1.OrgUnitID AS orgId");
            query.append("  FROM  ");
            query.append("sys_org_unit_menu_relation");
            query.append(" T1 INNER JOIN ");
            query.append("sys_menu");
            query.append(" T2 ON ( ");
            query.append("T1.MenuID=T2.MenuID ");
            query.append(" AND T2.ProductCode=:productCode ");
            query.append(" AND T2.MenuStatus=0 ");
            query.append(" AND T1.OrgUnitID IN ( ");
            query.append(":orgUnitIDs");
            query.append(" ) ");
            query.append(" ) ");
            query.append(" UNION ALL ");
            query.append("SELECT   ");
            query.append(" CONCAT('func_',T3.FuncID) AS id");
            query.append(" ,T3.OrgUnitID AS orgId");
            query.append("  FROM  ");
            query.append("sys_org_unit_func_relation");
            query.append(" T3 INNER JOIN ");
            query.append("sys_func");
            query.append(" T4 ON ( ");
            query.append("T3.FuncID=T4.FuncID ");
            query.append(" AND T4.ProductCode=:productCode ");
            query.append(" AND T4.FuncStatus=0 ");
            query.append(" AND T3.OrgUnitID IN (");
            query.append(":orgUnitIDs");
            query.append(") ");
            query.append(" ) ");
            query.append(") T5");
            query.append(" GROUP BY ");
            query.append("T5.orgId");
            query.append(",T5.id");
            query.append(" ORDER BY ");
            query.append("T5.orgId");
            query.append(",T5.id");

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", productCode.trim());
            param.put("orgUnitIDs", Arrays.asList(orgIdArr));
            allMenuAndFuncAuthList = userDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        }
        return allMenuAndFuncAuthList;
    }

    /**
     * Union form for one or more units: the prefixed menu and function IDs granted to any listed
     * unit, with UNION ALL keeping repeats. It is never null and is empty when orgList is empty.
     * The result is searched with contains, so 'menu_M1' in the list marks menu M1 checked.
     */
    private List<String> getMenuAndFuncAuthList(String productCode, List<OrgUnit> orgList) throws DaoAccessException {
        List<String> authList = new ArrayList<String>();
        if (orgList != null && orgList.size() > 0) {
            List<String> orgUnitIDList = new ArrayList<String>();
            for (int i = 0; i < orgList.size(); i++) {
                OrgUnit orgUnit = orgList.get(i);
                orgUnitIDList.add(orgUnit.getOrgUnitID());
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append(" CONCAT('menu_',T1.MenuID) AS id");
            query.append("  FROM  ");
            query.append("sys_org_unit_menu_relation");
            query.append(" T1 INNER JOIN ");
            query.append("sys_menu");
            query.append(" T2 ON ( ");
            query.append("T1.MenuID=T2.MenuID ");
            query.append(" AND T2.ProductCode=:productCode ");
            query.append(" AND T2.MenuStatus=0 ");
            query.append(" AND T1.OrgUnitID IN ( ");
            query.append(":orgUnitIDs");
            query.append(" ) ");
            query.append(" ) ");
            query.append(" UNION ALL ");
            query.append("SELECT   ");
            query.append(" CONCAT('func_',T3.FuncID) AS id");
            query.append("  FROM  ");
            query.append("sys_org_unit_func_relation");
            query.append(" T3 INNER JOIN ");
            query.append("sys_func");
            query.append(" T4 ON ( ");
            query.append("T3.FuncID=T4.FuncID ");
            query.append(" AND T4.ProductCode=:productCode ");
            query.append(" AND T4.FuncStatus=0 ");
            query.append(" AND T3.OrgUnitID IN (");
            query.append(":orgUnitIDs");
            query.append(") ");
            query.append(" ) ");
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", productCode.trim());
            param.put("orgUnitIDs", orgUnitIDList);
            List<TreeOrg> menuAndFuncList = userDao.queryForList(query.toString(), param,
                    new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
            if (menuAndFuncList != null && menuAndFuncList.size() > 0) {
                for (TreeOrg o : menuAndFuncList) {
                    authList.add(o.getId());
                }
                menuAndFuncList.clear();
                menuAndFuncList = null;
            }
        }
        return authList;
    }

    /**
     * Pages all active services of the product for type-9 users, with optional substring filters;
     * the code filter is trimmed and the name filter is not.
     */
    private ResultData<AuthService> getAdminServiceList(PagingParameter page, AuthService service) throws DaoAccessException {
        ResultData<AuthService> queryData = null;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("productCode", service.getProductCode().trim());
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("ServiceID AS serviceID, ");
        query.append("ServiceCode AS serviceCode, ");
        query.append("ServiceName AS serviceName, ");
        query.append("ProductCode AS productCode ");
        query.append("  FROM  ");
        query.append("sys_service");
        query.append(" WHERE ProductCode = :productCode AND ServiceStatus = 0 ");
        if (!StringUtils.isBlank(service.getServiceCode())) {
            param.put("serviceCode", "%" + service.getServiceCode().trim() + "%");
            query.append(" AND ServiceCode like :serviceCode");
        }
        if (!StringUtils.isBlank(service.getServiceName())) {
            param.put("serviceName", "%" + service.getServiceName() + "%");
            query.append(" AND ServiceName like :serviceName");
        }
        queryData = serviceDao.queryDataStore(query.toString(), param, new BeanPropertyRowMapper<AuthService>(AuthService.class), page);
        return queryData;
    }

    /**
     * Loads every active menu of the product, left-joined to its active functions, so a menu
     * without functions still yields one row with a null FuncID. leafNode is 0 when no active menu
     * of the product names this menu's code as parent, and 1 otherwise. Ordering by Sequence,
     * MenuID and FuncName keeps each menu's rows adjacent for setTreeMenuWithFuncInfo. Returns
     * null when the product has no active menu.
     */
    private List<TreeMenuWithFunc> getAdminMenuList(List<String> menuAndFuncAuthList, String productCode,
            String rootId) throws DaoAccessException {
        List<TreeMenuWithFunc> treeMenuList = null;
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("T1.MenuCode AS menuCode, ");
        query.append("T1.MenuName AS menuName, ");
        query.append("T1.MenuID AS menuID, ");
        query.append("T1.ParentMenucode AS parentMenucode, ");
        query.append("T1.Sequence AS menuSequence, ");
        query.append("(CASE WHEN NOT EXISTS(SELECT 1 FROM ");
        query.append("sys_menu").append(" T0 WHERE T1.MenuCode=T0.ParentMenucode");
        query.append(" AND T0.ProductCode = :productCode");
        query.append(" AND T0.MenuStatus = 0 ) THEN 0 ELSE 1 END) AS leafNode,");
        query.append("T2.FuncID AS funcID, ");
        query.append("T2.FuncName AS funcName ");
        query.append("  FROM  ");
        query.append("sys_menu");
        query.append(" T1  LEFT OUTER JOIN ");
        query.append("sys_func");
        query.append(" T2  ON (");
        query.append("T2.ProductCode = :productCode ");
        query.append(" AND T2.MenuCode = T1.MenuCode ");
        query.append(" AND T2.FuncStatus = 0 ");
        query.append(" ) ");
        query.append(" WHERE T1.ProductCode = :productCode AND T1.MenuStatus = 0 ");
        query.append(" ORDER BY T1.Sequence,T1.MenuID,T2.FuncName");

        List<MenuWithFunc> menuList = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("productCode",
                productCode.trim()), new BeanPropertyRowMapper<MenuWithFunc>(MenuWithFunc.class));
        if (menuList != null && menuList.size() > 0) {
            treeMenuList = setTreeMenuWithFuncInfo(menuList, menuAndFuncAuthList, rootId);
        }
        return treeMenuList;
    }

    /**
     * Pages active services of the product granted to the user's employee unit or its direct
     * parent units of type 4 or 6, with optional filters. GROUP BY collapses a service granted to
     * several of those units into one row. Returns null when the user has no active employee unit.
     */
    private ResultData<AuthService> getUserServiceList(PagingParameter page, AuthService service, String userId) throws DaoAccessException {
        ResultData<AuthService> queryData = null;
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(4);
        orgType.append(",");
        orgType.append(6);
        getDirectParentOrgUnit(userId, orgType.toString(), orgUnitList);
        if (orgUnitList != null && orgUnitList.size() > 0) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", service.getProductCode().trim());
            StringBuffer orgUnitStr = new StringBuffer();
            for (int i = 0; i < orgUnitList.size(); i++) {
                OrgUnit orgUnit = orgUnitList.get(i);
                orgUnitStr.append("'" + orgUnit.getOrgUnitID() + "'");
                if (i != orgUnitList.size() - 1) {
                    orgUnitStr.append(",");
                }
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("T1.ServiceID AS serviceID, ");
            query.append("T1.ServiceCode AS serviceCode, ");
            query.append("T1.ServiceName AS serviceName, ");
            query.append("T1.ProductCode AS productCode ");
            query.append("  FROM  ");
            query.append("sys_service");
            query.append(" T1  ");
            query.append(" INNER JOIN  ");
            query.append("sys_org_unit_service_relation");
            query.append(" T0  ON (");
            query.append(" T1.ProductCode = :productCode ");
            query.append(" AND T1.ServiceStatus = 0 ");
            query.append(" AND T1.ServiceID = T0.ServiceID ");
            query.append(" AND T0.OrgUnitID IN (");
            query.append(orgUnitStr);
            query.append(") ");
            if (!StringUtils.isBlank(service.getServiceCode())) {
                param.put("serviceCode", "%" + service.getServiceCode().trim() + "%");
                query.append(" AND T1.ServiceCode like :serviceCode");
            }
            if (!StringUtils.isBlank(service.getServiceName())) {
                param.put("serviceName", "%" + service.getServiceName() + "%");
                query.append(" AND T1.ServiceName like :serviceName");
            }
            query.append(" ) GROUP BY ");
            query.append("T1.ServiceID, ");
            query.append("T1.ServiceCode, ");
            query.append("T1.ServiceName, ");
            query.append("T1.ProductCode");

            queryData = serviceDao.queryDataStore(query.toString(), param,
                    new BeanPropertyRowMapper<AuthService>(AuthService.class), page);
        }
        return queryData;
    }

    /**
     * Builds the menu rows a non-admin user can see: menus granted to the user's employee unit or
     * direct parents of type 4 or 6, each joined to those of its functions also granted to these
     * units. The inner GROUP BY makes each menu appear once before the function join. Returns null
     * when the user has no active employee unit or no menu is granted.
     */
    private List<TreeMenuWithFunc> getUserMenuList(List<String> menuAndFuncAuthList, String productCode, String userId,
            String rootId) throws DaoAccessException {

        List<TreeMenuWithFunc> treeMenuList = null;
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(4);
        orgType.append(",");
        orgType.append(6);
        getDirectParentOrgUnit(userId, orgType.toString(), orgUnitList);
        if (orgUnitList != null && orgUnitList.size() > 0) {
            List<SysFunc> funcAuthList = getFuncAuthList(productCode, orgUnitList);
            StringBuffer orgUnitStr = new StringBuffer();
            for (int i = 0; i < orgUnitList.size(); i++) {
                OrgUnit orgUnit = orgUnitList.get(i);
                orgUnitStr.append("'" + orgUnit.getOrgUnitID() + "'");
                if (i != orgUnitList.size() - 1) {
                    orgUnitStr.append(",");
                }
            }
            StringBuffer funcStr = new StringBuffer();
            if (funcAuthList != null && funcAuthList.size() > 0) {
                for (int i = 0; i < funcAuthList.size(); i++) {
                    SysFunc sysFunc = funcAuthList.get(i);
                    funcStr.append("'" + sysFunc.getFuncID() + "'");
                    if (i != funcAuthList.size() - 1) {
                        funcStr.append(",");
                    }
                }
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("T3.MenuCode AS menuCode, ");
            query.append("T3.MenuName AS menuName, ");
            query.append("T3.MenuID AS menuID, ");
            query.append("T3.ParentMenucode AS parentMenucode, ");
            query.append("T3.Sequence AS menuSequence, ");
            // Every row starts with leafNode 1. The loop after the query sets 0 wherever no child
            // menu is found in the result.
            query.append("1 AS leafNode,");
            query.append("T2.FuncID AS funcID, ");
            query.append("T2.FuncName AS funcName ");
            query.append("  FROM  (");
            query.append("SELECT   ");
            query.append("T1.MenuCode, ");
            query.append("T1.MenuName, ");
            query.append("T1.MenuID, ");
            query.append("T1.ParentMenucode, ");
            query.append("T1.Sequence ");
            query.append("  FROM  ");
            query.append("sys_menu");
            query.append(" T1  ");
            query.append(" INNER JOIN  ");
            query.append("sys_org_unit_menu_relation");
            query.append(" T0  ON (");
            query.append(" T1.ProductCode = :productCode ");
            query.append(" AND T1.MenuStatus = 0 ");
            query.append(" AND T1.MenuID = T0.MenuID ");
            query.append(" AND T0.OrgUnitID IN (");
            query.append(orgUnitStr);
            query.append(") ");
            query.append(" ) GROUP BY ");
            query.append("T1.MenuID,");
            query.append("T1.MenuCode, ");
            query.append("T1.MenuName, ");
            query.append("T1.ParentMenucode, ");
            query.append("T1.Sequence ");
            query.append(" ) T3");
            query.append(" LEFT OUTER JOIN ");
            query.append("sys_func");
            query.append(" T2  ON (");
            query.append(" T2.ProductCode = :productCode ");
            query.append(" AND T2.MenuCode = T3.MenuCode ");
            query.append(" AND T2.FuncStatus = 0 ");
            // When no function is granted, 'AND 1<>1' makes the left join match nothing, so menus
            // still appear, each with one null-function row. An empty list here would have
            // produced 'IN ()'.
            if (funcStr.length() > 0) {
                query.append(" AND T2.FuncID IN (");
                query.append(funcStr);
                query.append(") ");
            } else {
                query.append(" AND 1<>1");
            }
            query.append(" ) ");
            query.append(" WHERE 1=1 ORDER BY T3.Sequence,T3.MenuID,T2.FuncName");

            List<MenuWithFunc> menuList = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("productCode",
                    productCode.trim()), new BeanPropertyRowMapper<MenuWithFunc>(MenuWithFunc.class));
            if (menuList != null && menuList.size() > 0) {
                // Only rows after the current one are scanned, so a child is recognised when it
                // sorts after its parent. For example, menu A (sequence 1) followed by B with
                // parent A keeps A at 1, while B, having no later child, becomes 0.
                for (int i = 0; i < menuList.size(); i++) {
                    MenuWithFunc menuWithFunc = menuList.get(i);
                    boolean leafFlag = false;
                    for (int j = i + 1; j < menuList.size(); j++) {
                        if (menuWithFunc.getMenuCode().equals(menuList.get(j).getParentMenucode())) {
                            leafFlag = true;
                            break;
                        }
                    }
                    if (!leafFlag) {
                        menuWithFunc.setLeafNode(0);
                    }
                }
                treeMenuList = setTreeMenuWithFuncInfo(menuList, menuAndFuncAuthList, rootId);
            }
        }
        return treeMenuList;
    }

    /**
     * Sets each page entry's selected flag to whether its ID is in serviceAuthList; a null list
     * leaves every entry unselected.
     */
    private void setServiceInfo(ResultData<AuthService> queryData, List<String> serviceAuthList) {
        if (queryData != null && queryData.getDatas() != null && queryData.getDatas().size() > 0) {
            for (AuthService service : queryData.getDatas()) {
                service.setSelected(serviceAuthList != null && serviceAuthList.contains(service.getServiceID()));
            }
        }
    }

    /**
     * Collapses the ordered menu and function rows into one tree entry per menu. A new entry
     * starts whenever MenuID changes from the previous row, and later rows with the same MenuID
     * append their function to it. The node id is the menu code. The check state is 0 when
     * 'menu_'+MenuID, or 'func_'+FuncID for a function, is in the grant list, and 1 otherwise.
     */
    private List<TreeMenuWithFunc> setTreeMenuWithFuncInfo(List<MenuWithFunc> menuList,
            List<String> menuAndFuncAuthList, String rootId) throws DaoAccessException {
        List<TreeMenuWithFunc> treeMenuList = new ArrayList<TreeMenuWithFunc>();
        String prevMenuId = null;
        TreeMenuWithFunc currentTreeMenuWithFunc = null;
        for (int index = 0; index < menuList.size(); index++) {
            if (index != 0) {
                prevMenuId = menuList.get(index - 1).getMenuID();
            }
            MenuWithFunc menu = menuList.get(index);
            if (!menu.getMenuID().equals(prevMenuId)) {
                TreeMenuWithFunc treeMenuWithFunc = new TreeMenuWithFunc();
                treeMenuWithFunc.setMenuID(menu.getMenuID());
                treeMenuWithFunc.setId(menu.getMenuCode());
                // MenuSequence 1 hangs the menu under the synthetic root, and any other value uses
                // ParentMenucode as parent. For example, sequence 1 gives rootId, and sequence 2
                // with parent code M01 gives M01.
                if (menu.getMenuSequence().compareTo(1L) != 0) {
                    treeMenuWithFunc.setParent(menu.getParentMenucode());
                } else {
                    treeMenuWithFunc.setParent(rootId);
                }
                treeMenuWithFunc.setText(menu.getMenuName());
                treeMenuWithFunc.setSelected(menuAndFuncAuthList != null
                        && menuAndFuncAuthList.contains("menu_" + menu.getMenuID()) ? 0 : 1);
                // A null FuncID comes from the left join on a menu with no function. Such a menu
                // has only that one row, so its funcList stays null and the else branch below
                // never meets it.
                if (menu.getFuncID() != null) {
                    treeMenuWithFunc.setFuncList(new ArrayList<TreeFunc>());
                    treeMenuWithFunc.getFuncList().add(new TreeFunc(menu.getFuncID(), menu.getFuncName(),
                            menuAndFuncAuthList != null
                            && menuAndFuncAuthList.contains("func_" + menu.getFuncID()) ? 0 : 1));
                }
                // Only checked menus with leafNode 0, meaning no child menu found, receive a
                // TreeState built with true; all others keep no state.
                if (treeMenuWithFunc.getSelected() == 0 && menu.getLeafNode() == 0) {
                    treeMenuWithFunc.setState(new TreeState(true));
                }
                treeMenuList.add(treeMenuWithFunc);
                currentTreeMenuWithFunc = treeMenuWithFunc;
            } else {
                // Relies on adjacency: the current entry is the one created for this MenuID on an
                // earlier row, and its funcList exists because that row carried a function.
                currentTreeMenuWithFunc.getFuncList().add(new TreeFunc(menu.getFuncID(), menu.getFuncName(),
                        menuAndFuncAuthList != null
                        && menuAndFuncAuthList.contains("func_" + menu.getFuncID()) ? 0 : 1));
            }
        }
        return treeMenuList;
    }

    /**
     * Returns the IDs of active functions of the product granted to any of the units, with the
     * unit IDs quoted into the SQL; null when orgList is empty. getUserMenuList uses the result to
     * limit which functions appear under each menu.
     */
    private List<SysFunc> getFuncAuthList(String productCode, List<OrgUnit> orgList) throws DaoAccessException {
        List<SysFunc> funcList = null;
        if (orgList != null && orgList.size() > 0) {
            StringBuffer orgUnitStr = new StringBuffer();
            for (int i = 0; i < orgList.size(); i++) {
                OrgUnit orgUnit = orgList.get(i);
                orgUnitStr.append("'" + orgUnit.getOrgUnitID() + "'");
                if (i != orgList.size() - 1) {
                    orgUnitStr.append(",");
                }
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append(" T3.FuncID AS funcID");
            query.append("  FROM  ");
            query.append("sys_org_unit_func_relation");
            query.append(" T3 INNER JOIN ");
            query.append("sys_func");
            query.append(" T4 ON ( ");
            query.append("T3.FuncID=T4.FuncID ");
            query.append(" AND T4.ProductCode=:productCode ");
            query.append(" AND T4.FuncStatus=0 ");
            query.append(" AND T3.OrgUnitID IN (");
            query.append(orgUnitStr);
            query.append(") ");
            query.append(" ) ");
            funcList = userDao.queryForList(query.toString(),
                    ObjectUtil.newParamMap("productCode", productCode.trim()),
                    new BeanPropertyRowMapper<SysFunc>(SysFunc.class));
        }
        return funcList;
    }

    /**
     * Expands a node of the super-admin tree. A canton node (orgType -1) yields its active
     * sub-cantons plus the active companies linked to that canton, each with a children flag from
     * a one-row probe. Any other node yields its org-unit children of types 1, 2 or 3. userType
     * and parent are copied from the clicked node, so later expansions keep routing here.
     */
    private List<TreeOrg> getAdminChildNode(TreeOrg treeOrg) throws DaoAccessException {
        List<TreeOrg> nodeList = null;
        StringBuffer orgType = new StringBuffer();
        orgType.append(1);
        orgType.append(",");
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        if (treeOrg.getOrgType() == -1) { //行政区划节点: 查询下级行政区划及机构
            StringBuffer findAllSubCanton = new StringBuffer("SELECT  CantonCode AS id,  CantonCode AS orgId, CantonName AS text,  -1 AS orgType,");
            findAllSubCanton.append(":parent AS parent, ");
            findAllSubCanton.append(treeOrg.getUserType() + " AS userType, ");

            findAllSubCanton.append("-1 AS orgStatus ");
            findAllSubCanton.append(" FROM ");
            findAllSubCanton.append("sys_canton");
            findAllSubCanton.append(" WHERE ");
            findAllSubCanton.append(" CantonStatus = 0");
            findAllSubCanton.append(" AND ParentCantonCode = :parentCantonCode");
            findAllSubCanton.append(" UNION ALL ");
            findAllSubCanton.append("SELECT  ");
            // One UUID per query is appended to company IDs, so these tree ids differ from canton
            // codes and from the same company shown in other expansions, while orgId keeps the raw
            // ID.
            findAllSubCanton.append("CONCAT(sys_org_com").append(".ComID,'_','" + UUID.randomUUID() + "') AS id,  ");
            findAllSubCanton.append("sys_org_com").append(".ComID AS orgId,  ");
            findAllSubCanton.append("sys_org_com").append(".ComName AS text, ");
            findAllSubCanton.append("1 AS orgType, ");
            findAllSubCanton.append(":parent AS parent,  ");
            findAllSubCanton.append(treeOrg.getUserType() + " AS userType, ");
            //机构有效状态
            findAllSubCanton.append("sys_org_com").append(".ComStatus AS orgStatus  ");
            findAllSubCanton.append("  FROM  ");
            findAllSubCanton.append("sys_org_com");
            findAllSubCanton.append(" INNER JOIN ");
            findAllSubCanton.append("sys_org_com_canton_relation");
            findAllSubCanton.append("  T2 ON (").append("sys_org_com").append(".ComStatus=0 AND ").append("sys_org_com").append(".ComID=T2.ComID ) ");
            findAllSubCanton.append(" INNER JOIN ");
            findAllSubCanton.append("(SELECT CantonCode FROM ").append("sys_canton").append(" WHERE CantonStatus=0 AND CantonCode=:orgUnitID)");
            findAllSubCanton.append(" T3 ON (T3.CantonCode=T2.CantonCode ) ");

            Map<String, Object> param = new HashMap<String, Object>();
            // The clicked canton code is used both to find sub-cantons by ParentCantonCode and to
            // find the companies linked to that canton.
            param.put("orgUnitID", treeOrg.getOrgId());
            param.put("parentCantonCode", treeOrg.getOrgId());
            param.put("parent", treeOrg.getId());

            nodeList = sysCantonDao.queryForList(findAllSubCanton.toString(), param,
                    new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
            if (nodeList != null && nodeList.size() > 0) {
                for (TreeOrg item : nodeList) {
                    if (item.getOrgType() == -1) { //区划
                        item.setChildren(cantonAndOrgUnitChildExist(item)); //下级的区划和机构
                    } else {
                        item.setChildren(orgUnitChildExist(item, orgType.toString()));
                    }
                }
            }
        } else {
            nodeList = getOrgUnitChildNode(treeOrg, orgType.toString()); //组织单元的下级节点
            if (nodeList != null && nodeList.size() > 0) {
                for (TreeOrg item : nodeList) {
                    item.setChildren(orgUnitChildExist(item, orgType.toString()));
                }
            }
        }

        return nodeList;
    }

    /**
     * Expands a node for user types 2 and 5: children of org-unit types 1, 2 or 3, each flagged
     * with whether it has such children of its own.
     */
    private List<TreeOrg> getOrgChildNode(TreeOrg treeOrg) throws DaoAccessException {
        StringBuffer orgType = new StringBuffer();
        orgType.append(1);
        orgType.append(",");
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        List<TreeOrg> nodeList = getOrgUnitChildNode(treeOrg, orgType.toString());
        if (nodeList != null && nodeList.size() > 0) {
            for (TreeOrg org : nodeList) {
                org.setChildren(orgUnitChildExist(org, orgType.toString()));
            }
        }
        return nodeList;
    }

    /**
     * Expands a node for user type 3, restricted to unit types 2 and 3 both for the children and
     * for the probe of their children.
     */
    private List<TreeOrg> getDeptChildNode(TreeOrg treeOrg) throws DaoAccessException {
        StringBuffer orgType = new StringBuffer();
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        List<TreeOrg> nodeList = getOrgUnitChildNode(treeOrg, orgType.toString());
        if (nodeList != null && nodeList.size() > 0) {
            for (TreeOrg org : nodeList) {
                org.setChildren(orgUnitChildExist(org, orgType.toString()));
            }
        }
        return nodeList;
    }

    /**
     * Lists the active direct children of the node's orgId whose type is in orgUnitType, a comma
     * list pasted into the SQL, skipping self-relations. Each id is the unit ID plus '_' plus a
     * UUID shared by this query, so a unit shown under several parents gets a different id each
     * time. parent is the clicked node's id, and userType is carried over.
     */
    private List<TreeOrg> getOrgUnitChildNode(TreeOrg treeOrg, String orgUnitType) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append(
                "SELECT  ");
        query.append("CONCAT(sys_org_unit").append(".OrgUnitID,'_','" + UUID.randomUUID() + "') AS id,  ");
        //父组织
        query.append(":parent AS parent,  ");
        //组织ID
        query.append("sys_org_unit").append(".OrgUnitID AS orgId,  ");
        query.append("sys_org_unit").append(".OrgUnitStatus AS orgStatus,  ");
        query.append("sys_org_unit").append(".OrgUnitName AS text, ");
        query.append("sys_org_unit").append(".OrgUnitType AS orgType, ");
        query.append(treeOrg.getUserType() + " AS userType ");
        query.append("  FROM  ");
        query.append("sys_org_unit");
        query.append(" INNER JOIN ");
        query.append(" ( ");
        query.append("SELECT   SubOrgUnitID   FROM ").append("sys_org_unit_relation").append("   WHERE MainOrgUnitID=:orgUnitID AND MainOrgUnitID <> SubOrgUnitID");
        query.append(" ) T2 ON (").append("sys_org_unit.OrgUnitStatus=0  AND ").append("sys_org_unit").append(".OrgUnitType IN (").append(orgUnitType).append(") AND ").append("sys_org_unit").append(".OrgUnitID=T2.SubOrgUnitID ) ");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orgUnitID", treeOrg.getOrgId()); //当前节点
        param.put("parent", treeOrg.getId());
        List<TreeOrg> nodeList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        return nodeList;
    }

    /**
     * Returns true when the canton has at least one active sub-canton or active linked company;
     * each half of the UNION ALL stops at one row.
     */
    private boolean cantonAndOrgUnitChildExist(TreeOrg treeOrg) throws DaoAccessException {
        boolean flag = false;
        StringBuffer query = new StringBuffer();
        query.append(
                "(SELECT  ");
        query.append("'1' AS id ");
        query.append(" FROM ");
        query.append("sys_canton");
        query.append(" WHERE ");
        query.append(" CantonStatus = 0");
        query.append(" AND ParentCantonCode = :parentCantonCode limit 1)");
        query.append(" UNION ALL ");
        query.append("(SELECT  ");
        query.append("'1' AS id ");
        query.append("  FROM  ");
        query.append("sys_org_com");
        query.append(" INNER JOIN ");
        query.append("sys_org_com_canton_relation");
        query.append("  T2 ON (").append("sys_org_com").append(".ComStatus=0 AND ").append("sys_org_com").append(".ComID=T2.ComID ) ");
        query.append(" INNER JOIN ");
        query.append("(SELECT CantonCode FROM ").append("sys_canton").append(" WHERE CantonStatus=0 AND CantonCode=:orgUnitID)");
        query.append(" T3 ON (T3.CantonCode=T2.CantonCode ) limit 1)");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orgUnitID", treeOrg.getOrgId()); //当前节点
        param.put("parentCantonCode", treeOrg.getOrgId());

        List<TreeOrg> nodeList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        if (nodeList != null && nodeList.size() > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Returns true when the unit has at least one active child, other than itself, of an allowed
     * type; limit 1 keeps the probe to one row.
     */
    private boolean orgUnitChildExist(TreeOrg treeOrg, String orgUnitType) throws DaoAccessException {
        boolean flag = false;
        StringBuffer query = new StringBuffer();
        query.append(
                "SELECT  ");
        query.append("'1' AS id ");
        query.append("  FROM  ");
        query.append("sys_org_unit");
        query.append(" INNER JOIN ");
        query.append(" ( ");
        query.append("SELECT   SubOrgUnitID   FROM ").append("sys_org_unit_relation").append("   WHERE MainOrgUnitID=:orgUnitID AND MainOrgUnitID <> SubOrgUnitID");
        query.append(" ) T2 ON (").append("sys_org_unit").append(".OrgUnitStatus=0 AND ").append("sys_org_unit").append(".OrgUnitType IN (").append(orgUnitType).append(") AND ").append("sys_org_unit").append(".OrgUnitID=T2.SubOrgUnitID ) limit 1");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orgUnitID", treeOrg.getOrgId()); //当前节点
        List<TreeOrg> nodeList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        if (nodeList != null && nodeList.size() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Top-level active cantons, those with ParentCantonCode '#', become roots, all marked as
     * having children without a probe. The passed userType is written into each node for later
     * expansion.
     */
    private List<TreeOrg> getAdminRootNode(int userType) throws DaoAccessException {
        StringBuffer findAllSubCanton = new StringBuffer("SELECT  CantonCode AS id, CantonCode AS orgId,  CantonName AS text,  -1 AS orgType, '#' AS parent,'true' AS children,");
        findAllSubCanton.append(userType + " AS userType, ");
        findAllSubCanton.append("-1 AS orgStatus ");
        findAllSubCanton.append(" FROM ");
        findAllSubCanton.append("sys_canton");
        findAllSubCanton.append(" WHERE ");
        findAllSubCanton.append(" CantonStatus = 0");
        findAllSubCanton.append(" AND ParentCantonCode = '#'");

        List<TreeOrg> nodeList = sysCantonDao.queryForList(findAllSubCanton.toString(), null,
                new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        return nodeList;
    }

    /**
     * Picks roots for user type 5 from the user's upward org chain of types 1 to 3. A top-of-chain
     * entry is a root if its company's ComType is 1, 3, 8 or 9. A type-1 entry with such a ComType
     * is also a root when its recorded parent company's ComType is none of those, and its parent
     * is then reset to '#'. Entries without a company record are skipped.
     */
    private List<TreeOrg> getEnterpriseRootNode(String userId, int userType) throws DaoAccessException {
        List<TreeOrg> nodeList = new ArrayList<TreeOrg>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(1);
        orgType.append(",");
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        List<TreeOrg> treeOrgList = getOrgUnitTreeList(userId, orgType.toString());
        if (treeOrgList != null) {
            for (TreeOrg org : treeOrgList) {
                if ("#".equals(org.getParent())) {
                    SysOrgCom orgCom = orgComDao.get(org.getOrgId());
                    if (orgCom != null && (orgCom.getComType() == 1
                            || orgCom.getComType() == 3
                            || orgCom.getComType() == 8
                            || orgCom.getComType() == 9)) {
                        org.setChildren(true);
                        org.setUserType(userType);
                        nodeList.add(org);
                    }
                } else {
                    if (org.getOrgType() == 1) {
                        SysOrgCom orgCom = orgComDao.get(org.getOrgId());
                        if (orgCom != null && (orgCom.getComType() == 1
                                || orgCom.getComType() == 3
                                || orgCom.getComType() == 8
                                || orgCom.getComType() == 9)) {
                            // Only the first parent is stored on each entry, and copies made for
                            // extra parents carry the others, so each copy is tested against its
                            // own parent company.
                            if (org.getParentOrg() != null) {
                                SysOrgCom parentOrgCom = orgComDao.get(org.getParentOrg().getOrgId());
                                if (parentOrgCom != null && (parentOrgCom.getComType() != 1
                                        && parentOrgCom.getComType() != 3
                                        && parentOrgCom.getComType() != 8
                                        && parentOrgCom.getComType() != 9)) {
                                    org.setParent("#");
                                    org.setChildren(true);
                                    org.setUserType(userType);
                                    nodeList.add(org);
                                }
                            }
                        }
                    }
                }
            }
        }
        return nodeList;
    }

    /**
     * Roots for user type 2: only top-of-chain entries whose company has ComType 2. Entries
     * without a company record are skipped.
     */
    private List<TreeOrg> getOrgRootNode(String userId, int userType) throws DaoAccessException {
        List<TreeOrg> nodeList = new ArrayList<TreeOrg>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(1);
        orgType.append(",");
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        List<TreeOrg> treeOrgList = getOrgUnitTreeList(userId, orgType.toString());
        if (treeOrgList != null) {
            for (TreeOrg org : treeOrgList) {
                if ("#".equals(org.getParent())) {
                    SysOrgCom orgCom = orgComDao.get(org.getOrgId());
                    if (orgCom != null && orgCom.getComType() == 2) {
                        org.setChildren(true);
                        org.setUserType(userType);
                        nodeList.add(org);
                    }
                }
            }
        }
        return nodeList;
    }

    /**
     * Roots for user type 3: every top-of-chain entry of unit type 2 or 3, with no company check.
     */
    private List<TreeOrg> getDeptRootNode(String userId, int userType) throws DaoAccessException {
        List<TreeOrg> nodeList = new ArrayList<TreeOrg>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(2);
        orgType.append(",");
        orgType.append(3);
        List<TreeOrg> treeOrgList = getOrgUnitTreeList(userId, orgType.toString());
        if (treeOrgList != null) {
            for (TreeOrg org : treeOrgList) {
                if ("#".equals(org.getParent())) {
                    org.setChildren(true);
                    org.setUserType(userType);
                    nodeList.add(org);
                }
            }
        }
        return nodeList;
    }

    /**
     * Collects the user's employee unit and its direct parents of type 4 or 6, then the products
     * reachable through them; null when the user has no active employee unit.
     */
    private List<Product> getUserProduct(String userId) throws DaoAccessException {
        List<Product> productList = null;
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        StringBuffer orgType = new StringBuffer();
        orgType.append(4);
        orgType.append(",");
        orgType.append(6);
        getDirectParentOrgUnit(userId, orgType.toString(), orgUnitList);
        if (orgUnitList != null && orgUnitList.size() > 0) {
            productList = getProductListByOrgUnit(orgUnitList);
        }
        return productList;
    }

    /**
     * Returns all active products. productCodeAndName is code, '-', then name; for example, P01
     * and Sales give 'P01-Sales'.
     */
    private List<Product> getAllProduct() throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("ProductCode AS productCode");
        query.append(",CONCAT(ProductCode,'-',ProductName) AS productCodeAndName ");
        query.append("  FROM  ");
        query.append("sys_product");
        query.append(" WHERE ProductStatus = 0 ");
        List<Product> productList = userDao.queryForList(query.toString(), null,
                new BeanPropertyRowMapper<Product>(Product.class));
        return productList;
    }

    /**
     * Returns active products that have at least one menu or service granted to any of the units.
     * UNION removes repeated product codes inside the subquery. Unit IDs are quoted into the SQL
     * text.
     */
    private List<Product> getProductListByOrgUnit(List<OrgUnit> orgUnitList) throws DaoAccessException {
        List<Product> productList = null;
        if (orgUnitList != null && orgUnitList.size() > 0) {
            StringBuffer orgUnitStr = new StringBuffer();
            for (int i = 0; i < orgUnitList.size(); i++) {
                OrgUnit orgUnit = orgUnitList.get(i);
                orgUnitStr.append("'" + orgUnit.getOrgUnitID() + "'");
                if (i != orgUnitList.size() - 1) {
                    orgUnitStr.append(",");
                }
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT   ");
            query.append("ProductCode AS productCode");
            query.append(",CONCAT(ProductCode,'-',ProductName) AS productCodeAndName ");
            query.append("  FROM  ");
            query.append("sys_product");
            query.append(" WHERE ProductStatus = 0 ");
            query.append(" AND ProductCode IN (");
            query.append("SELECT  ").append("sys_menu").append(".ProductCode  FROM  ").append("sys_menu").append("  INNER JOIN ").append("sys_org_unit_menu_relation").append("  ON ( ").append("sys_menu").append(".MenuID=").append("sys_org_unit_menu_relation").append(".MenuID AND ").append("sys_org_unit_menu_relation").append(".OrgUnitID IN (").append(orgUnitStr).append(") ) ");
            query.append(" UNION ");
            query.append("SELECT  ").append("sys_service").append(".ProductCode  FROM  ").append("sys_service").append("  INNER JOIN ").append("sys_org_unit_service_relation").append("  ON ( ").append("sys_service").append(".ServiceID=").append("sys_org_unit_service_relation").append(".ServiceID AND ").append("sys_org_unit_service_relation").append(".OrgUnitID IN (").append(orgUnitStr).append(") ) ");
            query.append(")");

            productList = userDao.queryForList(query.toString(), null,
                    new BeanPropertyRowMapper<Product>(Product.class));
        }
        return productList;
    }

    /**
     * Starts from the user's active employee units, meaning org units whose ID equals an EmpId
     * linked to the active user. It walks upward with getParentTreeOrgUnit, collecting ancestors
     * of the allowed types. The starting employee objects are then removed from the result, so the
     * caller works with the ancestor entries, whose parent is '#' at the top of each chain.
     */
    private List<TreeOrg> getOrgUnitTreeList(String userId, String orgUnitType) throws DaoAccessException {
        List<TreeOrg> orgList = new ArrayList<TreeOrg>();
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("sys_org_unit").append(".OrgUnitID AS orgId,  ");
        query.append("sys_org_unit").append(".OrgUnitStatus AS orgStatus,  ");
        query.append("sys_org_unit").append(".OrgUnitName AS text, ");
        query.append("sys_org_unit").append(".OrgUnitType AS orgType ");
        query.append("  FROM  ");
        query.append("sys_org_unit");
        query.append(" INNER JOIN ");
        query.append(" ( ");
        query.append("   SELECT ").append("sys_user_emp_relation").append(".EmpId    FROM ").append("sys_user").append("    INNER JOIN ").append("sys_user_emp_relation").append(" ON    (   ").append("sys_user").append(".UserId=").append("sys_user_emp_relation").append(".UserId   AND ").append("sys_user").append(".UserId=:userId  AND ").append("sys_user").append(".UserStatus=0  ) ");
        query.append(" ) T2 ON (").append("sys_org_unit").append(".OrgUnitStatus=0 AND ").append("sys_org_unit").append(".OrgUnitID=T2.EmpId) ");
        List<TreeOrg> orgUnitList = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("userId",
                userId.trim()), new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
        getParentTreeOrgUnit(orgUnitList, orgList, orgUnitType);
        for (TreeOrg employee : orgUnitList) {
            orgList.remove(employee);
        }
        return orgList;
    }

    /**
     * Adds the user's active employee units to orgList, each followed by its active direct parents
     * whose type is in orgUnitType; only one level is climbed. An inactive user, or one with no
     * active employee unit, adds nothing.
     */
    private void getDirectParentOrgUnit(String userId, String orgUnitType, List<OrgUnit> orgList) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append("sys_org_unit").append(".OrgUnitID,  ");
        query.append("sys_org_unit").append(".OrgUnitStatus,  ");
        query.append("sys_org_unit").append(".OrgUnitType ");
        query.append("  FROM  ");
        query.append("sys_org_unit");
        query.append(" INNER JOIN ");
        query.append(" ( ");
        query.append("   SELECT ").append("sys_user_emp_relation").append(".EmpId    FROM ").append("sys_user").append("    INNER JOIN ").append("sys_user_emp_relation").append(" ON    (   ").append("sys_user").append(".UserId=").append("sys_user_emp_relation").append(".UserId   AND ").append("sys_user").append(".UserId=:userId  AND ").append("sys_user").append(".UserStatus=0  ) ");
        query.append(" ) T2 ON (").append("sys_org_unit").append(".OrgUnitStatus=0 AND ").append("sys_org_unit").append(".OrgUnitID=T2.EmpId) ");
        List<OrgUnit> orgUnitList = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("userId", userId),
                new BeanPropertyRowMapper<OrgUnit>(OrgUnit.class));
        if (orgUnitList != null && orgUnitList.size() > 0) {
            for (OrgUnit orgUnit : orgUnitList) {
                orgList.add(orgUnit);
                //查询组织单元的直接上级
                getDirectParentOrgUnit(orgUnit, orgUnitType, orgList);
            }
        }
    }

    /**
     * Appends the unit's active direct parents of the allowed types, excluding self-relations,
     * without climbing further.
     */
    private void getDirectParentOrgUnit(OrgUnit orgUnit, String orgUnitType, List<OrgUnit> orgList) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT  ");
        query.append("sys_org_unit").append(".OrgUnitID,  ");
        query.append("sys_org_unit").append(".OrgUnitStatus,  ");
        query.append("sys_org_unit").append(".OrgUnitType  ");
        query.append("  FROM  ");
        query.append("sys_org_unit");
        query.append(" INNER JOIN ");
        query.append(" ( ");
        query.append("SELECT   MainOrgUnitID   FROM ").append("sys_org_unit_relation").append("   WHERE SubOrgUnitID=:orgUnitID AND MainOrgUnitID <> SubOrgUnitID");
        query.append(" ) T2 ON (").append("sys_org_unit").append(".OrgUnitStatus=0 AND ").append("sys_org_unit").append(".OrgUnitID=T2.MainOrgUnitID AND ").append("sys_org_unit").append(".OrgUnitType IN (").append(orgUnitType).append(")) ");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orgUnitID", orgUnit.getOrgUnitID());
        List<OrgUnit> parentList = userDao.queryForList(query.toString(), param,
                new BeanPropertyRowMapper<OrgUnit>(OrgUnit.class));
        if (parentList != null && parentList.size() > 0) {
            orgList.addAll(parentList);
        }
    }

    /**
     * Climbs the org hierarchy depth-first. A unit whose orgId is already in orgList is skipped,
     * which also stops repeat visits where branches meet. With one parent the unit is added with
     * parentOrg set; with several it is added once per parent, extra copies holding the other
     * parents. Parents are then climbed recursively, and a unit with no allowed parent is added as
     * a top entry with parent '#'. Each added entry gets id orgId + '_' + a fresh UUID.
     */
    private void getParentTreeOrgUnit(List<TreeOrg> orgUnitTreeList, List<TreeOrg> orgList, String orgUnitType) throws DaoAccessException {
        if (orgUnitTreeList != null && orgUnitTreeList.size() > 0) {
            for (TreeOrg orgUnit : orgUnitTreeList) {
                boolean duplicateFlag = false;
                for (TreeOrg listedOrg : orgList) {
                    // The scan compares orgId, not object identity, so a copy made for an extra
                    // parent also counts as already listed.
                    if (listedOrg.getOrgId().equals(orgUnit.getOrgId())) {
                        duplicateFlag = true;
                    }
                }
                if (duplicateFlag) {
                    continue;
                }
                //循环查询组织单元上级结构
                StringBuffer query = new StringBuffer();
                query.append("SELECT  ");
                query.append("T1.OrgUnitID AS orgId,  ");
                query.append("T1.OrgUnitStatus AS orgStatus,  ");
                query.append("T1.OrgUnitName AS text, ");
                query.append("T1.OrgUnitType AS orgType ");
                query.append("  FROM  ");
                query.append("sys_org_unit");
                query.append(" T1 INNER JOIN ");
                query.append(" ( ");
                query.append("SELECT   MainOrgUnitID   FROM ");
                query.append("sys_org_unit_relation");
                query.append(" WHERE SubOrgUnitID=:orgUnitID AND MainOrgUnitID <> SubOrgUnitID");
                query.append(" ) T2 ON (T1.OrgUnitStatus=0 AND T1.OrgUnitID=T2.MainOrgUnitID AND T1.OrgUnitType IN (" + orgUnitType).append(")) ");
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("orgUnitID", orgUnit.getOrgId());

                List<TreeOrg> parentList = userDao.queryForList(query.toString(), param,
                        new BeanPropertyRowMapper<TreeOrg>(TreeOrg.class));
                if (parentList != null && parentList.size() > 0) {
                    if (parentList.size() == 1) {
                        orgUnit.setParentOrg(parentList.get(0));
                        orgUnit.setId(orgUnit.getOrgId() + "_" + UUID.randomUUID());
                        orgList.add(orgUnit);
                    } else {
                        orgUnit.setParentOrg(parentList.get(0));
                        orgUnit.setId(orgUnit.getOrgId() + "_" + UUID.randomUUID());
                        orgList.add(orgUnit);
                        for (int i = 1; i < parentList.size(); i++) {
                            TreeOrg parentOrg = parentList.get(i);
                            TreeOrg orgUnitCopy = new TreeOrg();
                            orgUnitCopy.setText(orgUnit.getText());//节点名字
                            orgUnitCopy.setIcon(orgUnit.getIcon());//节点图标
                            orgUnitCopy.setState(orgUnit.getState());
                            orgUnitCopy.setOrgStatus(orgUnit.getOrgStatus());
                            orgUnitCopy.setOrgId(orgUnit.getOrgId());
                            orgUnitCopy.setOrgType(orgUnit.getOrgType());
                            orgUnitCopy.setParentOrg(parentOrg);
                            orgUnitCopy.setId(orgUnitCopy.getOrgId() + "_" + UUID.randomUUID());
                            orgList.add(orgUnitCopy);
                        }
                    }
                    // Recursion passes the parent rows themselves. A parent shared by two children
                    // is climbed once, because the second visit finds its orgId already listed.
                    getParentTreeOrgUnit(parentList, orgList, orgUnitType);
                } else {
                    orgUnit.setId(orgUnit.getOrgId() + "_" + UUID.randomUUID());
                    orgUnit.setParent("#");
                    orgList.add(orgUnit);
                }
            }
        }
    }
}
