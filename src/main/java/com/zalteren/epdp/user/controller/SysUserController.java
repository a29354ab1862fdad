/*
 * Serves the /user endpoints for user administration. Four dropdown handlers write fixed
 * code-to-label option lists as HTML select markup straight into the response; the other handlers
 * pass queries, creation, updates, password checks and soft deletes to ISysUserService. Each
 * service-backed handler starts its Result or JqGridResult at Success and lowers it only in a
 * catch block: ValidateError for parameter or duplicate-name problems, Error for database or other
 * failures, each with a message in the info list. The two batch handlers keep going after single
 * failures and return only the items that failed. Only the service-backed handlers carry
 * CheckPermission.
 */
package com.zalteren.epdp.user.controller;

import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.base.entity.JqGridResult;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.EncryptUtils;
import com.zalteren.epdp.common.utils.GsonUtils;
import com.zalteren.epdp.common.utils.RSAEncryptUtils;
import com.zalteren.epdp.data.model.User;
import com.zalteren.epdp.user.service.ISysUserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/user")
@Scope(value = "prototype")
public class SysUserController  {
    /**
     * Shared by every handler; exceptions are logged here before being turned into a status and
     * message.
     */
    private Logger logger = Logger.getLogger(SysUserController.class);
    @Autowired
    private ISysUserService sysUserService;
    @Autowired
    private HttpServletResponse response;
    
    /**
     * The method returns void, so the body is only what writeString puts on the response. Codes
     * are user types: 9 super administrator, 2 administrator, 1 ordinary user, 5 enterprise admin
     * account, 6 enterprise sub-account.
     */
    @ResponseBody
    @RequestMapping("/dropdownList/userType")
    public void getUserTypeDropdownList(HttpServletResponse response) {
        Map<Object, String> userTypeMap = new HashMap<Object, String>();
        userTypeMap.put(9, "超级管理员");
        userTypeMap.put(2, "管理员");
        userTypeMap.put(1, "普通用户");
        userTypeMap.put(5, "企业管理账户");
        userTypeMap.put(6, "企业子账户");
        // Options appear in HashMap iteration order, not in the order of the put calls.
        writeString(assembleDropdownList(userTypeMap));
    }

    /**
     * Writes nothing for a null, empty or whitespace-only string. An IOException is logged and
     * swallowed, so the client may get an empty or partial body with no error status.
     */
    private void writeString(String str) {
        if (StringUtils.isNotBlank(str)) {
            // Must come before getWriter, because the servlet API ignores a character encoding set
            // after the writer has been obtained.
            response.setCharacterEncoding("utf-8");
            try {
                response.getWriter().write(str);
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Builds one option per map entry. For {1 -> "A"} the result is "<select><option
     * value='1'>A</option></select>". A null or empty map still gives "<select></select>", which
     * is not blank, so writeString writes it.
     */
    private String assembleDropdownList(Map<Object, String> optionMap) {
        StringBuilder builder = new StringBuilder();
        builder.append("<select>");
        if (optionMap != null && !optionMap.isEmpty()) {
            for (Object key : optionMap.keySet()) {
                // Key and label are joined in as they are, with no HTML escaping.
                builder.append(
                        "<option value='" + key + "'>" + optionMap.get(key) + "</option>");
            }
        }
        builder.append("</select>");
        return builder.toString();
    }
    
    @ResponseBody
    @RequestMapping("/dropdownList/gender")
    public void getGenderDropdownList(HttpServletResponse response) {
        Map<Object, String> genderMap = new HashMap<Object, String>();
        // Keys here are strings "1" and "0", unlike the integer keys in the other maps; both end
        // up as the same value attribute text.
        genderMap.put("1", "男");
        genderMap.put("0", "女");
        writeString(assembleDropdownList(genderMap));
    }
    
    @ResponseBody
    @RequestMapping("/dropdownList/userStatus")
    public void getUserStatusDropdownList(HttpServletResponse response) {
        Map<Object, String> userStatusMap = new HashMap<Object, String>();
        // Status codes: 0 normal, 2 suspended, 1 cancelled.
        userStatusMap.put(0, "正常");
        userStatusMap.put(2, "挂起");
        userStatusMap.put(1, "注销");
        writeString(assembleDropdownList(userStatusMap));
    }
    
    @ResponseBody
    @RequestMapping("/dropdownList/authMode")
    public void getAuthModeDropdownList(HttpServletResponse response) {
        Map<Object, String> authModeMap = new HashMap<Object, String>();
        // Auth modes: 1 account and password, 2 LDAP.
        authModeMap.put(1, "账号密码");
        authModeMap.put(2, "LDAP");
        writeString(assembleDropdownList(authModeMap));
    }
    /**
     * 分页查询用户列表
     * @param ticket
     * @param user
     * @param page
     * @return JqGridResult
     */
    @ResponseBody
    @RequestMapping(value = "/page/list")
    @CheckPermission
    public JqGridResult<User> searchSysUserListByPage(String ticket, User user, PagingParameter page) {
        // Status is set to Success first, so a null result from the service gives Success with no
        // data and no page info.
        JqGridResult<User> result = new JqGridResult<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // The service returns rows and paging together; the grid result takes them as separate
            // fields.
            ResultData<User> queryData = sysUserService.searchSysUserListByPage(ticket, user, page);
            if (queryData != null) {
                result.setData(queryData.getDatas());
                result.setPageInfo(queryData.getPaging());
            }
            
        }catch (ParamDataException e) {
            logger.error("参数异常，page="+GsonUtils.serializeObject(page), e);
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
        return result;
    }
    
    /**
     * 根据ID查询用户
     * @param ticket
     * @param userId
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/getUserByUserId")
    @CheckPermission
    public Result<User> getUserByUserId(String ticket, String userId) {
        // A missing user is not an error here: the result stays Success and its data stays unset.
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            User user = sysUserService.queryUserInfoByUserId(ticket, userId);
            if (user != null) {
                result.setData(user);
            }
            
        } catch (ParamDataException e) {
            logger.error("参数异常，userId="+GsonUtils.serializeObject(userId), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户ID参数异常"));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户查询失败，数据库操作异常"));
        } 
        return result;
    }
    
    /**
     * 查询企业用户列表
     * @param enterpriseCode
     * @return
     */
    @ResponseBody
    @RequestMapping("/enterprise/list")
    @CheckPermission
    public Result<List<User>> searchEnterpriseUserList(String enterpriseCode) {
        Result<List<User>> result = new Result<List<User>>();
        result.setStatus(ResultStatus.Success);
        try {
            // Every exception becomes Error with one fixed message, so callers cannot tell a
            // parameter problem from a database one.
            result.setData(sysUserService.searchEnterpriseUserList(enterpriseCode));
        }catch (Exception e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("企业用户查询失败"));
        }
        return result;
    }
    
    @ResponseBody
    @RequestMapping("/sys/getUserTypeList")
    @CheckPermission
    public Result<List<?>> getUserTypeList(String ticket) {
        Result<List<?>> result = new Result<List<?>>();
        result.setStatus(ResultStatus.Success);
        try {
            // The element type of the list is not fixed here; whatever the service returns is
            // passed on unchanged.
            result.setData(sysUserService.getUserTypeList(ticket));
        } catch (Exception e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户类型查询失败"));
        }
        return result;
    }
    
    /**
     * 校验用户密码
     * @param ticket
     * @param userId
     * @param password
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/checkPasBack")
    @CheckPermission
    public Result<Boolean> checkPasBack(String ticket,String userId,String password) {
        Result<Boolean> result = new Result<Boolean>();
        result.setStatus(ResultStatus.Success);
        try {
            // The password arrives RSA-encrypted. It is decrypted and then MD5-hashed, so the
            // service gets the digest, never the plain text. Only DaoAccessException is caught
            // here.
            result.setData(sysUserService.checkUserPassword(ticket, userId, EncryptUtils.md5Encrypt(RSAEncryptUtils.decrypt(password))));
            
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("查询用户登录名是否重复失败，数据库操作异常"));
        } 
        return result;
    }
    
    /**
     * 查询用户登录名是否重复
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/check")
    @CheckPermission
    public Result<Boolean> checkDuplicateLoginName(User user) {
        Result<Boolean> result = new Result<Boolean>();
        result.setStatus(ResultStatus.Success);
        try {
            // The whole bound User goes to the service, which decides which fields make a
            // duplicate.
            result.setData(sysUserService.checkDuplicateUser(user));
            
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("查询用户登录名是否重复失败，数据库操作异常"));
        } 
        return result;
    }
    /**
     * 创建管理用户
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/manage/create")
    @CheckPermission
    public Result<User> saveManageUser(String ticket, User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            user = sysUserService.saveSysUser(ticket, user, "admin");
        } catch (DuplicateRecordException e) {
            // The log message and info message both quote the submitted login name so the caller
            // can see which one clashed.
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户保存失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 创建普通用户
     * @param ticket
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/ordinary/create")
    @CheckPermission
    public Result<User> saveOrdinaryUser(String ticket, User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // Same save call and third argument "admin" as the management-user handler; the two
            // differ only in their mapped URL.
            user = sysUserService.saveSysUser(ticket, user, "admin");
        } catch (DuplicateRecordException e) {
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户保存失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 注册企业管理账户
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/enterprise/regist")
    @CheckPermission
    public Result<User> registerEnterpriseUser(String ticket, User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // Forces the account type to 5, whatever the client sent. A null user is passed to the
            // service unchanged.
            if (user != null) {
                // 5：企业管理账户
                user.setUserType(5);
            }
            // Unlike the other create handlers, this one passes "system" as the third argument.
            user = sysUserService.saveSysUser(ticket, user, "system");
        } catch (DuplicateRecordException e) {
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户保存失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 创建企业用户
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/enterprise/create")
    @CheckPermission
    public Result<User> createEnterpriseUser(String ticket, User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // Passes "admin" like the other creation handlers and leaves the submitted userType as
            // it is.
            user = sysUserService.saveSysUser(ticket, user, "admin");
        } catch (DuplicateRecordException e) {
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户保存失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 修改用户
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/modify")
    @CheckPermission
    public Result<User> modifyUser(User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // Passes an empty string as the ticket, unlike updateUser, which forwards the caller's
            // ticket.
            user = sysUserService.updateSysUser("", user);
        } catch (DuplicateRecordException e) {
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户更新失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 修改用户
     * @param ticket
     * @param user
     * @return
     */
    @ResponseBody
    @RequestMapping("/sys/update")
    @CheckPermission
    public Result<User> updateUser(String ticket, User user) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        try {
            // On a caught exception the submitted user, not an updated one, becomes the returned
            // data.
            user = sysUserService.updateSysUser(ticket, user);
        } catch (DuplicateRecordException e) {
            logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户更新失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 修改用户密码
     * @param ticket
     * @param userId
     * @param password
     * @return Result<User>
     */
    @ResponseBody
    @RequestMapping("/sys/updateUserPassword")
    @CheckPermission
    public Result<User> updateUserPassword(String ticket, String userId, String password) {
        Result<User> result = new Result<User>();
        result.setStatus(ResultStatus.Success);
        // Starts as an empty User, so a failed update returns an empty object as data, not null,
        // and the ParamDataException log serializes that empty object.
        User user = new User();
        try {
            // Uses the same RSA-decrypt-then-MD5 chain as checkPasBack, so the password stored and
            // the one checked are in the same form.
            user = sysUserService.updateUserPassword(ticket, userId, EncryptUtils.md5Encrypt(RSAEncryptUtils.decrypt(password)));
            
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户密码更新失败，数据库操作异常"));
        } catch (ParamDataException e) {
            logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
            result.setStatus(ResultStatus.ValidateError);
            result.setInfoList(Arrays.asList("方法参数异常"));
        }
        result.setData(user);
        return result;
    }
    
    /**
     * 批量修改用户
     * @param userList
     * @return Result<List<User>> 更新失败的用户
     */
    @ResponseBody
    @RequestMapping("/sys/batch/update")
    @CheckPermission
    public Result<List<User>> updateSysUserList(@RequestBody List<User> userList) {
        // Binds a JSON array from the request body. Each user is updated on its own, so one
        // failure does not stop the rest.
        Result<List<User>> result = new Result<List<User>>();
        result.setStatus(ResultStatus.Success);
        List<User> errorList = new ArrayList<User>();
        if (!userList.isEmpty()) {
            for (User user : userList) {
                boolean updateFlag = false;
                try {
                    // Uses an empty ticket, like modifyUser.
                    sysUserService.updateSysUser("", user);
                    // Set only after the service returns normally; any caught exception leaves it
                    // false, and the user goes into errorList.
                    updateFlag = true;
                } catch (DuplicateRecordException e) {
                    logger.error("用户登录名已存在,loginName="+user.getLoginName(), e);
                    // Adds to the existing info list instead of replacing it, so one message piles
                    // up per failed user.
                    result.getInfoList().addAll(Arrays.asList("用户登录名已存在,loginName="+user.getLoginName()));
                } catch (ParamDataException e) {
                    logger.error("参数异常，param="+GsonUtils.serializeObject(user), e);
                    result.getInfoList().addAll(Arrays.asList("参数异常，param="+GsonUtils.serializeObject(user)));
                } catch (DaoAccessException e) {
                    logger.error(e);
                    result.getInfoList().addAll(Arrays.asList("用户更新失败，数据库操作异常"));
                } 
                // Any failure, even a database error, turns the whole result into ValidateError.
                // For three users where only the second clashes on login name, data is [second
                // user], there is one info message, and status is ValidateError.
                if (!updateFlag) {
                    errorList.add(user);
                    result.setStatus(ResultStatus.ValidateError);
                }
            }
        }
        // Data holds only the failed users; it is an empty list when all succeed or when the input
        // is empty.
        result.setData(errorList);
        return result;
    }
    
    /**
     * 批量逻辑删除用户
     * @param ticket
     * @param userIds 逗号分隔的用户ID
     * @return Result<List<String>> 删除失败的用户ID
     */
    @ResponseBody
    @RequestMapping("/sys/batch/deleteFake")
    @CheckPermission
    public Result<List<String>> removeFakeSysUserList(String ticket , String userIds) {
        Result<List<String>> result = new Result<List<String>>();
        result.setStatus(ResultStatus.Success);
        List<String> errorList = new ArrayList<String>();
        // Starts empty so that a null or empty userIds gives no loop runs and returns Success with
        // an empty list.
        String[] userIdArray = new String[0];
        if (userIds != null && !userIds.isEmpty()) {
            // String.split drops trailing empty pieces but keeps inner ones: "7,8," gives
            // ["7","8"], but "7,,8" also sends an empty id to the service.
            userIdArray = userIds.split(",");
        }
        for (String id : userIdArray) {
            boolean updateFlag = false;
            try {
                // Each id is soft-deleted on its own; a failure on one id does not stop the later
                // ones.
                sysUserService.removeFakeUser(ticket, id);
                updateFlag = true;
            } catch (ParamDataException e) {
                logger.error("参数异常，param="+GsonUtils.serializeObject("用户编号为："+id), e);
                result.getInfoList().addAll(Arrays.asList("参数异常，param="+GsonUtils.serializeObject("用户编号为："+id)));
            } catch (DaoAccessException e) {
                logger.error(e);
                result.getInfoList().addAll(Arrays.asList("用户删除失败，数据库操作异常"));
            } 
            // For "7,8" where only 8 hits a database error, data is ["8"] and status is
            // ValidateError.
            if (!updateFlag) {
                errorList.add(id);
                result.setStatus(ResultStatus.ValidateError);
            }
        } 
        result.setData(errorList);
        return result;
    }
}
