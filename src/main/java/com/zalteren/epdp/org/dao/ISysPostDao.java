package com.zalteren.epdp.org.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysPost;

/**
 * @description ISysPostDao.java
 */
public interface ISysPostDao extends EntityDao<SysPost> {

}
