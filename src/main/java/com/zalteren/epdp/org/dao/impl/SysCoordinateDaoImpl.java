package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysCoordinate;
import com.zalteren.epdp.org.dao.ISysCoordinateDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysCoordinateDaoImpl.java
 */
@Repository
public class SysCoordinateDaoImpl extends EntityDaoSupport<SysCoordinate> implements ISysCoordinateDao {

}
