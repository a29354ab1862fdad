/*
 * Holds three Strings with plain accessors; the link upward is only the pid text, with no object
 * reference to another instance and no check that pid names one.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A canton under another: its code, name and parent code.
 */
public class SubCantonOrg extends Entity {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
