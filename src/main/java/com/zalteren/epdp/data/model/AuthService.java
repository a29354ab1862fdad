package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysService;

/**
 * A service with whether the org unit holds a grant of it.
 */
public class AuthService extends SysService {

    private static final long serialVersionUID = 1L;

    private String orgId;

    private boolean selected;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
