/*
 * Controller tests for organisation units, namely companies, departments, posts, groups and
 * employees. The units are saved, read, listed, shown as a tree and removed through MockMvc, with
 * checks on the JSON and direct SQL, all in rolled-back transactions. Before each test a company
 * is saved and its relation row is rewritten so that the company is its own parent; the tree and
 * list assertions depend on that. Departments hang under the company by mainOrgUnitID, and posts,
 * groups and employees hang under a department the same way.
 */
package com.zalteren.epdp.org;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class SysOrgControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private String comId;

    /**
     * Adds the ticket to the given request, requires a Success status, and returns the named field
     * under data, such as the new unit's id.
     */
    private String save(String path, String data, MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request.param("ticket", "t")).andExpect(jsonPath("$.status").value("Success"))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data." + data);
    }

    /** A company that is a root (a self relation) with one department under it. */
    @BeforeEach
    void company() throws Exception {
        // centerY is sent as 30.25 and read back from sys_coordinate as 30.250000.
        comId = save("/org/orgCom/saveOrgCom", "comID", post("/org/orgCom/saveOrgCom").param("comName", "测试集团")
                .param("comCode", "T-COM").param("comType", "1").param("comStatus", "0").param("centerX", "120.5")
                .param("centerY", "30.25").param("cantonCode", "33000000000000"));
        // Points the company's relation at itself, which makes it a root: the tree shows it under
        // "#", and the list counts this row as one of its entries.
        jdbc.update("UPDATE sys_org_unit_relation SET MainOrgUnitID = SubOrgUnitID WHERE SubOrgUnitID = ?", comId);
    }

    /**
     * The department name is also used as its code, so each name passed in must be unique.
     */
    private String dept(String name) throws Exception {
        return save("", "deptID", post("/org/orgDept/saveOrgDept").param("deptName", name).param("deptCode", name)
                .param("deptStatus", "0").param("mainOrgUnitID", comId).param("idx", "1"));
    }

    @Test
    void saveOrgComWritesCompanyCoordinateCantonAndUnit() {
        assertEquals("30.250000", jdbc.queryForObject("SELECT C.PosY FROM sys_org_com O JOIN sys_coordinate C "
                + "ON O.CoordinateId = C.CoordinateId WHERE O.ComID = ?", String.class, comId));
        assertEquals("33000000000000", jdbc.queryForObject(
                "SELECT CantonCode FROM sys_org_com_canton_relation WHERE ComID = ?", String.class, comId));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT OrgUnitType FROM sys_org_unit WHERE OrgUnitID = ?",
                Integer.class, comId));
    }

    @Test
    void treeListsRootsAndChildren() throws Exception {
        String deptId = dept("测试部门");
        mvc.perform(get("/org/tree").param("parent", "#"))
                .andExpect(jsonPath("$[?(@.id == '" + comId + "')].parent").value("#"))
                .andExpect(jsonPath("$[?(@.id == '" + comId + "')].icon").value("fa fa-university"));
        // Under the company only the department appears, and children is reported true for it even
        // though nothing is saved under it here.
        mvc.perform(get("/org/tree").param("parent", comId)).andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].id").value(deptId)).andExpect(jsonPath("$[0].children").value(true));
    }

    @Test
    void orgUnitListFiltersByParentTypeAndText() throws Exception {
        dept("部门甲");
        dept("部门乙");
        // the company's own root relation is listed under it too
        mvc.perform(get("/org/orgUnit/list").param("ticket", "t").param("parent", comId))
                .andExpect(jsonPath("$.data", hasSize(3)));
        // The caller supplies the SQL wildcards in text. Type 2 leaves out the company's own
        // entry, which has type 1, and the page info reports the single match.
        mvc.perform(get("/org/orgUnit/list").param("ticket", "t").param("parent", comId).param("type", "2")
                .param("text", "%甲%").param("pageIndex", "1").param("pageSize", "5"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].orgUnitName").value("部门甲"))
                .andExpect(jsonPath("$.pageInfo.totalRecord").value(1));
        // A negative page index is refused.
        mvc.perform(get("/org/orgUnit/list").param("ticket", "t").param("parent", comId).param("pageIndex", "-1"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }

    @Test
    void orgListPageIsJsonOfUnits() throws Exception {
        // No ticket is sent here, and the response is still Success.
        mvc.perform(post("/org/page/org_list").param("pageSize", "10"))
                .andExpect(jsonPath("$.status").value("Success"))
                .andExpect(jsonPath("$.data[?(@.orgUnitID == '" + comId + "')].orgUnitName").value("测试集团"));
    }

    @Test
    void everyTypedUnitSavesReadsAndUpdates() throws Exception {
        String deptId = dept("读部门");
        String postId = save("", "postID", post("/org/orgPost/saveOrgPost").param("postName", "岗位")
                .param("postCode", "T-P").param("postStatus", "0").param("mainOrgUnitID", deptId));
        String groupId = save("", "groupID", post("/org/orgGroup/saveOrgGroup").param("groupName", "组")
                .param("groupCode", "T-G").param("groupStatus", "0").param("mainOrgUnitID", deptId));
        String empId = save("", "empID", post("/org/orgEmp/saveOrgEmp").param("empName", "员工").param("empCode", "T-E")
                .param("empType", "1").param("empStatus", "0").param("IDNumber", "110").param("mainOrgUnitID", deptId));
        // The post, group and employee each add one relation under the department.
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(1) FROM sys_org_unit_relation WHERE MainOrgUnitID = ?",
                Integer.class, deptId));

        mvc.perform(get("/org/orgCom/getOrgComInfo").param("comID", comId)).andExpect(jsonPath("$.data.comName").value("测试集团"));
        mvc.perform(get("/org/orgDept/getOrgDeptInfo").param("deptID", deptId)).andExpect(jsonPath("$.data.deptName").value("读部门"));
        mvc.perform(get("/org/orgPost/getOrgPostInfo").param("postID", postId)).andExpect(jsonPath("$.data.postCode").value("T-P"));
        mvc.perform(get("/org/orgEmp/getOrgEmpInfo").param("empID", empId)).andExpect(jsonPath("$.data.empName").value("员工"));
        // An unknown employee id still answers with data, just without an empID.
        mvc.perform(get("/org/orgEmp/getOrgEmpInfo").param("empID", "missing")).andExpect(jsonPath("$.data.empID").doesNotExist());

        // Each update sends only the id and a new name. GROUP_CONCAT ordered by OrgUnitType
        // returns the five names as one string, and the expected value shows the order company,
        // department, post, group, employee.
        save("", "comID", post("/org/orgCom/saveOrgCom").param("comID", comId).param("comName", "改集团").param("comType", "1"));
        save("", "deptID", post("/org/orgDept/saveOrgDept").param("deptID", deptId).param("deptName", "改部门"));
        save("", "postID", post("/org/orgPost/saveOrgPost").param("postID", postId).param("postName", "改岗位"));
        save("", "groupID", post("/org/orgGroup/saveOrgGroup").param("groupID", groupId).param("groupName", "改组"));
        save("", "empID", post("/org/orgEmp/saveOrgEmp").param("empID", empId).param("empName", "改员工"));
        assertEquals("改集团,改部门,改岗位,改组,改员工", jdbc.queryForObject("SELECT GROUP_CONCAT(OrgUnitName ORDER BY OrgUnitType) "
                + "FROM sys_org_unit WHERE OrgUnitID IN (?, ?, ?, ?, ?)", String.class, comId, deptId, postId, groupId, empId));
        assertEquals("改岗位", jdbc.queryForObject("SELECT PostName FROM sys_post WHERE PostID = ?", String.class, postId));
    }

    @Test
    void aMissingParentIsRefused() throws Exception {
        // Each pair is an endpoint and its name parameter; all four child types must refuse a
        // mainOrgUnitID that does not exist.
        for (String[] unit : new String[][] {{"/org/orgDept/saveOrgDept", "deptName"}, {"/org/orgPost/saveOrgPost", "postName"},
                {"/org/orgGroup/saveOrgGroup", "groupName"}, {"/org/orgEmp/saveOrgEmp", "empName"}}) {
            mvc.perform(post(unit[0]).param("ticket", "t").param(unit[1], "孤儿").param("mainOrgUnitID", "no-parent"))
                    .andExpect(jsonPath("$.status").value("ValidateError"));
        }
    }

    @Test
    void removeOrgUnitMarksTheWholeSubtree() throws Exception {
        String deptId = dept("删部门");
        String empId = save("", "empID", post("/org/orgEmp/saveOrgEmp").param("empName", "删员工").param("empCode", "T-DE")
                .param("empType", "1").param("empStatus", "0").param("mainOrgUnitID", deptId));
        // Removing the company marks itself, the department and the employee below the department
        // with status 1, and also sets the status in sys_emp and sys_org_com. Nothing is deleted.
        mvc.perform(post("/org/org/removeOrgUnit").param("ticket", "t").param("orgUnitID", comId))
                .andExpect(jsonPath("$.data").value(true));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(1) FROM sys_org_unit WHERE OrgUnitStatus = 1 AND OrgUnitID IN (?, ?, ?)",
                Integer.class, comId, deptId, empId));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT EmpStatus FROM sys_emp WHERE EmpID = ?", Integer.class, empId));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT ComStatus FROM sys_org_com WHERE ComID = ?", Integer.class, comId));
        // An unknown unit id is refused.
        mvc.perform(post("/org/org/removeOrgUnit").param("ticket", "t").param("orgUnitID", "missing"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
    }
}
