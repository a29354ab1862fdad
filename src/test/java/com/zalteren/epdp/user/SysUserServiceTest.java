/*
 * Calls ISysUserService directly inside the Spring context and checks both its return values and
 * the sys_user, sys_user_auth and relation rows it leaves behind. registerUser runs before each
 * test and registers svcuser with a known phone, email and password. @Transactional rolls each
 * test back, so every test starts from that one fresh user. Taken names, phones or emails are
 * expected to raise DuplicateRecordException. Missing users, missing fields or failed checks are
 * expected to raise ParamDataException. One check relies on a row that already exists with UserId
 * 2000.
 */
package com.zalteren.epdp.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.User;
import com.zalteren.epdp.user.service.ISysUserService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class SysUserServiceTest {

    @Autowired
    private ISysUserService service;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Id of the user registered before the current test; it is set again each time because the
     * previous user was rolled back.
     */
    private String userId;

    @BeforeEach
    void registerUser() throws Exception {
        User user = new User();
        user.setLoginName("svcuser");
        user.setChineseName("服务");
        user.setPhone("svc-phone-1");
        user.setEmail("svc@test.cn");
        user.setPassword("raw");
        user.setUserType(1);
        // userRegisterSave returns the saved user, whose id the tests then use.
        userId = service.userRegisterSave(user).getUserId();
    }

    @Test
    void userRegisterSaveRefusesATakenNameOrPhoneAndMissingFields() {
        User again = new User();
        again.setLoginName("svcuser");
        again.setChineseName("重复");
        again.setPhone("139");
        // One User object is changed step by step: first a taken login name, then a free name with
        // a taken phone, then no phone at all, which fails as a missing field rather than as a
        // duplicate.
        assertThrows(DuplicateRecordException.class, () -> service.userRegisterSave(again));
        again.setLoginName("other");
        again.setPhone("svc-phone-1");
        assertThrows(DuplicateRecordException.class, () -> service.userRegisterSave(again));
        again.setPhone(null);
        assertThrows(ParamDataException.class, () -> service.userRegisterSave(again));
    }

    @Test
    void updatesOfNameImageMailAndPhone() throws Exception {
        assertEquals("新名", service.updateUserName("t", userId, "新名").getChineseName());
        assertEquals("img-1", service.updateUserImg("t", userId, "img-1").getPhotoFileFinger());
        assertEquals("svc-new@test.cn", service.updateUserMailAddress("t", userId, "svc-new@test.cn").getEmail());
        assertEquals("svc-phone-2", service.updateUserPhone("t", userId, "svc-phone-2").getPhone());
        // Name and phone changes must also reach sys_user_auth, which keeps its own ChineseName
        // and PhoneNum columns.
        assertEquals("新名", jdbc.queryForObject("SELECT ChineseName FROM sys_user_auth WHERE UserId = ?", String.class, userId));
        assertEquals("svc-phone-2", jdbc.queryForObject("SELECT PhoneNum FROM sys_user_auth WHERE UserId = ?", String.class, userId));
        assertThrows(ParamDataException.class, () -> service.updateUserName("t", "missing", "x"));
        assertThrows(DuplicateRecordException.class, () -> {
            // User 2000 is given the address first so that the update meets a taken email; because
            // this setup runs inside the lambda, an error in it would also fail the assertion.
            jdbc.update("UPDATE sys_user SET EmailAddress = 'svc-taken@test.cn' WHERE UserId = '2000'");
            service.updateUserMailAddress("t", userId, "svc-taken@test.cn");
        });
    }

    @Test
    void passwordUpdatesAndChecksByLoginNameMailAndPhone() throws Exception {
        service.updateUserPasswordByLoginName("t", "svcuser", "p1");
        assertTrue(service.checkUserPasswordByLoginName("t", "svcuser", "p1"));
        service.updateUserPasswordByEmail("t", "svc@test.cn", "p2");
        assertTrue(service.checkUserPasswordByEmail("t", "svc@test.cn", "p2"));
        service.updateUserPasswordByPhoneNum("t", "svc-phone-1", "p3");
        assertTrue(service.checkUserPasswordByPhoneNum("t", "svc-phone-1", "p3"));
        // After the three updates the password is p3, so checking p1 is expected to throw
        // ParamDataException rather than return false.
        assertThrows(ParamDataException.class, () -> service.checkUserPasswordByLoginName("t", "svcuser", "p1"));
        assertThrows(ParamDataException.class, () -> service.checkUserPasswordByEmail("t", "svc-none@test.cn", "p2"));
        // An empty phone number is refused as a parameter error.
        assertThrows(ParamDataException.class, () -> service.checkUserPasswordByPhoneNum("t", "", "p3"));
    }

    @Test
    void existenceChecksAndQueriesByLoginNamePhoneAndMail() throws Exception {
        assertTrue(service.checkMailAddressExist("t", "svc@test.cn"));
        assertFalse(service.checkMailAddressExist("t", "svc-none@test.cn"));
        assertTrue(service.checkPhoneNum("t", "svc-phone-1"));
        assertFalse(service.checkPhoneNum("t", "0"));
        assertNotNull(service.queryUserInfoByLoginName("t", "svcuser"));
        assertNotNull(service.queryUserInfoByPhoneNum("t", "svc-phone-1"));
        assertNotNull(service.queryUserInfoByEmail("t", "svc@test.cn"));
        // Lookups of unknown names or emails give null rather than throwing.
        assertNull(service.queryUserInfoByLoginName("t", "nobody"));
        assertNull(service.queryUserInfoByEmail("t", "svc-none@test.cn"));
        // Here the ticket is empty, and that alone is expected to make the phone lookup fail.
        assertThrows(ParamDataException.class, () -> service.queryUserInfoByPhoneNum("", "svc-phone-1"));
    }

    @Test
    void resetPasswordStoresTheNewPassword() throws Exception {
        User user = new User();
        user.setUserId(userId);
        user.setPassword("other");
        assertTrue(service.resetUserPassword(user));
        // The value is stored exactly as given; unlike the password sent to the create endpoints,
        // no digest is applied.
        assertEquals("other", jdbc.queryForObject("SELECT Password FROM sys_user_auth WHERE UserId = ?", String.class, userId));
        user.setUserId("missing");
        assertThrows(ParamDataException.class, () -> service.resetUserPassword(user));
    }

    @Test
    void removeUserAndRemoveObjectDeleteTheRows() throws Exception {
        // A relation row is added so the test can show that removeUser also deletes the user's
        // enterprise links.
        jdbc.update("INSERT INTO sys_user_enterprise_relation (RelId, UserId, EntId) VALUES ('r-svc', ?, 'e')", userId);
        assertTrue(service.removeUser("t", userId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM sys_user_auth WHERE UserId = ?", Integer.class, userId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM sys_user_enterprise_relation WHERE UserId = ?", Integer.class, userId));

        // removeObject is tried on a bare sys_user row that has no auth record.
        jdbc.update("INSERT INTO sys_user (UserId, LoginName) VALUES ('svc-3', 'obj')");
        User user = new User();
        user.setUserId("svc-3");
        assertTrue(service.removeObject("t", user));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM sys_user WHERE UserId = 'svc-3'", Integer.class));
    }
}
