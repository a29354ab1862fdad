/*
 * Spring repository bean providing IOrgUnitServiceRelationDao; every operation is inherited
 * unchanged from EntityDaoSupport typed to OrgUnitServiceRelation.
 */
package com.zalteren.epdp.auth.dao.impl;

import com.zalteren.epdp.auth.dao.IOrgUnitServiceRelationDao;
import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.OrgUnitServiceRelation;

import org.springframework.stereotype.Repository;

@Repository
public class OrgUnitServiceRelationDaoImpl extends EntityDaoSupport<OrgUnitServiceRelation> implements IOrgUnitServiceRelationDao {

}
