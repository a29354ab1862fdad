/*
 * Carries one enterprise record: names, codes, contact details, address, legal name, status,
 * creator, a map position with its coordinate system, and the canton it sits in. It has no
 * identifier mark and no constructors, so every field starts null. Every value is a string except
 * entStatus, so numbers and positions reach callers as text with no parsing or checking here.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * An enterprise with its map position (posx, posy as text) and canton.
 */
public class EnterpriseInfo extends Entity {

    private static final long serialVersionUID = 1L;

    private String entId;

    private String entName;

    private String shortName;

    private String nameSpelling;

    private String entCode;

    private String contacts;

    private String contactsTel;

    private String contactsEMail;

    private String fax;

    private String entAddress;

    private String zipCode;

    private String legalName;

    /**
     * entStatus is an Integer, so an unset status is null rather than zero.
     */
    private Integer entStatus;

    /**
     * Only the creator is recorded; unlike the Sys entities, this class has no create time,
     * updater or update time.
     */
    private String createrID;

    /**
     * posx and posy are String here but BigDecimal in Canton, and OrgCom has its own BigDecimal
     * posX and posY. Converting with new BigDecimal(posx) throws NumberFormatException on blank or
     * non-numeric text and NullPointerException on null.
     */
    private String posx;

    private String posy;

    private String coordinateSystem;

    /**
     * cantonCode is a plain string; nothing here checks that it names an existing canton.
     */
    private String cantonCode;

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

    public String getPosx() {
        return posx;
    }

    public void setPosx(String posx) {
        this.posx = posx;
    }

    public String getPosy() {
        return posy;
    }

    public void setPosy(String posy) {
        this.posy = posy;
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
}
