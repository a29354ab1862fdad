/*
 * Extends SysMenu with a list of child Menu objects, so a whole menu tree can hang from one root.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysMenu;
import java.util.List;

/**
 * A menu with its sub-menus.
 */
public class Menu extends SysMenu {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given: the setter keeps the caller's list object, and the field is null until set.
     */
    private List<Menu> subMenuList;

    public List<Menu> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(List<Menu> subMenuList) {
        this.subMenuList = subMenuList;
    }
}
