/*
 * Entity DAO contract for SysService that adds nothing to the generic EntityDao operations.
 */
package com.zalteren.epdp.auth.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysService;

public interface ISysServiceDao extends EntityDao<SysService> {

}
