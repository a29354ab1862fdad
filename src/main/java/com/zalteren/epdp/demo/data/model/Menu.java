/*
 * Builds a menu tree by nesting: each Menu holds its own fields and a list of child Menu objects,
 * with plain getters and setters. parentMenucode is stored as given and is not tied to the
 * nesting, so the two can disagree.
 */
package com.zalteren.epdp.demo.data.model;

import com.zalteren.epdp.common.base.entity.Entity;
import java.util.List;

/**
 * A demo menu with its sub-menus.
 */
public class Menu extends Entity {

    private static final long serialVersionUID = 1L;

    private String menuID;

    private String menuUrl;

    private String menuClass;

    private String menuCode;

    private String menuName;

    private String parentMenucode;

    /**
     * Null until set, since there is no initial list, so a walk must accept null as well as empty;
     * placing a Menu inside its own subtree would make a recursive walk never end.
     */
    private List<Menu> subMenuList;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getMenuClass() {
        return menuClass;
    }

    public void setMenuClass(String menuClass) {
        this.menuClass = menuClass;
    }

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

    public String getParentMenucode() {
        return parentMenucode;
    }

    public void setParentMenucode(String parentMenucode) {
        this.parentMenucode = parentMenucode;
    }

    public List<Menu> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(List<Menu> subMenuList) {
        this.subMenuList = subMenuList;
    }
}
