/*
 * Typed DAO contract for EnterpriseBase, adding nothing beyond EntityDao.
 */
package com.zalteren.epdp.enterprise.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.EnterpriseBase;

public interface IEnterpriseBaseDao extends EntityDao<EnterpriseBase> {

}
