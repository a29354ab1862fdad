package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.OrgUnit;

/**
 * @description IOrgUnitDao.java
 */
public interface IOrgUnitDao extends EntityDao<OrgUnit> {

}
