package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysEmp;

/**
 * An employee unit with its parent unit and place among its siblings.
 */
public class Emp extends SysEmp {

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
