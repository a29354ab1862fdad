package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysOrgDept;

/**
 * A department unit with its parent unit and place among its siblings.
 */
public class OrgDept extends SysOrgDept {

    private static final long serialVersionUID = 1L;

    private String mainOrgUnitID;

    private Integer idx;

    public String getMainOrgUnitID() {
        return mainOrgUnitID;
    }

    public void setMainOrgUnitID(String mainOrgUnitID) {
        this.mainOrgUnitID = mainOrgUnitID;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }
}
