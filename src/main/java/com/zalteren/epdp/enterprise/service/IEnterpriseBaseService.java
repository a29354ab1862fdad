package com.zalteren.epdp.enterprise.service;

import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.entity.SysUserEnterpriseRelation;
import com.zalteren.epdp.data.model.EnterpriseInfo;
import com.zalteren.epdp.data.model.OrgCom;

import java.util.List;

/**
 * Service contract for enterprises, user binding and organisations. Every method takes the
 * caller's ticket as its first argument for authentication. All methods declare ParamDataException
 * and DaoAccessException. Only checkEnterpriseCodeExist, saveEnterpriseInfo, removeEnterprise and
 * the two user-relation methods also declare DuplicateRecordException, so callers of the query
 * methods need not catch it. saveEnterpriseInfo serves both insert and update and returns the
 * saved EnterpriseInfo. checkEnterpriseCodeExist skips the check when the new code equals the old
 * one, and queryEnterpriseByName narrows its name search by a canton code prefix.
 * querySysOrgComTree takes a depth that sets how many levels below orgComId are walked.
 * querySysOrgCom returns one node, and querySysOrgComList returns one node per key.
 */
public interface IEnterpriseBaseService {

	//-------------------------------------企业的保存 更新 删除 查询
	
	/**
	 * 根据组织机构代码校验是否存在，存在返回true，不存在返回false
	 * @param ticket 用于鉴权的唯一标识
	 * @param newCode 组织机构代码
	 * @param oldCode 原组织机构代码，与newCode相同时不校验
	 * @return 校验结果信息
	 * @throws ParamDataException 接口参数校验异常
	 * @throws DuplicateRecordException 违反唯一约束异常
	 * @throws DaoAccessException 数据库访问异常
	 */
		public Boolean checkEnterpriseCodeExist(String ticket, String newCode,String oldCode) throws ParamDataException, DuplicateRecordException, DaoAccessException;
	/**
	 * 保存 企业  修改和新增保存
	 * 
	 * @param ticket 用于鉴权的唯一标识
	 * @param enterpriseInfo 企业信息
	 * @return 保存结果信息
	 * @throws ParamDataException 接口参数校验异常
	 * @throws DuplicateRecordException 违反唯一约束异常 
	 * @throws DaoAccessException 数据库访问异常
	 */
	public EnterpriseInfo saveEnterpriseInfo(String ticket,EnterpriseInfo enterpriseInfo) throws ParamDataException, DuplicateRecordException, DaoAccessException;
	
	/**
	 * 删除 根据企业id
	 * 
	 * @param ticket 用于鉴权的唯一标识
	 * @param enterpriseId 企业Id
	 * @return 处理结果信息
	 * @throws ParamDataException 接口参数校验异常
	 * @throws DuplicateRecordException 违反唯一约束异常 
	 * @throws DaoAccessException 数据库访问异常
	 */
	public Boolean removeEnterprise(String ticket, String enterpriseId) throws ParamDataException, DuplicateRecordException, DaoAccessException;
	
	
	//-------------------------------用户同步 用户绑定企业
	/**
	 * 绑定用户 
	 * 
	 * @param ticket 用于鉴权的唯一标识
	 * @param userId 用户Id
	 * @param entId 企业Id
	 * @param type 用户类型，也是员工类型
	 * @return 处理结果信息
	 * @throws ParamDataException 接口参数校验异常
	 * @throws DuplicateRecordException 违反唯一约束异常 
	 * @throws DaoAccessException 数据库访问异常
	 */
	public Boolean saveUserEnterpriseRelation(String ticket,String userId,String entId,Integer type) throws ParamDataException, DuplicateRecordException, DaoAccessException;
	
	/**
	 * 用户解绑
	 * 
	 * @param ticket 用于鉴权的唯一标识
	 * @param userId 用户Id
	 * @param entId 企业Id
	 * @return 处理结果信息
	 * @throws ParamDataException 接口参数校验异常
	 * @throws DuplicateRecordException 违反唯一约束异常 
	 * @throws DaoAccessException 数据库访问异常
	 */
	public Boolean removeUserEnterpriseRelation(String ticket,String userId,String entId) throws ParamDataException, DuplicateRecordException, DaoAccessException;
	
	
	
	//user 关系查询
		/**
		 * 查询 用户与企业关系
		 * 
		 * @param ticket 用于鉴权的唯一标识
		 * @param userId 用户ID
		 * @param entId 企业ID
		 * @return  用户与企业关系信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public SysUserEnterpriseRelation queryUserEnterpriseRelation(String ticket,String userId, String entId) throws ParamDataException, DaoAccessException;
		
		/**
		 * 查询 根据企业id 查询 公司信息
		 * @param ticket 用于鉴权的唯一标识
		 * @param enterpriseId 企业ID
		 * @return  企业信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public EnterpriseInfo queryEnterprise(String ticket, String enterpriseId) throws ParamDataException, DaoAccessException; 
		
		/**
		 * 查询 根据用户id 查询 公司信息
		 * @param ticket 用于鉴权的唯一标识
		 * @param userId 用户ID
		 * @return  企业信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public EnterpriseInfo queryEnterpriseInfo(String ticket, String userId) throws ParamDataException, DaoAccessException;
		
		/**
		 * 查询 根据企业名称查询企业信息
		 * 
		 * @param ticket 用于鉴权的唯一标识
		 * @param name 企业名称
		 * @param cantonCode 行政区划编码（前缀匹配）
		 * @return  企业信息列表
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public List<EnterpriseInfo> queryEnterpriseByName(String ticket,String name,String cantonCode) throws ParamDataException, DaoAccessException;
		
		/**
		 * 查询 企业信息 不带分页
		 * 
		 * @param ticket 用于鉴权的唯一标识
		 * @param entIds 企业ID列表
		 * @return  企业信息列表
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public List<EnterpriseInfo> queryEnterpriseList(String ticket,List<String> entIds) throws ParamDataException, DaoAccessException;
	
		/**
		 * 查询 所有企业信息 带分页 
		 * 
		 * @param ticket 用于鉴权的唯一标识
		 * @param name 企业名称
		 * @param pageNum 起始位置
		 * @param pageSize 每页容量
		 * @return  企业信息列表
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public List<EnterpriseInfo> queryEnterpriseListWithPage(String ticket,String name, int pageNum,int pageSize)throws ParamDataException, DaoAccessException;
	
		/**
		 * 查询 树形根据公司id递归查询组织机构列表
		 * @param ticket 用于鉴权的唯一标识
		 * @param depth 递归的层级
		 * @param orgComId 组织机构的主键
		 * @return  组织机构信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public OrgCom querySysOrgComTree(String ticket,int depth,String orgComId) throws ParamDataException, DaoAccessException;
		
		/**
		 * 查询 根据组织机构的主键获取组织机构的对象
		 * @param ticket 用于鉴权的唯一标识
		 * @param orgComId 组织机构的主键
		 * @return  组织机构信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		public OrgCom querySysOrgCom(String ticket,String orgComId) throws ParamDataException, DaoAccessException;
		
		/**
		 * 根据组织机构主键列表返回组织机构的对象列表
		 * @param ticket 用于鉴权的唯一标识
		 * @param orgComIds 组织机构的主键列表
		 * @return  组织机构信息
		 * @throws ParamDataException 接口参数校验异常
		 * @throws DaoAccessException 数据库操作异常
		 */
		
		public List<OrgCom> querySysOrgComList(String ticket,List<String> orgComIds) throws ParamDataException, DaoAccessException;
}
