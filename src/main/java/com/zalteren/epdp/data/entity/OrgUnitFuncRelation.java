/*
 * Holds one org-unit-to-function link as a plain data object with no logic beyond reading and
 * writing its own fields. relID is the @Id primary key, orgUnitID and funcID carry the two linked
 * ids, and sequence is a nullable ordering value.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_unit_func_relation: a function granted to an org unit.
 */
public class OrgUnitFuncRelation extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String relID;

    private String orgUnitID;

    private String funcID;

    /**
     * A boxed Integer, so a link with no order reads back as null rather than 0.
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

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
