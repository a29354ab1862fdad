/*
 * Spring repository that implements ISysCantonDao; all of its persistence behaviour for SysCanton
 * is inherited from EntityDaoSupport.
 */
package com.zalteren.epdp.canton.dao.impl;

import com.zalteren.epdp.canton.dao.ISysCantonDao;
import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysCanton;

import org.springframework.stereotype.Repository;

@Repository
public class SysCantonDaoImpl extends EntityDaoSupport<SysCanton> implements ISysCantonDao {

}
