/*
 * Checks the /auth grant endpoints through MockMvc against rows that data() inserts with
 * JdbcTemplate before each test, and @Transactional rolls them back after it. Every request
 * carries ticket=t. Grant tests read a menu tree with menuTree, copy it with every node ticked by
 * tickAll, and post the ticked copy as the new state with the untouched tree as the old state
 * through update. They then count relation rows with grants. Posting the same two strings in
 * swapped order revokes what the first call granted.
 */
package com.zalteren.epdp.auth;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

/**
 * Grants of menus, functions and services to org units, as the system administrator (user 2000).
 * Canton 93.. holds company t-com with department t-dept and employee t-emp under it.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class SysAuthorizedControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a small world for each test: one product, a root canton whose parent is '#' and one
     * child canton, and company t-com tied to that child canton. Under t-com sits department
     * t-dept, and under t-dept sits employee t-emp. Menu T-M2 hangs under T-M1, and function t-f
     * sits on menu T-M2 with service T-S. That function is what links a menu grant to a service
     * grant in the grant tests.
     */
    @BeforeEach
    void data() {
        jdbc.update("INSERT INTO sys_product VALUES ('T-PROD', '测试产品', 0)");
        jdbc.update("INSERT INTO sys_canton (CantonCode, ParentCantonCode, CantonName, CantonStatus) VALUES "
                + "('93000000000000', '#', '根区', 0), ('93010000000000', '93000000000000', '子区', 0)");
        jdbc.update("INSERT INTO sys_org_com (ComID, ComName, ComType, ComStatus) VALUES ('t-com', '测试公司', 1, 0)");
        jdbc.update("INSERT INTO sys_org_com_canton_relation (RelId, ComID, CantonCode) VALUES ('t-cr', 't-com', '93010000000000')");
        jdbc.update("INSERT INTO sys_org_unit (OrgUnitID, OrgUnitName, OrgUnitStatus, OrgUnitType) VALUES "
                + "('t-com', '测试公司', 0, 1), ('t-dept', '测试部门', 0, 2), ('t-emp', '测试员工', 0, 5)");
        // t-com is related to itself as well as to t-dept, and t-dept holds t-emp; the tree
        // requests below walk these relations.
        jdbc.update("INSERT INTO sys_org_unit_relation (RelId, MainOrgUnitID, SubOrgUnitID, RelType, Sequence) VALUES "
                + "('t-r1', 't-com', 't-com', 10, 1), ('t-r2', 't-com', 't-dept', 11, 1), ('t-r3', 't-dept', 't-emp', 22, 1)");
        jdbc.update("INSERT INTO sys_emp (EmpID, EmpName, EmpCode, EmpStatus) VALUES ('t-emp', '测试员工', 'T-E', 0)");
        jdbc.update("INSERT INTO sys_menu (MenuID, MenuCode, MenuName, ParentMenucode, ProductCode, Sequence, MenuStatus) VALUES "
                + "('t-m1', 'T-M1', '菜单', '0', 'T-PROD', 1, 0), ('t-m2', 'T-M2', '子菜单', 'T-M1', 'T-PROD', 2, 0)");
        jdbc.update("INSERT INTO sys_service (ServiceID, ProductCode, ServiceCode, ServiceName, ServiceStatus, Sequence) "
                + "VALUES ('t-s', 'T-PROD', 'T-S', '服务', 0, 1)");
        jdbc.update("INSERT INTO sys_func (FuncID, ProductCode, FuncCode, FuncName, MenuCode, ServiceCode, Sequence, FuncStatus) "
                + "VALUES ('t-f', 'T-PROD', 'T-F', '功能', 'T-M2', 'T-S', 1, 0)");
    }

    /**
     * Counts one unit's grant rows in the given relation table. The table name is joined into the
     * SQL text, so only the fixed relation table names used in this class are passed; the unit id
     * is a bound parameter.
     */
    private int grants(String table, String orgUnitId) {
        return jdbc.queryForObject("SELECT COUNT(1) FROM " + table + " WHERE OrgUnitID = ?", Integer.class, orgUnitId);
    }

    @Test
    void productsOfTheAdministrator() throws Exception {
        // The product entry joins code and name with a hyphen, so T-PROD shows up as "T-PROD-"
        // followed by its name.
        mvc.perform(post("/auth/getProductCode").param("ticket", "t"))
                .andExpect(jsonPath("$.data[*].productCodeAndName", hasItem("T-PROD-测试产品")));
    }

    @Test
    void orgTreeLoadsRootsCantonsCompaniesAndUnits() throws Exception {
        // With id '#', the roots come back and the root canton reports children as true. Each
        // later request names a parent node and its orgType: -1 for a canton, 1 for a company, 5
        // for an employee.
        mvc.perform(get("/auth/listOrgTreeAsync").param("ticket", "t").param("id", "#"))
                .andExpect(jsonPath("$[?(@.id == '93000000000000')].children").value(true));
        mvc.perform(get("/auth/listOrgTreeAsync").param("ticket", "t").param("id", "93000000000000")
                .param("orgId", "93000000000000").param("orgType", "-1").param("userType", "9"))
                .andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].orgId").value("93010000000000"))
                .andExpect(jsonPath("$[0].children").value(true));
        // The child canton yields company t-com, drawn with the university icon.
        mvc.perform(get("/auth/listOrgTreeAsync").param("ticket", "t").param("id", "93010000000000")
                .param("orgId", "93010000000000").param("orgType", "-1").param("userType", "9"))
                .andExpect(jsonPath("$[0].orgId").value("t-com")).andExpect(jsonPath("$[0].icon").value("fa fa-university"));
        mvc.perform(get("/auth/listOrgTreeAsync").param("ticket", "t").param("id", "x").param("orgId", "t-com")
                .param("orgType", "1").param("userType", "9")).andExpect(jsonPath("$[0].orgId").value("t-dept"));
        // An employee has no child nodes, so the body is a plain text message rather than a JSON
        // array.
        mvc.perform(get("/auth/listOrgTreeAsync").param("ticket", "t").param("id", "x").param("orgId", "t-emp")
                .param("orgType", "5").param("userType", "9")).andExpect(content().string("没有查询到节点"));
    }

    /**
     * Returns the "data" array of the menu tree response as a flat list of nodes, each with id,
     * selected and funcList.
     */
    private JSONArray menuTree(String orgId) throws Exception {
        String body = mvc.perform(post("/auth/listMenuTreeSync").param("ticket", "t").param("productCode", "T-PROD")
                .param("orgId", orgId)).andReturn().getResponse().getContentAsString();
        return JSON.parseObject(body).getJSONArray("data");
    }

    /**
     * Works on a copy made by serialising and parsing the tree, so the caller's tree stays
     * unticked and can be sent as the old state. Setting selected to 0 marks a node as ticked. A
     * fresh tree shows 1 for an ungranted menu and 0 once it is granted.
     */
    private String tickAll(JSONArray tree) {
        JSONArray ticked = JSON.parseArray(tree.toJSONString());
        for (Object node : ticked) {
            ((JSONObject) node).put("selected", 0);
            JSONArray funcs = ((JSONObject) node).getJSONArray("funcList");
            if (funcs != null) {
                funcs.forEach(f -> ((JSONObject) f).put("selected", 0));
            }
        }
        return ticked.toJSONString();
    }

    /**
     * Sends the new state first and the old state second. A successful save returns a fixed
     * message in "data", which this helper asserts.
     */
    private void update(String orgId, String after, String before) throws Exception {
        mvc.perform(post("/auth/updateMenuAndFuncAuth").param("ticket", "t").param("orgId", orgId)
                .param("menuAndFuncStr", after).param("menuAndFuncStrBefore", before)).andExpect(jsonPath("$.data").value("保存成功"));
    }

    @Test
    void menuTreeTicksTheGrantsOfTheUnit() throws Exception {
        JSONArray tree = menuTree("t-dept");
        // Two menus give three nodes, because the tree holds one node beyond the menus; index 2 is
        // T-M2, which carries function t-f.
        assertEquals(3, tree.size());
        assertEquals("T-M2", tree.getJSONObject(2).getString("id"));
        assertEquals(1, tree.getJSONObject(2).getIntValue("selected"));
        assertEquals("t-f", tree.getJSONObject(2).getJSONArray("funcList").getJSONObject(0).getString("funcID"));
        // After this grant, T-M2 reads selected 0 and also state.selected true, the form the tree
        // widget reads.
        update("t-dept", tickAll(tree), tree.toJSONString());
        JSONArray granted = menuTree("t-dept");
        assertEquals(0, granted.getJSONObject(2).getIntValue("selected"));
        assertEquals(true, granted.getJSONObject(2).getJSONObject("state").getBoolean("selected"));
        mvc.perform(post("/auth/listMenuTreeSyncWithAllAuth").param("ticket", "t").param("productCode", "T-PROD")
                .param("orgId", "t-dept")).andExpect(jsonPath("$.data[1].selected").value(0));
        // Leaving out productCode gives a ValidateError status instead of a tree.
        mvc.perform(post("/auth/listMenuTreeSync").param("ticket", "t").param("orgId", "t-dept"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void grantAndRevokeMenusFunctionsAndTheirServices() throws Exception {
        JSONArray tree = menuTree("t-dept");
        update("t-dept", tickAll(tree), tree.toJSONString());
        // Ticking the tree grants both menus and the one function. It also grants service T-S,
        // though no service was ticked, because t-f names that service.
        assertEquals(2, grants("sys_org_unit_menu_relation", "t-dept"));
        assertEquals(1, grants("sys_org_unit_func_relation", "t-dept"));
        assertEquals(1, grants("sys_org_unit_service_relation", "t-dept"));
        // Same strings in reversed order: the ticked tree is now the old state, so all three kinds
        // of grant are removed.
        update("t-dept", tree.toJSONString(), tickAll(tree));
        assertEquals(0, grants("sys_org_unit_menu_relation", "t-dept") + grants("sys_org_unit_func_relation", "t-dept")
                + grants("sys_org_unit_service_relation", "t-dept"));
    }

    @Test
    void severalUnitsShareTheirCommonGrants() throws Exception {
        JSONArray single = menuTree("t-dept");
        update("t-dept", tickAll(single), single.toJSONString());
        // orgId may list several units separated by commas. t-dept already holds every grant and
        // t-emp holds none, so node 1 reads 1, unticked: a node shows as ticked only when all
        // listed units hold it.
        JSONArray both = menuTree("t-dept,t-emp");
        assertEquals(1, both.getJSONObject(1).getIntValue("selected"));
        update("t-dept,t-emp", tickAll(both), both.toJSONString());
        // Each unit ends with two menu rows. t-dept keeps 2 and does not reach 4, so grants it
        // already held are not written again.
        assertEquals(2, grants("sys_org_unit_menu_relation", "t-emp"));
        assertEquals(2, grants("sys_org_unit_menu_relation", "t-dept"));
        assertEquals(0, menuTree("t-dept,t-emp").getJSONObject(1).getIntValue("selected"));
        update("t-dept,t-emp", both.toJSONString(), tickAll(both));
        // Reversing the strings for both units clears t-emp's menus and t-dept's functions.
        assertEquals(0, grants("sys_org_unit_menu_relation", "t-emp") + grants("sys_org_unit_func_relation", "t-dept"));
    }

    @Test
    void servicesWithTheGrantsOfTheUnitAndTheirUpdate() throws Exception {
        // Service lists report selected as a boolean, unlike the 0/1 of the menu tree. "records"
        // gives the number of rows.
        mvc.perform(post("/auth/listService").param("ticket", "t").param("productCode", "T-PROD").param("orgId", "t-dept"))
                .andExpect(jsonPath("$.data.records").value(1)).andExpect(jsonPath("$.data.datas[0].selected").value(false));
        // serviceStr and serviceStrBefore are JSON arrays of serviceID and selected. The state
        // going from false to true grants the service.
        mvc.perform(post("/auth/updateServiceAuth").param("ticket", "t").param("orgId", "t-dept")
                .param("serviceStr", "[{\"serviceID\":\"t-s\",\"selected\":true}]")
                .param("serviceStrBefore", "[{\"serviceID\":\"t-s\",\"selected\":false}]")).andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/auth/listService").param("ticket", "t").param("productCode", "T-PROD").param("orgId", "t-dept"))
                .andExpect(jsonPath("$.data.datas[0].selected").value(true));
        // The variant that lists every grant also takes pageIndex and pageSize.
        mvc.perform(post("/auth/listServiceWithAllAuth").param("ticket", "t").param("productCode", "T-PROD")
                .param("orgId", "t-dept").param("pageIndex", "1").param("pageSize", "5"))
                .andExpect(jsonPath("$.data.datas[0].selected").value(true));
        // A comma list grants the service to t-emp as well, giving it one service row.
        mvc.perform(post("/auth/updateServiceAuth").param("ticket", "t").param("orgId", "t-dept,t-emp")
                .param("serviceStr", "[{\"serviceID\":\"t-s\",\"selected\":true}]")
                .param("serviceStrBefore", "[{\"serviceID\":\"t-s\",\"selected\":false}]")).andExpect(jsonPath("$.status").value("Success"));
        assertEquals(1, grants("sys_org_unit_service_relation", "t-emp"));
        // Without productCode the service list is refused with ValidateError.
        mvc.perform(post("/auth/listService").param("ticket", "t").param("orgId", "t-dept"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void pickersOfUsersRolesAndGroups() throws Exception {
        // Listing users for the department returns employee t-emp, which sits under it.
        mvc.perform(post("/auth/listUser").param("ticket", "t").param("orgId", "t-dept"))
                .andExpect(jsonPath("$.data.datas[*].empID", hasItem("t-emp")));
        jdbc.update("INSERT INTO sys_role (RoleID, ProductCode, RoleCode, RoleName, RoleStatus) VALUES ('t-role', 'T-PROD', 'T-R', '角色', 0)");
        mvc.perform(post("/auth/listRole").param("ticket", "t").param("productCode", "T-PROD"))
                .andExpect(jsonPath("$.data.datas[0].roleID").value("t-role"));
        // Existing groups are cleared so listGroup returns only the two inserted here. Relation
        // type 40 links t-g1 to itself and to t-g2, which makes t-g1 a non-leaf and t-g1 the
        // parent of t-g2.
        jdbc.update("DELETE FROM sys_group");
        jdbc.update("INSERT INTO sys_group (GroupID, GroupName, GroupCode, GroupStatus) VALUES ('t-g1', '组一', 'T-G1', 0), "
                + "('t-g2', '组二', 'T-G2', 0)");
        jdbc.update("INSERT INTO sys_org_unit_relation (RelId, MainOrgUnitID, SubOrgUnitID, RelType, Sequence) VALUES "
                + "('t-gr1', 't-g1', 't-g1', 40, 1), ('t-gr2', 't-g1', 't-g2', 40, 2)");
        mvc.perform(post("/auth/listGroup").param("ticket", "t")).andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[0].leaf").value(false)).andExpect(jsonPath("$.data[1].parent").value("t-g1"));
    }
}
