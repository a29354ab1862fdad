package com.zalteren.epdp.auth.service;

import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Menu;
import com.zalteren.epdp.data.model.TreeMenu;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 功能名： 菜单信息业务Service
 */
public interface ISysMenuService {
    /**
     * 根据Token和产品编码查询菜单列表.
     *
     * @param token 标志
     * @param productCode      产品代码
     * @return 全部符合条件的菜单列表，未权限控制
     */
    List<Menu> searchAllMenuList(String token,String productCode) throws ParamDataException, DaoAccessException;
    /**
     * 查询菜单列表
     *
     * @param token 标志
     * @param productCode      产品代码
     * @param menuCode         选中的菜单编码
     * @return 系统菜单列表树形结构
     */
    List<TreeMenu> searchProductMenuList(String token, String productCode, String menuCode) throws ParamDataException, BaseDataException, DaoAccessException;

    /**
     * 回收菜单点
     *
     * @param token 标志
     * @param recMenu  页面选择的菜单
     * @return 删除结果
     */
    @Transactional
    TreeMenu logOffMenu(String  token, TreeMenu recMenu) throws DaoAccessException, DataAccessException;
    /**
     * 编辑菜单点
     *
     * @param token 标志
     * @param menu  页面选择的菜单
     * @return 修改的菜单项
     */
    @Transactional
    TreeMenu editMenu(String token, TreeMenu menu) throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 增加一个菜单
     *
     * @param token 标志
     * @param menu 菜单信息
     *
     * @return 返回增加的菜单项
     */
    @Transactional
    TreeMenu addMenu(String  token, TreeMenu menu) throws ParamDataException, DaoAccessException, DataAccessException, DuplicateRecordException;
}
