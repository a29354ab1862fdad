package com.zalteren.epdp.org.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.org.dao.IOrgUnitDao;

import org.springframework.stereotype.Repository;

/**
 * @description OrgUnitDaoImpl.java
 */
@Repository
public class OrgUnitDaoImpl extends EntityDaoSupport<OrgUnit> implements IOrgUnitDao {

}
