/*
 * Holds one function definition as a mutable bean with plain field accessors. funcID is the @Id
 * key, while productCode, menuCode and serviceCode are stored as string codes rather than ids or
 * object references, so nothing in this class resolves them to matching rows. There is no stamping
 * constructor, so every audit field must be set by the caller.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_func: a function on a menu, served by a service.
 */
public class SysFunc extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String funcID;

    private String productCode;

    private String funcCode;

    private String funcName;

    private String menuCode;

    private String serviceCode;

    /**
     * Integer here, while SysMenu uses Long for its sequence, so copying between the two needs an
     * explicit conversion, and any Long above 2147483647 (Integer.MAX_VALUE) would not fit.
     */
    private Integer sequence;

    /**
     * Boxed, so null means no status was set, distinct from any numeric status.
     */
    private Integer funcStatus;

    /**
     * Left null on construction; callers must fill the creator, updater and both times.
     */
    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public void setFuncCode(String funcCode) {
        this.funcCode = funcCode;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getFuncStatus() {
        return funcStatus;
    }

    public void setFuncStatus(Integer funcStatus) {
        this.funcStatus = funcStatus;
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
