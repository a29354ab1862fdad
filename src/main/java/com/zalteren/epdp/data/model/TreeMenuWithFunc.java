/*
 * Pairs a menu node's tree fields with the list of its function leaves, through plain getters and
 * setters only.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;
import java.util.List;

/**
 * A menu node of the grant tree with its functions; selected 0 means ticked.
 */
public class TreeMenuWithFunc extends Entity {

    private static final long serialVersionUID = 1L;

    private String id;

    private String parent;

    private String text;

    /**
     * Two selection values live side by side: the boolean inside this TreeState and the int below;
     * nothing here keeps them in step, and state stays null until set.
     */
    private TreeState state;

    private int selected;

    private String menuID;

    /**
     * Null until set, as there is no initial list; getFuncList returns the stored list itself, so
     * callers adding to it change this node.
     */
    private List<TreeFunc> funcList;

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

    public TreeState getState() {
        return state;
    }

    public void setState(TreeState state) {
        this.state = state;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public List<TreeFunc> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<TreeFunc> funcList) {
        this.funcList = funcList;
    }
}
