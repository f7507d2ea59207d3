/*
 * Bill permission constants numbered 11001 to 11004. CrmBaseEnum's reflective helpers find them
 * through these static fields, so a new BillAuthEnum constant declared here is picked up by every
 * lookup.
 */
package com.sybefen.plugin.crm.authority.bill;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

public class BillAuthEnum extends CrmBaseEnum {
	private static final long serialVersionUID = 9036806721238736836L;
	public static final BillAuthEnum Bill_Confirm = new BillAuthEnum(11001, "开票-确认");
	public static final BillAuthEnum Bill_Edit = new BillAuthEnum(11002, "开票-编辑");
	public static final BillAuthEnum Bill_Submit = new BillAuthEnum(11003, "开票-提交");
	public static final BillAuthEnum Bill_Delete = new BillAuthEnum(11004, "开票-删除");

	public BillAuthEnum(int value, String description) {
		super(value, description);
	}

}
