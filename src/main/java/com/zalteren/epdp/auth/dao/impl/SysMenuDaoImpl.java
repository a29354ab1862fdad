/*
 * Spring repository bean providing ISysMenuDao; every operation is inherited unchanged from
 * EntityDaoSupport typed to SysMenu.
 */
package com.zalteren.epdp.auth.dao.impl;

import com.zalteren.epdp.auth.dao.ISysMenuDao;
import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysMenu;

import org.springframework.stereotype.Repository;

@Repository
public class SysMenuDaoImpl extends EntityDaoSupport<SysMenu> implements ISysMenuDao {

}
