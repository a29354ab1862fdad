/*
 * Data-access contract for SysDeviceLogin entities; its operations are only those inherited from
 * the generic EntityDao.
 */
package com.zalteren.epdp.user.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysDeviceLogin;

public interface ISysDeviceLoginDao extends EntityDao<SysDeviceLogin> {

}
