package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * Row of sys_device_login: a device that a user logged in from. No caller reads or writes
 * a property, so none is declared.
 */
public class SysDeviceLogin extends Entity {

    private static final long serialVersionUID = 1L;
}
