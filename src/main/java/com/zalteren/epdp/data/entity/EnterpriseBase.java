/*
 * Holds one enterprise's registration row, which EntityDaoSupport maps to table
 * sys_enterprise_base, each column being the capitalized property name such as EntName. The @Id on
 * entId makes it the key used in every WHERE clause and the one that save sets. The constructor
 * with an operator stamps the creator, the updater and both times for a new row. The no-argument
 * constructor serves the row mapper, which creates empty instances and fills them through the
 * setters.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_enterprise_base: an enterprise's registration data.
 */
public class EnterpriseBase extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Key column EntId; save overwrites it with the id it is given, and an update uses it only in
     * the WHERE clause.
     */
    @Id
    private String entId;

    private String entName;

    private String shortName;

    private String nameSpelling;

    private String entCode;

    private String contacts;

    private String contactsTel;

    /**
     * Maps to the column ContactsEMail, keeping the upper-case E and M of the property name.
     */
    private String contactsEMail;

    private String fax;

    private String entAddress;

    private String zipCode;

    private String legalName;

    /**
     * An Integer rather than an int, so an unset status stays null and both updateChange and the
     * query by example leave it out.
     */
    private Integer entStatus;

    /**
     * Maps to the column CreaterID, spelled exactly as the property.
     */
    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    /**
     * BeanPropertyRowMapper needs this constructor to create one object per row.
     */
    public EnterpriseBase() {
    }

    /**
     * A new row written by opUser now.
     */
    public EnterpriseBase(String opUser) {
        // One timestamp feeds both fields, so a new row's create and update times are equal.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsTel() {
        return contactsTel;
    }

    public void setContactsTel(String contactsTel) {
        this.contactsTel = contactsTel;
    }

    public String getContactsEMail() {
        return contactsEMail;
    }

    public void setContactsEMail(String contactsEMail) {
        this.contactsEMail = contactsEMail;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public Integer getEntStatus() {
        return entStatus;
    }

    public void setEntStatus(Integer entStatus) {
        this.entStatus = entStatus;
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
