package com.zalteren.epdp.auth.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.entity.SysRole;
import com.zalteren.epdp.data.model.AuthService;
import com.zalteren.epdp.data.model.AuthUser;
import com.zalteren.epdp.data.model.Product;
import com.zalteren.epdp.data.model.TreeGroup;
import com.zalteren.epdp.data.model.TreeMenuWithFunc;
import com.zalteren.epdp.data.model.TreeOrg;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 功能名： 授权业务Service
 */
public interface ISysAuthorizedService {

    /**
     * 查找用户的授权产品列表
     *
     * @param token 标志
     * @return 产品列表
     */
    List<Product> searchProductCodeListByUser(String token) throws ParamDataException, DaoAccessException;
    /**
     * 查询用户指定的机构树 .
     *
     * @param token 标志
     * @param searchParam 查询条件
     * @return 用户授权的机构树型列表
     */
    List<TreeOrg> searchOrgListByUserAsync(String token,TreeOrg searchParam) throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 查询角色设置授权功能信息 .
     *
     * 根据用户权限，产品，角色查询功能点信息
     *
     * @param token       标志
     * @param productCode 产品编码
     * @param orgId       组织单元ID
     * @return 返回菜单树及菜单下的功能点
     */
    List<TreeMenuWithFunc> searchMenuListByUserAndProductSync(String token,String productCode,String orgId)  throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 查询角色设置授权功能信息 .
     *
     * 根据用户权限，产品，角色查询功能点信息及已经分配情况
     *
     * @param token       标志
     * @param productCode 产品编码
     * @param orgId       组织单元ID
     * @return 返回菜单树及菜单下的功能点
     */
    List<TreeMenuWithFunc> searchMenuListByUserAndProductSyncWithAllAuth(String token,String productCode,String orgId)  throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 功能设置 .
     *
     * @param token         标志
     * @param orgId         授权的组织单元ID
     * @param menuWithFuncList       设置后的菜单及功能项
     * @param menuWithFuncBeforeList 设置前的菜单及功能项
     * @return 处理结果
     */
    @Transactional
    String updateMenuAndFuncAuth(String token, String orgId,List<TreeMenuWithFunc> menuWithFuncList, List<TreeMenuWithFunc> menuWithFuncBeforeList) throws ParamDataException, DaoAccessException;

    /**
     * 根据条件查询服务列表.
     *
     * @param token         标志
     * @param authService     查询条件
     * @param page          分页参数
     * @return 服务列表
     */
    ResultData<AuthService> searchServiceByCondition(String token, AuthService authService, PagingParameter page) throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 根据条件查询服务列表 .
     *
     * 查询全部列表（包含新增的已经给角色授权，但未进行配置的
     *
     * @param token         标志
     * @param authService     查询条件
     * @param page          分页参数
     * @return 服务列表
     */
    ResultData<AuthService> searchServiceByConditionWithAllAuth(String token, AuthService authService, PagingParameter page) throws ParamDataException, DaoAccessException, DataAccessException;
    /**
     * 服务授权
     *
     * @param token         标志
     * @param orgId         授权的组织单元ID
     * @param serviceList    当前用户配置服务列表
     * @param oldServiceList 原有的用户服务列表
     * @return 处理结果
     */
    @Transactional
    String updateServiceAuth(String token, String orgId, List<AuthService> serviceList, List<AuthService> oldServiceList) throws ParamDataException, DaoAccessException;
    /**
    * 用户查询
    *
    *@param token  标志
    *@param searchParam  查询条件
    *@param page  分页
    *@return 用户列表
    *
    */
    ResultData<AuthUser> searchUserByCondition(String token, AuthUser searchParam, PagingParameter page)  throws ParamDataException, DaoAccessException, DataAccessException;

    /**
     * 角色列表查询
     *
     *@param token  标志
     *@param searchParam 查询条件
     *@param page  分页
     *@return 角色列表
     *
     */
    ResultData<SysRole> searchRoleByCondition(String token, SysRole searchParam, PagingParameter page)  throws ParamDataException, DaoAccessException, DataAccessException;

    /**
     * 群组查询
     *
     *@param token  标志
     *
     *@param searchParam 查询条件
     *
     *@return  群组列表
     *
     */
    List<TreeGroup> searchGroupByCondition(String token, TreeGroup searchParam)  throws ParamDataException, DaoAccessException, BaseDataException, DataAccessException;
}
