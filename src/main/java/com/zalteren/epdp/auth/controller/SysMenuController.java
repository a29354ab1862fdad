/*
 * Exposes endpoints under /menu that list a product's menus, list a product's menu tree, and add,
 * edit and log off menus, each forwarding the caller's ticket to ISysMenuService. Every handler
 * presets status ValidateError, stores the service's return value as data, and sets Success only
 * if the call returns without throwing. Each thrown exception is mapped to a status and a message.
 * A DaoAccessException becomes Error with a fixed text, and all other exceptions become
 * ValidateError. Results are stored even when null, so Success can come with empty data.
 */
package com.zalteren.epdp.auth.controller;

import com.zalteren.epdp.auth.service.ISysMenuService;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.BaseDataException;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.model.Menu;
import com.zalteren.epdp.data.model.TreeMenu;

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
 * 权限管理-菜单管理Controller
 */
@Controller
@RequestMapping("/menu")
@Scope("prototype")
public class SysMenuController {

	/**
	 * Holds the full exception for each failure, since responses carry only messages.
	 */
	private Logger logger = Logger.getLogger(SysMenuController.class);

	@Autowired
	private ISysMenuService sysMenuService;

	/**
	 * 获取产品下的菜单列表
	 */
	@ResponseBody
	@RequestMapping("/list")
	@CheckPermission
	public Result<List<Menu>> searchSysMenuList(String ticket, Menu menu) {
		Result<List<Menu>> result = new Result<List<Menu>>();
		// This preset is the final status when menu is null: nothing is called, and the response
		// has neither data nor info messages.
		result.setStatus(ResultStatus.ValidateError);
		try {
			if (menu != null) {
				// Only the product code is read from the bound menu, and any other fields the
				// client sends are ignored.
				result.setData(sysMenuService.searchAllMenuList(ticket, menu.getProductCode()));
				result.setStatus(ResultStatus.Success);
			}
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单查询失败，数据库操作异常"));
		} catch (ParamDataException e) {
			// The bound menu is serialized into the log so the failing parameters can be
			// reproduced.
			logger.error("参数异常，menu=" + GsonUtils.serializeObject(menu), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 获取产品菜单列表信息
	 */
	@ResponseBody
	@RequestMapping(value = "/listProductMenu", method = RequestMethod.POST)
	@CheckPermission
	public Result<List<TreeMenu>> searchProductMenuList(String ticket, String productCode,  String menuCode) {
		Result<List<TreeMenu>> result = new Result<List<TreeMenu>>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// Both codes pass through unchecked here, so a null or blank value reaches the service
			// as is.
			result.setData(sysMenuService.searchProductMenuList(ticket, productCode, menuCode));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单查询失败，数据库操作异常"));
		} catch (BaseDataException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单查询失败." + e.getMessage()));
		} catch (ParamDataException e) {
			// Only productCode is logged here, not menuCode.
			logger.error("参数异常，productCode=" + productCode, e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单查询参数异常，" + e.getMessage()));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

	/**
	 * 增加菜单
	 */
	@ResponseBody
	@RequestMapping(value = "/addMenu", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeMenu> addMenu(String ticket, TreeMenu treeMenu) {

		Result<TreeMenu> result = new Result<TreeMenu>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// The service's return value becomes the data directly, so a null return still reports
			// Success with empty data.
			result.setData(sysMenuService.addMenu(ticket, treeMenu));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单增加失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，menu=" + GsonUtils.serializeObject(treeMenu), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单增加参数异常，" + e.getMessage()));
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
	 * 编辑菜单
	 */
	@ResponseBody
	@RequestMapping(value = "/editMenu", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeMenu> editMenu(String ticket, TreeMenu treeMenu) {
		Result<TreeMenu> result = new Result<TreeMenu>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			result.setData(sysMenuService.editMenu(ticket, treeMenu));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单编辑失败，数据库操作异常"));
		} catch (ParamDataException e) {
			logger.error("参数异常，menu=" + GsonUtils.serializeObject(treeMenu), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("菜单编辑参数异常，" + e.getMessage()));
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
	 * 注销菜单
	 */
	@ResponseBody
	@RequestMapping(value = "/logOffMenu", method = RequestMethod.POST)
	@CheckPermission
	public Result<TreeMenu> logOffMenu(String ticket, TreeMenu treeMenu) {
		Result<TreeMenu> result = new Result<TreeMenu>();
		result.setStatus(ResultStatus.ValidateError);
		try {
			// Logging off takes the whole tree menu object; with no ParamDataException clause
			// here, parameter errors fall to the catch-all and lose the parameter prefix.
			result.setData(sysMenuService.logOffMenu(ticket, treeMenu));
			result.setStatus(ResultStatus.Success);
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单注销失败，数据库操作异常"));
		} catch (DataAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		} catch (Exception e) {
			// If the exception message is null, the info list holds a single null entry.
			logger.error(e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList(e.getMessage()));
		}
		return result;
	}

}
