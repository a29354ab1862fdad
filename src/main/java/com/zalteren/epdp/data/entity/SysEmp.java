/*
 * Holds one employee row as a mutable bean with no logic beyond field access. empID is the @Id
 * key; personal details such as birthday and entryTime are kept as raw strings, while only the
 * audit times are Timestamps. The opUser constructor fills creator, updater, createTime and
 * updateTime together; the no-arg constructor leaves every field null, and neither sets empID.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_emp: an employee unit.
 */
public class SysEmp extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String empID;

    private String empName;

    private String empCode;

    private String empDesc;

    /**
     * empType and empStatus are boxed Integers, so null marks an unset value rather than a zero
     * code.
     */
    private Integer empType;

    /**
     * phone, extensionNum and emailAddress are unchecked strings; this class validates no format.
     */
    private String phone;

    private String extensionNum;

    private String emailAddress;

    /**
     * Stored as a String, so no date format is enforced and comparisons are textual: a part
     * written as 9 sorts after one written as 10, because '9' is greater than '1'.
     */
    private String birthday;

    private String politicalOutlook;

    private String maritalStatus;

    /**
     * Because its first two letters are capitals, the bean property name is IDNumber itself:
     * JavaBeans decapitalization leaves a name unchanged when its first two characters are upper
     * case, so getIDNumber and setIDNumber map to IDNumber, not iDNumber.
     */
    private String IDNumber;

    private String education;

    private String accountNature;

    /**
     * Also a String, unlike the Timestamp audit fields, so the same text-only comparison rule
     * applies.
     */
    private String entryTime;

    private String employment;

    private String accountLocation;

    /**
     * accountLocation and address are free text with no structure or checks applied here.
     */
    private String address;

    private Integer empStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public SysEmp() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysEmp(String opUser) {
        // One clock read is shared by both time fields, so createTime equals updateTime on a new
        // row; they are the same mutable Timestamp object until a setter replaces one of them.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // opUser is stored as given in both audit id fields, with no null or blank check.
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpDesc() {
        return empDesc;
    }

    public void setEmpDesc(String empDesc) {
        this.empDesc = empDesc;
    }

    public Integer getEmpType() {
        return empType;
    }

    public void setEmpType(Integer empType) {
        this.empType = empType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExtensionNum() {
        return extensionNum;
    }

    public void setExtensionNum(String extensionNum) {
        this.extensionNum = extensionNum;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPoliticalOutlook() {
        return politicalOutlook;
    }

    public void setPoliticalOutlook(String politicalOutlook) {
        this.politicalOutlook = politicalOutlook;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAccountNature() {
        return accountNature;
    }

    public void setAccountNature(String accountNature) {
        this.accountNature = accountNature;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getEmployment() {
        return employment;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public String getAccountLocation() {
        return accountLocation;
    }

    public void setAccountLocation(String accountLocation) {
        this.accountLocation = accountLocation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(Integer empStatus) {
        this.empStatus = empStatus;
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
