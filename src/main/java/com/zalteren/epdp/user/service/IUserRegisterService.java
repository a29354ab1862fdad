/*
 * Contract for registration checks; its single method reports whether a login name is already in
 * use.
 */
package com.zalteren.epdp.user.service;

import com.zalteren.epdp.common.exception.DaoAccessException;

public interface IUserRegisterService {

    /**
     * 查询是否有重复登录名
     * 
     * @param loginName
     * @return
     * @throws DaoAccessException
     */
    Boolean checkDuplicateLoginName(String loginName) throws DaoAccessException;
}
