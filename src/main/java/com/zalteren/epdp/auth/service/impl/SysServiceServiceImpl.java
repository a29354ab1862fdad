/*
 * Manages the service records in sys_service, each scoped to one product code. It lists active
 * services, runs a filtered paged search, creates and edits records, and marks them logged off.
 * Each operation validates the incoming Service model first, then builds SQL by hand with named
 * parameters and runs it through serviceDao. Edits and log-offs use optimistic locking: the caller
 * must send back the lastUpdateTime string (yyyyMMddHHmmss) that the search returned, and no write
 * happens unless it matches the stored UpdateTime. Changing a service code in an edit also
 * rewrites the matching sys_func rows through the JDBC template, so they still point at the
 * service.
 */
package com.zalteren.epdp.auth.service.impl;

import com.zalteren.epdp.auth.dao.ISysServiceDao;
import com.zalteren.epdp.auth.service.ISysServiceService;
import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DataAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.common.utils.IDUtils;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.data.entity.SysService;
import com.zalteren.epdp.data.model.Service;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@org.springframework.stereotype.Service("serviceService")
public class SysServiceServiceImpl implements ISysServiceService{
	@Autowired
	private  ISysServiceDao serviceDao;
	@Autowired
	private NamedParameterJdbcTemplate nameJdbcTemplate;
	
	/**
	 * Each column is aliased to its Service bean property name so BeanPropertyRowMapper can fill
	 * the model. The list ends without a comma, so any column appended after it must start with
	 * one.
	 */
	private final StringBuffer SERVICE_COLUMN = new StringBuffer()
	.append("ServiceID AS serviceID , ")
	.append("ProductCode AS productCode , ")
	.append("ServiceCode AS serviceCode , ")
	.append("ServiceName AS serviceName , ")
	.append("ServiceStatus AS serviceStatus , ")
	.append("Sequence AS sequence ");

	@Override
	public List<Service> searchNormalServiceList(String ticket,
			Service service) throws ParamDataException,DaoAccessException {
		// The check runs before trim, so a whitespace-only product code is rejected rather than
		// silently matching nothing.
		if(StringUtils.isBlank(service.getProductCode())){
			throw new ParamDataException("产品编码不能为空");
		}
		StringBuffer query = new StringBuffer();
		query.append("SELECT   ");
		// Only the code and a combined label are selected, so every other field of the returned
		// Service objects stays unset. For example, code A01 with name Login yields the label
		// "A01-Login".
		query.append("ServiceCode AS serviceCode ,CONCAT(ServiceCode,'-',ServiceName) AS serviceCodeAndServiceName ");
		query.append("  FROM  ");
		query.append("sys_service");
		// Status 0 is the active state here; logOffService sets status 1.
		query.append(" WHERE ProductCode = :productCode AND ServiceStatus=0 ORDER BY Sequence");
		List<Service> serviceList = serviceDao.queryForList(query.toString(), 
				ObjectUtil.newParamMap("productCode", service.getProductCode().trim()), 
				new BeanPropertyRowMapper<Service>(Service.class));
		return serviceList;
	}
	@Override
	public ResultData<Service> searchServiceByCondition(
			String ticket, Service service,PagingParameter page)
			throws ParamDataException, DaoAccessException {
		if(StringUtils.isBlank(service.getProductCode())){
			throw new ParamDataException("产品编码不能为空");
		}
		Map<String,Object> param = new HashMap<>();
		param.put("productCode",service.getProductCode().trim());
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT   ");
		query.append(SERVICE_COLUMN);
		// The pattern matches the SimpleDateFormat pattern used in editService and logOffService,
		// so the client can send this value back unchanged as the optimistic-lock token.
		query.append(",DATE_FORMAT(").append("UpdateTime,'%Y%m%d%H%i%s') AS lastUpdateTime");
		// The sequence is also returned as text because addService and editService read it from
		// sequenceStr.
		query.append(",CAST(").append("sys_service").append(".Sequence AS CHAR) AS sequenceStr");
		query.append(" FROM  ");
		query.append("sys_service");
		query.append(" WHERE ProductCode=:productCode");
		if(!StringUtils.isBlank(service.getServiceCode())){
			// Both filters are substring matches. The code is trimmed but the name is used as
			// typed, so spaces around a name filter become part of the pattern.
			param.put("serviceCode", "%"+service.getServiceCode().trim()+"%");
			query.append(" AND ServiceCode like :serviceCode");
		}
		if(!StringUtils.isBlank(service.getServiceName())){
			param.put("serviceName", "%"+service.getServiceName()+"%");
			query.append(" AND ServiceName like :serviceName");
		}
		// A null status adds no filter, so active and logged-off rows are both returned.
		if(service.getServiceStatus()!=null){
			query.append(" AND ServiceStatus=:serviceStatus");
			param.put("serviceStatus", service.getServiceStatus());
		}
		return serviceDao.queryDataStore(query.toString(), param, new BeanPropertyRowMapper<Service>(Service.class), page);
	}

	@Override
	public Service addService(String ticket, Service service)
			throws ParamDataException,DaoAccessException,DuplicateRecordException {
		if(StringUtils.isBlank(service.getProductCode())
				||StringUtils.isBlank(service.getServiceCode())
				||StringUtils.isBlank(service.getServiceName())
				||StringUtils.isBlank(service.getSequenceStr())){
			throw new ParamDataException(200101,"产品编码,服务编码,服务名称,顺序号不能为空");
		}
		// Integer.valueOf accepts a sign but no spaces or decimals. For example, "-3" passes,
		// while " 5" and "5.0" are rejected.
		if(!numCheck(service.getSequenceStr())){
			throw new ParamDataException("顺序号必须是整数");
		}
		// With no stored record, duplicateCheck always queries for the trimmed code within the
		// product.
		if(duplicateCheck(service,null)){
			throw new DuplicateRecordException(100102, "服务编码".concat(service.getServiceCode()).concat("已注册."));
		}
		SysService sysService = new SysService();
		sysService.setProductCode(service.getProductCode().trim());
		sysService.setServiceCode(service.getServiceCode().trim());
		// Product and service codes are trimmed, but the name is stored exactly as given.
		sysService.setServiceName(service.getServiceName());
		sysService.setSequence(Integer.valueOf(service.getSequenceStr()));
		sysService.setServiceStatus(service.getServiceStatus());
		String userByTicket = getUserByTicket(ticket);
		sysService.setCreaterID(userByTicket);
		sysService.setUpdaterID(userByTicket);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		sysService.setCreateTime(timestamp);
		sysService.setUpdateTime(timestamp);
		// The key comes from IDUtils.getIdString. The returned object is the caller's input model,
		// which receives neither this ID nor the timestamps.
		serviceDao.save(sysService,IDUtils.getIdString());
		return service;
	}

	@Override
	public Service editService(String ticket, Service service)
			throws ParamDataException,DaoAccessException,DataAccessException {
		if(StringUtils.isBlank(service.getProductCode())
				||StringUtils.isBlank(service.getServiceCode())
				||StringUtils.isBlank(service.getServiceName())
				||StringUtils.isBlank(service.getSequenceStr())){
			throw new ParamDataException(200101,"产品编码,服务编码,服务名称,顺序号不能为空");
		}
		if(!numCheck(service.getSequenceStr())){
			throw new ParamDataException("顺序号必须是整数");
		}
		// A missing row gets the same concurrent-change error as a stale timestamp.
		SysService sysService = serviceDao.get(service.getServiceID());
		if(sysService==null){
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		// The token has one-second precision, so it only detects changes saved with a different
		// second.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String updateTime = df.format(sysService.getUpdateTime());
		if(!updateTime.equals(service.getLastUpdateTime())){
			throw new DataAccessException("该数据已经被他人更新,请重新查询");
		}
		// When the code is unchanged, duplicateCheck skips its query, so saving a record under its
		// own code is never flagged.
		if(duplicateCheck(service,sysService)){
			throw new DuplicateRecordException(100102, "服务编码".concat(service.getServiceCode()).concat("已注册."));
		}
		// The old code is captured before the setters overwrite it, because the sys_func rewrite
		// below needs it to find the rows to change.
		String formerServiceCode = sysService.getServiceCode();
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		sysService.setProductCode(service.getProductCode().trim());
		sysService.setServiceCode(service.getServiceCode().trim());
		sysService.setServiceName(service.getServiceName());
		sysService.setSequence(Integer.valueOf(service.getSequenceStr()));
		sysService.setServiceStatus(service.getServiceStatus());
		String userByTicket = getUserByTicket(ticket);
		sysService.setUpdaterID(userByTicket);
		sysService.setUpdateTime(timestamp);
		serviceDao.update(sysService);
		// For example, renaming A01 to A02 under product P rewrites every sys_func row with P/A01
		// to A02. The WHERE clause uses the new product code, so if the product also changed, rows
		// are looked up under the new product.
		if(!formerServiceCode.equals(service.getServiceCode().trim())){
			StringBuffer updateSql = new StringBuffer();
			updateSql.append("UPDATE  ");
			updateSql.append("sys_func");
			updateSql.append(" SET ServiceCode=:serviceCode ");
			updateSql.append(",UpdaterID=:updaterID ");
			// The timestamp is passed as text in the yyyyMMddHHmmss pattern and parsed back by
			// STR_TO_DATE. The sys_func rows therefore get the same second as the service row,
			// with milliseconds dropped.
			updateSql.append(",UpdateTime=STR_TO_DATE(:updateTime,'%Y%m%d%H%i%s') ");
			updateSql.append(" WHERE ProductCode = :productCode AND ServiceCode=:formerServiceCode");
			Map<String,Object> param = new HashMap<>();
			param.put("productCode", service.getProductCode().trim());
			param.put("serviceCode", service.getServiceCode().trim());
			param.put("formerServiceCode", formerServiceCode);
			param.put("updaterID", userByTicket);
			param.put("updateTime", df.format(timestamp));
			nameJdbcTemplate.update(updateSql.toString(),param);
		}
		return service;
	}

	@Override
	public Service logOffService(String ticket,
			List<Service> serviceList) throws DaoAccessException,DataAccessException {
		List<SysService> sysServiceList = new ArrayList<SysService>();
		// Every record is loaded and checked before anything is written, so one missing or stale
		// entry throws before any status changes. The updates in the second loop are then sent one
		// at a time.
		for(Service service:serviceList){
			SysService sysService = serviceDao.get(service.getServiceID());
			if(sysService==null){
				throw new DataAccessException("服务编码:"+service.getServiceCode()+",该数据已经被他人更新,请重新查询");
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String updateTime = df.format(sysService.getUpdateTime());
			if(!updateTime.equals(service.getLastUpdateTime())){
				throw new DataAccessException("服务编码:"+service.getServiceCode()+",该数据已经被他人更新,请重新查询");
			}
			sysServiceList.add(sysService);
		}
		String userByTicket = getUserByTicket(ticket);
		for(SysService sysService : sysServiceList){
			// Records that are already logged off are skipped and keep their updater and update
			// time; each updated record gets its own fresh timestamp.
			if(sysService.getServiceStatus()!=1){
				sysService.setServiceStatus(1);
				sysService.setUpdaterID(userByTicket);
				sysService.setUpdateTime(new Timestamp(System.currentTimeMillis()));
				serviceDao.update(sysService);
			}
		}
		// The method always returns null; callers learn of failure only through the exceptions.
		return null;
	}

	private String getUserByTicket(String ticket){
		// 暂时返回固定的用户ID
		return "2000";
	}
	/**
	 * 整数校验
	 * @param str
	 * @return 是否为整数
	 */
	private boolean numCheck(String str){
		// Any parse failure, including null input or a value outside the int range such as
		// "3000000000", yields false.
		boolean flag = true;
		try {
			Integer.valueOf(str);
		} catch (Exception e) {
			flag=false;
		}
		return flag;
	}
	/**
	 * 是否重复注册
	 * @param service
	 * @param sysService
	 * @return 是否已存在相同服务编码
	 * @throws DaoAccessException
	 */
	private boolean duplicateCheck(Service service,SysService sysService)throws DaoAccessException{
		// A non-null stored record means the call comes from an edit, and the lookup then runs
		// only when the trimmed code differs from the stored one.
		boolean flag = false;
		if(sysService==null||!sysService.getServiceCode().equals(service.getServiceCode().trim())){
			StringBuffer query = new StringBuffer();
			query.append("SELECT  ");
			// A constant is selected because only the number of rows matters.
			query.append(" '1' AS serviceCode ");
			query.append("  FROM  ");
			query.append("sys_service");
			query.append(" WHERE ProductCode = :productCode AND ServiceCode=:serviceCode");
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("productCode", service.getProductCode().trim());
			param.put("serviceCode", service.getServiceCode().trim());
			List<SysService> serviceList = serviceDao.queryForList(query.toString(), param, new BeanPropertyRowMapper<SysService>(SysService.class));
			// Any matching row counts as a duplicate. The check is per product, so the same code
			// under a different product is allowed.
			if(serviceList!=null&&serviceList.size()>0){
				flag = true;
			}
		}
		return flag;
	}
}
