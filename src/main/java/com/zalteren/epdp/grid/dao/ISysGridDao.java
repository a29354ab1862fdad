package com.zalteren.epdp.grid.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysGrid;

/**
 * 网格信息
 */
public interface ISysGridDao extends EntityDao<SysGrid> {
}
