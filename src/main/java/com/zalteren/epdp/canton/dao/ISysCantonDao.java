/*
 * Data-access contract for SysCanton entities, with every operation inherited from EntityDao.
 */
package com.zalteren.epdp.canton.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysCanton;

public interface ISysCantonDao extends EntityDao<SysCanton> {

}
