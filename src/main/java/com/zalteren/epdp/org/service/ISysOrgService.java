/*
 * Declares operations on an organisation structure of companies, departments, posts, groups and
 * employees. These are company lookups by canton, tree and paged searches, single-record fetches,
 * saves, updates and removals. The earlier methods take a ticket string first; the updates and the
 * single-record removals near the end take a User as the operator instead. No method here is
 * marked @Transactional.
 */
package com.zalteren.epdp.org.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.entity.OrgUnit;
import com.zalteren.epdp.data.entity.SysEmp;
import com.zalteren.epdp.data.entity.SysOrgCom;
import com.zalteren.epdp.data.entity.SysOrgDept;
import com.zalteren.epdp.data.entity.SysPost;
import com.zalteren.epdp.data.model.Emp;
import com.zalteren.epdp.data.model.Group;
import com.zalteren.epdp.data.model.Org;
import com.zalteren.epdp.data.model.OrgCom;
import com.zalteren.epdp.data.model.OrgDept;
import com.zalteren.epdp.data.model.OrgTree;
import com.zalteren.epdp.data.model.Post;
import com.zalteren.epdp.data.model.User;

import java.util.List;

public interface ISysOrgService {

    /**
     * Finds companies of the given type by canton code; the next method takes a parent canton code
     * instead.
     */
    public List<OrgCom> querySysOrgComListByCantonID(String ticket, String comType, String cantonCode) throws ParamDataException,
            DaoAccessException;

    public List<OrgCom> querySysOrgComListByParentCantonID(String ticket, String comType, String parentCantonCode) throws ParamDataException,
            DaoAccessException;

    /**
     * Returns a ResultData wrapper rather than a bare list and declares the broad Exception, so
     * callers must handle any checked exception.
     */
    public ResultData<OrgTree> searchSysOrg(String ticket, OrgTree inputOrg) throws ParamDataException, DaoAccessException, Exception;

    /**
     * Paged form of the search: the PagingParameter selects the page, and the result carries Org
     * rather than OrgTree.
     */
    public ResultData<Org> searchSysOrgUnitListByPage(String ticket, OrgTree inputOrg, PagingParameter paging) throws ParamDataException,
            DaoAccessException, Exception;

    /**
     * Each get*Info method takes a model of the type it returns as its query input.
     */
    public OrgCom getOrgComInfo(String ticket, OrgCom inputOrgCom) throws ParamDataException, DaoAccessException;

    public OrgDept getOrgDeptInfo(String ticket, OrgDept inputOrgDept) throws ParamDataException, DaoAccessException;

    public Post getOrgPostInfo(String ticket, Post inputPost) throws ParamDataException, DaoAccessException;

    public Group getOrgGroupInfo(String ticket, Group inputGroup) throws ParamDataException, DaoAccessException;

    public Emp getOrgEmpInfo(String ticket, Emp inputEmp) throws ParamDataException, DaoAccessException;

    /**
     * Each save method takes and returns a model of the same type; none declares
     * DuplicateRecordException, unlike the update methods further down.
     */
    public OrgCom saveSysOrgCom(String ticket, OrgCom inputOrgCom) throws ParamDataException, DaoAccessException;

    public OrgDept saveSysOrgDept(String ticket, OrgDept inputOrgDept) throws ParamDataException, DaoAccessException;

    public Post saveSysPost(String ticket, Post inputPost) throws ParamDataException, DaoAccessException;

    public Emp saveSysEmp(String ticket, Emp inputEmp) throws ParamDataException, DaoAccessException;

    public Group saveSysGroup(String ticket, Group inputGroup) throws ParamDataException, DaoAccessException;

    /**
     * removeSysOrgUnit is overloaded: this form takes one Org, the later form a list of OrgUnit
     * entities, and both report the outcome as a Boolean.
     */
    public Boolean removeSysOrgUnit(String ticket, Org inputOrg) throws ParamDataException, DaoAccessException;

    /**
     * List removals take entity types such as SysOrgCom, not the model types used by the save
     * methods.
     */
    public Boolean removeSysOrgCom(String ticket, List<SysOrgCom> orgComList) throws ParamDataException, DaoAccessException;

    public Boolean removeSysOrgDept(String ticket, List<SysOrgDept> orgDeptList) throws ParamDataException, DaoAccessException;

    public Boolean removeSysOrgPost(String ticket, List<SysPost> postList) throws ParamDataException, DaoAccessException;

    public Boolean removeSysOrgEmp(String ticket, List<SysEmp> empList) throws ParamDataException, DaoAccessException;

    public Boolean removeSysOrgUnit(String ticket, List<OrgUnit> orgUnitList) throws ParamDataException, DaoAccessException;

    /**
     * From here on, methods take the operating User instead of a ticket; updates may throw
     * DuplicateRecordException and return a model of their input type.
     */
    public OrgCom updateSysOrgCom(User operate, OrgCom inputOrgCom) throws ParamDataException, DuplicateRecordException, DaoAccessException;

    public OrgDept updateSysOrgDept(User operate, OrgDept inputOrgDept) throws ParamDataException,
                        DuplicateRecordException, DaoAccessException;

    /**
     * Overloads the list-based removeSysOrgDept above: this form takes a User and a single OrgDept
     * and returns nothing.
     */
    public void removeSysOrgDept(User operate, OrgDept inputOrgDept) throws ParamDataException,
            DaoAccessException;

    public Post updateSysPost(User operate, Post inputPost) throws ParamDataException,
                        DuplicateRecordException, DaoAccessException;

    public void removeSysPost(User operate, Post inputPost) throws ParamDataException, DaoAccessException;

    public Group updateSysGroup(User operate, Group inputGroup) throws ParamDataException,
                        DuplicateRecordException, DaoAccessException;

    public void removeSysGroup(User operate, Group inputGroup) throws ParamDataException, DaoAccessException;

    public Emp updateSysEmp(User operate, Emp inputEmp) throws ParamDataException,
                        DuplicateRecordException, DaoAccessException;

    public void removeSysEmp(User operate, Emp inputEmp) throws ParamDataException, DaoAccessException;
}
