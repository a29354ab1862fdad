package com.zalteren.epdp.grid.dao.impl;

import com.zalteren.epdp.common.base.db.dao.EntityDaoSupport;
import com.zalteren.epdp.data.entity.SysGridEmp;
import com.zalteren.epdp.grid.dao.ISysGridEmpDao;

import org.springframework.stereotype.Repository;

/**
 * 网格-员工信息中间关联表
 */
@Repository
public class SysGridEmpDaoImpl extends EntityDaoSupport<SysGridEmp> implements ISysGridEmpDao {

}
