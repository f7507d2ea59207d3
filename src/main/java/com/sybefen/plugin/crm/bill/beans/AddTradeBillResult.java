/*
 * Holds the reply to creating a bill: the new bill's ID under key M1 and an error message under
 * M2. fastjson fills it through the annotated constructor.
 */
package com.sybefen.plugin.crm.bill.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class AddTradeBillResult {
    /**
     * 单据ID
     */
    @JSONField(name = "M1")
    public String tradeBillID;
    /**
     * 错误信息
     */
    @JSONField(name = "M2")
    public String msg;


    public AddTradeBillResult() {
    }

    @JSONCreator
    public AddTradeBillResult(@JSONField(name = "M1") String tradeBillID,
                              @JSONField(name = "M2") String m2) {
        this.tradeBillID = tradeBillID;
        this.msg = m2;

    }
}
