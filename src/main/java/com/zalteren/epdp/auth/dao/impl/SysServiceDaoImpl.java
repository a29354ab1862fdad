/*
 * Spring repository bean providing ISysServiceDao; every operation is inherited unchanged from
 * EntityDaoSupport typed to SysService entities.
 */
package com.zalteren.epdp.auth.dao.impl;

import com.zalteren.epdp.auth.dao.ISysServiceDao;
import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysService;

import org.springframework.stereotype.Repository;

@Repository
public class SysServiceDaoImpl extends EntityDaoSupport<SysService> implements ISysServiceDao {

}
