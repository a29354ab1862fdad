package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysOrgDept;

/**
 * @description ISysOrgDeptDao.java
 */
public interface ISysOrgDeptDao extends EntityDao<SysOrgDept> {

}
