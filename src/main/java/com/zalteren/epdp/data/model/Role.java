/*
 * Extends the SysRole record with three display strings: last update time, creator name and an
 * access-authorization text. Each is stored and returned as given through its accessor pair, with
 * no parsing or validation, so the time stays text in whatever format the setter received.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysRole;

public class Role extends SysRole{

	private static final long serialVersionUID = 1104987174234756776L;

	/**
	 * 更新时间
	 */
	private String lastUpdateTime;

	/**
	 * 创建人名称
	 */
	private String createrName;
	
	/**
	 * 授权
	 */
	private String accessAuth;
	
	
	
	/***
	 * GetLastUpdateTime
	 * @return
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	/***
	 * SetLastUpdateTime
	 * @param lastUpdateTime
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/***
	 * GetCreaterName
	 * @return
	 */
	public String getCreaterName() {
		return createrName;
	}

	/***
	 * SetCreaterName
	 * @param createrName
	 */
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	
	public String getAccessAuth() {
		return accessAuth;
	}

	public void setAccessAuth(String accessAuth) {
		this.accessAuth = accessAuth;
	}
}
