/*
 * Has the same shape as AddReturnOrderResult, one ReturnOrderInfo under JSON key "M1", but
 * declares Serializable so it can also pass through Java serialization as well as fastjson.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

import java.io.Serializable;

public class AddReturnOrderV542Result implements Serializable {
	public AddReturnOrderV542Result() {

	}

	@JSONCreator
	public AddReturnOrderV542Result(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfoOut) {
		this.returnOrderInfoOut = returnOrderInfoOut;
	}

	@JSONField(name = "M1")
	public ReturnOrderInfo returnOrderInfoOut;
}
