package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysEmp;

/**
 * An employee as the user picker lists it, with the org unit asked for.
 */
public class AuthUser extends SysEmp {

    private static final long serialVersionUID = 1L;

    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
