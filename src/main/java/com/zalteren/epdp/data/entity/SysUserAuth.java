/*
 * Holds one sys_user_auth row keyed by userId, pairing a login name and password field with login
 * rules: auth mode and status, an ip address and a device count. The opUser constructor stamps
 * only the audit fields, so userId, loginName and password must be set separately before the row
 * is complete. Nothing here hashes or compares the password. setPassword stores the given string
 * as is and getPassword returns it unchanged, so whatever form the caller passes is the form that
 * is kept.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_user_auth: a user's login name, password digest and login rules.
 */
public class SysUserAuth extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Shares the userId key name with SysUser, so a profile row and an auth row can be matched on
     * the same value; no link between them is enforced here.
     */
    @Id
    private String userId;

    private String loginName;

    private String chineseName;

    /**
     * Not marked transient, so Java serialization of this object includes this field along with
     * the others.
     */
    private String password;

    private String emailAddress;

    private String phoneNum;

    private String ipAddress;

    /**
     * authMode, authStatus and deviceNum are Integer, so null means unset; unboxing a null value
     * into an int throws NullPointerException.
     */
    private Integer authMode;

    private Integer authStatus;

    private Integer deviceNum;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    /**
     * Kept because the opUser constructor would otherwise leave the class with no no-argument
     * constructor.
     */
    public SysUserAuth() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysUserAuth(String opUser) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getAuthMode() {
        return authMode;
    }

    public void setAuthMode(Integer authMode) {
        this.authMode = authMode;
    }

    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

    public Integer getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(Integer deviceNum) {
        this.deviceNum = deviceNum;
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
