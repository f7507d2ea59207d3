/*
 * Has the same shape as ModifyReturnOrderResult, one ReturnOrderInfo under key "M1", but declares
 * Serializable so it can also go through Java serialization.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

import java.io.Serializable;

public class ModifyReturnOrderV542Result implements Serializable {
    public ModifyReturnOrderV542Result() {

    }

    @JSONCreator
    public ModifyReturnOrderV542Result(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfos){
        this.returnOrderInfo = returnOrderInfos;
    }

    @JSONField(name = "M1")
    public ReturnOrderInfo returnOrderInfo;

}
