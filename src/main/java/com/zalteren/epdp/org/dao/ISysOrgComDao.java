package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysOrgCom;

/**
 * @description ISysOrgComDao.java
 */
public interface ISysOrgComDao extends EntityDao<SysOrgCom> {

}
