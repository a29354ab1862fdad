/*
 * Carries one flat row pairing a menu's code, name, id, parent code, sequence and leaf flag with a
 * function's id and name. It has no identifier mark or constructors, so every field starts null
 * until its setter is called.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A menu joined with one of its functions (null when it has none).
 */
public class MenuWithFunc extends Entity {

    private static final long serialVersionUID = 1L;

    private String menuCode;

    private String menuName;

    private String menuID;

    /**
     * parentMenucode is spelled with a lower-case c, so its bean property name is parentMenucode,
     * and any mapping must match that spelling, unlike menuCode.
     */
    private String parentMenucode;

    private String funcID;

    private String funcName;

    /**
     * menuSequence is a Long while leafNode is an Integer; both can be null, and unboxing null
     * into a primitive throws NullPointerException.
     */
    private Long menuSequence;

    private Integer leafNode;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getParentMenucode() {
        return parentMenucode;
    }

    public void setParentMenucode(String parentMenucode) {
        this.parentMenucode = parentMenucode;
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

    public Long getMenuSequence() {
        return menuSequence;
    }

    public void setMenuSequence(Long menuSequence) {
        this.menuSequence = menuSequence;
    }

    public Integer getLeafNode() {
        return leafNode;
    }

    public void setLeafNode(Integer leafNode) {
        this.leafNode = leafNode;
    }
}
