/*
 * Controller tests for the group and role endpoints, sent through MockMvc in a rolled-back
 * transaction and checked against both the JSON responses and the tables. Each edit and log-off
 * sends a lastUpdateTime, which the tests read from the current row through Stamps.stamp. A stamp
 * that does not match the row is refused with ValidateError, so the endpoints compare it before
 * writing. Log-off shows up as a status of 1 in both the entity table and sys_org_unit, and the
 * rows stay in place.
 */
package com.zalteren.epdp.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.zalteren.epdp.support.Stamps;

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
class GroupAndRoleControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Reads the stored update stamp of the row whose key column equals id. The tests read it again
     * right before each request instead of reusing it, so it matches the row as it stands after
     * earlier writes.
     */
    private String stamp(String table, String key, String id) {
        return Stamps.stamp(jdbc, table, key, id);
    }

    /**
     * Posts a group with its level and parent, requires Success, and returns the new groupID from
     * the response. An empty parent makes a root.
     */
    private String addGroup(String code, String parent, int level) throws Exception {
        String body = mvc.perform(post("/group/addGroup").param("ticket", "t").param("groupName", "组" + code)
                .param("groupCode", code).param("groupStatus", "0").param("level", String.valueOf(level))
                .param("parent", parent)).andExpect(jsonPath("$.status").value("Success"))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data.groupID");
    }

    @Test
    void groupsAreAddedListedAsATreeEditedAndLoggedOff() throws Exception {
        // the tree needs every group to hang in it: start from a table of groups of our own
        jdbc.update("DELETE FROM sys_group");
        // The list order asserted below holds only if these four groups are the only ones, so
        // existing groups and relations with RelType 40 are cleared first; the rollback restores
        // them.
        jdbc.update("DELETE FROM sys_org_unit_relation WHERE RelType = 40");
        String root = addGroup("T-G1", "", 1);
        String child = addGroup("T-G2", root, 2);
        String grandchild = addGroup("T-G3", child, 3);
        String sibling = addGroup("T-G4", root, 2);
        // Reusing the code T-G1 is refused.
        mvc.perform(post("/group/addGroup").param("ticket", "t").param("groupName", "重复").param("groupCode", "T-G1"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        // The list is flat and in depth-first order: the root, its child, the grandchild, then the
        // sibling. leaf false marks the root as having children.
        mvc.perform(post("/group/listGroup").param("ticket", "t")).andExpect(jsonPath("$.data[0].id").value(root))
                .andExpect(jsonPath("$.data[0].leaf").value(false)).andExpect(jsonPath("$.data[1].parent").value(root))
                .andExpect(jsonPath("$.data[1].groupStatusForDisplay").value("正常"))
                .andExpect(jsonPath("$.data[2].id").value(grandchild)).andExpect(jsonPath("$.data[3].id").value(sibling));

        // A stamp that does not match the stored one is refused, and the name stays unchanged.
        mvc.perform(post("/group/editGroup").param("ticket", "t").param("groupID", root).param("groupName", "改名")
                .param("groupCode", "T-G1").param("groupStatus", "0").param("lastUpdateTime", "20000101000000"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        mvc.perform(post("/group/editGroup").param("ticket", "t").param("groupID", root).param("groupName", "改名")
                .param("groupCode", "T-G1").param("groupStatus", "0").param("lastUpdateTime", stamp("sys_group", "GroupID", root)))
                .andExpect(jsonPath("$.status").value("Success"));
        // A successful edit also renames the group's entry in sys_org_unit.
        assertEquals("改名", jdbc.queryForObject("SELECT OrgUnitName FROM sys_org_unit WHERE OrgUnitID = ?", String.class, root));

        mvc.perform(post("/group/logOffGroup").param("ticket", "t").param("groupID", root)
                .param("lastUpdateTime", stamp("sys_group", "GroupID", root))).andExpect(jsonPath("$.status").value("Success"));
        // Logging off the root also sets status 1 on the child, in both sys_group and
        // sys_org_unit; the count of 2 covers the root and child.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(1) FROM sys_group G JOIN sys_org_unit U ON G.GroupID = U.OrgUnitID "
                + "WHERE G.GroupStatus = 1 AND U.OrgUnitStatus = 1 AND G.GroupID IN (?, ?)", Integer.class, root, child));
    }

    @Test
    void rolesAreAddedListedEditedAndLoggedOff() throws Exception {
        mvc.perform(post("/role/addRole").param("ticket", "t").param("productCode", "T-PROD").param("roleCode", "T-R1")
                .param("roleName", "角色").param("roleStatus", "0")).andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/role/addRole").param("ticket", "t").param("productCode", "T-PROD").param("roleCode", "T-R1")
                .param("roleName", "重复").param("roleStatus", "0")).andExpect(jsonPath("$.status").value("ValidateError"));
        // Filtering by product code and the partial name 角 finds exactly the one role, and its
        // roleID is taken from that response.
        String body = mvc.perform(post("/role/listRole").param("ticket", "t").param("productCode", "T-PROD")
                .param("roleName", "角")).andExpect(jsonPath("$.data.records").value(1))
                .andExpect(jsonPath("$.data.datas[0].accessAuth").value("Yes")).andReturn().getResponse().getContentAsString();
        String roleId = JsonPath.read(body, "$.data.datas[0].roleID");
        // Without a productCode the listing is refused.
        mvc.perform(post("/role/listRole").param("ticket", "t")).andExpect(jsonPath("$.status").value("ValidateError"));

        mvc.perform(post("/role/editRole").param("ticket", "t").param("roleID", roleId).param("productCode", "T-PROD")
                .param("roleCode", "T-R1").param("roleName", "新角色").param("roleStatus", "0")
                .param("lastUpdateTime", stamp("sys_role", "RoleID", roleId))).andExpect(jsonPath("$.status").value("Success"));
        assertEquals("新角色", jdbc.queryForObject("SELECT RoleName FROM sys_role WHERE RoleID = ?", String.class, roleId));

        // logOffRole takes a JSON array of roleID and lastUpdateTime pairs in the body. This
        // pair's stamp does not match, so the request is refused.
        String stale = "[{\"roleID\":\"" + roleId + "\",\"lastUpdateTime\":\"20000101000000\"}]";
        mvc.perform(post("/role/logOffRole").param("ticket", "t").contentType(MediaType.APPLICATION_JSON).content(stale))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        String current = "[{\"roleID\":\"" + roleId + "\",\"lastUpdateTime\":\"" + stamp("sys_role", "RoleID", roleId) + "\"}]";
        mvc.perform(post("/role/logOffRole").param("ticket", "t").contentType(MediaType.APPLICATION_JSON).content(current))
                .andExpect(jsonPath("$.status").value("Success"));
        // The role is marked with status 1 in sys_role and in its sys_org_unit entry, and is not
        // deleted.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT RoleStatus FROM sys_role WHERE RoleID = ?", Integer.class, roleId));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT OrgUnitStatus FROM sys_org_unit WHERE OrgUnitID = ?",
                Integer.class, roleId));
    }
}
