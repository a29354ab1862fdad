package com.zalteren.epdp.grid.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysGridRelation;

/**
 * 网格-企业信息中间关联表
 */
public interface ISysGridRelationDao extends EntityDao<SysGridRelation> {
}
