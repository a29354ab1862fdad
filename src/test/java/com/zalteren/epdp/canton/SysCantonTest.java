/*
 * Checks the canton endpoints under /canton and ISysCantonService. Before each test, every canton
 * whose parent is '0' is set to status 1, then a test province and a city under it are added
 * through the endpoint. Status 1 is what removal sets, and such cantons leave the child tree, so
 * the tree under '0' shows only the test province. @Transactional rolls all of this back after
 * each test.
 */
package com.zalteren.epdp.canton;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.zalteren.epdp.canton.service.ISysCantonService;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Canton;
import com.zalteren.epdp.data.model.CantonTree;
import com.zalteren.epdp.data.model.SubCantonOrg;

import java.util.List;
import java.util.stream.Collectors;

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
class SysCantonTest {

    /**
     * Fourteen-digit codes. Read back, the province has level 1 and the city 96010000000000 has
     * level 2.
     */
    private static final String PROVINCE = "96000000000000";

    private static final String CITY = "96010000000000";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ISysCantonService service;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Adds a canton with coordinates 116.4/39.9 and an enable date, and asserts Success. The
     * coordinates are stored in sys_coordinate, not in sys_canton.
     */
    private void add(String code, String parent, String name) throws Exception {
        mvc.perform(post("/canton/addCantonInfo").param("cantonCode", code).param("parentCantonCode", parent)
                .param("cantonName", name).param("cantonStatus", "0").param("cantonType", "1").param("posx", "116.4")
                .param("posy", "39.9").param("enableDatetime", "2020-01-02")).andExpect(jsonPath("$.status").value("Success"));
    }

    @BeforeEach
    void provinceAndCity() throws Exception {
        // Hides the existing top-level cantons so the root tree and prefix queries see only the
        // two cantons added here.
        jdbc.update("UPDATE sys_canton SET CantonStatus = 1 WHERE ParentCantonCode = '0'");
        add(PROVINCE, "0", "测试省");
        add(CITY, PROVINCE, "测试市");
    }

    @Test
    void addKeepsTheCoordinateAndTheLevelFromTheCodeAndRefusesAnExistingCode() throws Exception {
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT CantonLevel FROM sys_canton WHERE CantonCode = ?", Integer.class, CITY));
        // A six-digit code under the city is accepted and stored with level 3.
        add("960102", CITY, "短码县");
        assertEquals(Integer.valueOf(3), jdbc.queryForObject("SELECT CantonLevel FROM sys_canton WHERE CantonCode = '960102'", Integer.class));
        // PosX is reached through CoordinateId and comes back with six decimals: 116.4 reads as
        // "116.400000".
        assertEquals("116.400000", jdbc.queryForObject("SELECT C.PosX FROM sys_canton S JOIN sys_coordinate C "
                + "ON S.CoordinateId = C.CoordinateId WHERE S.CantonCode = ?", String.class, CITY));
        // A code that already exists gives ValidateError. A request with no code at all gives the
        // plain Error status instead.
        mvc.perform(post("/canton/addCantonInfo").param("cantonCode", CITY).param("cantonName", "重复").param("cantonStatus", "0"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        mvc.perform(post("/canton/addCantonInfo").param("cantonName", "无码").param("cantonStatus", "0"))
                .andExpect(jsonPath("$.status").value("Error"));
    }

    @Test
    void treeOfChildCantonsMarksRootsWithHash() throws Exception {
        // A canton whose parent is '0' is returned with parent "#", the root marker of the tree
        // widget. Deeper nodes carry their real parent code.
        mvc.perform(get("/canton/getCantonTree").param("parentCantonCode", "0")).andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].id").value(PROVINCE)).andExpect(jsonPath("$[0].parent").value("#"))
                .andExpect(jsonPath("$[0].children").value("false"));
        mvc.perform(get("/canton/getCantonTree").param("parentCantonCode", PROVINCE))
                .andExpect(jsonPath("$[0].text").value("测试市")).andExpect(jsonPath("$[0].parent").value(PROVINCE));
    }

    @Test
    void editChangesNameParentOrTheOtherFields() throws Exception {
        // The three edits are a rename with old_name, a move with old_parent, and a change of
        // other fields. In the move, the name sent along is not kept: the row ends as the new
        // name, parent 0, post code 100000 and the disable date.
        mvc.perform(post("/canton/editCantonInfo").param("cantonCode", CITY).param("cantonName", "新市").param("old_name", "测试市"))
                .andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/canton/editCantonInfo").param("cantonCode", CITY).param("parentCantonCode", "0")
                .param("cantonName", "忽略").param("old_parent", PROVINCE)).andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/canton/editCantonInfo").param("cantonCode", CITY).param("postCode", "100000")
                .param("disableDatetime", "2030-12-31")).andExpect(jsonPath("$.status").value("Success"));
        assertEquals("新市,0,100000,2030-12-31", jdbc.queryForObject("SELECT CONCAT_WS(',', CantonName, ParentCantonCode, PostCode, "
                + "DATE(DisableDatetime)) FROM sys_canton WHERE CantonCode = ?", String.class, CITY));
        // An unknown code gives the Error status.
        mvc.perform(post("/canton/editCantonInfo").param("cantonCode", "96990000000000").param("cantonName", "无"))
                .andExpect(jsonPath("$.status").value("Error"));
    }

    @Test
    void removeSetsStatusOne() throws Exception {
        // Removal keeps the row and sets its status to 1, and the city then drops out of the
        // province's child tree.
        mvc.perform(post("/canton/removeCantonInfo").param("cantonCode", CITY)).andExpect(jsonPath("$.status").value("Success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT CantonStatus FROM sys_canton WHERE CantonCode = ?", Integer.class, CITY));
        mvc.perform(get("/canton/getCantonTree").param("parentCantonCode", PROVINCE)).andExpect(jsonPath("$", hasSize(0)));
    }

    @Test
    void loadGivesCoordinateAndDatesAsDays() throws Exception {
        // Loading returns posx as the number 116.4, dates as yyyy-MM-dd, an unset disable date as
        // "" and the level.
        mvc.perform(get("/canton/loadCantonInfo").param("cantonCode", PROVINCE)).andExpect(jsonPath("$.data.cantonName").value("测试省"))
                .andExpect(jsonPath("$.data.posx").value(116.4)).andExpect(jsonPath("$.data.enableDatetime").value("2020-01-02"))
                .andExpect(jsonPath("$.data.disableDatetime").value("")).andExpect(jsonPath("$.data.cantonLevel").value(1));
        mvc.perform(get("/canton/loadCantonInfo").param("cantonCode", "96990000000000")).andExpect(jsonPath("$.status").value("Error"));
    }

    @Test
    void checkTellsWhetherACodeExists() throws Exception {
        // check answers true for a stored code and false for an unknown one.
        mvc.perform(get("/canton/check").param("cantonCode", CITY)).andExpect(jsonPath("$.data").value(true));
        mvc.perform(get("/canton/check").param("cantonCode", "96990000000000")).andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void serviceQueriesByNameCodeParentAndPrefix() throws Exception {
        // Lookups by name or by code return null when nothing matches, but an empty code throws
        // ParamDataException. querySysCanton looks up a canton by its own name and its parent's
        // name.
        assertEquals(CITY, service.querySysCantonByCantonName("t", "测试市").getCantonCode());
        assertNull(service.querySysCantonByCantonName("t", "没有"));
        assertEquals("测试省", service.querySysCantonByCantonCode("t", PROVINCE).getCantonName());
        assertNull(service.querySysCantonByCantonCode("t", "96990000000000"));
        assertThrows(ParamDataException.class, () -> service.querySysCantonByCantonCode("t", ""));
        Canton city = service.querySysCanton("t", "测试市", "测试省");
        assertEquals(0, city.getPosx().compareTo(new java.math.BigDecimal("116.4")));
        assertEquals(1, service.querySysCantonListByCantonCode("t", PROVINCE).size());

        // The parent given is only the prefix "96". The result is the city alone, the one canton
        // below the province, and not the province itself.
        CantonTree parent = new CantonTree();
        parent.setParent("96");
        List<CantonTree> tree = service.getCantonTreeByParentCode(parent);
        assertEquals(List.of(CITY), tree.stream().map(CantonTree::getId).collect(Collectors.toList()));

        Canton province = new Canton();
        province.setCantonCode("96");
        // Searching from code "96" returns one entry, whose pid is the province code.
        List<SubCantonOrg> subs = service.getAllSubCantonOrg(province).getDatas();
        assertEquals(1, subs.size());
        assertEquals(PROVINCE, subs.get(0).getPid());
    }
}
