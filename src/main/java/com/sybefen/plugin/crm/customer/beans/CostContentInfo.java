/*
 * Summarizes costs: counts of refund and no-refund items from M1 and M2, their amounts as strings
 * from M3 and M4, and a total count from M5. The amounts stay as text and must be parsed before
 * any arithmetic. An absent count stays zero.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CostContentInfo implements Serializable
{
	@JSONField(name = "M1")
	public int mRefundItemNumber;
	@JSONField(name = "M2")
	public int mNoRefundItemNumber;
	@JSONField(name = "M3")
	public String mRefundAmount;
	@JSONField(name = "M4")
	public String mNoRefundAmount;
	@JSONField(name = "M5")
	public int mCount;

	public CostContentInfo()
	{
		super();
	}

	@JSONCreator
	public CostContentInfo(@JSONField(name = "M1") int refundItemNumber,
			@JSONField(name = "M2") int noRefundItemNumber,
			@JSONField(name = "M3") String refundAmount,
			@JSONField(name = "M4") String noRefundAmount,
			@JSONField(name = "M5") int count)
	{
		super();
		this.mRefundItemNumber = refundItemNumber;
		this.mNoRefundItemNumber = noRefundItemNumber;
		this.mRefundAmount = refundAmount;
		this.mNoRefundAmount = noRefundAmount;
		this.mCount = count;
	}
}
