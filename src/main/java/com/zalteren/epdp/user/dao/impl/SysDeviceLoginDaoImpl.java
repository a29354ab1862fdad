/*
 * Spring repository bean for SysDeviceLogin that declares nothing itself, so every operation comes
 * from EntityDaoSupport bound to that entity.
 */
package com.zalteren.epdp.user.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysDeviceLogin;
import com.zalteren.epdp.user.dao.ISysDeviceLoginDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysDeviceLoginDaoImpl extends EntityDaoSupport<SysDeviceLogin> implements ISysDeviceLoginDao {

}
