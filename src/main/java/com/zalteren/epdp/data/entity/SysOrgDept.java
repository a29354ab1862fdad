/*
 * Holds one department row as a mutable bean. deptID is the @Id key, and name, code, description,
 * phone and head are free strings with no validation. The opUser constructor stamps both audit ids
 * and both times from one clock read, while the no-arg constructor leaves all fields null; neither
 * sets deptID.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_org_dept: a department unit.
 */
public class SysOrgDept extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String deptID;

    private String deptName;

    /**
     * deptCode is separate from deptID, and nothing here makes it unique.
     */
    private String deptCode;

    private String deptDesc;

    /**
     * deptTel and deptHead are plain strings; deptHead is not checked against any employee row.
     */
    private String deptTel;

    private String deptHead;

    /**
     * Boxed Integer, so an unset status stays null rather than 0.
     */
    private Integer deptStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public SysOrgDept() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysOrgDept(String opUser) {
        // Read once for both fields, so a new department's createTime equals its updateTime, and
        // both refer to one mutable Timestamp until a setter replaces either.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // opUser is stored in both createrID and updaterID as given, with no null check.
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptDesc() {
        return deptDesc;
    }

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    public String getDeptTel() {
        return deptTel;
    }

    public void setDeptTel(String deptTel) {
        this.deptTel = deptTel;
    }

    public String getDeptHead() {
        return deptHead;
    }

    public void setDeptHead(String deptHead) {
        this.deptHead = deptHead;
    }

    public Integer getDeptStatus() {
        return deptStatus;
    }

    public void setDeptStatus(Integer deptStatus) {
        this.deptStatus = deptStatus;
    }

    public String getCreaterID() {
        return createrID;
    }

    public void setCreaterID(String createrID) {
        this.createrID = createrID;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getUpdaterID() {
        return updaterID;
    }

    public void setUpdaterID(String updaterID) {
        this.updaterID = updaterID;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
