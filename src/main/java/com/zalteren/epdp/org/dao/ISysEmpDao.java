package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysEmp;

/**
 * @description ISysEmpDao.java
 */
public interface ISysEmpDao extends EntityDao<SysEmp>{

}
