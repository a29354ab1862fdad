/*
 * Carries a product code and a combined code-and-name text on top of the inherited Entity fields.
 * Both are plain strings, set and read through accessors with no checks, so null is stored as
 * given.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

public class Product extends Entity{


	private static final long serialVersionUID = -2176900282841913827L;
	
	/**
	 * 菜单关联产品权限
	 */
	private String productCode;

	/**
	 * 关联产品权限名称
	 */
	private String productCodeAndName;
	
	
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCodeAndName() {
		return productCodeAndName;
	}

	public void setProductCodeAndName(String productCodeAndName) {
		this.productCodeAndName = productCodeAndName;
	}
}
