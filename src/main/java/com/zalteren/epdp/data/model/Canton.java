/*
 * Carries one canton record as plain fields. Its code and parent code together place it in a
 * hierarchy. The other fields hold names, type, level, postal and area codes, a position with its
 * coordinate system, enable and disable dates, and status flags. It has no @Id field and no
 * constructors, unlike the Sys classes, so every field starts null. CantonTree holds a hierarchy
 * in node form with id and parent text fields.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;
import java.math.BigDecimal;

/**
 * A canton with its position; dates as yyyy-MM-dd text.
 */
public class Canton extends Entity {

    private static final long serialVersionUID = 1L;

    private String cantonCode;

    /**
     * parentCantonCode points at another canton's cantonCode; this class does not check that the
     * parent exists or that the chain has no loops.
     */
    private String parentCantonCode;

    private String cantonName;

    private String cantonFullName;

    private String cantonType;

    private Integer cantonLevel;

    private String postCode;

    private String areaCode;

    /**
     * posx and posy are BigDecimal here, while EnterpriseInfo keeps its posx and posy as String.
     * Moving a position between the two needs an explicit conversion such as new BigDecimal(text),
     * which throws NumberFormatException on non-numeric text.
     */
    private BigDecimal posx;

    private BigDecimal posy;

    private String coordinateSystem;

    /**
     * Both dates are plain strings, so comparing them is text comparison; that orders them
     * correctly only while every value keeps the same zero-padded year, month and day layout.
     */
    private String enableDatetime;

    private String disableDatetime;

    private Integer cantonStatus;

    /**
     * isEndNode is an Integer, not a boolean, so callers compare it with a number, and null means
     * not set.
     */
    private Integer isEndNode;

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

    public String getCantonType() {
        return cantonType;
    }

    public void setCantonType(String cantonType) {
        this.cantonType = cantonType;
    }

    public Integer getCantonLevel() {
        return cantonLevel;
    }

    public void setCantonLevel(Integer cantonLevel) {
        this.cantonLevel = cantonLevel;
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

    public BigDecimal getPosx() {
        return posx;
    }

    public void setPosx(BigDecimal posx) {
        this.posx = posx;
    }

    public BigDecimal getPosy() {
        return posy;
    }

    public void setPosy(BigDecimal posy) {
        this.posy = posy;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public String getEnableDatetime() {
        return enableDatetime;
    }

    public void setEnableDatetime(String enableDatetime) {
        this.enableDatetime = enableDatetime;
    }

    public String getDisableDatetime() {
        return disableDatetime;
    }

    public void setDisableDatetime(String disableDatetime) {
        this.disableDatetime = disableDatetime;
    }

    public Integer getCantonStatus() {
        return cantonStatus;
    }

    public void setCantonStatus(Integer cantonStatus) {
        this.cantonStatus = cantonStatus;
    }

    public Integer getIsEndNode() {
        return isEndNode;
    }

    public void setIsEndNode(Integer isEndNode) {
        this.isEndNode = isEndNode;
    }
}
