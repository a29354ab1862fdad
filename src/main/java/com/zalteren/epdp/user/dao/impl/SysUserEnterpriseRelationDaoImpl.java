/*
 * Spring repository bean for SysUserEnterpriseRelation that declares nothing itself, so every
 * operation comes from EntityDaoSupport bound to that entity and its DAO interface.
 */
package com.zalteren.epdp.user.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;
import com.zalteren.epdp.user.dao.ISysUserEnterpriseRelationDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysUserEnterpriseRelationDaoImpl extends EntityDaoSupport<SysUserEnterpriseRelation> implements
        ISysUserEnterpriseRelationDao {
}
