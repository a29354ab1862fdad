/*
 * Holds one company row as a mutable bean. comID is the @Id key, comType and comStatus are
 * nullable integers, and coordinateId matches the @Id name and type of SysCoordinate without
 * loading that row. The opUser constructor stamps both audit ids and both times from a single
 * clock read; the no-arg constructor leaves them null, and neither sets comID.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_org_com: a company unit.
 */
public class SysOrgCom extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String comID;

    private String comName;

    /**
     * comCode is separate from comID, and neither uniqueness nor format is checked in this class.
     */
    private String comCode;

    /**
     * comType and comStatus are boxed, so null marks a missing value distinct from any numeric
     * code.
     */
    private Integer comType;

    private Integer comStatus;

    private String comDesc;

    /**
     * comFunc is a free string; nothing here links it to SysFunc rows or checks its content.
     */
    private String comFunc;

    /**
     * Only the id is held; reading the position means looking up the SysCoordinate row with this
     * value.
     */
    private String coordinateId;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public SysOrgCom() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysOrgCom(String opUser) {
        // One clock read feeds both time fields, so createTime equals updateTime on a new company,
        // and both hold the same mutable Timestamp until a setter replaces one.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // opUser is copied into both audit ids without any check.
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getComID() {
        return comID;
    }

    public void setComID(String comID) {
        this.comID = comID;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public Integer getComType() {
        return comType;
    }

    public void setComType(Integer comType) {
        this.comType = comType;
    }

    public Integer getComStatus() {
        return comStatus;
    }

    public void setComStatus(Integer comStatus) {
        this.comStatus = comStatus;
    }

    public String getComDesc() {
        return comDesc;
    }

    public void setComDesc(String comDesc) {
        this.comDesc = comDesc;
    }

    public String getComFunc() {
        return comFunc;
    }

    public void setComFunc(String comFunc) {
        this.comFunc = comFunc;
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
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
