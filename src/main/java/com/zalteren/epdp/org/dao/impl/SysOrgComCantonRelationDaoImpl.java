package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysOrgComCantonRelation;
import com.zalteren.epdp.org.dao.ISysOrgComCantonRelationDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysOrgComCantonRelationDaoImpl.java
 */
@Repository
public class SysOrgComCantonRelationDaoImpl extends EntityDaoSupport<SysOrgComCantonRelation> implements
		ISysOrgComCantonRelationDao {

}
