/*
 * Holds one menu entry as a mutable bean with plain accessors. menuID is the @Id key, while
 * menuCode, parentMenucode and productCode are string codes that this class never resolves.
 * sequence is a Long, unlike the Integer sequences of the other entities, and no constructor fills
 * the audit fields, so callers must set them.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_menu: a menu entry of a product.
 */
public class SysMenu extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String menuID;

    private String menuCode;

    private String menuName;

    /**
     * The lower-case c makes the bean property parentMenucode, from getParentMenucode, so code
     * that addresses it by property name must use that exact casing.
     */
    private String parentMenucode;

    private String productCode;

    /**
     * Long rather than Integer, so a value from an Integer sequence such as SysFunc's widens
     * without loss, but the reverse needs a range check.
     */
    private Long sequence;

    /**
     * menuUrl and paramsJson are kept as plain text; paramsJson is not parsed here, so malformed
     * content is stored as given.
     */
    private String menuUrl;

    private String paramsJson;

    private String openTypeCode;

    /**
     * menuStatus is boxed, and openTypeCode and menuClass are unchecked strings; any of them may
     * be null.
     */
    private Integer menuStatus;

    private String menuClass;

    /**
     * Left null on construction, since this class has no opUser constructor to stamp them.
     */
    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getParentMenucode() {
        return parentMenucode;
    }

    public void setParentMenucode(String parentMenucode) {
        this.parentMenucode = parentMenucode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public String getOpenTypeCode() {
        return openTypeCode;
    }

    public void setOpenTypeCode(String openTypeCode) {
        this.openTypeCode = openTypeCode;
    }

    public Integer getMenuStatus() {
        return menuStatus;
    }

    public void setMenuStatus(Integer menuStatus) {
        this.menuStatus = menuStatus;
    }

    public String getMenuClass() {
        return menuClass;
    }

    public void setMenuClass(String menuClass) {
        this.menuClass = menuClass;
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
