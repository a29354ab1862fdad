/*
 * Holds one sys_user profile row keyed by userId, with login, contact, type and status fields plus
 * the creator and updater audit pair. The opUser constructor fills only the four audit fields and
 * leaves userId and the profile empty, so a caller must set the key before the row can be
 * identified. SysUserAuth keeps its own loginName, chineseName, emailAddress and phoneNum, and
 * this class neither reads nor writes that row. The two copies agree only if calling code updates
 * both.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_user: a user's profile.
 */
public class SysUser extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * userId uses a lower-case d while the audit fields spell ID in capitals; bean property names
     * follow the getter spelling exactly, so mapping or query code must use userId and createrID
     * as written.
     */
    @Id
    private String userId;

    private String loginName;

    /**
     * userType and userStatus are Integer, so unset values stay null rather than zero.
     */
    private Integer userType;

    private String chineseName;

    private String photoFileFingerprint;

    private String gender;

    /**
     * birthday is kept as text, with no date parsing or format check in this class.
     */
    private String birthday;

    private String phoneNum;

    private String emailAddress;

    private Integer userStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    /**
     * Required once the opUser constructor exists; leaves every field null, audit fields included.
     */
    public SysUser() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysUser(String opUser) {
        // A single Timestamp backs both time fields, so createTime and updateTime start identical.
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

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getPhotoFileFingerprint() {
        return photoFileFingerprint;
    }

    public void setPhotoFileFingerprint(String photoFileFingerprint) {
        this.photoFileFingerprint = photoFileFingerprint;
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

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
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
