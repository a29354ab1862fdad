package com.zalteren.epdp.grid.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysGrid;
import com.zalteren.epdp.grid.dao.ISysGridDao;

import org.springframework.stereotype.Repository;

/**
 * 网格信息
 */
@Repository
public class SysGridDaoImpl extends EntityDaoSupport<SysGrid> implements ISysGridDao {

}
