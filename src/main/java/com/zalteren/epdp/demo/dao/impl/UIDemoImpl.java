/*
 * Runs caller-built SQL through Spring's NamedParameterJdbcTemplate, binding the map's values to
 * named placeholders and turning each row into a bean with the given BeanPropertyRowMapper. The
 * two list lookups run the SQL once and return the mapped rows. The two paged lookups first run a
 * count query derived from the SQL by ObjectUtil.getCountSql. Only when that count is positive do
 * they run the paged form from ObjectUtil.getPagingSql, and they then wrap the count, the rows and
 * the paging argument in a ResultData.
 */
package com.zalteren.epdp.demo.dao.impl;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.demo.dao.IUIDemoDao;
import com.zalteren.epdp.demo.data.model.Menu;
import com.zalteren.epdp.demo.data.model.OrgTree;
import com.zalteren.epdp.demo.data.model.User;
import com.zalteren.epdp.demo.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UIDemoImpl implements IUIDemoDao{
	
	/**
	 * One injected template is shared by all four methods.
	 */
	@Autowired
	private NamedParameterJdbcTemplate nameJdbcTemplate;

	@Override
	public List<Menu> queryMenuForList(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<Menu> beanPropertyRowMapper) {
		// Named placeholders such as :productCode are filled from the map entries with the same
		// key.
		return nameJdbcTemplate.query(sql, new MapSqlParameterSource(newParamMap), beanPropertyRowMapper);
		
	}
	
	
	@Override
	public ResultData<Menu> queryMenuDataStore(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<Menu> rowMapper, PagingParameter paging) {
		List<Menu> menuList = null;
		try {
			// The count query takes the plain map while the row query below wraps it in a
			// MapSqlParameterSource; both bind the same names, and this count alone decides which
			// branch follows.
			int records = nameJdbcTemplate.queryForObject(ObjectUtil.getCountSql(sql),newParamMap, Integer.class);
			if(records < 0){
				// A negative count yields null instead of a ResultData, so callers must handle
				// null.
				return null;
			}else if(records == 0) {
				// With no rows the paged query is skipped, and the result holds a count of 0, an
				// empty list and the caller's paging object.
				return new ResultData<Menu>(records, new ArrayList<Menu>(), paging);
			}else{
				// Rows are fetched with the same parameters as the count, so both queries see the
				// same filter values.
				menuList = nameJdbcTemplate.query(ObjectUtil.getPagingSql(sql, paging), 
						new MapSqlParameterSource(newParamMap), rowMapper);
				return new ResultData<Menu>(records, menuList, paging);
			}
		} catch (Exception e) {
			throw e;
		}
	}



	@Override
	public ResultData<User> queryUserDataStore(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<User> rowMapper, PagingParameter paging) {
		List<User> userList = null;
		try {
			// Same count-then-page flow as queryMenuDataStore, mapped to User.
			int records = nameJdbcTemplate.queryForObject(ObjectUtil.getCountSql(sql),newParamMap, Integer.class);
			if(records < 0){
				return null;
			}else if(records == 0) {
				return new ResultData<User>(records, new ArrayList<User>(), paging);
			}else{
				userList = nameJdbcTemplate.query(ObjectUtil.getPagingSql(sql, paging), 
						new MapSqlParameterSource(newParamMap), rowMapper);
				return new ResultData<User>(records, userList, paging);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	@Override
	public List<OrgTree> queryOrgTreeForList(String sql, Map<String, Object> newParamMap,
			BeanPropertyRowMapper<OrgTree> beanPropertyRowMapper) {
		// A single unpaged query, as in queryMenuForList.
		return nameJdbcTemplate.query(sql, new MapSqlParameterSource(newParamMap), beanPropertyRowMapper);
	}

}
