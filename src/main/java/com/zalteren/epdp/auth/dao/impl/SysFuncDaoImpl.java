/*
 * Spring repository bean providing ISysFuncDao; every operation is inherited unchanged from
 * EntityDaoSupport typed to SysFunc.
 */
package com.zalteren.epdp.auth.dao.impl;

import com.zalteren.epdp.auth.dao.ISysFuncDao;
import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysFunc;

import org.springframework.stereotype.Repository;

@Repository
public class SysFuncDaoImpl extends EntityDaoSupport<SysFunc> implements ISysFuncDao{

}
