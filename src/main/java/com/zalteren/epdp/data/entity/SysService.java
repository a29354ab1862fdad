/*
 * Holds one sys_service row keyed by serviceID, grouped under a product by productCode and ordered
 * by an integer sequence. Like SysRole it has no constructors of its own, so the audit fields are
 * set only through their setters. AuthService extends it, adding an org id and a selected flag
 * without touching these fields.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_service: a back-end service of a product.
 */
public class SysService extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * serviceID is the JPA identifier; serviceCode carries no key mark here.
     */
    @Id
    private String serviceID;

    private String productCode;

    private String serviceCode;

    private String serviceName;

    /**
     * serviceStatus and sequence are Integer, so null means not set; code that sorts by sequence
     * must handle null, since unboxing a null Integer throws NullPointerException.
     */
    private Integer serviceStatus;

    private Integer sequence;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    /**
     * updaterID and updateTime change only through their setters; nothing in this class refreshes
     * them when the row is written.
     */
    private Timestamp updateTime;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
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
