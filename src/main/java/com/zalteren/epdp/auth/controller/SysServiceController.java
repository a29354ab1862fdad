/*
 * Handles POST requests under /service to list, page, add, edit and log off services. Each handler
 * forwards the ticket and its input to ISysServiceService and wraps the outcome in a Result. Every
 * handler follows the same sequence: build a Result, call the service, attach any non-null data,
 * then mark it Success. Each caught exception is turned into a status and message list instead of
 * being thrown. A DaoAccessException gives status Error with a fixed database-failure text. Every
 * other caught exception gives ValidateError.
 */
package com.zalteren.epdp.auth.controller;

import com.alibaba.fastjson.JSON;
import com.zalteren.epdp.auth.service.ISysServiceService;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.model.Service;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统服务相关
 */
@Controller
@RequestMapping(value = "/service")
@Scope("prototype")
public class SysServiceController {

	/**
	 * A single logger shared by all handlers; each catch below logs here before filling in the
	 * Result.
	 */
	private Logger logger = Logger.getLogger(SysServiceController.class);
	/**
	 * Injected by Spring. The handlers only forward calls to it, and the service decides what is
	 * queried or changed.
	 */
	@Autowired
	private ISysServiceService sysServiceService;
	
	
	/**
	 * 查询正常服务列表
	 * 
	 * @param ticket
	 * @param service
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listNormalService", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<Service>> searchNormalServiceList(String ticket, Service service) {
		// Every path that returns sets the status again, so the status the client sees depends on
		// which branch ran.
		Result<List<Service>> result = new Result<List<Service>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			List<Service> queryData = sysServiceService.searchNormalServiceList(ticket, service);
			// A null list from the service leaves data unset, but the call still reports Success.
			if (queryData != null) {
				result.setData(queryData);
			}
			// This is reached only when the service call returns without throwing.
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			// Database failures get status Error and a fixed message, so the exception text is
			// only in the log, not in the response.
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			// The input service is serialized with GsonUtils into the log line. The reply uses a
			// fixed text about the product code instead of the exception message.
			logger.error("参数异常，service="
					+ GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("服务查询参数异常，产品编码不能为空"));
		} catch (Exception e) {
			// Any other exception becomes ValidateError with its raw message. A null message gives
			// a one-element list holding null.
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 查询服务
	 * 
	 * @param ticket
	 * @param service
	 * @param page
	 * @return data 包含 service
	 */
	@ResponseBody
	@RequestMapping(value = "/listService", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<Service>> searchServiceByCondition(String ticket, Service service,PagingParameter page) {
		Result<ResultData<Service>> result = new Result<ResultData<Service>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The paging parameters go straight to the service, which returns the matching page as
			// a ResultData.
			ResultData<Service> queryData = sysServiceService.searchServiceByCondition(ticket, service,page);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，service="
					+ GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			// Unlike the plain list query, this appends the exception's own message after the
			// fixed prefix.
			result.setInfoList(Arrays.asList("服务查询参数异常，"+e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 新增服务
	 * 
	 * @param ticket
	 * @param service
	 * @return data 包含 service
	 */
	@ResponseBody
	@RequestMapping(value = "/addService", method = RequestMethod.POST)
	@CheckPermission
	public Result<Service> addService(String ticket,Service service) {
		Result<Service> result = new Result<Service>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The service returns the stored Service, and that value, not the request object,
			// becomes the response data.
			Service queryData = sysServiceService.addService(ticket,service);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务增加失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，service="
					+ GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("服务增加参数异常，"+e.getMessage()));
		} catch (DuplicateRecordException e) {
			// A duplicate record is reported as ValidateError carrying the exception's message, so
			// the caller sees what clashed.
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 编辑服务
	 * 
	 * @param ticket
	 * @param service
	 * @return data 包含 service
	 */
	@ResponseBody
	@RequestMapping(value = "/editService", method = RequestMethod.POST)
	@CheckPermission
	public Result<Service> editService(String ticket,Service service) {
		Result<Service> result = new Result<Service>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// Edit uses the same flow as add, with two more exception kinds mapped below.
			Service queryData = sysServiceService.editService(ticket,service);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务编辑失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，service="
					+ GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("服务编辑参数异常，"+e.getMessage()));
		} catch (DataAccessException e) {
			// This project's DataAccessException is passed through with its own message, under
			// ValidateError rather than Error.
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		} catch (DuplicateRecordException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 注销服务
	 * 
	 * @param ticket
	 * @param serviceStr JSON 数组形式的服务列表
	 * @return data 包含 service
	 */
	@ResponseBody
	@RequestMapping(value = "/logOffService", method = RequestMethod.POST)
	@CheckPermission
	public Result<Service> logOffService(String ticket,@RequestBody String serviceStr) {
		Result<Service> result = new Result<Service>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The raw request body is parsed with fastjson as a JSON array of Service. A parse
			// failure falls into the generic catch and returns the parser's message.
			List<Service> serviceList = JSON.parseArray(serviceStr,Service.class);
			// The whole list goes to the service in one call, which returns a single Service, not
			// one per entry.
			Service queryData = sysServiceService.logOffService(ticket,serviceList);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			// With status Error the client gets only the fixed text; the details are in the log.
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务注销失败，数据库操作异常"));
		} catch (DataAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
}
