/*
 * Holds one ReturnOrderInfo under JSON key "M1", filled by the fastjson constructor; despite its
 * plural name, returnOrderInfos is a single object.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

public class ModifyReturnOrderResult {
	public ModifyReturnOrderResult() {

	}

	@JSONCreator
	public ModifyReturnOrderResult(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfos){
		this.returnOrderInfo = returnOrderInfos;
	}

	@JSONField(name = "M1")
	public ReturnOrderInfo returnOrderInfo;

}
