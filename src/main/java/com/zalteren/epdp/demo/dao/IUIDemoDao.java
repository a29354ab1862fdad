package com.zalteren.epdp.demo.dao;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.demo.data.model.Menu;
import com.zalteren.epdp.demo.data.model.OrgTree;
import com.zalteren.epdp.demo.data.model.User;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Callers pass finished SQL whose :name placeholders are filled from the map by key.
 * BeanPropertyRowMapper fills bean properties from column names or aliases. The paged methods
 * return a ResultData holding the total count, the page rows and the paging that was used.
 */
public interface IUIDemoDao {

	/**
	 * <b>JDBC兼容查找函数</b></br>
	 * 1.该方法为非分页查找菜单函数</br>
	 * @param sql
	 * @param newParamMap
	 * @param beanPropertyRowMapper
	 * @return
	 */
	public List<Menu> queryMenuForList(String sql, Map<String, Object> newParamMap, 
			BeanPropertyRowMapper<Menu> beanPropertyRowMapper);
	
	
	/**
	 * 1.将查出来的list集合对象，重新包装到ResultData类中，并把记录数和分页参数写入</br>
	 * @param newParamMap 输入参数
	 * @param sql SQL语句
	 * @param rowMapper 结果集实体类
	 * @param paging 分页参数
	 * @return ResultData
	 */
	public ResultData<Menu> queryMenuDataStore(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<Menu> rowMapper, PagingParameter paging);
	
	
	/**
	 * 1.将查出来的list集合对象，重新包装到ResultData类中，并把记录数和分页参数写入</br>
	 * @param newParamMap 输入参数
	 * @param sql SQL语句
	 * @param rowMapper 结果集实体类
	 * @param paging 分页参数
	 * @return ResultData
	 */
	public ResultData<User> queryUserDataStore(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<User> rowMapper, PagingParameter paging);
	
	
	/**
	 * <b>JDBC兼容查找函数</b></br>
	 * 1.根据具体参数查找列表 </br>
	 * @param sql SQL语句(手动写入:select * from Table)|(自动生成sql:select * from Table + 自动生成where语句)
	 * @param newParamMap 输入参数(MapSqlParameterSource载体)</br>
	 * @param rowMapper 结果集实体类
	 * @return List
	 */
	public List<OrgTree> queryOrgTreeForList(String sql,Map<String, Object> newParamMap,
			BeanPropertyRowMapper<OrgTree> rowMapper);
}
