/*
 * Carries a customer list under fastjson key M1 together with a rule description string under M2.
 * The creator stores both as received, so either may be null when its key is absent.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerListResult implements Serializable {

    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;

    @JSONField(name = "M2")
    public String unHighSeasCusRecyclingRuleInfo;// 公海未回收客户期限规则


    public GetCustomerListResult() {

    }

    /**
     * Both values come straight from the parsed JSON with no defaulting.
     */
    @JSONCreator
    public GetCustomerListResult(@JSONField(name = "M1") List<CustomerInfo> customerList,
                                 @JSONField(name = "M2") String unHighSeasCusRecyclingRuleInfo) {
        this.customerList = customerList;
        this.unHighSeasCusRecyclingRuleInfo = unHighSeasCusRecyclingRuleInfo;
    }

}
