/*
 * Exposes /register/user/check, which asks IUserRegisterService whether a login name is already
 * taken and wraps the Boolean in a Result. The result starts as Success and becomes Error only on
 * DaoAccessException.
 */
package com.zalteren.epdp.user.controller;

import com.zalteren.epdp.common.annotation.CheckPermission;
import com.zalteren.epdp.common.data.Result;
import com.zalteren.epdp.common.data.ResultStatus;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.user.service.IUserRegisterService;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/register")
@Scope(value = "prototype")
public class UserRegisterController {
    private Logger logger = Logger.getLogger(UserRegisterController.class);
    @Autowired
    private IUserRegisterService userRegisterService;
    

    /**
     * 查询登录名是否重复
     * @param loginName
     * @return
     */
    @ResponseBody
    @RequestMapping("/user/check")
    @CheckPermission
    public Result<Boolean> checkDuplicateLoginName(String loginName) {
        Result<Boolean> result = new Result<Boolean>();
        result.setStatus(ResultStatus.Success);
        try {
            Boolean rs = userRegisterService.checkDuplicateLoginName(loginName);
            // The service's Boolean is passed on as it is, so a null from the service stays null
            // in the data.
            result.setData(rs);
        } catch (DaoAccessException e) {
            logger.error(e);
            result.setStatus(ResultStatus.Error);
            result.setInfoList(Arrays.asList("用户查询失败，数据库操作异常"));
        } 
        return result;
    }
}
