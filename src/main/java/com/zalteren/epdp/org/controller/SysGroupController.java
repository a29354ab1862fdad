/*
 * Serves four POST endpoints under /group that list, add, edit and log off work groups, each
 * passing the ticket and TreeGroup straight to ISysGroupService. Each handler wraps the service's
 * return value in a Result with Success status, and turns a caught exception into a status plus a
 * one-item message list. Only DaoAccessException maps to Error status, with a fixed message; the
 * other caught failures map to ValidateError. Prototype scope gives a new controller per bean
 * lookup, sharing only the logger and the injected service.
 */
package com.zalteren.epdp.org.controller;

import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.model.TreeGroup;
import com.zalteren.epdp.org.service.ISysGroupService;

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
 * 
 * 工作组服务入口类<br>
 */
@Controller
@RequestMapping("/group")
@Scope("prototype")
public class SysGroupController {

	/** log */
	private Logger logger = Logger.getLogger(SysGroupController.class);
	/**  工作组服务对象*/
	@Autowired
	private ISysGroupService sysGroupService;

	/**
	 * 
	 * 1.	查询所有工作组
	 * @param ticket 用于鉴权的唯一标识
	 * @param treeGroup 查询条件
	 * @return 工作组列表
	 */
	@ResponseBody
	@RequestMapping(value = "/listGroup", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<TreeGroup>> searchAllGroupList(String ticket, TreeGroup treeGroup) {

		// Preset to ValidateError; Success is written only after the service call returns and
		// setData runs, so a throw never leaves Success behind.
		Result<List<TreeGroup>> result = new Result<>();
		result.setStatus(ResultStatus.ValidateError);

		try {
			result.setData(sysGroupService.searchAllGroupList(ticket, treeGroup));
			result.setStatus(ResultStatus.Success);
			
		} catch (DaoAccessException e) {
			// Log4j's single-argument error(Object) logs only the exception's toString with no
			// stack trace; the ParamDataException branch uses the two-argument form, which keeps
			// the trace.
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			// Fixed text replaces the exception's own message, so database error details are not
			// sent back in infoList.
			result.setInfoList(Arrays.asList("工作组查询失败，数据库操作异常"));
			
		} catch (BaseDataException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("工作组查询失败." + e.getMessage()));
			
		} catch (ParamDataException e) {
			// Serializes the rejected query conditions into the log; a service message "x" becomes
			// the single info entry 工作组查询参数异常，x.
			logger.error("参数异常，参数=" + GsonUtils.serializeObject(treeGroup), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("工作组查询参数异常，" + e.getMessage()));
			
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			// If getMessage() returns null, Arrays.asList still builds a one-element list whose
			// only entry is null.
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		// Caught exceptions are reported only through status and infoList.
		return result;
	}

	/**
	 * 
	 * 2.	添加工作组
	 * @param ticket 用于鉴权的唯一标识
	 * @param treeGroup 工作组信息
	 * @return 添加后的工作组
	 */
	@ResponseBody
	@RequestMapping(value = "/addGroup", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeGroup> addGroup(String ticket, TreeGroup treeGroup) {
		

		Result<TreeGroup> result = new Result<>();
		result.setStatus(ResultStatus.ValidateError);

		try {
			result.setData(sysGroupService.addGroup(ticket, treeGroup));
			result.setStatus(ResultStatus.Success);
			
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("工作组增加失败，数据库操作异常"));
			
		} catch (ParamDataException e) {
			logger.error("参数异常，group=" + GsonUtils.serializeObject(treeGroup), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("工作组增加参数异常，" + e.getMessage()));
			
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
	 * 
	 * 3.	编辑工作组
	 * @param ticket 用于鉴权的唯一标识
	 * @param treeGroup 工作组信息
	 * @return 编辑后的工作组
	 */
	@ResponseBody
	@RequestMapping(value = "/editGroup", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeGroup> editGroup(String ticket, TreeGroup treeGroup) {


		Result<TreeGroup> result = new Result<>();
		result.setStatus(ResultStatus.ValidateError);

		try {
			result.setData(sysGroupService.editGroup(ticket, treeGroup));
			result.setStatus(ResultStatus.Success);
			
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("工作组编辑失败，数据库操作异常"));
			
		} catch (ParamDataException e) {
			logger.error("参数异常，group=" + GsonUtils.serializeObject(treeGroup), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("工作组编辑参数异常，" + e.getMessage()));
			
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
	
	/**
	 * 
	 * 4.	注销工作组
	 * @param ticket 用于鉴权的唯一标识
	 * @param treeGroup 工作组信息
	 * @return 注销后的工作组
	 */
	@ResponseBody
	@RequestMapping(value = "/logOffGroup", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeGroup> logOffGroup(String ticket, TreeGroup treeGroup) {

		Result<TreeGroup> result = new Result<>();
		result.setStatus(ResultStatus.ValidateError);

		try {
			result.setData(sysGroupService.logOffGroup(ticket, treeGroup));
			result.setStatus(ResultStatus.Success);
			
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("工作组注销失败，数据库操作异常"));
			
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
