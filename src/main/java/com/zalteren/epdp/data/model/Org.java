package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.OrgUnit;

/**
 * An org unit as the unit grid shows it.
 */
public class Org extends OrgUnit {

    private static final long serialVersionUID = 1L;
}
