/*
 * Exposes authorization lookups and updates over HTTP under /auth: user products, organization
 * trees, menu/function trees, service lists, users, roles and groups, plus saving menu and service
 * grants for an organization. Each handler hands the caller's ticket and parameters to the
 * injected ISysAuthorizedService and turns the outcome or exception into a response. Most handlers
 * return a Result whose status starts as ValidateError and becomes Success only when the service
 * call returns without throwing. The organization-tree handler instead writes raw JSON straight to
 * the injected HttpServletResponse through writeJson.
 */
package com.zalteren.epdp.auth.controller;

import com.alibaba.fastjson.JSON;
import com.zalteren.epdp.auth.service.ISysAuthorizedService;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.entity.SysRole;
import com.zalteren.epdp.data.model.AuthService;
import com.zalteren.epdp.data.model.AuthUser;
import com.zalteren.epdp.data.model.Product;
import com.zalteren.epdp.data.model.TreeGroup;
import com.zalteren.epdp.data.model.TreeMenuWithFunc;
import com.zalteren.epdp.data.model.TreeOrg;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 授权信息操作处理
 */
@Controller
@RequestMapping(value = { "/auth" })
@Scope("prototype")
public class SysAuthorizedController {
	/**
	 * 日志对象
	 */
	private Logger logger = Logger.getLogger(SysAuthorizedController.class);

	// Does all querying and persistence; the controller only maps each call's outcome or exception
	// to a response.
	@Autowired
	private ISysAuthorizedService authorizedService;

	// Used only by writeJson, for the organization-tree endpoint that writes its body directly
	// instead of returning a Result.
	@Autowired
	private HttpServletResponse response;

	/**
	 * 根据用户获取产品编码
	 * 
	 * @param ticket
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getProductCode", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<Product>> searchProductCodeListByUser (String ticket) {
		// Status starts as ValidateError, so any path that does not reach the Success line keeps a
		// failure status.
		Result<List<Product>> result = new Result<List<Product>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取授权服务获取产品编码
			result.setData(authorizedService.searchProductCodeListByUser(ticket));
			// Set after setData, so an exception from the service skips this line and leaves a
			// failure status.
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			// Database failures become status Error with a fixed message; the exception detail
			// appears only in the log, not in the response.
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("产品查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			// Parameter errors are not logged; the service's message is appended to the prefix and
			// returned to the client.
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("产品查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			// Any other exception also maps to ValidateError, not Error, and returns its raw
			// message; a null message gives an info list holding one null entry.
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}


	/**
	 * 根据用户和组织节点获取组织列表，结果以JSON写回客户端
	 * 
	 * @param ticket
	 * @param treeOrg
	 */
	@ResponseBody
	@RequestMapping("/listOrgTreeAsync")
	@CheckPermission
	public void searchOrgListByUserAsync(String ticket, TreeOrg treeOrg) {
		// Stays null unless the list or an exception message supplies text.
		String returnJson = null;
		try {
			List<TreeOrg> listOrg = authorizedService.searchOrgListByUserAsync(ticket, treeOrg);
			// A null or empty list writes nothing, so the client gets an empty body rather than
			// "[]".
			if (listOrg != null && listOrg.size() > 0) {
				// The body is the bare JSON array of TreeOrg nodes, with no Result wrapper or
				// status field.
				returnJson = JSON.toJSONString(listOrg);
				writeJson(returnJson);
			}
		} catch (ParamDataException e) {
			// Each catch branch logs and then writes only the exception message as the body, so
			// the client cannot tell an error from data except by its content; a null or blank
			// message writes nothing at all.
			logger.error("参数异常，treeOrg=" + GsonUtils.serializeObject(treeOrg), e);
			returnJson = e.getMessage();
			writeJson(returnJson);
		} catch (DaoAccessException e) {
			logger.error("数据库操作异常", e);
			returnJson = e.getMessage();
			writeJson(returnJson);
		} catch(DataAccessException e) {
			logger.error(e);
			returnJson = e.getMessage();
			writeJson(returnJson);
		} catch (Exception e) {
			logger.error(e);
			returnJson = e.getMessage();
			writeJson(returnJson);
		}
	}
	
	/**
	 * 根据用户、产品、组织获取菜单及功能权限树
	 * @param ticket
	 * @param productCode
	 * @param orgId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listMenuTreeSync", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<TreeMenuWithFunc>> searchMenuListByUserAndProductSync (String ticket, String productCode, String orgId) {
		// Same status handling as the product lookup: ValidateError by default, Success only after
		// the service returns.
		Result<List<TreeMenuWithFunc>> result = new Result<List<TreeMenuWithFunc>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取权限服务获取菜单和功能权限
			result.setData(authorizedService.searchMenuListByUserAndProductSync(ticket, productCode, orgId));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			// A database failure maps to Error with a fixed message; parameter and other failures
			// map to ValidateError below.
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单权限查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单权限查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 根据用户、产品、组织获取菜单及功能权限树（WithAllAuth）
	 * @param ticket
	 * @param productCode
	 * @param orgId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listMenuTreeSyncWithAllAuth", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<TreeMenuWithFunc>> searchMenuListByUserAndProductSyncWithAllAuth (String ticket, String productCode, String orgId) {
		// Differs from listMenuTreeSync only in the service method it calls; inputs and error
		// mapping are identical.
		Result<List<TreeMenuWithFunc>> result = new Result<List<TreeMenuWithFunc>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取权限服务获取菜单和功能权限
			result.setData(authorizedService.searchMenuListByUserAndProductSyncWithAllAuth(ticket, productCode, orgId));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单权限查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单权限查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 根据变更前后的菜单列表更新组织的菜单及功能权限
	 * @param ticket
	 * @param orgId
	 * @param menuAndFuncStr
	 * @param menuAndFuncStrBefore
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/updateMenuAndFuncAuth", method = RequestMethod.POST)
	@CheckPermission
	public Result<String> updateMenuAndFuncAuth (String ticket, String orgId, String menuAndFuncStr, String menuAndFuncStrBefore) {
		Result<String> result = new Result<String>();
		result.setStatus(ResultStatus.ValidateError);
		try {
		    // 对传入字符串进行解析，使用FastJson
		    List<TreeMenuWithFunc> menuList = JSON.parseArray(menuAndFuncStr, TreeMenuWithFunc.class);
			// The prior state is sent with the new one so the service gets both the new and the
			// old list for the organization.
			List<TreeMenuWithFunc> menuListBefore = JSON.parseArray(menuAndFuncStrBefore, TreeMenuWithFunc.class);
			// 根据调取权限服务保存菜单变更权限
			result.setData(authorizedService.updateMenuAndFuncAuth(ticket, orgId, menuList, menuListBefore));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("权限更新失败，数据库操作异常"));
		} catch (ParamDataException e) {
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("权限更新参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			// Prints the stack trace to standard error as well as logging it, for this update path
			// only.
			e.printStackTrace();
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 条件查询服务列表
	 * @param ticket
	 * @param service
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listService", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<AuthService>> searchServiceByCondition (String ticket, AuthService service, PagingParameter page) {
		Result<ResultData<AuthService>> result = new Result<ResultData<AuthService>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取授权服务获取服务Service列表
			ResultData<AuthService> queryData = authorizedService.searchServiceByCondition(ticket, service, page);
			// A null query result leaves data unset but still reports Success, so clients must
			// handle missing data on success.
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			// Unlike the product and menu endpoints, parameter errors here are logged together
			// with the query object serialized by GsonUtils.
			logger.error("参数异常，service=" + GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("服务查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 条件查询服务列表（WithAllAuth）
	 * @param ticket
	 * @param service
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listServiceWithAllAuth", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<AuthService>> searchServiceByConditionWithAllAuth (String ticket, AuthService service, PagingParameter page) {
		Result<ResultData<AuthService>> result = new Result<ResultData<AuthService>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取授权服务获取服务Service列表
			ResultData<AuthService> queryData = authorizedService.searchServiceByConditionWithAllAuth(ticket, service, page);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("服务查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，service=" + GsonUtils.serializeObject(service), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("服务查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
	/**
	 * 根据变更前后的服务列表更新组织的服务权限
	 * @param ticket
	 * @param orgId
	 * @param serviceStr
	 * @param serviceStrBefore
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/updateServiceAuth", method = RequestMethod.POST)
	@CheckPermission
	public Result<String> updateServiceAuth(String ticket, String orgId, String serviceStr, String serviceStrBefore) {
		Result<String> result = new Result<String>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 对传入字符串进行解析，使用FastJson
			List<AuthService> serviceList = JSON.parseArray(serviceStr, AuthService.class);
			List<AuthService> serviceListBefore = JSON.parseArray(serviceStrBefore, AuthService.class);
			// 根据调取权限服务保存服务变更权限
			result.setData(authorizedService.updateServiceAuth(ticket, orgId, serviceList, serviceListBefore));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("权限更新失败，数据库操作异常"));
		} catch (ParamDataException e) {
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("权限更新参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			// As in the menu update, the stack trace is both logged and printed.
			e.printStackTrace();
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 条件查询员工用户
	 * @param ticket
	 * @param authUser
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listUser", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<AuthUser>> searchUserByCondition(String ticket, AuthUser authUser, PagingParameter page) {
		Result<ResultData<AuthUser>> result = new Result<ResultData<AuthUser>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
		    // 调取授权服务获取员工用户列表
		    ResultData<AuthUser> queryData = authorizedService.searchUserByCondition(ticket, authUser, page);
		    if (queryData != null) {
		        result.setData(queryData);
		    }
		    result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
		    logger.error(e);
		    result.setStatus(ResultStatus.Error);
		    result.setInfoList(Arrays.asList("员工查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
		    // The filter object is serialized into the log to show which parameters the service
		    // rejected.
		    logger.error("参数异常，参数=" + GsonUtils.serializeObject(authUser), e);
		    result.setStatus(ResultStatus.ValidateError);
		    result.setInfoList(Arrays.asList("员工查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
		    logger.error(e);
		    result.setStatus(ResultStatus.ValidateError);
		    result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}
	
    /**
	 * 条件查询角色列表
	 * @param ticket
	 * @param role
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listRole", method = RequestMethod.POST)
	@CheckPermission
	public Result<ResultData<SysRole>> searchRoleByCondition (String ticket, SysRole role, PagingParameter page) {
		Result<ResultData<SysRole>> result = new Result<ResultData<SysRole>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取授权服务获取角色列表
			ResultData<SysRole> queryData = authorizedService.searchRoleByCondition(ticket, role, page);
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，参数=" + GsonUtils.serializeObject(role), e);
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
	 * 条件查询分组列表
	 * @param ticket
	 * @param group
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/listGroup", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<TreeGroup>> searchGroupByCondition (String ticket, TreeGroup group) {
		Result<List<TreeGroup>> result = new Result<List<TreeGroup>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// 调取授权服务获取分组列表
			List<TreeGroup> queryData = authorizedService.searchGroupByCondition(ticket, group);
			// A null list leaves data unset while status still becomes Success.
			if (queryData != null) {
				result.setData(queryData);
			}
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("角色查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，参数=" + GsonUtils.serializeObject(group), e);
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
	 * 将非空字符串以JSON写回客户端
	 */
	private void writeJson(String str) {
		// Blank or null strings are dropped, which is why an empty org list or an exception
		// without a message yields an empty response body.
		if (StringUtils.isNotBlank(str)) {
			// Encoding and content type are set before getWriter, since a writer obtained first
			// would not pick up the UTF-8 encoding.
			response.setCharacterEncoding("utf-8");
			response.setContentType("application/json");
			try {
				// The writer is neither flushed nor closed here; the container completes the
				// response after the handler returns.
				response.getWriter().write(str);
			} catch (IOException e) {
				// A write failure is only logged; the handler still returns normally.
				logger.error(e);
			}
		}
	}

}
