/*
 * Holds one map position as a mutable bean: coordinateId is the @Id key, posX and posY are exact
 * decimals, and the other fields record system, status and audit data. The opUser constructor
 * stamps creator, updater and both times in one step, while the no-arg constructor leaves all of
 * them null. Neither constructor sets coordinateId.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_coordinate: a map position.
 */
public class SysCoordinate extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String coordinateId;

    /**
     * BigDecimal keeps the exact decimal digits it is given, so no binary floating-point rounding
     * enters between input and storage.
     */
    private BigDecimal posX;

    private BigDecimal posY;

    /**
     * coordinateSystem is a free string and coordinateStatus a boxed Integer; neither is
     * validated, and either may be null.
     */
    private String coordinateSystem;

    private Integer coordinateStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public SysCoordinate() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysCoordinate(String opUser) {
        // The clock is read once and the same Timestamp object goes into both time fields, so
        // createTime and updateTime start equal to the millisecond; because Timestamp is mutable,
        // calling setTime on one also changes the other until a setter replaces it.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // createrID and updaterID both start as opUser, which is not checked and may be null;
        // coordinateId stays null until setCoordinateId is called.
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
    }

    public BigDecimal getPosX() {
        return posX;
    }

    public void setPosX(BigDecimal posX) {
        this.posX = posX;
    }

    public BigDecimal getPosY() {
        return posY;
    }

    public void setPosY(BigDecimal posY) {
        this.posY = posY;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public Integer getCoordinateStatus() {
        return coordinateStatus;
    }

    public void setCoordinateStatus(Integer coordinateStatus) {
        this.coordinateStatus = coordinateStatus;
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
