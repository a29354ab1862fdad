/*
 * Exposes POST endpoints under /role for paged role search, adding, editing and deregistering
 * roles, each checked by @CheckPermission and passing the caller's ticket straight to
 * ISysRoleService. Every handler follows the same shape: it builds a Result, calls the service
 * once, stores any non-null return as data and marks Success, or, if an exception is caught, turns
 * it into a status and a one-entry info list. DaoAccessException maps to Error with a fixed
 * Chinese message; each other caught exception maps to ValidateError. No state is shared between
 * calls besides the injected service and the logger.
 */
package com.zalteren.epdp.org.controller;

import com.alibaba.fastjson.JSON;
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
import com.zalteren.epdp.data.model.Role;
import com.zalteren.epdp.org.service.ISysRoleService;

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

@Controller
@RequestMapping("/role")
@Scope(value = "prototype")
public class SysRoleController {

	private Logger logger = Logger.getLogger(SysRoleController.class);
	
	/**
	 * Single service all four handlers delegate to; the controller itself holds no role data.
	 */
	@Autowired
	private ISysRoleService sysRoleService;
		
	/**
	 * @description 分页查询
	 * @param ticket
	 * @param role
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listRole", method = RequestMethod.POST)	
	@CheckPermission
	public Result<ResultData<Role>> searchRoleByCondition(String ticket, Role role, PagingParameter page){
		
		Result<ResultData<Role>> result = new Result<ResultData<Role>>();
		// Starting value only; every path that returns overwrites it, either with Success after
		// the service call or in one of the catch blocks.
		result.setStatus(ResultStatus.ValidateError);
		try {
			ResultData<Role> queryData = sysRoleService.searchRoleByCondition(ticket, role, page);
			// A null service result still yields Success, just with no data set, so callers must
			// treat missing data as an empty result rather than a failure.
			if(queryData != null){
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色查询失败，数据库操作异常"));
		}catch (ParamDataException e) {
			// The rejected Role is serialized with Gson into the log so the offending input can be
			// inspected alongside the stack trace.
			logger.error("参数异常，role="
					+ GsonUtils.serializeObject(role), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("角色查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}

		return result;
	}
	
	/**
	 * @description 增加角色
	 * @param ticket
	 * @param role
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/addRole", method = RequestMethod.POST)
	@CheckPermission
	public Result<Role> addRole(String ticket, Role role){
		
		Result<Role> result = new Result<Role>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			Role queryData = sysRoleService.addRole(ticket, role);
			if(queryData != null){
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色增加失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，role="
					+ GsonUtils.serializeObject(role), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("角色增加参数异常，"
					+ e.getMessage()));
		}catch (DuplicateRecordException e) {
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
	 * @description 编辑角色
	 * @param ticket
	 * @param role
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/editRole", method = RequestMethod.POST)
	@CheckPermission
	public Result<Role> editRole(String ticket, Role role){
		
		Result<Role> result = new Result<Role>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			Role queryData = sysRoleService.editRole(ticket, role);
			if(queryData != null){
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色编辑失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，role="
					+ GsonUtils.serializeObject(role), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("角色编辑参数异常，"
					+ e.getMessage()));
		} catch (DataAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}catch (DuplicateRecordException e) {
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
	 * @description 角色注销
	 * @param ticket
	 * @param roleStr
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/logOffRole", method = RequestMethod.POST)
	@CheckPermission
	public Result<Role> logOffRole(String ticket,
			@RequestBody String roleStr) {

		Result<Role> result = new Result<Role>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The request body is read as a JSON array, so a body like [{...},{...}] becomes a
			// two-element list; malformed JSON throws and falls through to the generic Exception
			// branch as ValidateError.
			List<Role> roleList = JSON.parseArray(roleStr, Role.class);
			// The whole list is handed over in one call, and the service returns a single Role (or
			// null) for it, not one per entry.
			Role queryData = sysRoleService.logOffRole(ticket, roleList);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色注销失败，数据库操作异常"));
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
