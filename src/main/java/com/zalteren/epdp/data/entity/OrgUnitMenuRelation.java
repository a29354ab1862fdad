/*
 * Holds one org-unit-to-menu link as a bare data object: relID is the @Id primary key, orgUnitID
 * and menuID carry the linked ids, and sequence orders entries. No method here does more than read
 * or write its own field.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Id;

/**
 * Row of sys_org_unit_menu_relation: a menu granted to an org unit.
 */
public class OrgUnitMenuRelation extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String relID;

    private String orgUnitID;

    private String menuID;

    /**
     * Integer rather than int, so an unset order stays null instead of becoming 0.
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

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
