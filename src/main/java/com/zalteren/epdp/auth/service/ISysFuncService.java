package com.zalteren.epdp.auth.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Func;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 功能名： 功能点信息业务Service
 */
public interface ISysFuncService {
    /**
     * 根据父菜单限制，获取功能点
     *
     * @param token 标志
     * @param func   查询条件
     * @param page 分页
     * @return 功能点列表
     */
    ResultData<Func> searchFuncListByMenu(String token, Func func, PagingParameter page) throws ParamDataException, DaoAccessException;

    /**
     * 添加功能点
     *
     * @param token 标志
     * @param func  功能点页面数据
     * @return 功能点页面数据
     */
    @Transactional
    Func addFunc(String token, Func func) throws ParamDataException, DaoAccessException, DuplicateRecordException;
    /**
     * 编辑功能点
     *
     * @param token 标志
     * @param func  功能点页面数据
     * @return 功能点页面数据
     */
    @Transactional
    Func editFunc(String token, Func func) throws ParamDataException, DaoAccessException, DataAccessException, DuplicateRecordException;
    /**
     * 回收功能点
     *
     * @param token 标志
     * @param funcList  页面选择的功能点列表
     * @return 删除结果
     */
    @Transactional
    Func logOffFunc(String token, List<Func> funcList) throws DaoAccessException, DataAccessException, DuplicateRecordException;
}
