/*
 * Spring repository that binds IEnterpriseBaseDao to the generic EntityDaoSupport implementation
 * for EnterpriseBase, with no members of its own.
 */
package com.zalteren.epdp.enterprise.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.EnterpriseBase;
import com.zalteren.epdp.enterprise.dao.IEnterpriseBaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class EnterpriseBaseDaoImpl extends EntityDaoSupport<EnterpriseBase> implements IEnterpriseBaseDao {

}
