package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.OrgUnitRelation;

/**
 * @description IOrgUnitRelationDao.java
 */
public interface IOrgUnitRelationDao extends EntityDao<OrgUnitRelation> {

}
