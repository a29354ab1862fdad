package com.zalteren.epdp.auth.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Service;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 功能名： 服务信息业务Service
 */
public interface ISysServiceService {
    /**
     * 查询正常状态服务list
     *
     * @param token 标志
     * @param service  查询条件
     * @return 正常状态服务list
     */
    List<Service> searchNormalServiceList(String token, Service service)  throws ParamDataException, DaoAccessException;
    /**
     * 根据条件查询服务信息
     *
     * @param token 标志
     * @param service 查询条件
     * @param page 分页
     *
     * @return 分页返回查询的服务列表
     */
     ResultData<Service> searchServiceByCondition(String token, Service service, PagingParameter page) throws ParamDataException, DaoAccessException;
    /**
     *增加一个服务
     *
     *
     *@param token 标志
     *
     *@param service 参数
     *
     *@return 返回服务对象
     *
     */
    @Transactional
     Service addService(String token,Service service) throws ParamDataException,DaoAccessException, DuplicateRecordException;
    /**
     *编辑一个服务
     *
     *
     *@param token 标志
     *
     *@param service 参数
     *
     *@return 返回服务对象
     *
     */
    @Transactional
    Service editService(String token,Service service) throws ParamDataException,DaoAccessException, DataAccessException, DuplicateRecordException;
    /**
     * 回收服务
     *
     * @param token 标志
     * @param serviceList  页面回收的列表
     * @return 删除结果
     */
    @Transactional
    Service logOffService(String token,List<Service> serviceList)throws DaoAccessException, DataAccessException;
}
