package com.zalteren.epdp.grid.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysGridRelation;
import com.zalteren.epdp.grid.dao.ISysGridRelationDao;

import org.springframework.stereotype.Repository;

/**
 * 网格-企业信息中间关联表
 */
@Repository
public class SysGridRelationDaoImpl extends EntityDaoSupport<SysGridRelation> implements ISysGridRelationDao {

}
