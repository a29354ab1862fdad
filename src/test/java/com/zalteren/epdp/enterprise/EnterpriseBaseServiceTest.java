/*
 * Integration tests that run the enterprise service against the real Spring context and database,
 * each inside a test transaction that Spring rolls back afterwards. Before each test one
 * enterprise is saved through the service and one user row is inserted directly with JDBC. The
 * tests then check service results, row counts in the related tables and two HTTP endpoints
 * through MockMvc. The TABLES fragments and rows() together check that a save writes exactly one
 * row per related table and that a removal leaves none.
 */
package com.zalteren.epdp.enterprise;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;
import com.zalteren.epdp.data.model.EnterpriseInfo;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.enterprise.service.IEnterpriseBaseService;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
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
class EnterpriseBaseServiceTest {

    /**
     * Each entry is a table or join followed by the WHERE clause up to the key column; rows()
     * appends " = ?" and binds the enterprise id, so every entry must end with a column compared
     * against that id. For example, the first entry becomes "SELECT COUNT(1) FROM
     * sys_enterprise_base WHERE EntId = ?". The last entry counts only relation rows whose unit is
     * its own parent.
     */
    private static final String[] TABLES = {"sys_enterprise_base WHERE EntId", "sys_coordinate C JOIN sys_org_com O "
            + "ON C.CoordinateId = O.CoordinateId WHERE O.ComID", "sys_org_com WHERE ComID",
            "sys_org_com_canton_relation WHERE ComID", "sys_org_unit WHERE OrgUnitType = 1 AND OrgUnitID",
            "sys_org_unit_relation WHERE MainOrgUnitID = SubOrgUnitID AND SubOrgUnitID"};

    @Autowired
    private IEnterpriseBaseService service;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MockMvc mvc;

    /**
     * Id returned by the save in saveEnterprise(); it is set again before every test.
     */
    private String entId;

    /**
     * Builds an enterprise with no id, so saveEnterpriseInfo takes the insert path. Coordinates go
     * in as strings and are read back with six decimals, so "30.5" comes back as "30.500000".
     */
    private EnterpriseInfo enterprise(String name, String code) {
        EnterpriseInfo info = new EnterpriseInfo();
        info.setEntName(name);
        info.setEntCode(code);
        info.setPosx("120.123456");
        info.setPosy("30.5");
        info.setCantonCode("98000000000001");
        info.setContactsEMail("a@e.cn");
        return info;
    }

    @BeforeEach
    void saveEnterprise() throws Exception {
        // The id is taken from the object the save returns, because the input carries none.
        entId = service.saveEnterpriseInfo("t", enterprise("测试企业甲", "E-TEST-1")).getEntId();
        // Inserted with UserType 1 so that bindAndUnbindAUser can see the bind change it to 6.
        jdbc.update("INSERT INTO sys_user (UserId, LoginName, ChineseName, UserType, UserStatus) VALUES ('e-u1', 'entuser', '企业用户', 1, 0)");
    }

    /**
     * tableAndKey is concatenated into the SQL, so it must be one of the fixed fragments in this
     * class; only the id is bound as a parameter.
     */
    private int rows(String tableAndKey, String id) {
        return jdbc.queryForObject("SELECT COUNT(1) FROM " + tableAndKey + " = ?", Integer.class, id);
    }

    @Test
    void checkEnterpriseCodeExist() throws Exception {
        assertTrue(service.checkEnterpriseCodeExist("t", "E-TEST-1", null));
        // When the third argument equals the code, the existing code is not reported as taken. A
        // blank code raises ParamDataException instead of returning false.
        assertFalse(service.checkEnterpriseCodeExist("t", "E-TEST-1", "E-TEST-1"));
        assertFalse(service.checkEnterpriseCodeExist("t", "E-TEST-FREE", null));
        assertThrows(ParamDataException.class, () -> service.checkEnterpriseCodeExist("t", " ", null));
    }

    @Test
    void saveInsertsEveryRowAndUpdatesThem() throws Exception {
        for (String table : TABLES) {
            assertEquals(1, rows(table, entId), table);
        }
        assertEquals("a@e.cn", service.queryEnterprise("t", entId).getContactsEMail());
        // The update carries an id and new values. The reads that follow show it rewrites the base
        // row, the coordinate (121 is stored as 121.000000), the canton relation and the unit name
        // in sys_org_unit.
        EnterpriseInfo change = new EnterpriseInfo();
        change.setEntId(entId);
        change.setEntName("测试企业乙");
        change.setEntCode("E-TEST-2");
        change.setPosx("121");
        change.setCantonCode("98000000000002");
        change.setContactsTel("0571-1");
        change.setContactsEMail("c@e.cn");
        service.saveEnterpriseInfo("t", change);
        EnterpriseInfo read = service.queryEnterprise("t", entId);
        assertEquals("0571-1,c@e.cn", read.getContactsTel() + "," + read.getContactsEMail());
        assertEquals("测试企业乙", read.getEntName());
        assertEquals("121.000000", read.getPosx());
        assertEquals("98000000000002", read.getCantonCode());
        assertEquals("测试企业乙", jdbc.queryForObject("SELECT OrgUnitName FROM sys_org_unit WHERE OrgUnitID = ?", String.class, entId));
        // Reusing the same object with an unknown id must fail rather than insert. An empty
        // EnterpriseInfo fails too.
        change.setEntId("missing");
        assertThrows(ParamDataException.class, () -> service.saveEnterpriseInfo("t", change));
        assertThrows(ParamDataException.class, () -> service.saveEnterpriseInfo("t", new EnterpriseInfo()));
    }

    @Test
    void aSavedEnterpriseIsARootOfTheOrgTree() throws Exception {
        // The JSONPath filter selects only the root node whose id is entId, so other roots already
        // in the database do not affect the result.
        mvc.perform(get("/org/tree").param("parent", "#"))
                .andExpect(jsonPath("$[?(@.id == '" + entId + "')].text").value("测试企业甲"));
    }

    @Test
    void removeEnterpriseDeletesItsRowsAndUserRelations() throws Exception {
        // The user relation is added first so that the removal also has to clear
        // sys_user_enterprise_relation.
        service.saveUserEnterpriseRelation("t", "e-u1", entId, 6);
        assertTrue(service.removeEnterprise("t", entId));
        for (String table : TABLES) {
            assertEquals(0, rows(table, entId), table);
        }
        assertEquals(0, rows("sys_user_enterprise_relation WHERE EntId", entId));
    }

    @Test
    void bindAndUnbindAUser() throws Exception {
        assertTrue(service.saveUserEnterpriseRelation("t", "e-u1", entId, 6));
        // A second bind of the same pair still succeeds and leaves a single relation row.
        assertTrue(service.saveUserEnterpriseRelation("t", "e-u1", entId, 6));
        assertEquals(1, rows("sys_user_enterprise_relation WHERE EntId", entId));
        assertEquals(Integer.valueOf(6), jdbc.queryForObject("SELECT UserType FROM sys_user WHERE UserId = 'e-u1'", Integer.class));
        assertEquals(1, rows("sys_user_emp_relation WHERE UserId", "e-u1"));
        // This endpoint looks users up by enterprise code, not by id.
        mvc.perform(get("/user/enterprise/list").param("enterpriseCode", "E-TEST-1"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].loginName").value("entuser"));

        assertTrue(service.removeUserEnterpriseRelation("t", "e-u1", entId));
        assertEquals(0, rows("sys_user_enterprise_relation WHERE EntId", entId));
        assertEquals(0, rows("sys_user_emp_relation WHERE UserId", "e-u1"));
        // Unbinding also clears the emp relation and any sys_emp row keyed by the login name.
        assertEquals(0, rows("sys_emp WHERE EmpCode", "entuser"));
        assertThrows(ParamDataException.class, () -> service.saveUserEnterpriseRelation("t", "no-user", entId, 6));
        assertThrows(ParamDataException.class, () -> service.saveUserEnterpriseRelation("t", "e-u1", "no-ent", 6));
    }

    @Test
    void queryUserEnterpriseRelation() throws Exception {
        service.saveUserEnterpriseRelation("t", "e-u1", entId, 6);
        SysUserEnterpriseRelation relation = service.queryUserEnterpriseRelation("t", "e-u1", entId);
        assertEquals(entId, relation.getEnterpriseId());
        assertEquals("e-u1", relation.getUserId());
        // An unknown user gives null, while an empty enterprise id raises ParamDataException.
        assertNull(service.queryUserEnterpriseRelation("t", "2000", entId));
        assertThrows(ParamDataException.class, () -> service.queryUserEnterpriseRelation("t", "e-u1", ""));
    }

    @Test
    void queriesOfEnterprises() throws Exception {
        // The second enterprise shares the name prefix and the canton prefix of the first, so the
        // name and canton searches below each find 2.
        String other = service.saveEnterpriseInfo("t", enterprise("测试企业丙", "E-TEST-3")).getEntId();
        service.saveUserEnterpriseRelation("t", "e-u1", entId, 6);

        EnterpriseInfo one = service.queryEnterprise("t", entId);
        assertEquals("E-TEST-1", one.getEntCode());
        assertEquals("98000000000001", one.getCantonCode());
        assertNull(service.queryEnterprise("t", "missing"));

        EnterpriseInfo byUser = service.queryEnterpriseInfo("t", "e-u1");
        assertEquals(entId, byUser.getEntId());
        // Found through the user relation saved above; the stored "30.5" is read back padded to
        // six decimals.
        assertEquals("30.500000", byUser.getPosy());
        assertNull(service.queryEnterpriseInfo("t", "2000"));

        assertEquals(2, service.queryEnterpriseByName("t", "测试企业", null).size());
        assertEquals(2, service.queryEnterpriseByName("t", null, "980000").size());
        assertThrows(ParamDataException.class, () -> service.queryEnterpriseByName("t", " ", null));

        List<EnterpriseInfo> list = service.queryEnterpriseList("t", Arrays.asList(entId, other));
        assertEquals(2, list.size());
        assertThrows(ParamDataException.class, () -> service.queryEnterpriseList("t", Arrays.asList()));

        // Two enterprises match, and the result holds one row. A page size of 2 would return both
        // rows here, so the last argument is the page size of 1 and 2 selects the second page.
        List<EnterpriseInfo> page = service.queryEnterpriseListWithPage("t", "测试企业", 2, 1);
        assertEquals(1, page.size());
        assertThrows(ParamDataException.class, () -> service.queryEnterpriseListWithPage("t", "", 1, 1));
    }

    @Test
    void orgComsByKey() throws Exception {
        String other = service.saveEnterpriseInfo("t", enterprise("测试企业丁", "E-TEST-4")).getEntId();
        OrgCom com = service.querySysOrgCom("t", entId);
        assertEquals("测试企业甲", com.getComName());
        // toPlainString makes the comparison use plain decimal digits, with no exponent form.
        assertEquals("120.123456", com.getCenterX().toPlainString());
        assertNull(service.querySysOrgCom("t", "missing"));

        // Ids with no company are skipped, so three ids yield two companies; a null list raises
        // ParamDataException.
        List<OrgCom> coms = service.querySysOrgComList("t", Arrays.asList(entId, other, "missing"));
        assertEquals(2, coms.size());
        assertNotNull(coms.stream().filter(c -> other.equals(c.getComID()) && "E-TEST-4".equals(c.getComCode())).findFirst().orElse(null));
        assertThrows(ParamDataException.class, () -> service.querySysOrgComList("t", null));
    }
}
