/*
 * Carries one user's fields, mostly as Strings plus three boxed Integers, with one getter and one
 * setter per field and no other logic. Nothing is validated, trimmed or converted on the way in or
 * out, so each getter returns exactly what the last setter stored, null included, and an instance
 * can hold any mix of set and unset fields.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A user as the user pages send and show it: SysUser and SysUserAuth merged, under the
 * names the pages use (phone, email, ip); userStatus and authStatus are text here.
 */
public class User extends Entity {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String loginName;

    private String chineseName;

    private String photoFileFinger;

    private String password;

    /**
     * gender and birthday are free text here: no date format or value set is checked.
     */
    private String gender;

    private String birthday;

    /**
     * phone, email and ip are plain Strings; this class enforces no format on any of them.
     */
    private String phone;

    private String email;

    /**
     * userStatus is a String, so any text can be stored; nothing maps it to or from a number here.
     */
    private String userStatus;

    /**
     * authMode, userType and deviceNum are boxed, so an unset value reads as null rather than 0,
     * and unboxing such a null into an int throws NullPointerException.
     */
    private Integer authMode;

    private String authStatus;

    private String ip;

    private Integer userType;

    private Integer deviceNum;

    /**
     * Set and read on its own; no other field here is derived from it or feeds it.
     */
    private String keyword;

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

    public String getPhotoFileFinger() {
        return photoFileFinger;
    }

    public void setPhotoFileFinger(String photoFileFinger) {
        this.photoFileFinger = photoFileFinger;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getAuthMode() {
        return authMode;
    }

    public void setAuthMode(Integer authMode) {
        this.authMode = authMode;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(Integer deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
