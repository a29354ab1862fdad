/*
 * Entity DAO contract for OrgUnitFuncRelation that adds nothing to the generic EntityDao
 * operations.
 */
package com.zalteren.epdp.auth.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.OrgUnitFuncRelation;

public interface IOrgUnitFuncRelationDao extends EntityDao<OrgUnitFuncRelation> {

}
