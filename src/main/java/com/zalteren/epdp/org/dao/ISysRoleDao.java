package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysRole;

/**
 * @description ISysRoleDao.java
 */
public interface ISysRoleDao extends EntityDao<SysRole> {

}
