package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysEmp;
import com.zalteren.epdp.org.dao.ISysEmpDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysEmpDaoImpl.java
 */
@Repository
public class SysEmpDaoImpl extends EntityDaoSupport<SysEmp> implements ISysEmpDao {

}
