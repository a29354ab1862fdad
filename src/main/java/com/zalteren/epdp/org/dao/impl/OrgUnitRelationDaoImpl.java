package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.OrgUnitRelation;
import com.zalteren.epdp.org.dao.IOrgUnitRelationDao;

import org.springframework.stereotype.Repository;

/**
 * @description OrgUnitRelationDaoImpl.java
 */
@Repository
public class OrgUnitRelationDaoImpl extends EntityDaoSupport<OrgUnitRelation> implements IOrgUnitRelationDao {

}
