/*
 * Data-access contract for SysUserEmpRelation entities; its operations are only those inherited
 * from the generic EntityDao.
 */
package com.zalteren.epdp.user.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysUserEmpRelation;

public interface ISysUserEmpRelationDao extends EntityDao<SysUserEmpRelation> {

}
