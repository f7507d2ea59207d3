/*
 * Holds one customer entry of a GetCustomerListByType reply, with fastjson mapping the short keys
 * M1 to M6 onto the id, name, owner name, two timestamps and owner id through both the field
 * annotations and the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.associate_customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerSimpleInfo implements Serializable {

	@JSONField(name = "M1")
	public String customerID;

	@JSONField(name = "M2")
	public String name;

	@JSONField(name = "M3")
	public String ownerName;

	@JSONField(name = "M4")
	public long updateTime;

	@JSONField(name = "M5")
	public long lastFollowTime;
	//负责人ID
	@JSONField(name = "M6")
	public int ownerID;

	// 是否是选中的状态
	public boolean isPicked = false;
	/**
	 * geo, distance and type carry no M-key mapping and are not set by either constructor, so they
	 * keep these defaults, distance -10 among them, until code assigns them.
	 */
	public String geo = null;
	// 客户距离
	public double distance = -10;
	public int type = 0;

	public CustomerSimpleInfo() {
		super();
	}

	@JSONCreator
	public CustomerSimpleInfo(@JSONField(name = "M1") String customerID,
	                          @JSONField(name = "M2") String name,
	                          @JSONField(name = "M3") String ownerName,
	                          @JSONField(name = "M4") long updateTime,
	                          @JSONField(name = "M5") long lastFollowTime,
	                          @JSONField(name = "M6") int ownerID) {
		this.customerID = customerID;
		this.name = name;
		this.ownerName = ownerName;
		this.updateTime = updateTime;
		this.lastFollowTime = lastFollowTime;
		this.ownerID = ownerID;
	}
}
