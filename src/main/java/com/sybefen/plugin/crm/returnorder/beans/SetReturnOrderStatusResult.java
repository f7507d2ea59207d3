/*
 * Holds one ReturnOrderInfo under JSON key "M1", like ModifyReturnOrderResult; the fastjson
 * constructor sets it, and the no-arg constructor leaves it null.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

public class SetReturnOrderStatusResult {

    public SetReturnOrderStatusResult() {

    }

    @JSONCreator
    public SetReturnOrderStatusResult(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfo) {
        this.returnOrderInfo = returnOrderInfo;
    }

    @JSONField(name = "M1")
    public ReturnOrderInfo returnOrderInfo;
}
