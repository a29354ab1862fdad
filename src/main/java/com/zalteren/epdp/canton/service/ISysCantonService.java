package com.zalteren.epdp.canton.service;

import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.exception.DaoAccessException;
import com.zalteren.epdp.common.exception.DuplicateRecordException;
import com.zalteren.epdp.common.exception.ParamDataException;
import com.zalteren.epdp.data.model.Canton;
import com.zalteren.epdp.data.model.CantonTree;
import com.zalteren.epdp.data.model.SubCantonOrg;

import java.util.List;

/**
 * Callers pass and receive Canton and CantonTree models, not the SysCanton entity the DAO handles.
 * Input problems surface as ParamDataException and data-layer failures as DaoAccessException. Only
 * saveCantonInfo also declares DuplicateRecordException, which the controller reports as an
 * existing code. ParamDataException must be unchecked, since the controller calls
 * checkDuplicateCanton without catching or declaring it. In results from getAjaxCantonOrgTree, the
 * controller takes a node whose parent is "0" to be a root.
 */
public interface ISysCantonService {

	/**
	 * 
	 * @Title: querySysCantonByCantonName
	 * @Description 根据区域名称查询出父区域下的所有子区域,排除此父区域，名称不能相同
	 * @param ticket
	 * @param cantonName
	 * @return
	 * @throws ParamDataException
	 * @throws DaoAccessException
	 */
	Canton querySysCantonByCantonName(String ticket, String cantonName)
			throws ParamDataException, DaoAccessException;

	/**
	 * 
	 * @Title: querySysCantonByCantonCode
	 * @Description 根据区域编码查询出父区域下的所有子区域,排除此父区域，编码不能相同
	 * @param ticket
	 * @param cantonCode
	 * @return
	 * @throws ParamDataException
	 * @throws DaoAccessException
	 */
	Canton querySysCantonByCantonCode(String ticket, String cantonCode)
			throws ParamDataException, DaoAccessException;

	/**
	 * 
	 * @Description 根据父区域编码和区域名称查询区域信息，不能同名
	 * @Title: querySysCanton
	 * @param ticket
	 * @param cantonName
	 * @param parentCantonName
	 * @return
	 * @throws ParamDataException
	 * @throws DaoAccessException
	 */
	Canton querySysCanton(String ticket, String cantonName, String parentCantonName)
			throws ParamDataException, DaoAccessException;
	
	/**
	 * 
	 * @Description 根据区域编码和父区域编码查询区域列表
	 * @Title: querySysCantonListByCantonCode
	 * @param ticket
	 * @param cantonCode
	 * @return
	 * @throws ParamDataException
	 * @throws DaoAccessException
	 */
	List<Canton> querySysCantonListByCantonCode(String ticket, String cantonCode)
			throws ParamDataException, DaoAccessException;
	
	
	/**
	 * 
	 * @Description 根据父区域编码生成组织架构树
	 * @Title: getAjaxCantonOrgTree
	 */
	List<CantonTree> getAjaxCantonOrgTree(Canton canton) throws ParamDataException, DaoAccessException,  Exception ;
	
	/**
	 * 
	 * @Description 查询当前区域代码的子级区域,生成树结构
	 * @Title: getCantonTreeByParentCode
	 */
	List<CantonTree> getCantonTreeByParentCode(CantonTree cantonTree) throws ParamDataException, DaoAccessException,  Exception ;

	/**
	 * 
	 * @Description 加载区域详细信息
	 * @Title: getCantonDetailInfo
	 */
	Canton getCantonDetailInfo(Canton canton) throws ParamDataException, DaoAccessException,  Exception ;

	/**
	 * 
	 * @Description 保存区域信息
	 * @Title: saveCantonInfo
	 */
	Canton saveCantonInfo(Canton canton) throws ParamDataException, DuplicateRecordException , DaoAccessException,  Exception ;

	/**
	 * 
	 * @Description 更新区域信息
	 * @Title: updateCantonInfo
	 */
	Canton updateCantonInfo(Canton canton, String old_parent, String old_name) throws ParamDataException, DaoAccessException,  Exception ;

	/**
	 * 
	 * @Description 移除区域信息
	 * @Title: removeCantonInfo
	 */
	Canton removeCantonInfo(Canton canton) throws ParamDataException, DaoAccessException,  Exception ;

	/**
	 * 
	 * @Description 查询区域代码是否重复
	 * @Title: checkDuplicateCanton
	 */
	Boolean checkDuplicateCanton(Canton canton) throws ParamDataException, DaoAccessException ;

	
	/**
	 * 
	 * @description:加载所有子区域和其对应的所有机构信息
	 * @Title: getAllSubCantonOrg
	 * @param canton
	 * @return
	 * @throws ParamDataException
	 * @throws DaoAccessException
	 * @throws Exception
	 */
	public ResultData<SubCantonOrg> getAllSubCantonOrg(Canton canton)
			throws ParamDataException, DaoAccessException, Exception;
}
