/*
 * Entity DAO contract for OrgUnitMenuRelation that adds nothing to the generic EntityDao
 * operations.
 */
package com.zalteren.epdp.auth.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.OrgUnitMenuRelation;

public interface IOrgUnitMenuRelationDao extends EntityDao<OrgUnitMenuRelation> {

}
