/*
 * Holds one org tree node as Strings, boxed Integers, an Integer array and a Boolean, each with a
 * plain getter and setter. Nothing is checked or converted, so every getter returns exactly what
 * its setter last stored, null included.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A node of the org tree (jsTree): id, parent ("#" for the top) and the unit's data.
 */
public class OrgTree extends Entity {

    private static final long serialVersionUID = 1L;

    private String id;

    private String text;

    private String parent;

    private String code;

    private String desc;

    private Integer type;

    private Integer status;

    /**
     * The array is kept by reference: setTypes stores the caller's array and getTypes returns that
     * same one, so changing its elements afterwards changes this node, and each element may be
     * null.
     */
    private Integer[] types;

    private String icon;

    /**
     * A flag, not the list of child nodes; as a Boolean it starts null, which readers must handle
     * apart from false.
     */
    private Boolean children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer[] getTypes() {
        return types;
    }

    public void setTypes(Integer[] types) {
        this.types = types;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getChildren() {
        return children;
    }

    public void setChildren(Boolean children) {
        this.children = children;
    }
}
