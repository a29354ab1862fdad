package com.zalteren.epdp.grid.dao;

import com.zalteren.epdp.common.base.db.dao.EntityDao;
import com.zalteren.epdp.data.entity.SysGridEmp;

/**
 * 网格-员工信息中间关联表
 */
public interface ISysGridEmpDao extends EntityDao<SysGridEmp> {
}
