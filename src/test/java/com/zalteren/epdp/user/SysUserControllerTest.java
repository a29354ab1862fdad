/*
 * Drives the user endpoints through MockMvc inside the Spring context and checks the JSON or HTML
 * they return. JdbcTemplate reads sys_user and sys_user_auth rows back to confirm what was stored.
 * Most tests first make a user through create, which posts an RSA-encrypted password and returns
 * the new userId, and then act on that id. The class-level @Transactional makes Spring roll back
 * each test, so names like pagea or upd can be reused on every run. Some checks expect a login
 * named admin to exist already.
 */
package com.zalteren.epdp.user;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.zalteren.epdp.common.utils.EncryptUtils;
import com.zalteren.epdp.support.Rsa;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class SysUserControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Posts the creation form with a fixed Chinese name and userType 1, fails the test unless the
     * status is Success, and returns $.data.userId; the password goes through Rsa because clients
     * send it encrypted.
     */
    private String create(String path, String loginName, String password) throws Exception {
        String body = mvc.perform(post(path).param("ticket", "t").param("loginName", loginName)
                .param("chineseName", "测试").param("password", Rsa.encrypt(password)).param("userType", "1"))
                .andExpect(jsonPath("$.status").value("Success")).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.userId");
    }

    @Test
    void dropdownListsAreSelectText() throws Exception {
        // These endpoints answer with HTML option markup rather than JSON, so each check looks for
        // a substring of the body.
        mvc.perform(get("/user/dropdownList/userType")).andExpect(content().string(containsString("<option value='9'>超级管理员</option>")));
        mvc.perform(get("/user/dropdownList/gender")).andExpect(content().string(containsString("<option value='1'>男</option>")));
        mvc.perform(get("/user/dropdownList/userStatus")).andExpect(content().string(containsString("<option value='2'>挂起</option>")));
        mvc.perform(get("/user/dropdownList/authMode")).andExpect(content().string(containsString("<option value='2'>LDAP</option>")));
    }

    @Test
    void userTypeListOfTheSystemAdministrator() throws Exception {
        // $.data is expected as a list of three arrays that are read by position, not as objects
        // with named fields.
        mvc.perform(get("/user/sys/getUserTypeList").param("ticket", "t"))
                .andExpect(jsonPath("$.data", hasSize(3))).andExpect(jsonPath("$.data[0][1]").value("机构管理员"));
    }

    @Test
    void everyCreateEndpointSavesUserAndAuthWithThePasswordDigest() throws Exception {
        for (String path : new String[] {"/user/sys/manage/create", "/user/sys/ordinary/create", "/user/enterprise/regist",
                "/user/enterprise/create"}) {
            // path.hashCode() gives each of the four paths its own login name, such as "new"
            // followed by a possibly negative number, so the creations do not collide.
            String userId = create(path, "new" + path.hashCode(), "pw1");
            Map<String, Object> row = jdbc.queryForMap("SELECT U.UserType, A.Password FROM sys_user U JOIN sys_user_auth A "
                    + "ON U.UserId = A.UserId WHERE U.UserId = ?", userId);
            // The stored password must equal md5Encrypt of the plain text, so the server has to
            // undo the RSA encryption before it stores the value.
            assertEquals(EncryptUtils.md5Encrypt("pw1"), row.get("Password"));
            // userType 1 is sent on every path, yet the regist path must store 5 and the other
            // three must store 1.
            assertEquals(path.endsWith("regist") ? 5 : 1, row.get("UserType"));
        }
        // admin is expected to exist already, so this creation is refused as a taken name.
        mvc.perform(post("/user/sys/manage/create").param("ticket", "t").param("loginName", "admin")
                .param("chineseName", "重复").param("password", Rsa.encrypt("x")))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        // Without the ticket parameter the request fails validation, even though the other fields
        // are the same as in a successful create.
        mvc.perform(post("/user/sys/ordinary/create").param("loginName", "noticket").param("chineseName", "无")
                .param("password", Rsa.encrypt("x"))).andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void pageListFiltersAndPages() throws Exception {
        create("/user/sys/ordinary/create", "pagea", "p");
        create("/user/sys/ordinary/create", "pageb", "p");
        create("/user/enterprise/regist", "pagec", "p");
        // Three new login names contain "page", but the one made through regist is expected to be
        // left out, which gives two rows.
        mvc.perform(get("/user/page/list").param("ticket", "t").param("keyword", "page"))
                .andExpect(jsonPath("$.data", hasSize(2)));
        // All filters combine; chineseName 测 matches the stored 测试, so the name filter matches
        // part of a name, and only pagea is left.
        mvc.perform(get("/user/page/list").param("ticket", "t").param("loginName", "pagea").param("userType", "1")
                .param("authMode", "1").param("userStatus", "0").param("chineseName", "测"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].loginName").value("pagea"));
        // With two matches and pageSize 1, page 2 holds a row only if pageIndex counts from 1;
        // totalRecord still reports both matches, not the size of the page.
        mvc.perform(get("/user/page/list").param("ticket", "t").param("keyword", "page").param("pageIndex", "2")
                .param("pageSize", "1")).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.pageInfo.totalRecord").value(2));
        // A negative page size is rejected as a validation error.
        mvc.perform(get("/user/page/list").param("ticket", "t").param("pageSize", "-1"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void getUserByUserIdAndMissingUser() throws Exception {
        String userId = create("/user/sys/ordinary/create", "byid", "p");
        // A fresh user's authStatus comes back as the string "0".
        mvc.perform(get("/user/sys/getUserByUserId").param("ticket", "t").param("userId", userId))
                .andExpect(jsonPath("$.data.loginName").value("byid")).andExpect(jsonPath("$.data.authStatus").value("0"));
        // An unknown id gives no $.data at all rather than an error status.
        mvc.perform(get("/user/sys/getUserByUserId").param("ticket", "t").param("userId", "missing"))
                .andExpect(jsonPath("$.data").doesNotExist());
        mvc.perform(get("/user/sys/getUserByUserId").param("ticket", "t"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void enterpriseListHoldsTheBoundUsers() throws Exception {
        String userId = create("/user/enterprise/regist", "bound", "p");
        // The list is looked up by EntCode, so the enterprise row and the relation row tying it to
        // the new user are inserted directly.
        jdbc.update("INSERT INTO sys_enterprise_base (EntId, EntName, EntCode, EntStatus) VALUES ('e-t', '企业', 'ENT-T', 0)");
        jdbc.update("INSERT INTO sys_user_enterprise_relation (RelId, UserId, EntId) VALUES ('r-t', ?, 'e-t')", userId);
        mvc.perform(get("/user/enterprise/list").param("enterpriseCode", "ENT-T"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].loginName").value("bound"));
        // An unknown code gives an empty array, not a missing field.
        mvc.perform(get("/user/enterprise/list").param("enterpriseCode", "NONE")).andExpect(jsonPath("$.data", hasSize(0)));
    }

    @Test
    void checkLoginNameWithAndWithoutUserId() throws Exception {
        String userId = create("/user/sys/ordinary/create", "checked", "p");
        // true means the name is already taken.
        mvc.perform(get("/user/check").param("loginName", "checked")).andExpect(jsonPath("$.data").value(true));
        mvc.perform(get("/user/check").param("loginName", "free-name")).andExpect(jsonPath("$.data").value(false));
        // Passing the owner's own userId leaves that user out of the check, so the name counts as
        // free for that user.
        mvc.perform(get("/user/check").param("loginName", "checked").param("userId", userId))
                .andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void checkPasswordOfAUser() throws Exception {
        String userId = create("/user/sys/ordinary/create", "pwcheck", "right");
        // Both calls target the same user; a wrong password gives data false, not an error status.
        mvc.perform(post("/user/sys/checkPasBack").param("ticket", "t").param("userId", userId)
                .param("password", Rsa.encrypt("right"))).andExpect(jsonPath("$.data").value(true));
        mvc.perform(post("/user/sys/checkPasBack").param("ticket", "t").param("userId", userId)
                .param("password", Rsa.encrypt("wrong"))).andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void modifyUpdateAndPasswordUpdateWriteBothTables() throws Exception {
        String userId = create("/user/sys/ordinary/create", "upd", "old");
        // /user/modify needs no ticket; whatever it does with the text authStatus 挂起, the next
        // call sets authStatus 1, and that is the value the row must hold.
        mvc.perform(post("/user/modify").param("userId", userId).param("chineseName", "新名").param("phone", "138")
                .param("userStatus", "2").param("authStatus", "挂起")).andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/user/sys/update").param("ticket", "t").param("userId", userId).param("email", "a@b.cn")
                .param("authStatus", "1")).andExpect(jsonPath("$.status").value("Success"));
        // The join checks that both calls landed: name, phone and status in sys_user, email and
        // auth status in sys_user_auth.
        Map<String, Object> row = jdbc.queryForMap("SELECT U.ChineseName, U.PhoneNum, U.UserStatus, A.EmailAddress, A.AuthStatus "
                + "FROM sys_user U JOIN sys_user_auth A ON U.UserId = A.UserId WHERE U.UserId = ?", userId);
        assertEquals("新名", row.get("ChineseName"));
        assertEquals("138", row.get("PhoneNum"));
        // The cast through Number keeps the check independent of which boxed numeric type the
        // driver returns for the column.
        assertEquals(2, ((Number) row.get("UserStatus")).intValue());
        assertEquals("a@b.cn", row.get("EmailAddress"));
        assertEquals(1, ((Number) row.get("AuthStatus")).intValue());
        // Renaming to the taken name admin is refused; a free name is then saved and read back.
        mvc.perform(post("/user/sys/update").param("ticket", "t").param("userId", userId).param("loginName", "admin"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        mvc.perform(post("/user/sys/update").param("ticket", "t").param("userId", userId).param("loginName", "upd-renamed"))
                .andExpect(jsonPath("$.status").value("Success"));
        assertEquals("upd-renamed", jdbc.queryForObject("SELECT LoginName FROM sys_user WHERE UserId = ?", String.class, userId));
        // Without userId, modify fails as a validation error.
        mvc.perform(post("/user/modify").param("chineseName", "无编号")).andExpect(jsonPath("$.status").value("ValidateError"));

        // The response echoes the stored password, which must be md5Encrypt of the new plain text
        // both in the JSON and in sys_user_auth.
        mvc.perform(post("/user/sys/updateUserPassword").param("ticket", "t").param("userId", userId)
                .param("password", Rsa.encrypt("new"))).andExpect(jsonPath("$.data.password").value(EncryptUtils.md5Encrypt("new")));
        assertEquals(EncryptUtils.md5Encrypt("new"),
                jdbc.queryForObject("SELECT Password FROM sys_user_auth WHERE UserId = ?", String.class, userId));
    }

    @Test
    void batchUpdateTakesAJsonArrayAndReturnsTheFailures() throws Exception {
        String a = create("/user/sys/ordinary/create", "batcha", "p");
        // The second element has no userId, so the batch answers ValidateError and $.data echoes
        // only that element with its fields.
        mvc.perform(post("/user/sys/batch/update").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"userId\":\"" + a + "\",\"gender\":\"1\"},{\"chineseName\":\"无编号\"}]"))
                .andExpect(jsonPath("$.status").value("ValidateError")).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].chineseName").value("无编号"));
        // The valid first element is still saved, so a failing element does not undo the others.
        assertEquals("1", jdbc.queryForObject("SELECT Gender FROM sys_user WHERE UserId = ?", String.class, a));
    }

    @Test
    void batchDeleteFakeSetsStatusOneAndReportsUnknownIds() throws Exception {
        String a = create("/user/sys/ordinary/create", "dela", "p");
        // userIds is one comma-separated value; $.data lists only the id that matched no user, and
        // infoList must hold exactly one entry.
        mvc.perform(get("/user/sys/batch/deleteFake").param("ticket", "t").param("userIds", a + ",unknown"))
                .andExpect(jsonPath("$.data[0]").value("unknown")).andExpect(jsonPath("$.infoList", hasSize(1)));
        // The delete is soft: the sys_user row stays with UserStatus 1, and its auth row gets
        // AuthStatus 1.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT UserStatus FROM sys_user WHERE UserId = ?", Integer.class, a));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT AuthStatus FROM sys_user_auth WHERE UserId = ?", Integer.class, a));
    }
}
