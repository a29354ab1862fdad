/*
 * Handles area (canton) maintenance over HTTP under /canton. Each handler binds request parameters
 * into a Canton, calls ISysCantonService, and turns most service failures into a status instead of
 * letting them escape. getCantonTree writes its JSON straight to the injected response through
 * writeJson. The add, edit, remove, load and check handlers return a Result that @ResponseBody
 * serializes. Every handler is marked @CheckPermission.
 */
package com.zalteren.epdp.canton.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.zalteren.epdp.canton.service.ISysCantonService;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.model.Canton;
import com.zalteren.epdp.data.model.CantonTree;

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
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/canton")
@Scope("prototype")
public class SysCantonController {

	private Logger logger = Logger.getLogger(SysCantonController.class);

	@Autowired
	private ISysCantonService cantonSystemService;
	
	/**
	 * Resolves to the response of the request being handled; only getCantonTree and writeJson
	 * write to it, while the other handlers return their result instead.
	 */
	@Autowired
	private HttpServletResponse response;

	/**
	 * 
	 * @Description 查询所有的组织机构树
	 * @Title: getCantonTree
	 */
	@ResponseBody
	@RequestMapping("/getCantonTree")
	@CheckPermission
	public void getCantonTree(Canton canton) throws IOException {
		// A failure is logged and answered with an error status and an empty body.
		try {
			// If the service throws, the loop and serialization are skipped, so no partial JSON
			// reaches the body.
			List<CantonTree> cantonTreeList = cantonSystemService.getAjaxCantonOrgTree(canton);
			// A null list writes nothing at all; an empty one writes an empty JSON array.
			if (cantonTreeList != null) {
				for (CantonTree cantonTree : cantonTreeList) {
					// Roots carry parent "0" in the data, and the response marks them "#" instead.
					if (cantonTree != null && "0".equals(cantonTree.getParent())) {
						cantonTree.setParent("#");
					}
				}

				//设置需要序列化的字段名称
				SimplePropertyPreFilter filter = new SimplePropertyPreFilter(CantonTree.class, "id", "parent", "type", "text", "icon", "children");
				// The filter keeps only the six listed properties on CantonTree objects, nested
				// children of that class included, and drops every other field from the JSON.
				String returnJson = JSON.toJSONString(cantonTreeList, filter);
				writeJson(returnJson);
			}
		} catch (ParamDataException e) {
			// These specific catches must stay ahead of the catch of Exception, since Java rejects
			// a subclass catch placed after its superclass.
			logger.error("参数异常，param=" + GsonUtils.serializeObject(canton), e);
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		} catch (DaoAccessException e) {
			logger.error("数据库操作异常", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			// Passing only the exception to log4j logs its toString as the message, with no stack
			// trace; the same holds in the handlers below.
			logger.error(e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * 
	 * @Description 添加区域信息
	 * @Title: addCantonInfo
	 */
	@ResponseBody
	@RequestMapping("/addCantonInfo")
	@CheckPermission
	public Result<String> addCantonInfo(Canton canton) throws IOException {
		// Starts with no status; each branch below sets one, and data becomes "success" only when
		// the save returns normally.
		Result<String> result = new Result<String>();
		try {
			// The Canton the service returns is not used; the client only gets a status.
			cantonSystemService.saveCantonInfo(canton);
			result.setStatus(ResultStatus.Success);
			result.setData("success");
		} catch (DuplicateRecordException e) {
			logger.error("区域编码已存在,cantonName=" + canton.getCantonCode(), e);
			// A duplicate code gets ValidateError rather than Error, so the client can tell
			// rejected input from a failure; the message carries the submitted code.
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("区域编码已存在,cantonName=" + canton.getCantonCode()));
		} catch (ParamDataException e) {
			logger.error("参数异常，param=" + GsonUtils.serializeObject(canton), e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("参数异常"));
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("新增区域信息失败,数据库操作异常"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("新增区域信息失败"));
		}

		// This method reports failures only through the Result status, never as an HTTP error.
		return result;
	}

	/**
	 * 
	 * @Description 编辑区域信息
	 * @Title: editCantonInfo
	 */
	@ResponseBody
	@RequestMapping("/editCantonInfo")
	@CheckPermission
	public Result<String> editCantonInfo(Canton canton, String old_parent, String old_name) throws IOException {
		Result<String> result = new Result<String>();
		try {
			// old_parent and old_name are bound from request parameters of exactly those names;
			// when absent they arrive as null and are passed through unchanged.
			cantonSystemService.updateCantonInfo(canton, old_parent, old_name);
			result.setStatus(ResultStatus.Success);
			result.setData("success");
		} catch (ParamDataException e) {
			logger.error("参数异常，param=" + GsonUtils.serializeObject(canton), e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("参数异常"));
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("编辑区域信息失败，数据库操作异常"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("编辑区域信息失败"));
		}

		return result;
	}

	/**
	 * 
	 * @Description 移除区域信息
	 * @Title: removeCantonInfo
	 */
	@ResponseBody
	@RequestMapping("/removeCantonInfo")
	@CheckPermission
	public Result<String> removeCantonInfo(Canton canton) throws IOException {
		Result<String> result = new Result<String>();
		try {
			cantonSystemService.removeCantonInfo(canton);
			result.setStatus(ResultStatus.Success);
			result.setData("success");
		} catch (ParamDataException e) {
			logger.error("参数异常，param=" + GsonUtils.serializeObject(canton), e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("参数异常"));
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("删除区域信息失败，数据库操作异常"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("操作失败"));
		}
		return result;
	}

	/**
	 * 
	 * @Description 加载区域信息
	 * @Title: loadCantonInfo
	 */
	@ResponseBody
	@RequestMapping("/loadCantonInfo")
	@CheckPermission
	public Result<Canton> loadCantonInfo(Canton canton) throws IOException {
		Result<Canton> result = new Result<Canton>();
		try {
			// canton is replaced by the loaded record only when the service returns normally.
			canton = cantonSystemService.getCantonDetailInfo(canton);
			result.setStatus(ResultStatus.Success);
		} catch (ParamDataException e) {
			logger.error("参数异常，param=" + GsonUtils.serializeObject(canton), e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("参数异常"));
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("查询区域代码是否重复失败，数据库操作异常"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("操作失败"));
		}
		// Set outside the try so every outcome carries data. For example, a DaoAccessException
		// leaves canton as submitted, so the response holds Error status with the input echoed
		// back as data.
		result.setData(canton);
		return result;
	}

	/**
	 * 
	 * @Description 查询区域代码是否重复
	 * @Title: checkDuplicateCantonName
	 */
	@ResponseBody
	@RequestMapping("/check")
	@CheckPermission
	public Result<Boolean> checkDuplicateCantonName(Canton canton) {
		Result<Boolean> result = new Result<Boolean>();
		// Status is preset to Success and overwritten only when the DAO fails, so data holds
		// whatever Boolean the service returns.
		result.setStatus(ResultStatus.Success);
		try {
			// ParamDataException is neither caught nor declared here, which Java allows only for
			// unchecked exceptions, so it propagates out of the handler to Spring.
			result.setData(cantonSystemService.checkDuplicateCanton(canton));
		} catch (DaoAccessException e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("查询区域代码是否重复失败，数据库操作异常"));
		}
		return result;
	}

	/**
	 * ajax返回
	 * 
	 * @param str
	 */
	private void writeJson(String str) {
		// A null or blank string writes nothing and leaves the encoding and content type unset.
		if (StringUtils.isNotBlank(str)) {
			// The encoding has to be set before getWriter(); the servlet API ignores it once the
			// writer has been obtained.
			response.setCharacterEncoding("utf-8");
			response.setContentType("application/json");
			try {
				response.getWriter().write(str);
			} catch (IOException e) {
				// Write failures are only logged; getCantonTree cannot see them and sets no error
				// status.
				logger.error(e);
			}
		}

	}
}
