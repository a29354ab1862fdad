/*
 * Holds two booleans with plain accessors; as primitives both start false and can never be null.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * State of a jsTree node: opened, selected (ticked).
 */
public class TreeState extends Entity {

    private static final long serialVersionUID = 1L;

    private boolean opened;

    private boolean selected;

    public TreeState() {
    }

    /**
     * Sets only selected; opened keeps its default false, and the empty constructor leaves both
     * false.
     */
    public TreeState(boolean selected) {
        this.selected = selected;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
