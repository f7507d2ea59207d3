/*
 * Wraps a list of CustomerInfo under JSON key M1, filled by fastjson through the annotated
 * constructor. The empty constructor leaves customerList null until a caller sets it.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetSaleActionStageChangedListResult  {

    @JSONField(name = "M1")
    public List<CustomerInfo> customerList;

    public GetSaleActionStageChangedListResult(){}

    @JSONCreator
    public GetSaleActionStageChangedListResult(
        @JSONField(name = "M1")List<CustomerInfo>  customerList){
            this.customerList = customerList;
    }

}
