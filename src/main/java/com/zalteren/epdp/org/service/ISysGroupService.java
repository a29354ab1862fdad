/*
 * Declares the operations on a group tree: a list search plus three writes (log off, edit, add).
 * Each operation takes a ticket string first. Only the writes carry Spring's @Transactional.
 */
package com.zalteren.epdp.org.service;

import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.TreeGroup;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface ISysGroupService {
    public List<TreeGroup> searchAllGroupList(String ticket, TreeGroup group) throws ParamDataException, DaoAccessException, DataAccessException;
    
    @Transactional
    public TreeGroup logOffGroup(String ticket, TreeGroup group) throws DaoAccessException, DataAccessException;

    @Transactional
    public TreeGroup editGroup(String ticket, TreeGroup group) throws ParamDataException, DaoAccessException, DataAccessException;
    
    /**
     * Of the group writes, only add declares DuplicateRecordException, and only log off omits
     * ParamDataException.
     */
    @Transactional
    public TreeGroup addGroup(String ticket, TreeGroup group) throws ParamDataException, DaoAccessException, DataAccessException, DuplicateRecordException;
}
