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
     * @param userId
     * @param userName
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserName(String userId, String userName, String operatorId) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 编辑修改密码
     * 
     * @param userId
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPassword(String userId, String password, String operatorId) throws ParamDataException, DaoAccessException;

    /**
     * 通过用户登录名修改密码
     * 
     * @param loginName
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByLoginName(String loginName, String password, String operatorId) throws ParamDataException,
            DaoAccessException;

    /**
     * 通过邮箱修改密码
     * 
     * @param email
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByEmail(String email, String password, String operatorId) throws ParamDataException, DaoAccessException;

    /**
     * 通过手机号修改密码
     * 
     * @param phoneNum
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserPasswordByPhoneNum(String phoneNum, String password, String operatorId) throws ParamDataException,
            DaoAccessException;

    /**
     * 修改用户头像
     * 
     * @param userId
     * @param imgUrl
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User updateUserImg(String userId, String imgUrl, String operatorId) throws ParamDataException, DaoAccessException;

    /**
     * 修改用户邮箱
     * 
     * @param userId
     * @param mailAddress
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserMailAddress(String userId, String mailAddress, String operatorId) throws ParamDataException,
            DuplicateRecordException, DaoAccessException;

    /**
     * 修改用户手机号
     * 
     * @param userId
     * @param phoneNum
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateUserPhone(String userId, String phoneNum, String operatorId) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param userId
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPassword(String userId, String password, String operatorId) throws ParamDataException, DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param loginName
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByLoginName(String loginName, String password, String operatorId) throws ParamDataException,
            DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param email
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByEmail(String email, String password, String operatorId) throws ParamDataException, DaoAccessException;

    /**
     * 校验用户密码
     * 
     * @param phoneNum
     * @param password
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean checkUserPasswordByPhoneNum(String phoneNum, String password, String operatorId) throws ParamDataException,
            DaoAccessException;

    /**
     * 检查邮箱是否已存在
     * 
     * @param mailAddress
     * @param userId
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    Boolean checkMailAddressExist(String mailAddress, String userId) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 检查手机号是否已存在
     * 
     * @param phoneNum
     * @param userId
     * @return
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    Boolean checkPhoneNum(String phoneNum, String userId) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    /**
     * 查询当前登录的用户对应的系统下的用户
     * 
     * @param userId
     * @param sysCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByUserId(String userId, String sysCode) throws ParamDataException, DaoAccessException;

    /**
     * 根据登录人登录名查询用户
     * 
     * @param loginName
     * @param sysCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByLoginName(String loginName, String sysCode) throws ParamDataException, DaoAccessException;

    /**
     * 根据手机号查询用户
     * 
     * @param phoneNum
     * @param sysCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByPhoneNum(String phoneNum, String sysCode) throws ParamDataException, DaoAccessException;

    /**
     * 根据邮箱查询用户
     * 
     * @param email
     * @param sysCode
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    User queryUserInfoByEmail(String email, String sysCode) throws ParamDataException, DaoAccessException;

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
     * @param userid
     * @param operatorId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeUser(String userid, String operatorId) throws ParamDataException, DaoAccessException;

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
     * @param operatorId
     * @param entity
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeObject(String operatorId, Entity entity) throws ParamDataException, DaoAccessException;

    /**
     * 删除虚拟代表用户
     * 
     * @param userId
     * @param enterpriseId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    Boolean removeFakeUser(String userId, String enterpriseId) throws ParamDataException, DaoAccessException;

    /**
     * 分页查询系统用户信息
     * 
     * @param operatorId
     * @param user
     * @param pagingParameter
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     * @throws Exception
     */
    ResultData<User> searchSysUserListByPage(String operatorId, User user, PagingParameter pagingParameter)
            throws ParamDataException, DaoAccessException, Exception;

    /**
     * 保存用户基本信息 编辑
     * 
     * @param operatorId
     * @param user
     * @param enterpriseId
     * @return 保存成功的user
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User saveSysUser(String operatorId, User user, String enterpriseId) throws ParamDataException, DuplicateRecordException,
            DaoAccessException;

    /**
     * 更新用户信息
     * 
     * @param operatorId
     * @param user
     * @return 更新成功的user
     * @throws ParamDataException
     * @throws DuplicateRecordException
     * @throws DaoAccessException
     */
    User updateSysUser(String operatorId, User user) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    /**
     * 获取用户账户类型列表
     * 
     * @param enterpriseId
     * @return
     */
    List<?> getUserTypeList(String enterpriseId);

    /**
     * 获取企业用户列表
     * 
     * @param enterpriseId
     * @return
     * @throws ParamDataException
     * @throws DaoAccessException
     */
    List<User> searchEnterpriseUserList(String enterpriseId) throws ParamDataException, DaoAccessException;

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
