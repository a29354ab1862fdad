/*
 * Checks the demo controller through MockMvc. Dropdowns answer with HTML option text. The user and
 * menu searches page and filter rows inserted here. The menu list nests child menus under their
 * parents. The chart, monitor and timeline endpoints return sample data. The org tree loads roots
 * and children. @Transactional rolls back each test's inserts.
 */
package com.zalteren.epdp.demo;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.lessThan;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class UIDemoActionTest {

    /**
     * Path prefix shared by every demo endpoint.
     */
    private static final String DEMO = "/UIDemoController";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void dropdownListsAreSelectText() throws Exception {
        // Each dropdown returns option tags whose value and visible text are the same code.
        mvc.perform(get(DEMO + "/getUserTypeDropdownList")).andExpect(content().string(containsString("<option value='9'>9</option>")));
        mvc.perform(get(DEMO + "/getGenderDropdownList")).andExpect(content().string(containsString("<option value='0'>0</option>")));
        mvc.perform(get(DEMO + "/getUserStatusDropdownList")).andExpect(content().string(containsString("<option value='2'>2</option>")));
        mvc.perform(get(DEMO + "/getAuthModeDropdownList")).andExpect(content().string(containsString("<option value='1'>1</option>")));
    }

    @Test
    void userPagesFilterAndRefuseInvalidPagingAndUpdateEchoes() throws Exception {
        // Two users with matching auth rows: d-u1 has auth mode 1 and user type 1, d-u2 has auth
        // mode 2 and user type 2.
        jdbc.update("INSERT INTO sys_user (UserId, LoginName, ChineseName, UserType, UserStatus) VALUES "
                + "('d-u1', 'demo-a', '演示甲', 1, 0), ('d-u2', 'demo-b', '演示乙', 2, 0)");
        jdbc.update("INSERT INTO sys_user_auth (UserId, LoginName, AuthMode, AuthStatus) VALUES ('d-u1', 'demo-a', 1, 0), "
                + "('d-u2', 'demo-b', 2, 0)");
        // The keyword matches both logins. With page size 1, page 2 holds the second row, demo-b,
        // while records still counts 2.
        mvc.perform(get(DEMO + "/searchSysUserListByPage").param("keyword", "demo-").param("pageIndex", "2").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.records").value(2)).andExpect(jsonPath("$.data.datas", hasSize(1)))
                .andExpect(jsonPath("$.data.datas[0].loginName").value("demo-b"));
        // All filters apply together, and only d-u1 passes them. authStatus comes back as the
        // string "0".
        mvc.perform(get(DEMO + "/searchSysUserListByPage").param("loginName", "demo").param("authMode", "1")
                .param("userType", "1").param("userStatus", "0").param("chineseName", "甲"))
                .andExpect(jsonPath("$.data.records").value(1)).andExpect(jsonPath("$.data.datas[0].authStatus").value("0"));
        // A negative page index is refused with the Error status.
        mvc.perform(get(DEMO + "/searchSysUserListByPage").param("pageIndex", "-1"))
                .andExpect(jsonPath("$.status").value("Error"));
        // The response echoes the submitted user, including the changed login name.
        mvc.perform(get(DEMO + "/updateUser").param("userId", "d-u1").param("loginName", "x"))
                .andExpect(jsonPath("$.data.loginName").value("x"));
    }

    @Test
    void menusByPageAndAsANestedTree() throws Exception {
        // The table is emptied so the counts below cover only the three menus inserted here. DM3
        // sits under DM2, which sits under DM1, all in system T-DEMO.
        jdbc.update("DELETE FROM sys_menu_demo");
        jdbc.update("INSERT INTO sys_menu_demo VALUES ('d1', '/a', 'c', 'DM1', '演示', '0', 'T-DEMO', 0, 1), "
                + "('d2', '/b', 'c', 'DM2', '演示子', 'DM1', 'T-DEMO', 0, 2), ('d3', '/c', 'c', 'DM3', '孙', 'DM2', 'T-DEMO', 0, 3)");
        mvc.perform(get(DEMO + "/searchMenuListByPage").param("pageIndex", "1").param("pageSize", "2"))
                .andExpect(jsonPath("$.data.records").value(3)).andExpect(jsonPath("$.data.datas", hasSize(2)));
        // The list holds one root, with the grandchild reached through two subMenuList levels. A
        // blank sysCode gives ValidateError.
        mvc.perform(get(DEMO + "/getMenuList").param("sysCode", "T-DEMO")).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].subMenuList[0].subMenuList[0].menuCode").value("DM3"));
        mvc.perform(get(DEMO + "/getMenuList").param("sysCode", " ")).andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void chartsAndMonitorData() throws Exception {
        // Chart endpoints return fixed sample series: two bar sub-series and seven pie slices.
        mvc.perform(get(DEMO + "/getFlotBarData")).andExpect(jsonPath("$.data.data[0].label").value("bar demo"));
        mvc.perform(get(DEMO + "/getPointData")).andExpect(jsonPath("$.data.data[0].data").isArray());
        mvc.perform(get(DEMO + "/getFlotBarSubData")).andExpect(jsonPath("$.data.data", hasSize(2)));
        mvc.perform(get(DEMO + "/getFlotPieData")).andExpect(jsonPath("$.data[0].label").value("Sales 1"));
        mvc.perform(get(DEMO + "/getFlotPieSubData")).andExpect(jsonPath("$.data", hasSize(7)));
        // The monitor value stays below the given maxVal of 3.
        mvc.perform(get(DEMO + "/getMonitorData").param("maxVal", "3")).andExpect(jsonPath("$.data", lessThan(3)));
        mvc.perform(get(DEMO + "/getTimeLine")).andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[0].nodeList", hasSize(3))).andExpect(jsonPath("$.data[1].nodeList[0].hasLink").value(true));
    }

    @Test
    void orgTreeRootsAndChildren() throws Exception {
        // Org units 920001 and 920002 are related, and 920001 is related to itself.
        jdbc.update("INSERT INTO sys_org_unit (OrgUnitID, OrgUnitName, OrgUnitStatus, OrgUnitType) VALUES "
                + "('920001', '演示根', 0, 1), ('920002', '演示部门', 0, 2)");
        jdbc.update("INSERT INTO sys_org_unit_relation (RelId, MainOrgUnitID, SubOrgUnitID, Sequence) VALUES "
                + "('d-r1', '920001', '920001', 1), ('d-r2', '920001', '920002', 1)");
        // Without parentID the roots come back, marked with parent "#". With parentID 920001 its
        // child comes back, shown with the newspaper icon.
        mvc.perform(get(DEMO + "/searchOrgTree")).andExpect(jsonPath("$[?(@.id == 920001)].parent").value("#"));
        mvc.perform(get(DEMO + "/searchOrgTree").param("parentID", "920001"))
                .andExpect(jsonPath("$[?(@.id == 920002)].icon").value("fa fa-newspaper-o"));
        // 1001 is not inserted by this test, yet two children come back, the first with a fixed
        // name.
        mvc.perform(get(DEMO + "/searchOrgTree").param("parentID", "1001")).andExpect(jsonPath("$", hasSize(2)))
                .andExpect(jsonPath("$[0].text").value("市环保厅"));
    }
}
