/*
 * Declares role operations: a paged search by condition that returns ResultData, plus add, edit
 * and log off. Each operation takes a ticket string first, and each write is marked Spring
 * @Transactional.
 */
package com.zalteren.epdp.org.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Role;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface ISysRoleService {
    public ResultData<Role> searchRoleByCondition(String ticket, Role role,
            PagingParameter page) throws ParamDataException, DaoAccessException, DataAccessException;
    
    @Transactional
    public Role addRole(String ticket, Role role) throws ParamDataException, DaoAccessException, DuplicateRecordException;
    
    @Transactional
    public Role editRole(String ticket, Role role) throws ParamDataException, DaoAccessException, DataAccessException, DuplicateRecordException;
    
    /**
     * Log off takes a list of roles but returns a single Role. Unlike add and edit, it declares
     * neither ParamDataException nor DuplicateRecordException.
     */
    @Transactional
    public Role logOffRole(String ticket, List<Role> roleList) throws DaoAccessException, DataAccessException;
}
