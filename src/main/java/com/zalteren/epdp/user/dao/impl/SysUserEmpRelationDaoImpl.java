/*
 * Spring repository bean for SysUserEmpRelation that declares nothing itself, so every operation
 * comes from EntityDaoSupport bound to that entity and ISysUserEmpRelationDao.
 */
package com.zalteren.epdp.user.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysUserEmpRelation;
import com.zalteren.epdp.user.dao.ISysUserEmpRelationDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysUserEmpRelationDaoImpl extends EntityDaoSupport<SysUserEmpRelation> implements ISysUserEmpRelationDao {
}
