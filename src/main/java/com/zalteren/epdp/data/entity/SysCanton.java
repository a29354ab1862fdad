/*
 * Carries one region row as a mutable bean with only field accessors. cantonCode is the @Id key,
 * and parentCantonCode is a second code field stored without any check. Level, status and the
 * enable/disable window are boxed or Timestamp values that stay null until set. This class has no
 * stamping constructor, so callers must fill createrID, createTime, updaterID and updateTime
 * themselves.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_canton: an administrative region; codes are 14 digits.
 */
public class SysCanton extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Only a String: nothing here checks the 14-digit rule, so length and digits must be validated
     * before a row is built.
     */
    @Id
    private String cantonCode;

    /**
     * Not compared with cantonCode here, so nothing stops a row from naming itself or an unknown
     * code as its parent.
     */
    private String parentCantonCode;

    private String cantonName;

    private String cantonFullName;

    private Integer cantonLevel;

    private String cantonType;

    /**
     * postCode and areaCode are free strings; no format is enforced in this class.
     */
    private String postCode;

    private String areaCode;

    private String coordinateId;

    /**
     * cantonLevel and cantonStatus are boxed, so null means never set, distinct from any numeric
     * value.
     */
    private Integer cantonStatus;

    /**
     * enableDatetime and disableDatetime are both nullable and never compared here, so their order
     * is left to callers.
     */
    private Timestamp enableDatetime;

    private Timestamp disableDatetime;

    /**
     * With no opUser constructor on this class, these audit fields remain null unless a caller
     * sets each one.
     */
    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public String getCantonCode() {
        return cantonCode;
    }

    public void setCantonCode(String cantonCode) {
        this.cantonCode = cantonCode;
    }

    public String getParentCantonCode() {
        return parentCantonCode;
    }

    public void setParentCantonCode(String parentCantonCode) {
        this.parentCantonCode = parentCantonCode;
    }

    public String getCantonName() {
        return cantonName;
    }

    public void setCantonName(String cantonName) {
        this.cantonName = cantonName;
    }

    public String getCantonFullName() {
        return cantonFullName;
    }

    public void setCantonFullName(String cantonFullName) {
        this.cantonFullName = cantonFullName;
    }

    public Integer getCantonLevel() {
        return cantonLevel;
    }

    public void setCantonLevel(Integer cantonLevel) {
        this.cantonLevel = cantonLevel;
    }

    public String getCantonType() {
        return cantonType;
    }

    public void setCantonType(String cantonType) {
        this.cantonType = cantonType;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
    }

    public Integer getCantonStatus() {
        return cantonStatus;
    }

    public void setCantonStatus(Integer cantonStatus) {
        this.cantonStatus = cantonStatus;
    }

    public Timestamp getEnableDatetime() {
        return enableDatetime;
    }

    public void setEnableDatetime(Timestamp enableDatetime) {
        this.enableDatetime = enableDatetime;
    }

    public Timestamp getDisableDatetime() {
        return disableDatetime;
    }

    public void setDisableDatetime(Timestamp disableDatetime) {
        this.disableDatetime = disableDatetime;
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
