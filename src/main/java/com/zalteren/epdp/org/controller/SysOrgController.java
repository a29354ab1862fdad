/*
 * Spring MVC controller under the /org prefix that serves an organisation tree, paged unit lists,
 * detail lookups and saves for companies, departments, posts, work groups and employees, and unit
 * removal, each by passing request-bound objects to ISysOrgService. Most handlers wrap the service
 * call in a Result or JqGridResult that starts as Success and is downgraded to ValidateError on
 * ParamDataException or to Error on DaoAccessException, with a message in the info list. The tree
 * handler and the unpaged list handler instead serialise with fastjson and write the text
 * themselves through writeJson, which always uses the injected response field. The ticket
 * parameter is handed to the service unchanged.
 */
package com.zalteren.epdp.org.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.base.entity.JqGridResult;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.data.model.Emp;
import com.zalteren.epdp.data.model.Group;
import com.zalteren.epdp.data.model.Org;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.data.model.OrgDept;
import com.zalteren.epdp.data.model.OrgTree;
import com.zalteren.epdp.data.model.Post;
import com.zalteren.epdp.org.service.ISysOrgService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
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
 * Mappings below are relative to /org, so removeOrgUnit answers at /org/org/removeOrgUnit;
 * prototype scope makes the container build a new instance each time this bean is requested rather
 * than share one.
 */
@Controller
@RequestMapping("/org")
@Scope("prototype")
public class SysOrgController {
    
    /**
     * Every catch block logs here before changing the status it returns.
     */
    private Logger logger = Logger.getLogger(SysOrgController.class);
    
    /**
     * Single back end for all handlers; each handler makes exactly one call on it.
     */
    @Autowired
    private ISysOrgService sysOrgService;  
    
    /**
     * Response used by writeJson; handlers that receive their own response parameter still write
     * JSON through this field, while searchOrgTree sets its error status on the parameter instead.
     */
    @Autowired
    private HttpServletResponse response;
    
    @ResponseBody
    @RequestMapping("/tree")
    public void searchOrgTree(String ticket, OrgTree orgTree,
            HttpServletResponse response) {
        try {
            // Type codes 1, 2, 3 and 5 are set on the query before the service call; by the case
            // labels below they are group, company, department and employee, so work groups (4)
            // are not among them.
            Integer[] types = { 1, 2, 3,5 };
            orgTree.setTypes(types);
            ResultData<OrgTree> data = sysOrgService.searchSysOrg(ticket, orgTree);
            // The same list object is changed in place below and then serialised, so the loop's
            // edits are what the client receives.
            List<OrgTree> orgList = data.getDatas();
            // A null list throws here and ends in the catch below.
            for (OrgTree orgItem : orgList) {
                // A node whose id equals its parent becomes a top-level node: id 10 with parent
                // "10" gets parent "#", while id 10 with parent "7" is left alone.
                if (orgItem != null
                        && orgItem.getId().toString().equals(orgItem.getParent())) {
                    orgItem.setParent("#");
                }
                // Each type sets a Font Awesome icon class and whether the node can be expanded;
                // only employees and unknown types are marked as having no children.
                switch (orgItem.getType()) {
                //  集团
                case 1:
                    orgItem.setIcon("fa fa-university");
                    orgItem.setChildren(true);
                    break;
                // 公司
                case 2:
                    orgItem.setIcon("fa fa-newspaper-o");
                    orgItem.setChildren(true);
                    break;
                // 部门
                case 3:
                    orgItem.setIcon("fa fa-puzzle-piece");
                    orgItem.setChildren(true);
                    break;
                
                // 工作组
                case 4:
                    orgItem.setIcon("fa fa-users");
                    orgItem.setChildren(true);
                    break;
                 // 员工
                case 5:
                    orgItem.setIcon("fa fa-user");
                    orgItem.setChildren(false);
                    break;
                default:
                    orgItem.setIcon("fa fa-folder");
                    orgItem.setChildren(false);
                    break;
                }

            }
            // Only these six properties go into the JSON; any other OrgTree fields are left out of
            // the output.
            SimplePropertyPreFilter filter = new SimplePropertyPreFilter(OrgTree.class,new String[] { "id", "parent",  "type", "text", "icon", "children"});
            String returnJson = JSON.toJSONString(orgList, filter);
            // Output goes through writeJson, so the body is sent only when the array text is not
            // blank.
            writeJson(returnJson);

        }
        catch (Exception e) {
            // A failure is logged and answered with an error status and no body.
            logger.error(e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
   /**
    * 分页查询机构列表
    */
    @ResponseBody
    @RequestMapping("/orgUnit/list")
    @CheckPermission
    public JqGridResult<Org> searchOrgUnitListByPage(String ticket, OrgTree orgTree, PagingParameter page, HttpServletRequest request, HttpServletResponse response) {
        // Status starts as Success and is only replaced by one of the catches; a null service
        // result leaves data and page info unset while keeping Success.
        JqGridResult<Org> result = new JqGridResult<Org>();
        result.setStatus(ResultStatus.Success);
        try {
            // Ticket, filter and paging from the request are passed on as bound, with no checks in
            // this method.
            ResultData<Org> queryData = sysOrgService.searchSysOrgUnitListByPage(ticket,orgTree, page);
                
            if (queryData != null) {
                result.setData(queryData.getDatas());
                result.setPageInfo(queryData.getPaging());
            }
        }catch (ParamDataException e) {
            // Parameter errors log the paging object as JSON and map to ValidateError; database
            // errors and any other exception both map to Error, each with its own message.
            logger.error("参数异常，page=" + GsonUtils.serializeObject(page), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("分页方法参数异常"));
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("机构查询失败，数据库操作异常"));
        }
        catch (Exception e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("查询条件对象格式转换出错"));
        }
        
        return result;
    }
	/**
	 * 以JSON写出机构列表
	 */
    @RequestMapping(value = "/page/org_list",method = RequestMethod.POST)
	@ResponseBody
	@CheckPermission
	public void searchOrgUnitList(int pageSize,HttpServletRequest request, HttpServletResponse response){
		// Unlike the paged handler, this result is not returned as the response body but
		// serialised by hand at the end.
		JqGridResult<Org> result = new JqGridResult<Org>();
		result.setStatus(ResultStatus.Success);
		// Paging is filled with fixed numbers: page 1 of 2, size and limit 10, start 1, 5 records,
		// whatever the service returns.
		PagingParameter page = new PagingParameter();
		List<Org> orgUnitList = new ArrayList<Org>(); 
		try {
			page.setPageIndex(1);
			page.setPageSize(10);
			page.setLimit(10);
			page.setStart(1);
			page.setTotalPage(2);
			page.setTotalRecord(5);
			// The service is called with no ticket, filter or paging; if it returns null, getDatas
			// throws and the generic catch sets Error.
			orgUnitList = sysOrgService.searchSysOrgUnitListByPage(null,null,null).getDatas();
			
			if (orgUnitList != null) {
				result.setData(orgUnitList);
				result.setPageInfo(page);
			}
		}catch (ParamDataException e) {
			logger.error("参数异常，page=" + GsonUtils.serializeObject(page), e);
			result.setStatus(ResultStatus.ValidateError);
			result.setInfoList(Arrays.asList("分页方法参数异常"));
		} catch (DaoAccessException e) {
			
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("用户查询失败，数据库操作异常"));
		} catch (Exception e) {
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("查询条件对象格式转换出错"));
		}
		// The whole JqGridResult, error status and messages included, is serialised and written,
		// since no catch returns early.
		String returnJson = JSON.toJSONString(result);
		writeJson(returnJson);
	}
    
    /**
     * 获取机构信息
     */
    @ResponseBody
    @RequestMapping("/orgCom/getOrgComInfo")
    @CheckPermission
    public Result<OrgCom> getOrgComInfo(
            String ticket,OrgCom orgCom) {
        // Starts as Success; on either caught exception the assignment below is skipped, so data
        // holds the bound request object rather than a service result. Exceptions of other types
        // are not caught and leave the method.
        Result<OrgCom> result = new Result<OrgCom>();
        result.setStatus(ResultStatus.Success);

        try {
            orgCom = sysOrgService.getOrgComInfo(ticket,orgCom);

        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("机构信息获取失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgCom), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        // Set after the try so both the success and failure paths return whatever orgCom holds at
        // this point.
        result.setData(orgCom);
        return result;
    }
    /**
     * 获取部门信息
     */
    @ResponseBody
    @RequestMapping("/orgDept/getOrgDeptInfo")
    @CheckPermission
    public Result<OrgDept> getOrgDeptInfo(
            String ticket,OrgDept orgDept) {
        // Same pattern as getOrgComInfo: the bound orgDept is replaced only when the service
        // returns normally.
        Result<OrgDept> result = new Result<OrgDept>();
        result.setStatus(ResultStatus.Success);

        try {
            orgDept = sysOrgService.getOrgDeptInfo(ticket,orgDept);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("部门信息获取失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgDept), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgDept);
        return result;
    }
    /**
     * 获取岗位信息
     */
    @ResponseBody
    @RequestMapping("/orgPost/getOrgPostInfo")
    @CheckPermission
    public Result<Post> getOrgPostInfo(
            String ticket,Post orgPost) {
        // Same pattern: orgPost becomes the service's post only on a normal return, otherwise the
        // request's own object is sent back.
        Result<Post> result = new Result<Post>();
        result.setStatus(ResultStatus.Success);

        try {
            orgPost = sysOrgService.getOrgPostInfo(ticket,orgPost);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("岗位信息获取失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgPost), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgPost);
        return result;
    }
    /**
     * 获取员工信息
     */
    @ResponseBody
    @RequestMapping("/orgEmp/getOrgEmpInfo")
    @CheckPermission
    public Result<Emp> getOrgEmpInfo(
            String ticket,Emp orgEmp) {
        // Same pattern: the bound employee is echoed back when either caught exception stops the
        // lookup.
        Result<Emp> result = new Result<Emp>();
        result.setStatus(ResultStatus.Success);

        try {
            orgEmp = sysOrgService.getOrgEmpInfo(ticket,orgEmp);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("岗位信息获取失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgEmp), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgEmp);
        return result;
    }
    /**
     * 保存机构信息
     */
    @ResponseBody
    @RequestMapping("/orgCom/saveOrgCom")
    @CheckPermission
    public Result<OrgCom> saveOrgCom(
            String ticket,OrgCom orgCom) {
        // On success the returned data is the service's saved object; on a caught exception it is
        // the submitted object as bound from the request.
        Result<OrgCom> result = new Result<OrgCom>();
        result.setStatus(ResultStatus.Success);

        try {
            orgCom = sysOrgService.saveSysOrgCom(ticket,orgCom);

        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("机构保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgCom), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgCom);
        return result;
    }
    /**
     * 保存部门信息
     */
    @ResponseBody
    @RequestMapping("/orgDept/saveOrgDept")
    @CheckPermission
    public Result<OrgDept> saveOrgDept(
            String ticket,OrgDept orgDept) {
        // Same save pattern as saveOrgCom, with department-specific messages.
        Result<OrgDept> result = new Result<OrgDept>();
        result.setStatus(ResultStatus.Success);

        try {
            orgDept = sysOrgService.saveSysOrgDept(ticket,orgDept);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("部门保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgDept), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgDept);
        return result;
    }
    /**
     * 保存岗位信息
     */
    @ResponseBody
    @RequestMapping("/orgPost/saveOrgPost")
    @CheckPermission
    public Result<Post> saveOrgPost(
            String ticket,Post orgPost) {
        // Same save pattern, calling saveSysPost.
        Result<Post> result = new Result<Post>();
        result.setStatus(ResultStatus.Success);

        try {
            orgPost = sysOrgService.saveSysPost(ticket,orgPost);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("岗位保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgPost), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgPost);
        return result;
    }
    /**
     * 保存工作组
     */
    @ResponseBody
    @RequestMapping("/orgGroup/saveOrgGroup")
    @CheckPermission
    public Result<Group> saveOrgGroup(
            String ticket,Group orgGroup) {
        // Same save pattern, calling saveSysGroup for a work group.
        Result<Group> result = new Result<Group>();
        result.setStatus(ResultStatus.Success);

        try {
            orgGroup = sysOrgService.saveSysGroup(ticket,orgGroup);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("工作组保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(orgGroup), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(orgGroup);
        return result;
    }
    /**
     * 保存员工
     */
    @ResponseBody
    @RequestMapping("/orgEmp/saveOrgEmp")
    @CheckPermission
    public Result<Emp> saveOrgEmp(
            String ticket,Emp emp) {
        // Same save pattern, calling saveSysEmp; the status tells the client whether the returned
        // employee was saved.
        Result<Emp> result = new Result<Emp>();
        result.setStatus(ResultStatus.Success);

        try {
            emp = sysOrgService.saveSysEmp(ticket,emp);
            
        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("员工保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(emp), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(emp);
        return result;
    }
    /**
     * 删除机构
     */
    @ResponseBody
    @RequestMapping("/org/removeOrgUnit")
    @CheckPermission
    public Result<Boolean> removeOrgUnit(String ticket,Org org) {
        Result<Boolean> result = new Result<Boolean>();
        result.setStatus(ResultStatus.Success);
        // Defaults to false, which is what the client receives when a caught exception skips the
        // service call's assignment; otherwise it carries the service's answer.
        Boolean resultStatus = false;   
        
        try {
            resultStatus =sysOrgService.removeSysOrgUnit(ticket,org);

        }
        catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("机构保存失败，数据库操作异常"));
        }
        catch (ParamDataException e) {
            logger.error("参数异常，param=" + GsonUtils.serializeObject(org), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(resultStatus);
        return result;
    } 
    

    
    /**
     * 以JSON写出到响应
     */
    private void writeJson(String json) {
        // Blank or null text writes nothing, leaving an empty body; otherwise encoding and content
        // type are set before the writer is taken, because the servlet API ignores a character
        // encoding set after getWriter.
        if (StringUtils.isNotBlank(json)) {
            response.setCharacterEncoding("utf-8");
            response.setContentType("application/json");
            try {
                response.getWriter().write(json);
            }
            catch (IOException e) {
                // A write failure is only logged; the encoding and content type set above remain
                // on the response.
                logger.error(e);
            }
        }
    }
}
