/*
 * Implements the user service over two rows that share one user id: a profile row in sys_user
 * (SysUser) and an authentication row in sys_user_auth (SysUserAuth). Both rows repeat the login
 * name, Chinese name, phone and e-mail. Most write methods load and check both rows, change the
 * same field on each and persist them inside a Spring transaction, so an exception on the second
 * row also undoes the first write. Lookups by login name, e-mail or phone use query-by-example
 * beans and take the first match. Uniqueness checks and list searches instead run named-parameter
 * SQL that joins the two tables using SELECT_USER_COLUMN. Most methods finish by copying fields
 * from both rows into a User model, which includes the stored password value.
 */
package com.zalteren.epdp.user.service.impl;

import com.zalteren.epdp.common.base.entity.Entity;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.EncryptUtils;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.common.utils.RSAEncryptUtils;
import com.zalteren.epdp.common.utils.TimeUtils;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.data.entity.SysUserAuth;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;
import com.zalteren.epdp.data.model.EnterpriseInfo;
import com.zalteren.epdp.data.model.User;
import com.zalteren.epdp.enterprise.dao.IEnterpriseBaseDao;
import com.zalteren.epdp.user.dao.ISysUserAuthDao;
import com.zalteren.epdp.user.dao.ISysUserDao;
import com.zalteren.epdp.user.dao.ISysUserEnterpriseRelationDao;
import com.zalteren.epdp.user.service.ISysUserService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name UserBaseService, so anything that injects this service by name
 * has to use that string and not the class name.
 */
@Service("UserBaseService")
public class SysUserServiceImpl implements ISysUserService
{

    /**
     * DAO for sys_user profile rows. Besides get, save, update and delete by user id, it also runs
     * the raw named-parameter SQL that the checks and searches build, including the paged
     * queryDataStore.
     */
    @Autowired
    private ISysUserDao userDao;
    
    /**
     * DAO for sys_user_auth rows, keyed by the same user id as the profile row. These rows hold
     * the password, auth mode and status, IP address and device number.
     */
    @Autowired
    private ISysUserAuthDao userAuthDao;
    
    /**
     * Used only by removeObject, to delete an enterprise when it is given an EnterpriseInfo.
     */
    @Autowired
    private IEnterpriseBaseDao enterpriseBaseDao;
    
    /**
     * Used by removeUser to find and delete the links between the user and its enterprises.
     */
    @Autowired
    private ISysUserEnterpriseRelationDao userEnterpriseRelationDao;
    
    /**
     * Column list shared by every hand-built query. Each alias equals a User property so
     * BeanPropertyRowMapper can fill it; for example SU.PhoneNum is aliased phone and lands in
     * setPhone. It depends on the FROM clause naming the tables SU and UA. The leading and
     * trailing spaces matter: the paged search appends "FROM" with no leading space, and only the
     * constant's trailing space keeps the SQL valid.
     */
    private final String SELECT_USER_COLUMN = "   SU.UserId userId,   SU.LoginName loginName,   SU.UserType userType,   SU.ChineseName chineseName,   SU.PhotoFileFingerprint photoFileFinger,   SU.Gender gender,   SU.Birthday birthday,   SU.PhoneNum phone,   SU.EmailAddress email,   SU.UserStatus userStatus,   UA.AuthMode authMode,   UA.AuthStatus authStatus,   UA.IPAddress ip,   UA.DeviceNum deviceNum ";
 
    @Override
    @Transactional(rollbackFor = { Exception.class })
    public User updateUserName(String ticket, String userId, String userName) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // All three arguments, including ticket, must be non-blank, although ticket is only
        // checked here and used nowhere else.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId) || StringUtils.isBlank(userName))
        {
            throw new ParamDataException(200101,"参数对象不规范.");
        }
        
        // A row whose login name is blank is treated the same as a missing row and raises the
        // not-found error.
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        sysUser.setChineseName(userName);
        // The profile row is written before the auth row is even loaded. If the auth row then
        // turns out to be missing, the exception below rolls this update back because rollbackFor
        // covers every Exception.
        userDao.update(sysUser);
        
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null || StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        sysUserAuth.setChineseName(userName);
        userAuthDao.update(sysUserAuth);
        
        // The result merges both rows. userStatus and authStatus are turned into strings with
        // toString, so both stored values must be non-null or this step throws
        // NullPointerException.
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        // The password is copied from the auth row exactly as stored, so callers of this method
        // receive it.
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Override
    @Transactional(rollbackFor = { Exception.class })
    public User updateUserPassword(String ticket, String userId, String password) throws ParamDataException, DaoAccessException
    {
        // Only userId and password are required here. Unlike updateUserName, a blank ticket is
        // accepted.
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        // The updater id written to both rows is the fixed string "admin", not anything derived
        // from the ticket.
        String opUser="admin";        
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        // No profile field changes here. The profile row is rewritten only to refresh its updater
        // and update time.
        sysUser.setUpdaterID(opUser);  
        sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userDao.update(sysUser);
        
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // The new password is stored exactly as passed in. Unlike saveSysUser, no RSA decryption
        // or MD5 step runs, so callers must supply the form that the check methods compare
        // against.
        sysUserAuth.setPassword(password);
        sysUserAuth.setUpdaterID(opUser);  
        sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userAuthDao.update(sysUserAuth);
 
        // Same merge of profile and auth fields as the other update methods. The returned password
        // is the new value just set.
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }
    
    @Override
    @Transactional(rollbackFor = { Exception.class })
    public User updateUserPasswordByLoginName(String ticket, String loginName, String password) throws ParamDataException, DaoAccessException
    {
        // The user is addressed by login name instead of id, so ticket is not checked.
        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
       
        
        // Query-by-example bean. The create and update times are set to null before the query,
        // which leaves the login name as the only value set on the bean.
        SysUser queryBean = new SysUser();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setLoginName(loginName);
        List<SysUser>sysUserList= userDao.query(queryBean);
        SysUser sysUser=null;
        // A null or empty result leaves sysUser null and triggers the not-found error. If several
        // rows match, the first one returned is used.
        if (sysUserList!=null&&sysUserList.size()>0) {
        	sysUser=sysUserList.get(0);
        }
        
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        // Only the audit fields of the profile row change; the write keeps both tables' update
        // times in step.
        sysUser.setUpdaterID("admin");  
        sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userDao.update(sysUser);
        
        // The auth row is looked up by its own copy of the login name, not by the user id just
        // found. This relies on the login name being the same in both tables; if they differ, the
        // not-found error below fires and the profile update is rolled back.
        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        authQueryBean.setLoginName(loginName);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(authQueryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
        	sysUserAuth=sysUserAuthList.get(0);
        }
        
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // The password is stored as given, with no transformation, the same as updateUserPassword.
        sysUserAuth.setPassword(password);
        sysUserAuth.setUpdaterID("admin");  
        sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userAuthDao.update(sysUserAuth);
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }
    
    @Override
    @Transactional(rollbackFor = { Exception.class })
    public User updateUserPasswordByEmail(String ticket, String mailAddress, String password) throws ParamDataException, DaoAccessException
    {
        // Both the e-mail address and the password must be non-blank; ticket is ignored.
        if (StringUtils.isBlank(mailAddress) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
       
        // The profile row is found by exact e-mail match with the timestamps cleared out of the
        // example. If several accounts share the address, the first row returned is the one
        // updated.
        SysUser queryBean = new SysUser();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setEmailAddress(mailAddress);
        List<SysUser>sysUserList= userDao.query(queryBean);
        SysUser sysUser=null;
        if (sysUserList!=null&&sysUserList.size()>0) {
        	sysUser=sysUserList.get(0);
        }
        
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        sysUser.setUpdaterID("admin");  
        sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userDao.update(sysUser);
        
        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        // The auth row is matched on its own e-mail column. Because the two lookups are
        // independent, the profile row and auth row here can belong to different user ids if the
        // tables disagree.
        authQueryBean.setEmailAddress(mailAddress);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(authQueryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
        	sysUserAuth=sysUserAuthList.get(0);
        }
        
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // Only the password and audit fields change on the auth row; the e-mail itself stays
        // untouched.
        sysUserAuth.setPassword(password);
        sysUserAuth.setUpdaterID("admin");  
        sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userAuthDao.update(sysUserAuth);
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }
    
    @Override
    @Transactional(rollbackFor = { Exception.class })
    public User updateUserPasswordByPhoneNum(String ticket, String phoneNum, String password) throws ParamDataException, DaoAccessException
    {
        // The phone number and the password must both be non-blank; ticket is not required.
        if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
       
        
        // The profile row is located by exact phone match; the first of any duplicates is used.
        SysUser queryBean = new SysUser();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setPhoneNum(phoneNum);
        List<SysUser>sysUserList= userDao.query(queryBean);
        SysUser sysUser=null;
        if (sysUserList!=null&&sysUserList.size()>0) {
        	sysUser=sysUserList.get(0);
        }
        
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        sysUser.setUpdaterID("admin");  
        sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userDao.update(sysUser);
        
        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        // The auth row is matched independently on its own phone column, with the same first-match
        // rule.
        authQueryBean.setPhoneNum(phoneNum);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(authQueryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
        	sysUserAuth=sysUserAuthList.get(0);
        }
        
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // Stores the password as given and stamps the updater as "admin" on the auth row.
        sysUserAuth.setPassword(password);
        sysUserAuth.setUpdaterID("admin");  
        sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userAuthDao.update(sysUserAuth);
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Transactional(rollbackFor = { Exception.class })
    @Override
    public User updateUserImg(String ticket, String userId, String imgSrc) throws ParamDataException, DaoAccessException
    {
        // Unlike the password methods, ticket is required here along with the user id and the
        // image value.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId) || StringUtils.isBlank(imgSrc))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        // The image value is stored in the photo fingerprint column as given; its format is not
        // checked.
        sysUser.setPhotoFileFingerprint(imgSrc);
        sysUser.setUpdaterID("admin");  
        sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userDao.update(sysUser);
        
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // The auth row has no photo column. It is rewritten only to refresh its updater and time,
        // and it must exist or the whole update rolls back.
        sysUserAuth.setUpdaterID("admin");  
        sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
        userAuthDao.update(sysUserAuth);
 
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Transactional(rollbackFor = { Exception.class })
    @Override
    public User updateUserMailAddress(String ticket, String userId, String mailAddress) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // A blank ticket is rejected here, which also satisfies checkMailAddressExist, since that
        // method requires a ticket too.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId) || StringUtils.isBlank(mailAddress))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }

        // Both rows are loaded and checked before anything is written, so a missing auth row fails
        // without any write to roll back.
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        // 邮箱未变化时不做更新
        if (sysUser.getEmailAddress()!=null&&sysUser.getEmailAddress().equals(mailAddress)) {
        	
		} else {
			// The duplicate check runs only when the address actually changes, so saving a user's
			// current address again does not report a conflict against itself. A stored null
			// address always counts as a change. If any profile row already holds the new address,
			// DuplicateRecordException 100102 is raised.
			if (checkMailAddressExist(ticket, mailAddress))
			{
		        throw new DuplicateRecordException(100102, "邮箱地址已存在.");
			}
			// The new address is written to both rows so the e-mail lookups, which query each
			// table separately, keep finding the same user.
			sysUser.setEmailAddress(mailAddress);
		    sysUser.setUpdaterID("admin");  
		    sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
		    userDao.update(sysUser);
		
		    sysUserAuth.setEmailAddress(mailAddress);
		    sysUserAuth.setUpdaterID("admin");  
		    sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
		    userAuthDao.update(sysUserAuth);
		}
        // The returned e-mail is the new address, or the unchanged stored one when nothing was
        // updated.
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Transactional(rollbackFor = { Exception.class })
    @Override
    public User updateUserPhone(String ticket, String userId, String phoneNo) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Ticket, user id and phone must all be non-blank.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId) || StringUtils.isBlank(phoneNo))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }

        // Both rows are loaded before the comparison so that a missing auth row fails before any
        // write.
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户认证信息不存在");
        }
        
        // 电话号码未变化时不做更新
        if (phoneNo.equals(sysUser.getPhoneNum())) {
        	
		}else {
			// The check is skipped when phoneNo equals the stored number; a stored null never
			// matches, so it is checked. checkPhoneNum does not require a ticket, and any profile
			// row holding the number counts as a conflict.
			if (checkPhoneNum(ticket, phoneNo))
			{
			    throw new DuplicateRecordException(100102, "电话号码已存在.");
			}
			// The phone is kept identical on both rows because the phone-based lookups and
			// password methods query each table on its own column.
			sysUser.setPhoneNum(phoneNo);
		    sysUser.setUpdaterID("admin");  
		    sysUser.setUpdateTime(TimeUtils.getCurrentTimestamp());
		    userDao.update(sysUser);

		    sysUserAuth.setPhoneNum(phoneNo);
		    sysUserAuth.setUpdaterID("admin");  
		    sysUserAuth.setUpdateTime(TimeUtils.getCurrentTimestamp());
		    userAuthDao.update(sysUserAuth);
		    
		}
        
        // The returned phone is the new number, or the existing one when it did not change.
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }
    
    @Override
    public Boolean checkUserPassword(String ticket, String userId, String password) throws ParamDataException, DaoAccessException
    {
        // Returns true on a match and false on a mismatch. This differs from the login-name,
        // e-mail and phone variants, which throw on a wrong password.
        Boolean result = false;

        if (StringUtils.isBlank(userId) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // Only the auth row is read, since the password lives there; the profile row is not
        // consulted.
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth==null||StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        // Plain string equality against the stored value. Whatever encoding was used when the
        // password was saved must already be applied by the caller. A null stored password throws
        // NullPointerException.
        if (sysUserAuth.getPassword().equals(password))
        {
            result = true;
        }
        return result;
    }
    
    @Override
    public Boolean checkUserPasswordByLoginName(String ticket, String loginName, String password) throws ParamDataException, DaoAccessException
    {
        // This method either returns true or throws: a mismatch raises the wrong-password
        // ParamDataException, so the initial false is never returned.
        Boolean result = false;

        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // The auth row is found by example on the login name alone; the first of any duplicates is
        // compared.
        SysUserAuth queryBean = new SysUserAuth();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setLoginName(loginName);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(queryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
			sysUserAuth = sysUserAuthList.get(0);
		}
        if (sysUserAuth==null||StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        // Exact, case-sensitive comparison with the stored password string.
        if (sysUserAuth.getPassword().equals(password))
        {
            result = true;
        }else {
            throw new ParamDataException(200101, "密码错误");
        }
        return result;
    }
    
    @Override
    public Boolean checkUserPasswordByEmail(String ticket, String mailAddress, String password) throws ParamDataException, DaoAccessException
    {
        // Like the login-name variant, this method either returns true or throws, never returns
        // false.
        Boolean result = false;

        if (StringUtils.isBlank(mailAddress) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        SysUserAuth queryBean = new SysUserAuth();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        // Matches the auth row's e-mail column exactly. If two auth rows share an address, only
        // the first is checked.
        queryBean.setEmailAddress(mailAddress);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(queryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
			sysUserAuth = sysUserAuthList.get(0);
		}
        if (sysUserAuth==null||StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在");
        }
        if (sysUserAuth.getPassword().equals(password))
        {
            result = true;
        }else {
            throw new ParamDataException(200101, "密码错误");
        }
        return result;
    }
    
    @Override
    public Boolean checkUserPasswordByPhoneNum(String ticket, String phoneNum, String password) throws ParamDataException, DaoAccessException
    {
        // Either returns true or throws; a mismatch raises an error whose message ends with a
        // period, unlike the other two variants.
        Boolean result = false;

        if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(password))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        SysUserAuth queryBean = new SysUserAuth();
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        // The phone lookup uses the auth table's own phone column, which the phone updates keep in
        // step with the profile table.
        queryBean.setPhoneNum(phoneNum);
        List<SysUserAuth>sysUserAuthList= userAuthDao.query(queryBean);
        SysUserAuth sysUserAuth=null;
        if (sysUserAuthList!=null&&sysUserAuthList.size()>0) {
			sysUserAuth = sysUserAuthList.get(0);
		}
        if (sysUserAuth==null||StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            throw new ParamDataException(200101, "用户不存在.");
        }
        if (sysUserAuth.getPassword().equals(password))
        {
            result = true;
        }else {
            throw new ParamDataException(200101, "密码错误.");
        }
        return result;
    }

    
    @Override
    public Boolean checkMailAddressExist(String ticket, String mailAddress) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Returns true as soon as any profile row holds the address, whoever owns it. Callers
        // comparing against a user's own address must skip the check first, as
        // updateUserMailAddress does.
        Boolean result = false;

        // Ticket is required here, so callers must pass a real one.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(mailAddress))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        StringBuffer query = new StringBuffer();
        query.append(" SELECT ".concat(SELECT_USER_COLUMN));
        // The LEFT JOIN keeps profile rows that have no auth row, so they still count as holding
        // the address. WHERE 1=1 lets each condition start with AND.
        query.append(" FROM sys_user SU LEFT JOIN sys_user_auth UA ON SU.UserId = UA.UserId "+" WHERE 1=1 ");
        query.append(" AND SU.EmailAddress = :emailAddress   ");

        // The address is bound as the named parameter :emailAddress instead of being spliced into
        // the SQL text.
        List<User> list = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("emailAddress",mailAddress), new BeanPropertyRowMapper<User>(User.class));
        if (list != null && list.size() > 0)
        {
            result = true;
        }
        return result;

    }

    @Override
    public Boolean checkPhoneNum(String ticket, String phoneNum) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Same pattern as the e-mail check, but only the phone is validated, so a null ticket is
        // accepted; userRegisterSave relies on this by passing null.
        Boolean result = false;

        if (StringUtils.isBlank(phoneNum))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        StringBuffer query = new StringBuffer();
        query.append(" SELECT ".concat(SELECT_USER_COLUMN));
        query.append(" FROM sys_user SU LEFT JOIN sys_user_auth UA ON SU.UserId = UA.UserId"+" WHERE 1=1 ");
        // Exact match on the profile table's phone column only; the auth table's copy is not
        // checked.
        query.append(" AND SU.PhoneNum = :phoneNum   ");

        // The rows are mapped to User objects only so the method can count them; it returns true
        // for one or more rows.
        List<User> list = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("phoneNum",phoneNum), new BeanPropertyRowMapper<User>(User.class));
        if (list != null && list.size() > 0)
        {
            result = true;
        }
        return result;

    }

    @Override
    public User queryUserInfoByUserId(String ticket, String userId) throws ParamDataException, DaoAccessException
    {
        // Unlike the update methods, a missing user is not an error here: both not-found cases
        // return null.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        SysUser sysUser = userDao.get(userId);
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            return null;
        }

        // Both rows must exist with a non-blank login name. If either is missing, null is
        // returned, even when the profile row on its own is intact.
        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            return null;
        }

        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        // The read methods also return the IP address and user type, which the update methods
        // leave out of their result.
        user.setIp(sysUserAuth.getIpAddress());
        user.setUserType(sysUser.getUserType());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Override
    public User queryUserInfoByLoginName(String ticket, String loginName) throws ParamDataException, DaoAccessException
    {
        // Ticket and login name must be non-blank; otherwise ParamDataException is thrown and
        // nothing is queried.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(loginName))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        SysUser queryBean = new SysUser();
        SysUser sysUser=null;
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setLoginName(loginName);
        // The first of any profile rows with this exact login name is used.
        List<SysUser> beanList = userDao.query(queryBean);
        if (beanList!=null&&beanList.size()>0) {
			sysUser=beanList.get(0);
		}
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            return null;
        }
        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        SysUserAuth sysUserAuth=null;
        authQueryBean.setLoginName(loginName);
        // The auth row is matched on its own login name column, independent of the profile row's
        // id.
        List<SysUserAuth> authBeanList = userAuthDao.query(authQueryBean);
        if (authBeanList!=null&&authBeanList.size()>0) {
            sysUserAuth=authBeanList.get(0);
        }
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            return null;
        
        }
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setIp(sysUserAuth.getIpAddress());
        user.setUserType(sysUser.getUserType());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Override
    public User queryUserInfoByPhoneNum(String ticket, String phoneNum) throws ParamDataException, DaoAccessException
    {
        // Ticket and phone must be non-blank.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(phoneNum))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }
        SysUser queryBean = new SysUser();
        SysUser sysUser=null;
        queryBean.setCreateTime(null);
            queryBean.setUpdateTime(null);
            queryBean.setPhoneNum(phoneNum);
            // If several profile rows share the phone number, the first one returned is the one
            // described.
            List<SysUser> beanList = userDao.query(queryBean);
            if (beanList!=null&&beanList.size()>0) {
    			sysUser=beanList.get(0);
    		}
        
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            return null;
        }

        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        SysUserAuth sysUserAuth=null;
        authQueryBean.setPhoneNum(phoneNum);
        // The auth row is found by its own phone column, with the same first-match rule.
        List<SysUserAuth> authBeanList = userAuthDao.query(authQueryBean);
        if (authBeanList!=null&&authBeanList.size()>0) {
            sysUserAuth=authBeanList.get(0);
        }
        
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            return null;
        }
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setIp(sysUserAuth.getIpAddress());
        user.setUserType(sysUser.getUserType());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Override
    public User queryUserInfoByEmail(String ticket, String mailAddress) throws ParamDataException, DaoAccessException
    {
        // Ticket and e-mail must be non-blank.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(mailAddress))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        SysUser queryBean = new SysUser();
        SysUser sysUser=null;
        queryBean.setCreateTime(null);
        queryBean.setUpdateTime(null);
        queryBean.setEmailAddress(mailAddress);
        // The profile row is matched on exact e-mail; duplicates resolve to the first row.
        List<SysUser> beanList = userDao.query(queryBean);
        if (beanList!=null&&beanList.size()>0) {
			sysUser=beanList.get(0);
			}
        
        if (sysUser == null || StringUtils.isBlank(sysUser.getLoginName()))
        {
            return null;
        }
        SysUserAuth authQueryBean = new SysUserAuth();
        authQueryBean.setCreateTime(null);
        authQueryBean.setUpdateTime(null);
        SysUserAuth sysUserAuth=null;
        authQueryBean.setEmailAddress(mailAddress);
        // The auth row is matched independently on its own e-mail column.
        List<SysUserAuth> authBeanList = userAuthDao.query(authQueryBean);
        if (authBeanList!=null&&authBeanList.size()>0) {
            sysUserAuth=authBeanList.get(0);
        }
        if (sysUserAuth == null|| StringUtils.isBlank(sysUserAuth.getLoginName()))
        {
            return null;
        }
        
        User user = new User();
        user.setUserId(sysUser.getUserId());
        user.setLoginName(sysUser.getLoginName());
        user.setChineseName(sysUser.getChineseName());
        user.setPhotoFileFinger(sysUser.getPhotoFileFingerprint());
        user.setPassword(sysUserAuth.getPassword());
        user.setGender(sysUser.getGender());
        user.setBirthday(sysUser.getBirthday());
        user.setPhone(sysUser.getPhoneNum());
        user.setEmail(sysUser.getEmailAddress());
        user.setUserStatus(sysUser.getUserStatus().toString());
        user.setAuthMode(sysUserAuth.getAuthMode());
        user.setAuthStatus(sysUserAuth.getAuthStatus().toString());
        user.setIp(sysUserAuth.getIpAddress());
        user.setUserType(sysUser.getUserType());
        user.setDeviceNum(sysUserAuth.getDeviceNum());
        
        return user;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public User userRegisterSave(User user) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Login name, phone and Chinese name are required; e-mail, password and the other fields
        // may be empty. Registration then rejects a login name already taken, checked through
        // checkDuplicateUser, and a phone already held by any profile row.
        if (user == null || StringUtils.isBlank(user.getLoginName()) || StringUtils.isBlank(user.getPhone()) || StringUtils.isBlank(user.getChineseName()))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // 验证用户登录名是否已经存在
        if (checkDuplicateUser(user))
        {
            // For a new user with a blank id, checkDuplicateUser runs the SQL login-name lookup.
            // If the caller passed an id, it compares against that existing row instead.
            throw new DuplicateRecordException(200101, "用户名已存在.");
        }

        if (checkPhoneNum(null, user.getPhone()))
        {
            throw new DuplicateRecordException( 200101, "手机号码已存在.");
        }

        // The id is generated only after both uniqueness checks pass and is written into the
        // caller's User. That same object is returned, so the caller sees the new id.
        user.setUserId(IDUtils.getIdString());
        String opUser = "admin";
        // 保存用户基本信息
        SysUser sysUser = new SysUser(opUser);
        // Profile fields are copied one by one from the request. The status is fixed to 0,
        // whatever the request's userStatus holds.
        sysUser.setLoginName(user.getLoginName());
        sysUser.setUserType(user.getUserType());
        sysUser.setChineseName(user.getChineseName());
        sysUser.setPhotoFileFingerprint(user.getPhotoFileFinger());
        sysUser.setGender(user.getGender());
        sysUser.setBirthday(user.getBirthday());
        sysUser.setEmailAddress(user.getEmail());
        sysUser.setPhoneNum(user.getPhone());
        sysUser.setUserStatus(0);
        // The id is passed explicitly so the profile row and the auth row saved next share the
        // same key, which every by-id lookup in this class relies on.
        userDao.save(sysUser, user.getUserId());

        // 保存用户认证信息
        SysUserAuth userAuth = new SysUserAuth(opUser);
        // Registration fixes the auth mode to 1 and the auth status to 0. It also sets the device
        // number to -1, the same default saveSysUser uses when no device number is given.
        userAuth.setAuthMode(1);
        userAuth.setChineseName(user.getChineseName());
        userAuth.setLoginName(user.getLoginName());
        userAuth.setPhoneNum(user.getPhone());

        userAuth.setEmailAddress(user.getEmail());
        // The password is stored as received. Registration does not run the RSA decryption and MD5
        // hashing that saveSysUser applies.
        userAuth.setPassword(user.getPassword());
        userAuth.setIpAddress(user.getIp());
        userAuth.setAuthStatus(0);
        userAuth.setDeviceNum(-1);
        userAuthDao.save(userAuth, user.getUserId());

        return user;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeUser(String ticket, String userId) throws ParamDataException, DaoAccessException
    {
        // Ticket and user id must be non-blank. Beyond that, a user that does not exist is not an
        // error.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // Each delete is guarded by a prior get, so removing a partly missing user deletes
        // whatever rows are present and still returns true.
        SysUser sysUser = userDao.get(userId);
        if (sysUser != null)
        {
            userDao.delete(userId);
        }

        SysUserAuth sysUserAuth = userAuthDao.get(userId);
        if (sysUserAuth != null)
        {
            userAuthDao.delete(userId);
        }
        
		// Enterprise links are found by example on user id alone and deleted one at a time by
		// their own relation id. An empty or null list deletes nothing.
		SysUserEnterpriseRelation userEntRelationQueryBean = new SysUserEnterpriseRelation();
		userEntRelationQueryBean.setUserId(userId);
		 List<SysUserEnterpriseRelation>userEntRelationList= userEnterpriseRelationDao.query(userEntRelationQueryBean);
	        if (userEntRelationList!=null&&userEntRelationList.size()>0) {
	        	
	        	for (SysUserEnterpriseRelation bean : userEntRelationList) {
	        		userEnterpriseRelationDao.delete(bean.getRelId());
				}
	        }

        // Aside from exceptions, the result is true whether or not any row existed; the
        // transaction undoes every delete if a later step throws.
        return true;
    }

    @Override
    public Boolean checkDuplicateUser(User user) throws ParamDataException, DaoAccessException
    {
        // With a blank user id, the question is simply whether any profile row has this exact
        // login name. user itself must not be null.
        if (StringUtils.isBlank(user.getUserId()))
        {
            StringBuffer query = new StringBuffer();
            query.append(" SELECT ".concat(SELECT_USER_COLUMN));
            query.append(" FROM sys_user SU LEFT JOIN sys_user_auth UA ON SU.UserId = UA.UserId"+" WHERE 1=1 ");
            query.append(" AND SU.LoginName = :loginName   ");

            // The login name is bound as :loginName. One or more rows means the name is taken.
            List<User> list = userDao.queryForList(query.toString(), ObjectUtil.newParamMap("loginName",user.getLoginName()), new BeanPropertyRowMapper<User>(User.class));
            if (list != null && list.size() > 0)
            {
                return true;
            }
            return false;
        }
        else
        {
            // With an id, the existing row is the reference. An unknown id returns false, and so
            // does a login name equal to the stored one ignoring case. Example: renaming "Alice"
            // to "alice" returns false without querying.
            SysUser sysUser = userDao.get(user.getUserId());
            if (sysUser != null)
            {
                if (sysUser.getLoginName().equalsIgnoreCase(user.getLoginName()))
                {
                    return false;
                }
                else
                {
                    // A different name is checked by recursing with a fresh User that carries only
                    // the login name. Its blank id sends it into the SQL branch, so the recursion
                    // is at most one level deep.
                    User other = new User();
                    other.setLoginName(user.getLoginName());
                    return checkDuplicateUser(other);
                }
            }
            else
            {
                return false;
            }

        }
    }

    @Override
    public Boolean removeObject(String ticket, Entity entity) throws ParamDataException, DaoAccessException
    {
        // Dispatches on the runtime type. For a User, both rows are deleted by id, but enterprise
        // links are not removed the way removeUser removes them.
        if (entity instanceof User)
        {
            User user = (User) entity;
            userDao.delete(user.getUserId());
            userAuthDao.delete(user.getUserId());
        }
        else if (entity instanceof EnterpriseInfo)
        {
            // An EnterpriseInfo is deleted by its enterprise id. Any other entity type falls
            // through and the method still returns true.
            EnterpriseInfo enterpriseInfo = (EnterpriseInfo) entity;
            enterpriseBaseDao.delete(enterpriseInfo.getEntId());
        }

        return true;
    }

    // sys user
    @Transactional
    @Override
    public User saveSysUser(String ticket, User user, String opUser) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Ticket, login name and Chinese name are required; phone is not, unlike registration.
        // opUser is passed into both row constructors and is not validated here.
        if (user == null || StringUtils.isBlank(user.getLoginName()) || StringUtils.isBlank(user.getChineseName()) || StringUtils.isBlank(ticket))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // 验证用户登录名是否已经存在
        if (checkDuplicateUser(user))
        {
            // The duplicate message embeds the login name, making this code 100102 error
            // distinguishable from registration's.
            throw new DuplicateRecordException(100102, "用户登录名".concat(user.getLoginName()).concat("已注册."));
        }

        // The incoming password is expected to be RSA-encrypted. It is decrypted, hashed with MD5,
        // and written back into user, so the returned object carries the hash rather than the
        // clear text.
        user.setPassword(EncryptUtils.md5Encrypt(RSAEncryptUtils.decrypt(user.getPassword())));

        // Any id supplied by the caller is replaced here, after checkDuplicateUser has already
        // used it for the duplicate check.
        user.setUserId(IDUtils.getIdString());

        // 保存用户基本信息
        SysUser sysUser = new SysUser(opUser);
        sysUser.setLoginName(user.getLoginName());
        sysUser.setUserType(user.getUserType());
        sysUser.setChineseName(user.getChineseName());
        sysUser.setPhotoFileFingerprint(user.getPhotoFileFinger());
        sysUser.setGender(user.getGender());
        sysUser.setBirthday(user.getBirthday());
        sysUser.setEmailAddress(user.getEmail());
        sysUser.setPhoneNum(user.getPhone());
        // The string status is parsed to an int, with null defaulting to 0. A non-numeric value
        // throws NumberFormatException, which aborts the save.
        sysUser.setUserStatus(user.getUserStatus()==null?0:Integer.parseInt(user.getUserStatus()));
        userDao.save(sysUser, user.getUserId());

        // 保存用户认证信息
        SysUserAuth userAuth = new SysUserAuth(opUser);
        userAuth.setChineseName(user.getChineseName());
        // A missing auth mode defaults to 1 and a missing device number to -1, the same values
        // registration hard-codes.
        userAuth.setAuthMode(user.getAuthMode()!=null?user.getAuthMode().intValue():1);
        userAuth.setLoginName(user.getLoginName());
        userAuth.setPhoneNum(user.getPhone());

        userAuth.setEmailAddress(user.getEmail());
        userAuth.setPassword(user.getPassword());
        userAuth.setIpAddress(user.getIp());
        userAuth.setAuthStatus(0);
        userAuth.setDeviceNum(user.getDeviceNum()==null?-1:user.getDeviceNum().intValue());
        userAuthDao.save(userAuth, user.getUserId());

        return user;
    }

    @Override
    @Transactional
    public Boolean resetUserPassword(User user) throws ParamDataException, DaoAccessException
    {
        // Both the user id and the new password must be non-blank; a null user is rejected by the
        // same check.
        if (user == null || StringUtils.isBlank(user.getUserId()) || StringUtils.isBlank(user.getPassword()))
        {
            throw new ParamDataException(200101, "参数对象user不能为空.");
        }

        // Only the auth row is touched, because the password lives there; the profile row's audit
        // fields are left as they were.
        SysUserAuth sysUserAuth = userAuthDao.get(user.getUserId());
        if (sysUserAuth == null)
        {
            throw new ParamDataException("用户认证信息不存在");
        }

        // The password is stored as given, with no decryption or hashing, and the update time is
        // taken from the system clock.
        sysUserAuth.setPassword(user.getPassword());
        String opUser="admin";
        sysUserAuth.setUpdaterID(opUser);
        sysUserAuth.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        userAuthDao.update(sysUserAuth);

        return true;
    }

    @Transactional
    @Override
    public User updateSysUser(String ticket, User user) throws ParamDataException, DuplicateRecordException, DaoAccessException
    {
        // Only the id is required. Every other property is optional and is handled by the
        // changed-field copy below.
        if (user == null || StringUtils.isBlank(user.getUserId()))
        {
            throw new ParamDataException("参数对象user不能为空");
        }
       
        // The login-name check runs only when a new name is supplied. Because user carries an id,
        // checkDuplicateUser treats keeping the current name, even in a different case, as no
        // conflict.
        if (StringUtils.isNotBlank(user.getLoginName()) && checkDuplicateUser(user))
        {
            throw new DuplicateRecordException(100102, "用户登录名".concat(user.getLoginName()).concat("已注册."));
        }

        String opUser="admin";
        // Maps User property names to the differently named SysUser properties, so
        // ObjectUtil.assignChangedField can pair them; for example User.phone goes to
        // SysUser.phoneNum.
        Map<String, String> propertyMapping = new HashMap<String, String>();
        propertyMapping.put("photoFileFinger", "photoFileFingerprint");
        propertyMapping.put("phone", "phoneNum");
        propertyMapping.put("email", "emailAddress");

        // The current profile row is loaded first so that only the fields assigned from user
        // replace stored values before updateChange writes the row.
        SysUser su = userDao.get(user.getUserId());
        ObjectUtil.assignChangedField(user, su, propertyMapping);

        su.setUpdaterID(opUser);
        su.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        userDao.updateChange(su);

        // The map is cleared and rebuilt for the auth row. That row has no photo column, but it
        // needs ip mapped to ipAddress.
        propertyMapping.clear();
        propertyMapping.put("phone", "phoneNum");
        propertyMapping.put("email", "emailAddress");
        propertyMapping.put("ip", "ipAddress");
        SysUserAuth ua = userAuthDao.get(user.getUserId());
        ObjectUtil.assignChangedField(user, ua, propertyMapping);

        ua.setUpdaterID(opUser);
        ua.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        userAuthDao.updateChange(ua);
        
        // Returns the caller's object as passed in, not the rows as reloaded after the update.
        return user;
    }
    
    @Override
    @Transactional
    public Boolean removeFakeUser(String ticket, String userId) throws ParamDataException, DaoAccessException
    {
        // Ticket and user id must be non-blank.
        if (StringUtils.isBlank(ticket) || StringUtils.isBlank(userId))
        {
            throw new ParamDataException(200101, "参数对象不规范.");
        }

        // The user is not deleted: the profile status is set to 1. Unlike removeUser, a missing
        // profile row is an error here.
        SysUser sysUser = userDao.get(userId);
        if (sysUser == null)
        {
            throw new ParamDataException("用户对象不存在");
        }
        sysUser.setUserStatus(1);
        userDao.update(sysUser);
        

        // A missing auth row is tolerated; when present, its auth status is also set to 1.
        // Enterprise links are left in place.
        SysUserAuth userAuth = userAuthDao.get(userId);
        if (userAuth != null)
        {
        	userAuth.setAuthStatus(1);
            userAuthDao.update(userAuth);
        }
        return true;
    }
    



    @Override
    public ResultData<User> searchSysUserListByPage(String ticket, User user, PagingParameter paging) throws ParamDataException, DaoAccessException,Exception{
    	 // Ticket is required. paging may be null and is only validated when given, through its
    	 // own isInvalid check.
    	 if (StringUtils.isBlank(ticket))
         {
             throw new ParamDataException(200101,"参数对象不规范.");
         }
    	 if (paging!=null&&paging.isInvalid()) {
    		 throw new ParamDataException("分页参数格式有误"); 
		}
    	 StringBuffer query = new StringBuffer();
         query.append("SELECT ".concat(SELECT_USER_COLUMN));
         // Profile rows with user type 5 or 6 are always excluded. The remaining conditions are
         // appended only for criteria that user actually sets.
         query.append("FROM sys_user SU LEFT JOIN sys_user_auth UA ON SU.UserId = UA.UserId "+" WHERE SU.UserType not in (5,6) ");

         if (user != null)
         {
             if (StringUtils.isNotBlank(user.getLoginName()))
             {
                 // LIKE criteria are wrapped in % on the caller's own object. For example, a
                 // loginName of "ann" becomes "%ann%", which the caller will see after the call.
                 query.append(" AND SU.LoginName LIKE :loginName ");
                 user.setLoginName("%".concat(user.getLoginName()).concat("%"));
             }
             if (user.getUserType() != null)
             {
                 // Equality filters bind the value straight from user without changing it.
                 query.append(" AND SU.UserType=:userType  ");
             }

             if (StringUtils.isNotBlank(user.getChineseName()))
             {
                 query.append(" AND SU.ChineseName like :chineseName ");
                 user.setChineseName("%".concat(user.getChineseName()).concat("%"));
             }

             // userStatus is a string on User, so a blank string, like null, adds no filter.
             if (StringUtils.isNotBlank(user.getUserStatus()))
             {
                 query.append(" AND SU.UserStatus=:userStatus  ");
             }

             if (user.getAuthMode() != null)
             {
                 query.append(" AND UA.AuthMode=:authMode ");
             }

             if (StringUtils.isNotBlank(user.getKeyword()))
             {
                 // One :keyword parameter is reused four times, matching login name, Chinese name,
                 // e-mail or IP address.
                 query.append(" AND ( SU.LoginName LIKE :keyword OR SU.ChineseName LIKE :keyword OR SU.EmailAddress LIKE :keyword OR UA.IPAddress LIKE :keyword )");
                 user.setKeyword("%".concat(user.getKeyword()).concat("%"));
             }
         }
         
         // Named parameters are built from user's properties through ObjectUtil.objectToMap. Each
         // placeholder name must therefore equal a User property name, such as userType or
         // authMode, and the % wrapping above reaches the SQL this way.
         return userDao.queryDataStore(query.toString(), ObjectUtil.objectToMap(user), new BeanPropertyRowMapper<User>(User.class), paging);
    }


	@Override
	public List<User> searchEnterpriseUserList(String enterpriseCode) throws ParamDataException, DaoAccessException {
		 // Only the enterprise code is required; this method takes no ticket.
		 if (StringUtils.isBlank(enterpriseCode))
	        {
	            throw new ParamDataException("企业代码不能为空");
	        }   	 
    	 StringBuffer query = new StringBuffer();
         query.append("SELECT ".concat(SELECT_USER_COLUMN));
         // Starts from the relation table and left-joins the enterprise, profile and auth tables.
         // A link whose user rows are missing still produces a User, with null fields.
         query.append("FROM "
         		+ "sys_user_enterprise_relation ER LEFT JOIN "
         		+ "sys_enterprise_base EB ON ER.entId = EB.entId "
         		+ "   LEFT JOIN sys_user SU ON ER.UserId = SU.UserId   "
         		+ "      LEFT JOIN sys_user_auth UA ON ER.UserId = UA.UserId  ");
         // Filtering on EB in WHERE drops links with no matching enterprise, so that first LEFT
         // JOIN behaves like an inner join.
         query.append("WHERE EB.entCode = :enterpriseCode   ");
         

         return userDao.queryForList(query.toString(), ObjectUtil.newParamMap("enterpriseCode", enterpriseCode), new BeanPropertyRowMapper<User>(User.class));
	}

	@Override
	public List<String[]> getUserTypeList(String ticket) {
        // Each entry is a two-element array: a user type code and its display label. The ticket
        // argument is not used.
        List<String[]> list = new ArrayList<>();
        User user = new User();
        // The type is set to 9 just before the test, so the first branch runs and the list holds
        // three pairs, with codes "2", "3" and "1" in that order.
        user.setUserType(9);
        if (user.getUserType().intValue()==9) {
        	String[]orgAdmin={"2","机构管理员"};
        	String[]deptAdmin={"3","部门管理员"};
        	String[]ordinaryUser={"1","普通用户"};
        	list.add(orgAdmin);
        	list.add(deptAdmin);
        	list.add(ordinaryUser);
		}else if (user.getUserType().intValue()==2) {
			String[]deptAdmin={"3","部门管理员"};
        	String[]ordinaryUser={"1","普通用户"};
        	list.add(deptAdmin);
        	list.add(ordinaryUser);
		}else if (user.getUserType().intValue()==3) {
	    	String[]ordinaryUser={"1","普通用户"};
	    	list.add(ordinaryUser);
		}
        return list;
	}

}
