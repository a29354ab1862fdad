package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysPost;
import com.zalteren.epdp.org.dao.ISysPostDao;

import org.springframework.stereotype.Repository;

/**
 * @description SysPostDaoImpl.java
 */
@Repository
public class SysPostDaoImpl extends EntityDaoSupport<SysPost> implements ISysPostDao {

}
