/*
 * Holds one node of the org tree, mapped by EntityDaoSupport to table sys_org_unit with columns
 * such as OrgUnitName and OrgUnitType.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_unit: a node of the org tree; its type says which table holds its details
 * (1 company, 2 department, 3 post, 4 group, 5 employee, 6 role).
 */
public class OrgUnit extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Key column OrgUnitID, used in every WHERE clause and set by save.
     */
    @Id
    private String orgUnitID;

    private String orgUnitName;

    private String orgUnitCode;

    private String orgUnitDesc;

    /**
     * An Integer, so a query by example that leaves it null does not filter on status.
     */
    private Integer orgUnitStatus;

    /**
     * Nullable for the same reason; a query by example that sets it returns only nodes of that
     * type.
     */
    private Integer orgUnitType;

    public String getOrgUnitID() {
        return orgUnitID;
    }

    public void setOrgUnitID(String orgUnitID) {
        this.orgUnitID = orgUnitID;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public String getOrgUnitCode() {
        return orgUnitCode;
    }

    public void setOrgUnitCode(String orgUnitCode) {
        this.orgUnitCode = orgUnitCode;
    }

    public String getOrgUnitDesc() {
        return orgUnitDesc;
    }

    public void setOrgUnitDesc(String orgUnitDesc) {
        this.orgUnitDesc = orgUnitDesc;
    }

    public Integer getOrgUnitStatus() {
        return orgUnitStatus;
    }

    public void setOrgUnitStatus(Integer orgUnitStatus) {
        this.orgUnitStatus = orgUnitStatus;
    }

    public Integer getOrgUnitType() {
        return orgUnitType;
    }

    public void setOrgUnitType(Integer orgUnitType) {
        this.orgUnitType = orgUnitType;
    }
}
