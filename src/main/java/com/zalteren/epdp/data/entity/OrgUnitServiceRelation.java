/*
 * Holds one org-unit-to-service link as a plain data object. relID is the @Id primary key,
 * orgUnitID and serviceID carry the two linked ids, and sequence is a nullable order. No method
 * goes beyond field access.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_unit_service_relation: a service granted to an org unit.
 */
public class OrgUnitServiceRelation extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String relID;

    private String orgUnitID;

    private String serviceID;

    /**
     * Boxed Integer, so a missing order stays null rather than defaulting to 0.
     */
    private Integer sequence;

    public String getRelID() {
        return relID;
    }

    public void setRelID(String relID) {
        this.relID = relID;
    }

    public String getOrgUnitID() {
        return orgUnitID;
    }

    public void setOrgUnitID(String orgUnitID) {
        this.orgUnitID = orgUnitID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
