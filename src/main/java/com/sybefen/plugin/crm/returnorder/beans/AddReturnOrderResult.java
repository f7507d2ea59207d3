/*
 * Holds one ReturnOrderInfo under JSON key "M1", which fastjson fills through the annotated
 * constructor; the no-arg constructor leaves it null.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

public class AddReturnOrderResult {
	public AddReturnOrderResult() {

	}

	@JSONCreator
	public AddReturnOrderResult(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfoOut) {
		this.returnOrderInfoOut = returnOrderInfoOut;
	}

	@JSONField(name = "M1")
	public ReturnOrderInfo returnOrderInfoOut;
}
