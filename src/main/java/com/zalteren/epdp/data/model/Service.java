/*
 * Extends the SysService record with text-only fields for last update time, a combined
 * code-and-name label and a sequence value, each held and returned unchanged by its accessor pair.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysService;

public class Service extends SysService {

	private static final long serialVersionUID = 1104987174234756775L;

	/**
	 * 更新时间
	 */
	private String lastUpdateTime;
	
	/**
	 * serviceCode and serviceName
	 */
	private String serviceCodeAndServiceName;
	
	
	/**
	 * Sequence kept as a string; nothing here converts it to or from a number.
	 */
	private String sequenceStr;
	
	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public String getServiceCodeAndServiceName() {
		return serviceCodeAndServiceName;
	}

	public void setServiceCodeAndServiceName(String serviceCodeAndServiceName) {
		this.serviceCodeAndServiceName = serviceCodeAndServiceName;
	}

	public String getSequenceStr() {
		return sequenceStr;
	}

	public void setSequenceStr(String sequenceStr) {
		this.sequenceStr = sequenceStr;
	}
	
}
