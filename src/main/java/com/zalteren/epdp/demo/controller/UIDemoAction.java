/*
 * Serves demo data for front-end widgets under /UIDemoController. The dropdown and org tree
 * endpoints write their body straight into the injected response, while the others return a Result
 * whose status tells the caller whether data is present. Paged user and menu lists, the full menu
 * list and org nodes come from IUIDemoService; chart, monitor and timeline data are built here
 * from fixed values or Random. Each mapped method carries @CheckPermission.
 */
package com.zalteren.epdp.demo.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.demo.data.model.FlotData;
import com.zalteren.epdp.demo.data.model.Menu;
import com.zalteren.epdp.demo.data.model.OrgTree;
import com.zalteren.epdp.demo.data.model.TimeLine;
import com.zalteren.epdp.demo.data.model.TimeLineNode;
import com.zalteren.epdp.demo.data.model.User;
import com.zalteren.epdp.demo.service.IUIDemoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Prototype scope makes Spring create a fresh instance each time the bean is requested from the
 * container; the only fields are the logger and the two injected collaborators.
 */
@Controller
@RequestMapping("/UIDemoController")
@Scope("prototype")
public class UIDemoAction{

	private Logger logger = Logger.getLogger(UIDemoAction.class);
	
	/**
	 * Source of the paged user and menu lists, the full menu list and the org nodes.
	 */
	@Autowired
	private IUIDemoService uiDemoService;
	
	/**
	 * Target of writeString and writeJson; the void endpoints produce their whole body through it
	 * rather than through a return value.
	 */
	@Autowired
	private HttpServletResponse response;
	
	/****************************************** Select2模块加载 *****************************************/
	@ResponseBody
	@RequestMapping("/getUserTypeDropdownList")
	@CheckPermission
	public void getUserTypeDropdownList(String ticket){
		// Keys equal values, so each option shows its own code. HashMap does not keep insertion
		// order; with the standard implementation these small Integer keys iterate as 1, 2, 5, 6,
		// 9.
		Map<Object,Object> userTypeMap = new HashMap<Object,Object>();
		userTypeMap.put(9, 9);
		userTypeMap.put(2, 2);
		userTypeMap.put(1, 1);
		userTypeMap.put(5, 5);
		userTypeMap.put(6, 6);
		writeString(assembleDropdownList(userTypeMap));
	}
	
	/**
	 * 输出前端
	 * @param text
	 */
	private void writeString(String text){
		// Blank text writes nothing, leaving an empty body. The encoding must be set before
		// getWriter, because the writer fixes its charset when obtained. No content type is set
		// here, unlike writeJson, and an IOException is only logged, so the caller cannot tell
		// that a write failed.
		if( StringUtils.isNotBlank(text) ){
			response.setCharacterEncoding("utf-8");
			try {
				response.getWriter().write(text);
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * 输出前端
	 * @param json
	 */
	private void writeJson(String json){
		// Same flow as writeString but also marks the body as application/json; blank input writes
		// nothing and write errors are only logged.
		if( StringUtils.isNotBlank(json) ){
			response.setCharacterEncoding("utf-8");
			response.setContentType("application/json");
			try {
				response.getWriter().write(json);
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * 拼装下拉列表
	 * @param optionMap
	 * @return
	 */
	private String assembleDropdownList(Map<Object,Object> optionMap){
		// Wraps one option per map entry in a select element, taking the option value from the key
		// and its label from the value; a map holding 1 mapped to 1 yields a select with one
		// option whose value is '1' and label 1. A null or empty map still yields the bare opening
		// and closing select text, which is not blank and so is still written.
		StringBuilder builder = new StringBuilder();
		builder.append("<select>");
		if( optionMap != null && !optionMap.isEmpty() ){
			for(Object key : optionMap.keySet()){
				builder.append("<option value='" + key + "'>" + optionMap.get(key) + "</option>");
			}
		}
		builder.append("</select>");
		return builder.toString();
	}
	
	@ResponseBody
	@RequestMapping("/getGenderDropdownList")
	@CheckPermission
	public void getGenderDropdownList(){
		// String keys "0" and "1"; option order follows HashMap iteration, not the order of the
		// put calls.
		Map<Object,Object> userTypeMap = new HashMap<Object,Object>();
		userTypeMap.put("1", "1");
		userTypeMap.put("0", "0");
		writeString(assembleDropdownList(userTypeMap));
	}
	
	@ResponseBody
	@RequestMapping("/getUserStatusDropdownList")
	@CheckPermission
	public void getUserStatusDropdownList(){
		// Three integer options; the standard HashMap emits them as 0, 1, 2 whatever the put
		// order.
		Map<Object,Object> userTypeMap = new HashMap<Object,Object>();
		userTypeMap.put(0, 0);
		userTypeMap.put(2, 2);
		userTypeMap.put(1, 1);
		writeString(assembleDropdownList(userTypeMap));
	}
	
	@ResponseBody
	@RequestMapping("/getAuthModeDropdownList")
	@CheckPermission
	public void getAuthModeDropdownList(){
		Map<Object,Object> userTypeMap = new HashMap<Object,Object>();
		userTypeMap.put(1, 1);
		userTypeMap.put(2, 2);
		writeString(assembleDropdownList(userTypeMap));
	}
	
	/**
	 * 系统用户信息编辑
	 * @param user
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/updateUser")
	@CheckPermission
	public Result<User> updateUser(String Ticket , User user){
		// Echoes the bound user back with Success; the service is not called, so nothing is stored
		// and the status cannot report a failure.
		Result<User> result = new Result<User>();
		result.setStatus(ResultStatus.Success);
		logger.info(user);
		result.setData(user);
		return result;
	}
	
	/**
	 * 用户信息列表接口
	 * @param user
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/searchSysUserListByPage")
	@CheckPermission
	public Result<ResultData<User>> searchSysUserListByPage(User user , PagingParameter page){
		// Success is set first and replaced only on an exception, so a null page from the service
		// still yields Success with no data. Any exception from the service becomes Error with one
		// fixed message, whatever its cause.
		Result<ResultData<User>> result = new Result<ResultData<User>>();
		result.setStatus(ResultStatus.Success);
		try{
			ResultData<User> queryData = uiDemoService.searchSysUserListByPage(user, page);
			if( queryData != null ){
				result.setData(queryData);
			}
		}catch(Exception e){
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("查询条件对象格式转换出错"));
		}
		return result;
	}
	
	/**
	 * 菜单列表接口
	 * @param menu
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/searchMenuListByPage")
	@CheckPermission
	public Result<ResultData<Menu>> searchMenuListByPage(Menu menu , PagingParameter page){
		// Same pattern as the user list: Success unless the service throws, and a null page leaves
		// the data unset.
		Result<ResultData<Menu>> result = new Result<ResultData<Menu>>();
		result.setStatus(ResultStatus.Success);
		try{
			ResultData<Menu> queryData = uiDemoService.searchMenuListByPage(menu, page);
			if( queryData != null ){
				result.setData(queryData);
			}
		}catch(Exception e){
			logger.error(e);
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("查询条件对象格式转换出错"));
		}
		return result;
	}
	
	/**
	 * 一次性加载系统（模块）下所有菜单列表
	 * @param Ticket
	 * @param sysCode
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getMenuList")
	@CheckPermission
	public Result<List<Menu>> getMenuList(String Ticket , String sysCode){
		Result<List<Menu>> result = new Result<List<Menu>>();
		// ValidateError is the default, so a blank sysCode returns that status with no data.
		// Success is set only after the service call returns; if it throws, the status becomes
		// Error with a database-failure message.
		result.setStatus(ResultStatus.ValidateError);
		try{
			if( StringUtils.isNotBlank(sysCode) ){
				result.setData(uiDemoService.searchAllMenuList(sysCode));
				result.setStatus(ResultStatus.Success);
			}
		}catch(Exception e){
			e.printStackTrace();
			result.setStatus(ResultStatus.Error);
			result.setInfoList(Arrays.asList("菜单查询失败，数据库操作异常"));
		}
		return result;
	}
	
	/****************************************** FLOT图表模块加载 *****************************************/
	@ResponseBody
	@RequestMapping("/getFlotBarData")
	@CheckPermission
	public Result<FlotData> getFlotBarData(String Ticket){
		Result<FlotData> result = new Result<FlotData>();
		result.setStatus(ResultStatus.Success);
		
		// Builds one Flot series object holding a label and a data array of category-value pairs,
		// such as Feb 2016 with 32.45; the series goes into FlotData inside a one-element array,
		// with options left null.
		JSONObject data = new JSONObject();
		data.put("label", "bar demo");
		JSONArray dl = new JSONArray();
        dl.add(Arrays.asList(new Object[]{"Feb 2016",32.45}));
        dl.add(Arrays.asList(new Object[]{"Apr 2016",45.2}));
        dl.add(Arrays.asList(new Object[]{"Aug 2016",35.1}));
        dl.add(Arrays.asList(new Object[]{"Oct 2016",35.2}));
        dl.add(Arrays.asList(new Object[]{"Apr 2017",47.8}));
        dl.add(Arrays.asList(new Object[]{"Dec 2017",40.4}));
        data.put("data", dl);
		FlotData fd = new FlotData();
		fd.setData(new JSONArray(Arrays.asList(data)));
		fd.setOptions(null);
		result.setData(fd);
		
		return result;
	}
	
	@ResponseBody
	@RequestMapping("/getPointData")
	@CheckPermission
	public Result<FlotData> getPointData(String Ticket){
		Result<FlotData> result = new Result<FlotData>();
		result.setStatus(ResultStatus.Success);
		
		JSONObject data = new JSONObject();
		data.put("label", "point demo");
		JSONArray dl = new JSONArray();
		// The inner loop runs six times (j from 0 through 5), so each x from 0 to 99 gets six
		// random y values: 600 points, each y between 20 and 69.
		for(int i = 0 ; i < 100 ; i++){
			for(int j = 0 ; j <= 5 ; j++){
				dl.add(Arrays.asList(new Object[]{i,getRandomNum()}));
			}
		}
        data.put("data", dl);
		FlotData fd = new FlotData();
		fd.setData(new JSONArray(Arrays.asList(data)));
		fd.setOptions(null);
		result.setData(fd);
		
		return result;
	}
	
	@ResponseBody
	@RequestMapping("/getFlotBarSubData")
	@CheckPermission
	public Result<FlotData> getFlotBarSubData(String Ticket){
		Result<FlotData> result = new Result<FlotData>();
		result.setStatus(ResultStatus.Success);
		// Two series over the same seven weekday categories; the second carries integer values.
		JSONObject data = new JSONObject();
		data.put("label", "bar demo");
		JSONArray dl = new JSONArray();
        dl.add(Arrays.asList(new Object[]{"星期一",10.45}));
        dl.add(Arrays.asList(new Object[]{"星期二",9.2}));
        dl.add(Arrays.asList(new Object[]{"星期三",15.1}));
        dl.add(Arrays.asList(new Object[]{"星期四",10.2}));
        dl.add(Arrays.asList(new Object[]{"星期五",17.8}));
        dl.add(Arrays.asList(new Object[]{"星期六",8.4}));
        dl.add(Arrays.asList(new Object[]{"星期日",12.4}));
        data.put("data", dl);
		
        JSONObject data2 = new JSONObject();
		data2.put("label", "bar demo2");
		dl = new JSONArray();
        dl.add(Arrays.asList(new Object[]{"星期一",4}));
        dl.add(Arrays.asList(new Object[]{"星期二",3}));
        dl.add(Arrays.asList(new Object[]{"星期三",7}));
        dl.add(Arrays.asList(new Object[]{"星期四",6}));
        dl.add(Arrays.asList(new Object[]{"星期五",7}));
        dl.add(Arrays.asList(new Object[]{"星期六",3}));
        dl.add(Arrays.asList(new Object[]{"星期日",5}));
        data2.put("data", dl);
        
		FlotData fd = new FlotData();
		fd.setData(new JSONArray(Arrays.asList(data,data2)));
		fd.setOptions(null);
		
		result.setData(fd);
		return result;
	}
	
	@ResponseBody
	@RequestMapping("/getFlotPieData")
	@CheckPermission
	public Result<JSONArray> getFlotPieData(String Ticket){
		// Pie data is a plain array of label-data objects set directly as the Result data, without
		// a FlotData wrapper; the four values add up to 85.
		Result<JSONArray> result = new Result<JSONArray>();
		result.setStatus(ResultStatus.Success);
		JSONArray dl = new JSONArray();
		JSONObject data = new JSONObject();
		data.put("label", "Sales 1");
		data.put("data", 21);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "Sales 2");
		data.put("data", 19);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "Sales 3");
		data.put("data", 10);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "Sales 4");
		data.put("data", 35);
		dl.add(data);
		result.setData(dl);
		return result;
	}
	
	
	/**
	 * 饼图子数据，格式为 [{label: "area 1",data: 21}, ...]
	 * @param Ticket
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getFlotPieSubData")
	@CheckPermission
	public Result<JSONArray> getFlotPieSubData(String Ticket){
		// Seven slices, area 1 to area 7, summing to 152.
		Result<JSONArray> result = new Result<JSONArray>();
		result.setStatus(ResultStatus.Success);
		JSONArray dl = new JSONArray();
		JSONObject data = new JSONObject();
		data.put("label", "area 1");
		data.put("data", 21);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 2");
		data.put("data", 19);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 3");
		data.put("data", 10);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 4");
		data.put("data", 35);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 5");
		data.put("data", 5);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 6");
		data.put("data", 16);
		dl.add(data);
		data = new JSONObject();
		data.put("label", "area 7");
		data.put("data", 46);
		dl.add(data);
		result.setData(dl);
		return result;
	}
	
	@ResponseBody
	@RequestMapping("/getMonitorData")
	@CheckPermission
	public Result<Integer> getMonitorData(String Ticket , Integer maxVal){
		Result<Integer> result = new Result<Integer>();
		result.setStatus(ResultStatus.Success);
		Random rand = new Random();
		// nextInt returns 0 up to maxVal minus 1, e.g. 0 to 99 for maxVal 100. A missing maxVal
		// unboxes null and throws NullPointerException, and zero or a negative value throws
		// IllegalArgumentException; neither is caught here.
		result.setData(rand.nextInt(maxVal));
		return result;
	}
	
	private int getRandomNum(){
		Random rand = new Random();
		// nextInt(50) yields 0 to 49, so the result lies between 20 and 69.
		return rand.nextInt(50) + 20;
	}
	
	/****************************************** 项目日程信息 *****************************************/
	
	@ResponseBody
	@RequestMapping("/getTimeLine")
	@CheckPermission
	public Result<List<TimeLine>> getTimeLine(String Ticket){
		Result<List<TimeLine>> result = new Result<List<TimeLine>>();
		result.setStatus(ResultStatus.Success);
		
		try{
			// Creates the list only if the new Result carries none yet, so the adds below have a
			// target.
			if( result.getData() == null ){
				result.setData(new ArrayList<TimeLine>());
			}
			// First group, dated Today, holds three events; only the third has no link.
			TimeLine tl = new TimeLine();
			tl.setEventDate("Today");
			TimeLineNode tln = new TimeLineNode();
			tln.setEventId("1000");
			tln.setEventTime("11:15 pm");
			tln.setEventName("Susan reviewed a product");
			tln.setHasLink(true);
			tl.getNodeList().add(tln);
			
			tln = new TimeLineNode();
			tln.setEventId("1002");
			tln.setEventTime("8:00 pm");
			tln.setEventName("Took the final exam. Phew!");
			tln.setHasLink(true);
			tl.getNodeList().add(tln);
			
			tln = new TimeLineNode();
			tln.setEventId("1004");
			tln.setEventTime("11:00 am");
			tln.setEventName("Lorum Ipsum Anim pariatur cliche reprehenderit, enim eiusmod high life accusamus terry richardson ad squid …");
			tln.setHasLink(false);
			tl.getNodeList().add(tln);
			
			result.getData().add(tl);
			
			// Second group, dated Yesterday, with two linked events. If anything in this block
			// throws, the exception is only printed and the Result still goes out as Success
			// holding the groups added so far.
			tl = new TimeLine();
			tl.setEventDate("Yesterday");
			tln = new TimeLineNode();
			tln.setEventId("2001");
			tln.setEventTime("10:00 pm");
			tln.setEventName("Going to veg cafe for lunch");
			tln.setHasLink(true);
			tl.getNodeList().add(tln);
			tln = new TimeLineNode();
			tln.setEventId("2003");
			tln.setEventTime("1:00 pm");
			tln.setEventName("Anim pariatur cliche reprehenderit, enim eiusmod high life accusamus terry richardson ad squid …");
			tln.setHasLink(true);
			tl.getNodeList().add(tln);
			result.getData().add(tl);
		}catch( Exception e){
			e.printStackTrace();
		}
		
		
		return result;
	}
	
	/****************************************** 树状图 *****************************************/
	@ResponseBody
	@RequestMapping("/searchOrgTree")
	@CheckPermission
	public void searchOrgTree(String Ticket , String parentID){
		Result<String> result = new Result<String>();
		try{
			// A blank parentID or the '#' marker passes a null filter to the service; any other
			// value becomes a filter on that parent.
			OrgTree orgTree = null;
			if( StringUtils.isBlank(parentID) || parentID.equals("#") ){
				
			}else{
				orgTree = new OrgTree();
				orgTree.setParent(parentID);
			}
			result.setStatus(ResultStatus.Success);
			List<OrgTree> orgList = uiDemoService.queryForList(new User() , orgTree);
			// Parent 1001 gets two fixed type-2 children appended to whatever the service
			// returned, so the returned list must accept add.
			if( "1001".equals(parentID) ){
				OrgTree bean = new OrgTree();
				bean.setCode("100101");
				bean.setId(100101L);
				bean.setText("市环保厅");
				bean.setParent("1001");
				bean.setType(2);
				bean.setChildren(false);
				orgList.add(bean);
				
				OrgTree bean2 = new OrgTree();
				bean2.setCode("100102");
				bean2.setId(100102L);
				bean2.setText("市环保厅2");
				bean2.setParent("1001");
				bean2.setType(2);
				bean2.setChildren(false);
				orgList.add(bean2);
			}
			
			
			// An empty result gets a single root node 1001 with children set to true, the same id
			// the branch above answers with two children.
			if( orgList == null || orgList.size() == 0 ){
				OrgTree bean = new OrgTree();
				bean.setCode("1001");
				bean.setId(1001L);
				bean.setText("环保厅");
				bean.setParent("#");
				bean.setType(1);
				bean.setChildren(true);
				orgList.add(bean);
			}
			
			// A node whose parent equals its own id is moved to the top level by setting its
			// parent to '#'; id 5 with parent "5" becomes a root.
			for(OrgTree org : orgList){
				if(org!=null && org.getId().toString().equals(org.getParent())){
					org.setParent("#");
				}
				// Types 1 to 5 each get their own Font Awesome icon class; any other type falls
				// back to a folder icon.
				switch (org.getType()) {
				case 1:
					org.setIcon("fa fa-university");
					break;
				case 2:
					org.setIcon("fa fa-newspaper-o");
					break;
				case 3:
					org.setIcon("fa fa-puzzle-piece");
					break;
				case 4:
					org.setIcon("fa fa-users");
					break;
				case 5:
					org.setIcon("fa fa-user");
					break;
				default:
					org.setIcon("fa fa-folder");
					break;
				}
			}
			// Only id, parent, type, text, icon and children are serialized, so code and any other
			// OrgTree property stay out of the JSON; bean 100101 becomes an object with id 100101,
			// parent 1001, type 2, its text, the newspaper icon and children false.
			SimplePropertyPreFilter filter = new SimplePropertyPreFilter(OrgTree.class,new String[]{"id","parent","type","text","icon",
					"children"});
			String returnJson = JSON.toJSONString(orgList,filter);
			
			JSONArray dl = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("id", "1");
			data.put("text", "Root node");
			dl.add(data);
			result.setData(returnJson);
			result.setData(dl.toString());
			
			// Only the filtered list is sent. Failures are logged and answered with an error status.
			writeJson(returnJson);
		}catch( Exception e){
			logger.error(e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
