package com.zalteren.epdp.demo.service;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.demo.data.model.Menu;
import com.zalteren.epdp.demo.data.model.OrgTree;
import com.zalteren.epdp.demo.data.model.User;

import java.util.List;

/**
 * Each method builds its own SQL. A blank productCode or invalid paging throws Exception before
 * any query runs. A null paging is allowed and is handed on unchanged.
 */
public interface IUIDemoService {
	
	/**
	 * 查询所有 菜单 数据 - 通过 productCode查询
	 * @param productCode 业务平台编码 
	 * @return List<Menu> 菜单 数据数组
	 * @throws Exception
	 */
	public List<Menu> searchAllMenuList(String productCode) throws Exception;

	
	/**
	 * 根据传入的 menu 进行查询
	 * @param paging 分页参数，可为null
	 * @return ResultData<Menu>菜单 数据集合 , 返回List<Menu>数组
	 */
	public ResultData<Menu> searchMenuListByPage(Menu menu,
			PagingParameter paging) throws Exception;
	
	
	
	/**
	 * 根据传入的 user 进行查询
	 * @param paging 分页参数，可为null
	 * @return ResultData<User>用户 数据集合 , 返回List<User>数组
	 */
	public ResultData<User> searchSysUserListByPage(User user,
			PagingParameter paging) throws Exception ;
	
	
	/**
	 * 查询组织机构树节点
	 * @param user
	 * @param orgTree
	 * @return
	 * @throws Exception
	 */
	public List<OrgTree> queryForList(User user,
			OrgTree orgTree) throws Exception ;
}
