package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysOrgComCantonRelation;

/**
 * @description ISysOrgComCantonRelationDao.java
 */
public interface ISysOrgComCantonRelationDao extends EntityDao<SysOrgComCantonRelation> {

}
