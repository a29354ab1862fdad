package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysOrgDept;
import com.zalteren.epdp.org.dao.ISysOrgDeptDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysOrgDeptDaoImpl.java
 */
@Repository
public class SysOrgDeptDaoImpl extends EntityDaoSupport<SysOrgDept> implements ISysOrgDeptDao {

}
