package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysGroup;

/**
 * @description ISysGroupDao.java
 */
public interface ISysGroupDao extends EntityDao<SysGroup> {
	

}
