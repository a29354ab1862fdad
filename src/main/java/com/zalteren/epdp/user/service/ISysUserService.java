package com.zalteren.epdp.user.service;

import com.zalteren.epdp.common.base.entity.Entity;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.User;

import java.util.List;

/**
 * 用户服务接口
 */
public interface ISysUserService {

    /**
     * 编辑修改用户名
     * 
     * @param ticket
     * @param userId
     * @param userName
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserName(String ticket, String userId, String userName) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 编辑修改密码
     * 
     * @param ticket
     * @param userId
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPassword(String ticket, String userId, String password) throws ParamDataException, DaoAccessException;

    /**
     * 通过用户登录名修改密码
     * 
     * @param ticket
     * @param loginName
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByLoginName(String ticket, String loginName, String password) throws ParamDataException,
            DaoAccessException;

    /**
     * 通过邮箱修改密码
     * 
     * @param ticket
     * @param mailAddress
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByEmail(String ticket, String mailAddress, String password) throws ParamDataException, DaoAccessException;

    /**
     * 通过手机号修改密码
     * 
     * @param ticket
     * @param phoneNum
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByPhoneNum(String ticket, String phoneNum, String password) throws ParamDataException,
            DaoAccessException;

    /**
     * 修改用户头像
     * 
     * @param ticket
     * @param userId
     * @param imgSrc
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserImg(String ticket, String userId, String imgSrc) throws ParamDataException, DaoAccessException;

    /**
     * 修改用户邮箱
     * 
     * @param ticket
     * @param userId
     * @param mailAddress
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserMailAddress(String ticket, String userId, String mailAddress) throws ParamDataException,
            DuplicateRecordException, DaoAccessException;

    /**
     * 修改用户手机号
     * 
     * @param ticket
     * @param userId
     * @param phoneNo
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserPhone(String ticket, String userId, String phoneNo) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param ticket
     * @param userId
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPassword(String ticket, String userId, String password) throws ParamDataException, DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param ticket
     * @param loginName
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByLoginName(String ticket, String loginName, String password) throws ParamDataException,
            DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param ticket
     * @param mailAddress
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByEmail(String ticket, String mailAddress, String password) throws ParamDataException, DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param ticket
     * @param phoneNum
     * @param password
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByPhoneNum(String ticket, String phoneNum, String password) throws ParamDataException,
            DaoAccessException;

    /**
     * 检查邮箱是否已存在
     * 
     * @param ticket
     * @param mailAddress
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    Boolean checkMailAddressExist(String ticket, String mailAddress) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 检查手机号是否已存在
     * 
     * @param ticket
     * @param phoneNum
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    Boolean checkPhoneNum(String ticket, String phoneNum) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    /**
     * 查询当前登录的用户对应的系统下的用户
     * 
     * @param ticket
     * @param userId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByUserId(String ticket, String userId) throws ParamDataException, DaoAccessException;

    /**
     * 根据登录人登录名查询用户
     * 
     * @param ticket
     * @param loginName
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByLoginName(String ticket, String loginName) throws ParamDataException, DaoAccessException;

    /**
     * 根据手机号查询用户
     * 
     * @param ticket
     * @param phoneNum
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByPhoneNum(String ticket, String phoneNum) throws ParamDataException, DaoAccessException;

    /**
     * 根据邮箱查询用户
     * 
     * @param ticket
     * @param mailAddress
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByEmail(String ticket, String mailAddress) throws ParamDataException, DaoAccessException;

    /**
     * 用户基本信息注册
     * 
     * @param user
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User userRegisterSave(User user) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    /**
     * 删除用户信息及之关联的信息包含多表
     * 
     * @param ticket
     * @param userId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeUser(String ticket, String userId) throws ParamDataException, DaoAccessException;

    /**
     * 校验用户的邮箱和手机号 登录名是否重复
     * 
     * @param user
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkDuplicateUser(User user) throws ParamDataException, DaoAccessException;

    /**
     * 删除对象信息
     * 
     * @param ticket
     * @param entity
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeObject(String ticket, Entity entity) throws ParamDataException, DaoAccessException;

    /**
     * 删除虚拟代表用户
     * 
     * @param ticket
     * @param userId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeFakeUser(String ticket, String userId) throws ParamDataException, DaoAccessException;

    /**
     * 分页查询系统用户信息
     * 
     * @param ticket
     * @param user
     * @param paging
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     * @throws Exception
     */
    ResultData<User> searchSysUserListByPage(String ticket, User user, PagingParameter paging)
            throws ParamDataException, DaoAccessException, Exception;

    /**
     * 保存用户基本信息 编辑
     * 
     * @param ticket
     * @param user
     * @param opUser
     * @return 保存成功的user
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User saveSysUser(String ticket, User user, String opUser) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 更新用户信息
     * 
     * @param ticket
     * @param user
     * @return 更新成功的user
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateSysUser(String ticket, User user) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    /**
     * 获取用户账户类型列表
     * 
     * @param ticket
     * @return
     */
    List<?> getUserTypeList(String ticket);

    /**
     * 获取企业用户列表
     * 
     * @param enterpriseCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    List<User> searchEnterpriseUserList(String enterpriseCode) throws ParamDataException, DaoAccessException;

    /**
     * 重置用户密码
     * 
     * @param user
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean resetUserPassword(User user) throws ParamDataException, DaoAccessException;

}
