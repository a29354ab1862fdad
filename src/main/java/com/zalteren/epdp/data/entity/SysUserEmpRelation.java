/*
 * Holds one sys_user_emp_relation row linking a userId to an empId under its own relId key;
 * nothing here stops the same pair from appearing under two relIds.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_user_emp_relation: a user bound to an employee unit.
 */
public class SysUserEmpRelation extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * relId, not the user and employee pair, is the JPA identifier.
     */
    @Id
    private String relId;

    private String userId;

    private String empId;

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }
}
