/*
 * Extends SysOrgCom with several added fields. A centre point and a position are held as
 * BigDecimal, with their coordinate system as text. The others are a canton code, the parent unit
 * id with a sibling index, and a relation id and type. These are plain values with no checks, so
 * nothing here keeps idx unique among siblings or ties cantonCode to an existing canton.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysOrgCom;
import java.math.BigDecimal;

/**
 * A company unit with its position, canton and place under its parent unit.
 */
public class OrgCom extends SysOrgCom {

    private static final long serialVersionUID = 1L;

    private BigDecimal centerX;

    private BigDecimal centerY;

    /**
     * posX and posY use a capital X and Y, so their bean property names are posX and posY, not the
     * posx and posy used by Canton and EnterpriseInfo; mapping code must match the exact case.
     */
    private BigDecimal posX;

    private BigDecimal posY;

    private String coordinateSystem;

    private String cantonCode;

    private String mainOrgUnitID;

    /**
     * idx is an Integer, so an unset place stays null; code that sorts siblings by it must handle
     * null.
     */
    private Integer idx;

    private String relId;

    private Integer relType;

    public BigDecimal getCenterX() {
        return centerX;
    }

    public void setCenterX(BigDecimal centerX) {
        this.centerX = centerX;
    }

    public BigDecimal getCenterY() {
        return centerY;
    }

    public void setCenterY(BigDecimal centerY) {
        this.centerY = centerY;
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

    public String getCantonCode() {
        return cantonCode;
    }

    public void setCantonCode(String cantonCode) {
        this.cantonCode = cantonCode;
    }

    public String getMainOrgUnitID() {
        return mainOrgUnitID;
    }

    public void setMainOrgUnitID(String mainOrgUnitID) {
        this.mainOrgUnitID = mainOrgUnitID;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public Integer getRelType() {
        return relType;
    }

    public void setRelType(Integer relType) {
        this.relType = relType;
    }
}
