/*
 * Reports whether a login name is already taken by selecting sys_user rows whose LoginName equals
 * the given value through the injected user DAO, returning true when any row comes back.
 */
package com.zalteren.epdp.user.service.impl;

import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.user.dao.ISysUserDao;
import com.zalteren.epdp.user.service.IUserRegisterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserBaseRegisterService")
public class UserRegisterService implements IUserRegisterService {

    @Autowired
    private ISysUserDao userDao;

    @Override
    public Boolean checkDuplicateLoginName(String loginName) throws DaoAccessException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append("sys_user");
        // The login name is bound as a named parameter rather than concatenated, so the map key
        // must match :LoginName exactly.
        query.append(" WHERE LoginName = :LoginName");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LoginName", loginName);
        List<SysUser> list = userDao.query(query.toString(), params);
        // A null list and an empty list both yield false.
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
