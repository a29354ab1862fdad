package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysRole;
import com.zalteren.epdp.org.dao.ISysRoleDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysRoleDaoImpl.java
 */
@Repository
public class SysRoleDaoImpl extends EntityDaoSupport<SysRole> implements ISysRoleDao {

}
