/*
 * Drives the menu, function and service endpoints through MockMvc inside the Spring Boot context
 * and checks both the JSON replies and the rows they leave, read back with JdbcTemplate. Each test
 * adds records under product T-PROD and expects ValidateError for repeated codes, bad input or a
 * hard-coded lastUpdateTime. It then edits and logs off a record sent with its current stamp. The
 * class is @Transactional, so each test runs in a transaction that Spring rolls back when it ends.
 */
package com.zalteren.epdp.auth;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.zalteren.epdp.support.Stamps;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

/** Menus, functions and services of a product. */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class CatalogueControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Table and column names are spliced into the SQL and only the code is bound; queryForObject
     * throws unless exactly one row matches, so a missing or doubled code fails the test here.
     */
    private String id(String table, String key, String codeColumn, String code) {
        return jdbc.queryForObject("SELECT " + key + " FROM " + table + " WHERE " + codeColumn + " = ?", String.class, code);
    }

    /**
     * Delegates to Stamps; its result is what the tests send as lastUpdateTime for accepted edits
     * and log-offs.
     */
    private String stamp(String table, String key, String id) {
        return Stamps.stamp(jdbc, table, key, id);
    }

    /**
     * Names the menu from its code, so T-M1 becomes 菜单T-M1, and fails the test at once unless the
     * reply is Success, letting later steps rely on the menu.
     */
    private void addMenu(String code, String parent, String sequence) throws Exception {
        mvc.perform(post("/menu/addMenu").param("ticket", "t").param("productCode", "T-PROD").param("menuCode", code)
                .param("menuName", "菜单" + code).param("parentMenucode", parent).param("sequenceStr", sequence)
                .param("menuStatus", "0").param("openTypeCode", "1")).andExpect(jsonPath("$.status").value("Success"));
    }

    @Test
    void menusAreAddedListedAsTreesEditedAndLoggedOff() throws Exception {
        addMenu("T-M1", "0", "1");
        addMenu("T-M11", "T-M1", "2");
        // Repeats code T-M1 in the same product, with fewer fields, and is refused.
        mvc.perform(post("/menu/addMenu").param("ticket", "t").param("productCode", "T-PROD").param("menuCode", "T-M1")
                .param("menuName", "重复").param("sequenceStr", "1")).andExpect(jsonPath("$.status").value("ValidateError"));
        // A new code, but sequence text x is not a number, so the add is refused.
        mvc.perform(post("/menu/addMenu").param("ticket", "t").param("productCode", "T-PROD").param("menuCode", "T-M9")
                .param("menuName", "序号").param("sequenceStr", "x")).andExpect(jsonPath("$.status").value("ValidateError"));

        // Same parent code T-M1 but product T-PROD2, so the T-PROD list below must leave it out.
        jdbc.update("INSERT INTO sys_menu (MenuID, MenuCode, MenuName, ParentMenucode, ProductCode, Sequence, MenuStatus) "
                + "VALUES ('t-other', 'T-X1', '别的产品', 'T-M1', 'T-PROD2', 2, 0)");
        // One root, T-M1, whose only sub-menu is T-M11; counting T-X1 would make it two.
        mvc.perform(get("/menu/list").param("ticket", "t").param("productCode", "T-PROD")).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].subMenuList", hasSize(1)))
                .andExpect(jsonPath("$.data[0].subMenuList[0].menuCode").value("T-M11"));
        // Without productCode the list is refused rather than returned unfiltered.
        mvc.perform(get("/menu/list").param("ticket", "t")).andExpect(jsonPath("$.status").value("ValidateError"));
        // Two rows come back: the first marked not a leaf, the second with parent T-M1 and status
        // 0 shown as 正常.
        mvc.perform(post("/menu/listProductMenu").param("ticket", "t").param("productCode", "T-PROD").param("menuCode", "T-M11"))
                .andExpect(jsonPath("$.data", hasSize(2))).andExpect(jsonPath("$.data[0].leaf").value(false))
                .andExpect(jsonPath("$.data[1].parent").value("T-M1")).andExpect(jsonPath("$.data[1].menuStatusForDisplay").value("正常"));

        String child = id("sys_menu", "MenuID", "MenuCode", "T-M11");
        // Same change as the next call but with a hard-coded stamp, which is refused.
        mvc.perform(post("/menu/editMenu").param("ticket", "t").param("menuID", child).param("productCode", "T-PROD")
                .param("menuCode", "T-M11").param("menuName", "改").param("parentMenucode", "T-M1").param("sequenceStr", "3")
                .param("menuStatus", "0").param("lastUpdateTime", "20000101000000")).andExpect(jsonPath("$.status").value("ValidateError"));
        mvc.perform(post("/menu/editMenu").param("ticket", "t").param("menuID", child).param("productCode", "T-PROD")
                .param("menuCode", "T-M11").param("menuName", "改").param("parentMenucode", "T-M1").param("sequenceStr", "3")
                .param("menuStatus", "0").param("lastUpdateTime", stamp("sys_menu", "MenuID", child)))
                .andExpect(jsonPath("$.status").value("Success"));
        // sequenceStr 3 ends up as the number 3 in Sequence.
        assertEquals(Long.valueOf(3), jdbc.queryForObject("SELECT Sequence FROM sys_menu WHERE MenuID = ?", Long.class, child));

        String root = id("sys_menu", "MenuID", "MenuCode", "T-M1");
        mvc.perform(post("/menu/logOffMenu").param("ticket", "t").param("menuID", root)
                .param("lastUpdateTime", stamp("sys_menu", "MenuID", root))).andExpect(jsonPath("$.status").value("Success"));
        // Two T-PROD rows now have MenuStatus 1, T-M1 and its child T-M11, though only the root
        // was logged off; T-X1 sits in T-PROD2 and is not counted.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(1) FROM sys_menu WHERE ProductCode = 'T-PROD' AND MenuStatus = 1", Integer.class));
    }

    @Test
    void functionsAreAddedListedEditedAndLoggedOff() throws Exception {
        // Gives serviceCode T-S1 a service row, whose name 服务 the list below returns as
        // serviceName.
        jdbc.update("INSERT INTO sys_service (ServiceID, ProductCode, ServiceCode, ServiceName, ServiceStatus) "
                + "VALUES ('t-s', 'T-PROD', 'T-S1', '服务', 0)");
        mvc.perform(post("/func/addFunc").param("ticket", "t").param("productCode", "T-PROD").param("funcCode", "T-F1")
                .param("funcName", "功能").param("menuCode", "T-M1").param("serviceCode", "T-S1").param("sequenceStr", "1")
                .param("funcStatus", "0")).andExpect(jsonPath("$.status").value("Success"));
        mvc.perform(post("/func/addFunc").param("ticket", "t").param("productCode", "T-PROD").param("funcCode", "T-F1")
                .param("funcName", "重复").param("menuCode", "T-M1").param("sequenceStr", "1"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        // Page 1 of size 5 holds the single function.
        mvc.perform(post("/func/listFunc").param("ticket", "t").param("productCode", "T-PROD").param("menuCode", "T-M1")
                .param("pageIndex", "1").param("pageSize", "5")).andExpect(jsonPath("$.data.records").value(1))
                .andExpect(jsonPath("$.data.datas[0].serviceName").value("服务"));

        // Read before t-f2 is inserted: once two rows share FuncCode T-F1, id() would throw.
        String func = id("sys_func", "FuncID", "FuncCode", "T-F1");
        jdbc.update("INSERT INTO sys_func (FuncID, ProductCode, FuncCode, FuncName, MenuCode, Sequence, FuncStatus) "
                + "VALUES ('t-f2', 'T-PROD', 'T-F1', '别的菜单', 'T-M2', 1, 0)");
        // Carries a current stamp yet is refused; it differs from the accepted edit below in
        // menuCode T-M2, which already holds T-F1, and in sending no funcStatus.
        mvc.perform(post("/func/editFunc").param("ticket", "t").param("funcID", func).param("productCode", "T-PROD")
                .param("funcCode", "T-F1").param("funcName", "移动").param("menuCode", "T-M2").param("sequenceStr", "2")
                .param("lastUpdateTime", stamp("sys_func", "FuncID", func))).andExpect(jsonPath("$.status").value("ValidateError"));
        mvc.perform(post("/func/editFunc").param("ticket", "t").param("funcID", func).param("productCode", "T-PROD")
                .param("funcCode", "T-F1").param("funcName", "新功能").param("menuCode", "T-M1").param("sequenceStr", "2")
                .param("funcStatus", "0").param("lastUpdateTime", stamp("sys_func", "FuncID", func)))
                .andExpect(jsonPath("$.status").value("Success"));
        assertEquals("新功能", jdbc.queryForObject("SELECT FuncName FROM sys_func WHERE FuncID = ?", String.class, func));
        // Takes funcStr, a form parameter holding a JSON array of funcID and stamp pairs, whereas
        // services take such an array as the request body.
        mvc.perform(post("/func/logOffFunc").param("ticket", "t").param("funcStr",
                "[{\"funcID\":\"" + func + "\",\"lastUpdateTime\":\"" + stamp("sys_func", "FuncID", func) + "\"}]"))
                .andExpect(jsonPath("$.status").value("Success"));
        // FuncStatus went from 0 to 1.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT FuncStatus FROM sys_func WHERE FuncID = ?", Integer.class, func));
    }

    @Test
    void servicesAreAddedListedEditedAndLoggedOff() throws Exception {
        mvc.perform(post("/service/addService").param("ticket", "t").param("productCode", "T-PROD").param("serviceCode", "T-S2")
                .param("serviceName", "服务二").param("sequenceStr", "1").param("serviceStatus", "0"))
                .andExpect(jsonPath("$.status").value("Success"));
        // Differs from the add above only in its name, so the refusal turns on T-S2 already
        // existing.
        mvc.perform(post("/service/addService").param("ticket", "t").param("productCode", "T-PROD").param("serviceCode", "T-S2")
                .param("serviceName", "重复").param("sequenceStr", "1").param("serviceStatus", "0"))
                .andExpect(jsonPath("$.status").value("ValidateError"));
        // Code and name are joined by a hyphen: T-S2 and 服务二 give T-S2-服务二.
        mvc.perform(post("/service/listNormalService").param("ticket", "t").param("productCode", "T-PROD"))
                .andExpect(jsonPath("$.data[0].serviceCodeAndServiceName").value("T-S2-服务二"));
        // T-S2 is the only service under T-PROD in this test, so the count is 1.
        mvc.perform(post("/service/listService").param("ticket", "t").param("productCode", "T-PROD").param("pageIndex", "1")
                .param("pageSize", "5")).andExpect(jsonPath("$.data.records").value(1));

        String service = id("sys_service", "ServiceID", "ServiceCode", "T-S2");
        mvc.perform(post("/service/editService").param("ticket", "t").param("serviceID", service).param("productCode", "T-PROD")
                .param("serviceCode", "T-S2").param("serviceName", "新服务").param("sequenceStr", "2").param("serviceStatus", "0")
                .param("lastUpdateTime", stamp("sys_service", "ServiceID", service))).andExpect(jsonPath("$.status").value("Success"));
        // %s takes a stamp, so both log-off calls share one body.
        String body = "[{\"serviceID\":\"" + service + "\",\"lastUpdateTime\":\"%s\"}]";
        mvc.perform(post("/service/logOffService").param("ticket", "t").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, "20000101000000"))).andExpect(jsonPath("$.status").value("ValidateError"));
        // The stamp is read now, after the edit and the refused call, and is accepted.
        mvc.perform(post("/service/logOffService").param("ticket", "t").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, stamp("sys_service", "ServiceID", service)))).andExpect(jsonPath("$.status").value("Success"));
        // CONCAT checks both writes in one query: name 新服务 from the edit and status 1 from the
        // log-off.
        assertEquals("新服务,1", jdbc.queryForObject("SELECT CONCAT(ServiceName, ',', ServiceStatus) FROM sys_service WHERE ServiceID = ?",
                String.class, service));
    }
}
