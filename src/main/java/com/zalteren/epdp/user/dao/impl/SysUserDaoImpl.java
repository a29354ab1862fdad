/*
 * Spring repository bean for SysUser that declares nothing itself, so every operation comes from
 * EntityDaoSupport bound to that entity.
 */
package com.zalteren.epdp.user.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.user.dao.ISysUserDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysUserDaoImpl extends EntityDaoSupport<SysUser> implements ISysUserDao {
}
