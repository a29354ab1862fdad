/*
 * Holds a function's ID, name and selected flag, filled either field by field or all at once
 * through the three-argument constructor.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A function leaf of the grant tree; selected 0 means ticked.
 */
public class TreeFunc extends Entity {

    private static final long serialVersionUID = 1L;

    private String funcID;

    private String funcName;

    /**
     * A primitive int, so an instance from the empty constructor holds 0, never null.
     */
    private int selected;

    public TreeFunc() {
    }

    /**
     * Stores the two strings as given, null included, without any check.
     */
    public TreeFunc(String funcID, String funcName, int selected) {
        this.funcID = funcID;
        this.funcName = funcName;
        this.selected = selected;
    }

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
