/*
 * Holds one link in the org unit tree as a plain data object with no logic. relId is the @Id key,
 * mainOrgUnitID and subOrgUnitID name the two ends of the link, and relType and sequence are
 * nullable integers.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_unit_relation: a unit under its parent unit; a root points to itself.
 */
public class OrgUnitRelation extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Spelled relId, unlike relID in the other relation classes, so the bean property here is
     * relId and anything that reads or writes it by property name must use that casing.
     */
    @Id
    private String relId;

    private String mainOrgUnitID;

    private String subOrgUnitID;

    /**
     * relType and sequence are boxed, so null marks an unset value distinct from any numeric code.
     */
    private Integer relType;

    private Integer sequence;

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getMainOrgUnitID() {
        return mainOrgUnitID;
    }

    public void setMainOrgUnitID(String mainOrgUnitID) {
        this.mainOrgUnitID = mainOrgUnitID;
    }

    public String getSubOrgUnitID() {
        return subOrgUnitID;
    }

    public void setSubOrgUnitID(String subOrgUnitID) {
        this.subOrgUnitID = subOrgUnitID;
    }

    public Integer getRelType() {
        return relType;
    }

    public void setRelType(Integer relType) {
        this.relType = relType;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
