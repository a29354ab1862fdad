/*
 * Manages function points in sys_func: paging them by menu with their linked service name, adding
 * them, editing them, and setting their status to 1 in bulk. Edit and log-off use an optimistic
 * check: the caller returns the lastUpdateTime string the search produced, and any mismatch with
 * the stored UpdateTime aborts the call. Add and edit share the same order of steps:
 * required-field check, integer check on the sequence text, duplicate check on product, menu and
 * function code, then the write. The acting user id comes from getUserByTicket, which returns a
 * fixed value whatever the token.
 */
package com.zalteren.epdp.auth.service.impl;

import com.zalteren.epdp.auth.dao.ISysFuncDao;
import com.zalteren.epdp.auth.service.ISysFuncService;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.data.entity.SysFunc;
import com.zalteren.epdp.data.model.Func;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

@Service("funcService")
public class SysFuncServiceImpl implements ISysFuncService {

    @Autowired
    private ISysFuncDao funcDao;

    /**
     * The aliases match Func property names, so BeanPropertyRowMapper can fill them. The list ends
     * without a comma, so any extra column appended after it must start with one, as the search
     * does.
     */
    private final StringBuffer FUNC_COLUMN = new StringBuffer()
            .append("sys_func").append(".").append("FuncID AS funcID , ")
            .append("sys_func").append(".").append("ProductCode AS productCode , ")
            .append("sys_func").append(".").append("FuncCode AS funcCode , ")
            .append("sys_func").append(".").append("FuncName AS funcName , ")
            .append("sys_func").append(".").append("MenuCode AS menuCode , ")
            .append("sys_func").append(".").append("ServiceCode AS serviceCode , ")
            .append("sys_func").append(".").append("Sequence AS sequence , ")
            .append("sys_func").append(".").append("FuncStatus AS funcStatus  ");
    /**
     * 根据父菜单限制，获取功能点
     *
     * @param token 标志
     * @param param  查询条件
     * @param page 分页
     * @return 功能点列表
     */
    @Override
    public ResultData<Func> searchFuncListByMenu(String token, Func func, PagingParameter page) throws ParamDataException, DaoAccessException {
        if(StringUtils.isBlank(func.getMenuCode())){
            throw new ParamDataException("菜单编码不能为空");
        }
        StringBuffer query = new StringBuffer();
        query.append("SELECT   ");
        query.append(FUNC_COLUMN);
        // This MySQL pattern gives the same 14 digits, year down to seconds, as the Java
        // yyyyMMddHHmmss format in editFunc and logOffFunc. The two strings are therefore equal
        // only when the stored time is unchanged to the second.
        query.append(",DATE_FORMAT(").append("sys_func").append(".UpdateTime,'%Y%m%d%H%i%s') AS lastUpdateTime");
        // The text form of the sequence round-trips through the page and is parsed back with
        // Integer.valueOf on add and edit.
        query.append(",CAST(").append("sys_func").append(".Sequence AS CHAR) AS sequenceStr");
        // The outer join keeps functions that have no matching service, and IFNULL turns the
        // missing name into an empty string. A service code that exists only under another product
        // also yields an empty name, because the join also matches on :productCode.
        query.append(",IFNULL(").append("sys_service").append(".ServiceName,'') AS serviceName");
        query.append(" FROM  ");
        query.append("sys_func ");
        query.append(" LEFT OUTER JOIN ").append("sys_service");
        query.append(" ON (").append("sys_service").append(".ProductCode=:productCode AND ")
                .append("sys_service").append(".ServiceCode=").append("sys_func").append(".ServiceCode)");
        query.append("WHERE ").append("sys_func").append(".MenuCode = :menuCode AND ").append("sys_func").append(".ProductCode=:productCode");
        query.append(" ORDER BY  ").append("sys_func").append(".Sequence");
        // The one productCode binding serves both the join condition and the WHERE clause.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productCode", func.getProductCode().trim());
        params.put("menuCode", func.getMenuCode().trim());
        // Paging is applied by the DAO, not by this query text.
        return this.funcDao.queryDataStore(query.toString(), params, new BeanPropertyRowMapper<Func>(Func.class), page);
    }
    /**
     * 添加功能点
     *
     * @param token 标志
     * @param func  功能点页面数据
     * @return 功能点页面数据
     */
    @Override
    public Func addFunc(String token, Func func) throws ParamDataException, DaoAccessException, DuplicateRecordException {
        // isBlank treats null, empty and whitespace-only values alike as missing.
        if(StringUtils.isBlank(func.getFuncCode()) || StringUtils.isBlank(func.getFuncName()) || StringUtils.isBlank(func.getSequenceStr())){
            throw new ParamDataException(200101,  "功能编码,功能名称,顺序号不能为空");
        }
        // The sequence text is not trimmed. " 5" fails because Integer.valueOf rejects spaces,
        // "1.5" fails, and "-3" passes.
        if(!numCheck(func.getSequenceStr())){
            throw new ParamDataException(  "顺序号必须是整数");
        }
        /**
         *  检查功能编码是否重复
         */
        if (duplicateCheck(func,null)) {
            throw new DuplicateRecordException(100102, "功能编码".concat(func.getFuncCode()).concat("已注册."));
        }
        /* 创建对象 */
        SysFunc sysFunc = new SysFunc();
        // Codes are trimmed before storing, and duplicateCheck trims the same way, so the check
        // compares the values that are actually saved. The name and service code are stored as
        // given.
        sysFunc.setProductCode(func.getProductCode().trim());
        sysFunc.setFuncCode(func.getFuncCode().trim());
        sysFunc.setFuncName(func.getFuncName());
        sysFunc.setMenuCode(func.getMenuCode().trim());
        sysFunc.setServiceCode(func.getServiceCode());
        sysFunc.setSequence(Integer.valueOf(func.getSequenceStr()));
        sysFunc.setFuncStatus(func.getFuncStatus());
        // 获取登录用户信息
        String loginUser = getUserByTicket(token);
        sysFunc.setCreaterID(loginUser);
        sysFunc.setUpdaterID(loginUser);
        // One timestamp is used for both fields, so a new row has equal create and update times.
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        sysFunc.setCreateTime(currentTime);
        sysFunc.setUpdateTime(currentTime);
        // 保存功能点信息
        funcDao.save(sysFunc, IDUtils.getIdString());
        return func;
    }

    /**
     * 编辑功能点
     *
     * @param token 标志
     * @param func  功能点页面数据
     * @return 功能点页面数据
     */
    @Override
    public Func editFunc(String token, Func func) throws ParamDataException, DaoAccessException, DataAccessException {
        if(StringUtils.isBlank(func.getFuncCode()) || StringUtils.isBlank(func.getFuncName()) || StringUtils.isBlank(func.getSequenceStr())){
            throw new ParamDataException(200101,  "功能编码,功能名称,顺序号不能为空");
        }
        if(!numCheck(func.getSequenceStr())){
            throw new ParamDataException(  "顺序号必须是整数");
        }
        /**
         * 检查是否被其他用户更新过
         */
        SysFunc sysFunc = this.funcDao.get(func.getFuncID());
        /* 检查数据是否更新 */
        if (null == sysFunc) {
            // A missing row is reported with the same stale-data message as a changed one.
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String updateTime = df.format(sysFunc.getUpdateTime());
        // A null lastUpdateTime from the caller also fails this comparison and raises the
        // exception.
        if (!updateTime.equals(func.getLastUpdateTime())) {
            throw new DataAccessException("该数据已经被他人更新,请重新查询");
        }
        /**
         *  检查功能编码是否重复
         */
        if (duplicateCheck(func,sysFunc)) {
            throw new DuplicateRecordException(100102, "功能编码".concat(func.getFuncCode()).concat("已注册."));
        }
        sysFunc.setProductCode(func.getProductCode().trim());
        sysFunc.setFuncCode(func.getFuncCode().trim());
        sysFunc.setFuncName(func.getFuncName());
        sysFunc.setMenuCode(func.getMenuCode().trim());
        sysFunc.setServiceCode(func.getServiceCode());
        sysFunc.setSequence(Integer.valueOf(func.getSequenceStr()));
        sysFunc.setFuncStatus(func.getFuncStatus());
        String loginUser = this.getUserByTicket(token);
        sysFunc.setUpdaterID(loginUser);
        // After this write, the caller's lastUpdateTime no longer matches, so a second edit needs
        // a fresh search first.
        sysFunc.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        // 保存功能点信息
        this.funcDao.update(sysFunc);
        return func;
    }
    /**
     * 回收功能点
     *
     * @param token 标志
     * @param funcList  页面选择的功能点列表
     * @return 删除结果
     */
    @Override
    public Func logOffFunc(String token, List<Func> funcList) throws DaoAccessException, DataAccessException, DuplicateRecordException {
        // Every item is checked before any update. One stale or missing entry therefore aborts the
        // call before anything is written.
        List<SysFunc> funcs = new ArrayList<SysFunc>();
        for (Func func : funcList) {
            SysFunc sysFunc = this.funcDao.get(func.getFuncID());
            if (null == sysFunc) {
                throw new DataAccessException("功能编码:"+func.getFuncCode()+",该数据已经被他人更新,请重新查询");
            }
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String updateTime = df.format(sysFunc.getUpdateTime());
            if (!updateTime.equals(func.getLastUpdateTime())) {
                throw new DataAccessException("功能编码:"+func.getFuncCode()+",该数据已经被他人更新,请重新查询");
            }
            funcs.add(sysFunc);
        }
        String loginUser = this.getUserByTicket(token);
        for (SysFunc sysFunc : funcs) {
            // Rows already at status 1 are not rewritten and keep their old UpdateTime.
            if(sysFunc.getFuncStatus()!=1){
                sysFunc.setFuncStatus(1);
                sysFunc.setUpdaterID(loginUser);
                sysFunc.setUpdateTime(new Timestamp(System.currentTimeMillis()));
                this.funcDao.update(sysFunc);
            }
        }
        // The result is always null whatever the outcome, so callers can rely only on the absence
        // of an exception.
        return null;
    }
    /**
     * 获取当前用户编号
     *
     * @param token       标志
     * @return 用户编号
     */
    private String getUserByTicket(String token) {
        // 固定返回的用户编号
        return "2000";
    }
    /**
     * 检查value是否是数字
     *
     * @param value 待检查的字符串
     * @return true：是数字,false：不是数字
     */
    private boolean numCheck (String value){
        boolean bool=true;
        try {
           // Any parse failure, including on null, is caught and turned into false. Values outside
           // the int range, such as "3000000000", also fail.
           Integer.valueOf(value);
        } catch (Exception e) {
           bool=false;
        }
        return bool;

    }
    /**
     * 功能编码查重
     * @param func   当前数据
     * @param sysFunc 原有数据
     * @return  true：已存在，false：不存在
     */
    private boolean duplicateCheck(Func func,SysFunc sysFunc) throws DaoAccessException {
        boolean result = false;
        // The lookup runs for every add, and on edit only when code, menu or product differs from
        // the stored row. Stored values are compared against the trimmed input.
        if(sysFunc == null || !(sysFunc.getFuncCode().equals(func.getFuncCode().trim()))
                || !(sysFunc.getMenuCode().equals(func.getMenuCode().trim()))
                || !(sysFunc.getProductCode().equals(func.getProductCode().trim()))) { //是否发生更改
            // 查询同一产品、菜单下是否已有该功能编码
            StringBuffer query = new StringBuffer();
            query.append("SELECT  ");
            // Only whether a row comes back matters, so a constant is selected.
            query.append(" '1' AS funcCode ");
            query.append("  FROM  ");
            query.append("sys_func");
            query.append(" WHERE ProductCode = :productCode AND MenuCode=:menuCode AND FuncCode=:funcCode");
            // 查询功能点信息
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("productCode", func.getProductCode().trim());
            param.put("menuCode", func.getMenuCode().trim());
            param.put("funcCode", func.getFuncCode().trim());
            List<SysFunc> funcList = this.funcDao.queryForList(query.toString(), param,new BeanPropertyRowMapper<SysFunc>(SysFunc.class));
            // The query ignores FuncStatus, so a function already at status 1 still blocks reuse
            // of its code.
            if (funcList != null && funcList.size() > 0) {
                result = true;
            }
        }
        return result;
    }
}
