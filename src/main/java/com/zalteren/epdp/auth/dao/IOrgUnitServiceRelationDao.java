/*
 * Entity DAO contract for OrgUnitServiceRelation that adds nothing to the generic EntityDao
 * operations.
 */
package com.zalteren.epdp.auth.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.OrgUnitServiceRelation;

public interface IOrgUnitServiceRelationDao extends EntityDao<OrgUnitServiceRelation> {

}
