/*
 * Exposes POST endpoints under /func that list, add, edit and log off function entries, each
 * passing the caller's ticket to ISysFuncService and wrapping the outcome in a Result. Every
 * handler follows one pattern: it presets the status to ValidateError and calls the service. On
 * success it attaches any non-null return value as data and sets the status to Success; on failure
 * it maps the thrown exception to a status and a user-facing message. Only DaoAccessException
 * yields Error status, and every other failure yields ValidateError. The controller is
 * prototype-scoped, and its only fields are the logger and the injected service.
 */
package com.zalteren.epdp.auth.controller;

import com.alibaba.fastjson.JSON;
import com.zalteren.epdp.auth.service.ISysFuncService;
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
import com.zalteren.epdp.data.model.Func;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 权限管理-功能号Controller
 */
@Controller
@RequestMapping("/func")
@Scope("prototype")
public class SysFuncController {
	
	/**
	 * Receives the full exception for every failure, because the response carries only a message
	 * and never the stack trace.
	 */
	private Logger logger = Logger.getLogger(SysFuncController.class);
	
	@Autowired
	private ISysFuncService sysFuncService;

	/**
	 * 获取菜单下的功能列表
	 */
	@ResponseBody
	@RequestMapping(value = "/listFunc", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<Func>> searchFuncListByMenu(String ticket, Func func, PagingParameter page) {
		Result<ResultData<Func>> result = new Result<ResultData<Func>>();
		// Preset so that no response can leave without a status, though every path below
		// overwrites it.
		result.setStatus(ResultStatus.ValidateError);
		try {
			ResultData<Func> queryData = sysFuncService.searchFuncListByMenu(ticket, func, page);
			// A null result from the service still counts as success, so the response then has
			// status Success and no data.
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("功能号查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，func=" + GsonUtils.serializeObject(func), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("功能号查询参数异常，菜单编码不能为空"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 增加功能号
	 */
	@ResponseBody
	@RequestMapping(value = "/addFunc", method = RequestMethod.POST)
	@CheckPermission
	public Result<Func> addFunc(String ticket, Func func) {
		Result<Func> result = new Result<Func>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			Func queryData = sysFuncService.addFunc(ticket, func);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("功能号增加失败，数据库操作异常"));
		} catch (ParamDataException e) {
			// Parameter errors keep the service's message behind a fixed prefix, and the submitted
			// func is serialized to JSON in the log for diagnosis.
			logger.error("参数异常，func=" + GsonUtils.serializeObject(func), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("功能号增加参数异常，" + e.getMessage()));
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
	 * 编辑功能号
	 */
	@ResponseBody
	@RequestMapping(value = "/editFunc", method = RequestMethod.POST)
	@CheckPermission
	public Result<Func> editFunc(String ticket, Func func) {
		Result<Func> result = new Result<Func>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			Func queryData = sysFuncService.editFunc(ticket, func);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("功能号编辑失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，func=" + GsonUtils.serializeObject(func), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("功能号编辑参数异常，" + e.getMessage()));
		} catch (DataAccessException e) {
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
	 * 注销功能号
	 */
	@ResponseBody
	@RequestMapping(value = "/logOffFunc", method = RequestMethod.POST)
	@CheckPermission
	public Result<Func> logOffFunc(String ticket, String funcStr) {
		Result<Func> result = new Result<Func>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The batch arrives as a JSON array string and is parsed with fastjson into Func
			// objects; malformed JSON falls to the catch-all and yields ValidateError with the
			// parser's message.
			List<Func> funcList = JSON.parseArray(funcStr, Func.class);
			// The whole list goes to the service in one call, which returns a single Func rather
			// than one per entry.
			Func queryData = sysFuncService.logOffFunc(ticket, funcList);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("功能号注销失败，数据库操作异常"));
		} catch (DataAccessException e) {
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
	
}
