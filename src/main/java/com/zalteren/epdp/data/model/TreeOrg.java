/*
 * Holds one node of a tree of org entries: display fields, a TreeState, boxed org and user codes,
 * and both a parent id text and a parent object reference. It has accessors only; nothing here
 * fills one field from another.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A node of the grant tree of cantons and org units (jsTree).
 */
public class TreeOrg extends Entity {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * Plain text, not tied to parentOrg below; no code here checks that the two name the same
     * node.
     */
    private String parent;

    private String text;

    private String icon;

    private TreeState state;

    private Boolean children;

    private String orgId;

    /**
     * orgType, orgStatus and userType are boxed, so an unset value reads as null and unboxing it
     * to int throws NullPointerException.
     */
    private Integer orgType;

    private Integer orgStatus;

    private Integer userType;

    /**
     * A reference to another TreeOrg; following it repeatedly climbs the chain until a null, and a
     * chain that a caller closes into a loop would never end.
     */
    private TreeOrg parentOrg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TreeState getState() {
        return state;
    }

    public void setState(TreeState state) {
        this.state = state;
    }

    public Boolean getChildren() {
        return children;
    }

    public void setChildren(Boolean children) {
        this.children = children;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    public Integer getOrgStatus() {
        return orgStatus;
    }

    public void setOrgStatus(Integer orgStatus) {
        this.orgStatus = orgStatus;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public TreeOrg getParentOrg() {
        return parentOrg;
    }

    public void setParentOrg(TreeOrg parentOrg) {
        this.parentOrg = parentOrg;
    }
}
