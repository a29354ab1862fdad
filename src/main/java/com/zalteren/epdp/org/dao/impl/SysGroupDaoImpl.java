package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysGroup;
import com.zalteren.epdp.org.dao.ISysGroupDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysGroupDaoImpl.java
 */
@Repository
public class SysGroupDaoImpl extends EntityDaoSupport<SysGroup> implements ISysGroupDao {

}
