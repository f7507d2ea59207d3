/*
 * Holds the reply to editing a bill: the bill ID under M1 and an error message under M2. It has
 * the same shape as the create reply and is built by fastjson through the annotated constructor.
 */
package com.sybefen.plugin.crm.bill.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateTradeBillResult {

    /**
     * 单据id
     */
    @JSONField(name = "M1")
    public String tradeBillID;
    /**
     * 错误信息
     */
    @JSONField(name = "M2")
    public String msg;

    public UpdateTradeBillResult() {
    }

    @JSONCreator
    public UpdateTradeBillResult(@JSONField(name = "M1") String tradeBillID,
                                 @JSONField(name = "M2") String msg) {
        this.tradeBillID = tradeBillID;
        this.msg = msg;
    }


}
