/*
 * Holds one company-to-canton link as a plain data object with no logic. relId is the @Id key,
 * comID and cantonCode carry the linked values, and relType and sequence are nullable integers.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_com_canton_relation: a company in a canton.
 */
public class SysOrgComCantonRelation extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Spelled relId, as in OrgUnitRelation but unlike the relID of the org-unit grant classes, so
     * property-name access must use this casing.
     */
    @Id
    private String relId;

    private String comID;

    private String cantonCode;

    /**
     * relType and sequence are boxed, so null stays distinct from 0.
     */
    private Integer relType;

    private Integer sequence;

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getComID() {
        return comID;
    }

    public void setComID(String comID) {
        this.comID = comID;
    }

    public String getCantonCode() {
        return cantonCode;
    }

    public void setCantonCode(String cantonCode) {
        this.cantonCode = cantonCode;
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
