package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * Row of sys_grid. No caller reads or writes a property, so none is declared.
 */
public class SysGrid extends Entity {

    private static final long serialVersionUID = 1L;
}
