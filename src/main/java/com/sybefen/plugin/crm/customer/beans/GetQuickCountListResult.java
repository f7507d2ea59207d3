/*
 * Returns four int customer counts (M1 to M4) and two text fields: limit info (M5) and a recycling
 * rule (M6). Every value is copied straight from JSON through the annotated constructor, and
 * nothing here sums or checks them.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class GetQuickCountListResult  {

    @JSONField(name = "M1")
    public int unDealCount;
    @JSONField(name = "M2")
    public int opportunityCount;
    @JSONField(name = "M3")
    public int dealCount;
    @JSONField(name = "M4")
    public int toCustomerCount;
    /**
     * Both text fields arrive as plain strings, and the class does no parsing of them.
     */
    @JSONField(name = "M5")
    public String customerLimitInfo;
    //规则
    @JSONField(name = "M6")
    public String unHighSeasCusRecyclingRuleInfo;

    public GetQuickCountListResult(){}

    /**
     * Parameters follow key order M1 to M6. fastjson matches them by annotated name, so reordering
     * them in Java keeps decoding intact as long as each annotation moves with its parameter.
     */
    @JSONCreator
    public GetQuickCountListResult(
        @JSONField(name = "M1")int  unDealCount,
        @JSONField(name = "M2")int  opportunityCount,
        @JSONField(name = "M3")int  dealCount,
        @JSONField(name = "M4")int  toCustomerCount,
        @JSONField(name = "M5")String  customerLimitInfo,
        @JSONField(name = "M6")String unHighSeasCusRecyclingRuleInfo
    ){
            this.unDealCount = unDealCount;
            this.opportunityCount = opportunityCount;
            this.dealCount = dealCount;
            this.toCustomerCount = toCustomerCount;
            this.customerLimitInfo = customerLimitInfo;
            this.unHighSeasCusRecyclingRuleInfo = unHighSeasCusRecyclingRuleInfo;
    }

}
