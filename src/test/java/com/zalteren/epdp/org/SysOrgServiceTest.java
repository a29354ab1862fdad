/*
 * Service-level tests that call ISysOrgService directly inside rolled-back transactions and check
 * the tables through JDBC. Each test starts from a company of type 7 with one department under it.
 * Saves take the ticket "t", while updates and removals take a bare User. Save methods return the
 * object with its new id, which later update, read and remove calls reuse.
 */
package com.zalteren.epdp.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Emp;
import com.zalteren.epdp.data.model.Group;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.data.model.OrgDept;
import com.zalteren.epdp.data.model.Post;
import com.zalteren.epdp.data.model.User;
import com.zalteren.epdp.grid.dao.ISysGridDao;
import com.zalteren.epdp.grid.dao.ISysGridEmpDao;
import com.zalteren.epdp.grid.dao.ISysGridRelationDao;
import com.zalteren.epdp.org.service.ISysOrgService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class SysOrgServiceTest {

    @Autowired
    private ISysOrgService service;

    @Autowired
    private JdbcTemplate jdbc;

    private String comId;

    private String deptId;

    @BeforeEach
    void companyWithDepartment() throws Exception {
        OrgCom com = new OrgCom();
        com.setComName("服务集团");
        com.setComCode("S-COM");
        // The canton queries below pass "7" to match this type, and "8" finds nothing.
        com.setComType(7);
        com.setComStatus(0);
        com.setCantonCode("99000000000001");
        comId = service.saveSysOrgCom("t", com).getComID();
        OrgDept dept = new OrgDept();
        dept.setDeptName("服务部门");
        dept.setDeptCode("S-DEPT");
        dept.setMainOrgUnitID(comId);
        deptId = service.saveSysOrgDept("t", dept).getDeptID();
    }

    @Test
    void companiesByCantonAndByParentCanton() throws Exception {
        // This canton row links the company's canton code to a parent code, which the
        // parent-canton query needs in order to find the company.
        jdbc.update("INSERT INTO sys_canton (CantonCode, ParentCantonCode, CantonName, CantonStatus) "
                + "VALUES ('99000000000001', '99000000000000', '测试区', 0)");
        List<OrgCom> byCanton = service.querySysOrgComListByCantonID("t", "7", "99000000000001");
        assertEquals(1, byCanton.size());
        assertEquals("服务集团", byCanton.get(0).getComName());
        assertEquals(1, service.querySysOrgComListByParentCantonID("t", "7", "99000000000000").size());
        assertEquals(0, service.querySysOrgComListByCantonID("t", "8", "99000000000001").size());
        // A blank canton code raises ParamDataException.
        assertThrows(ParamDataException.class, () -> service.querySysOrgComListByCantonID("t", "7", " "));
    }

    @Test
    void updatesOfEveryTypeCarryIntoTheUnit() throws Exception {
        User user = new User();
        OrgCom com = new OrgCom();
        // Only the id and the description are set, and the description must reach OrgUnitDesc in
        // sys_org_unit.
        com.setComID(comId);
        com.setComDesc("新描述");
        service.updateSysOrgCom(user, com);
        OrgDept dept = new OrgDept();
        dept.setDeptID(deptId);
        dept.setDeptName("新部门");
        service.updateSysOrgDept(user, dept);
        assertEquals("新描述", jdbc.queryForObject("SELECT OrgUnitDesc FROM sys_org_unit WHERE OrgUnitID = ?", String.class, comId));
        assertEquals("新部门", jdbc.queryForObject("SELECT OrgUnitName FROM sys_org_unit WHERE OrgUnitID = ?", String.class, deptId));

        Post post = new Post();
        post.setPostName("岗");
        post.setMainOrgUnitID(deptId);
        // The returned post carries its new id, so the same object is then updated and removed.
        post = service.saveSysPost("t", post);
        post.setPostName("新岗");
        service.updateSysPost(user, post);
        Group group = new Group();
        group.setGroupName("组");
        group.setMainOrgUnitID(deptId);
        group = service.saveSysGroup("t", group);
        group.setGroupDesc("组描述");
        service.updateSysGroup(user, group);
        Emp emp = new Emp();
        emp.setEmpName("员");
        emp.setMainOrgUnitID(deptId);
        emp = service.saveSysEmp("t", emp);
        emp.setEmpName("新员");
        service.updateSysEmp(user, emp);
        assertEquals("新岗", jdbc.queryForObject("SELECT OrgUnitName FROM sys_org_unit WHERE OrgUnitID = ?", String.class, post.getPostID()));
        assertEquals("新员", jdbc.queryForObject("SELECT EmpName FROM sys_emp WHERE EmpID = ?", String.class, emp.getEmpID()));

        Group read = service.getOrgGroupInfo("t", group);
        assertEquals("组描述", read.getGroupDesc());
        Group none = new Group();
        none.setGroupID("missing");
        // An unknown group gives an object whose id is null, not a null result.
        assertNull(service.getOrgGroupInfo("t", none).getGroupID());

        // The removals set status 1 on the four units and on the group row instead of deleting
        // them. Removing an unknown department raises ParamDataException.
        service.removeSysPost(user, post);
        service.removeSysGroup(user, group);
        service.removeSysEmp(user, emp);
        service.removeSysOrgDept(user, dept);
        assertEquals(4, jdbc.queryForObject("SELECT COUNT(1) FROM sys_org_unit WHERE OrgUnitStatus = 1 AND OrgUnitID IN (?, ?, ?, ?)",
                Integer.class, post.getPostID(), group.getGroupID(), emp.getEmpID(), deptId));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT GroupStatus FROM sys_group WHERE GroupID = ?", Integer.class,
                group.getGroupID()));
        OrgDept missing = new OrgDept();
        missing.setDeptID("missing");
        assertThrows(ParamDataException.class, () -> service.removeSysOrgDept(user, missing));
    }

    @Autowired
    private ISysGridDao gridDao;

    @Autowired
    private ISysGridEmpDao gridEmpDao;

    @Autowired
    private ISysGridRelationDao gridRelationDao;

    @Test
    void gridDaoBeansStartWithTheProgram() {
        // Only checks that the three grid DAO beans are created with the context.
        assertNotNull(gridDao);
        assertNotNull(gridEmpDao);
        assertNotNull(gridRelationDao);
    }
}
