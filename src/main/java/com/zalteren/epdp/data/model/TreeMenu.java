/*
 * Adds tree-grid row fields to the inherited SysMenu: id and parent text, level, leaf and expanded
 * flags, sequence text and two display strings, each behind a plain getter and setter. It holds
 * values only, and no field is computed from another.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysMenu;

/**
 * A menu as a tree-grid row; leafNode 0 marks a leaf.
 */
public class TreeMenu extends SysMenu {

    private static final long serialVersionUID = 1L;

    private String id;

    private String parent;

    private Integer level;

    /**
     * leaf here and leafNode below are independent; setting one leaves the other as it was, so
     * code filling a row must set both to agree.
     */
    private Boolean leaf;

    private Boolean expanded;

    private Integer leafNode;

    /**
     * Text only: nothing in this class parses it or checks that it is a number.
     */
    private String sequenceStr;

    private String lastUpdateTime;

    /**
     * openTypeCodeForDisplay and menuStatusForDisplay hold finished text; this class does not
     * derive them from any code or status.
     */
    private String openTypeCodeForDisplay;

    private String menuStatusForDisplay;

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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean leaf) {
        this.leaf = leaf;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public Integer getLeafNode() {
        return leafNode;
    }

    public void setLeafNode(Integer leafNode) {
        this.leafNode = leafNode;
    }

    public String getSequenceStr() {
        return sequenceStr;
    }

    public void setSequenceStr(String sequenceStr) {
        this.sequenceStr = sequenceStr;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getOpenTypeCodeForDisplay() {
        return openTypeCodeForDisplay;
    }

    public void setOpenTypeCodeForDisplay(String openTypeCodeForDisplay) {
        this.openTypeCodeForDisplay = openTypeCodeForDisplay;
    }

    public String getMenuStatusForDisplay() {
        return menuStatusForDisplay;
    }

    public void setMenuStatusForDisplay(String menuStatusForDisplay) {
        this.menuStatusForDisplay = menuStatusForDisplay;
    }
}
