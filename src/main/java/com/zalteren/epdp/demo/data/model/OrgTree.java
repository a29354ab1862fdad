/*
 * Holds one demo tree node's fields with plain getters and setters and no other logic; every value
 * is stored as given, null included.
 */
package com.zalteren.epdp.demo.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * A node of the demo org tree (jsTree).
 */
public class OrgTree extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * id is a Long while parent is a String, so matching a child's parent against a node's id
     * needs a conversion, for example the Long 12 against the text 12.
     */
    private Long id;

    private String text;

    private String parent;

    private Integer type;

    private String code;

    /**
     * A Boolean flag, not a child list; it starts null.
     */
    private Boolean children;

    private String icon;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getChildren() {
        return children;
    }

    public void setChildren(Boolean children) {
        this.children = children;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
