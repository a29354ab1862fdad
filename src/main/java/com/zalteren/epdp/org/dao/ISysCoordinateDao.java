package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysCoordinate;

/**
 * @description ISysCoordinateDao.java
 */
public interface ISysCoordinateDao extends EntityDao<SysCoordinate> {

}
