/*
 * Carries one tree node as text fields. id and parent link nodes into a tree, text and icon drive
 * display, and code keeps the canton code apart from the node id. No field is typed or checked, so
 * children is a string rather than a list, and whatever structure it holds is up to the caller.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A node of the canton tree (jsTree).
 */
public class CantonTree extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * id and code are separate fields, so one canton code may back a node whose id differs from
     * it.
     */
    private String id;

    private String code;

    private String text;

    private String type;

    private String parent;

    private String children;

    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
