package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysOrgCom;
import com.zalteren.epdp.org.dao.ISysOrgComDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysOrgComDaoImpl.java
 */
@Repository
public class SysOrgComDaoImpl extends EntityDaoSupport<SysOrgCom> implements ISysOrgComDao {

}
