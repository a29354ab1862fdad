/*
 * Adds tree-grid row fields to the inherited SysGroup: its own id and parent text, a level, leaf
 * and expanded flags, and display strings, each with a plain getter and setter. The class holds
 * values only; no field is computed from another.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysGroup;

/**
 * A work group as a tree-grid row.
 */
public class TreeGroup extends SysGroup {

    private static final long serialVersionUID = 1L;

    private String id;

    private String parent;

    private Integer level;

    /**
     * leaf and leafNode are separate fields that no setter keeps in step, so a row can carry
     * values that disagree unless whoever fills it sets both.
     */
    private Boolean leaf;

    private Integer leafNode;

    /**
     * A String, not a date type, so the value passes through unparsed and unchecked.
     */
    private String lastUpdateTime;

    private String createrName;

    private String accessAuth;

    private Boolean expanded;

    /**
     * Ready-made text; nothing in this class derives it from a status value.
     */
    private String groupStatusForDisplay;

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

    public Integer getLeafNode() {
        return leafNode;
    }

    public void setLeafNode(Integer leafNode) {
        this.leafNode = leafNode;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getAccessAuth() {
        return accessAuth;
    }

    public void setAccessAuth(String accessAuth) {
        this.accessAuth = accessAuth;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public String getGroupStatusForDisplay() {
        return groupStatusForDisplay;
    }

    public void setGroupStatusForDisplay(String groupStatusForDisplay) {
        this.groupStatusForDisplay = groupStatusForDisplay;
    }
}
