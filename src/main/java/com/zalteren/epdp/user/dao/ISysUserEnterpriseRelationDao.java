/*
 * Data-access contract for SysUserEnterpriseRelation entities; its operations are only those
 * inherited from the generic EntityDao.
 */
package com.zalteren.epdp.user.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;

public interface ISysUserEnterpriseRelationDao extends EntityDao<SysUserEnterpriseRelation> {

}
