/*
 * Spring repository bean for SysUserAuth that declares nothing itself, so every operation comes
 * from EntityDaoSupport bound to that entity.
 */
package com.zalteren.epdp.user.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysUserAuth;
import com.zalteren.epdp.user.dao.ISysUserAuthDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysUserAuthDaoImpl extends EntityDaoSupport<SysUserAuth> implements ISysUserAuthDao {

}
