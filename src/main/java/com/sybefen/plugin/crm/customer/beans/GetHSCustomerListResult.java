/*
 * Returns customers under M1, the caller's role as an int under M2, and recycling rule text under
 * M3. The role int can be read with HSRoleType.getRoleType, which maps 1 to ADMIN and any other
 * value to MEMBER.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.List;

public class GetHSCustomerListResult  {

    @JSONField(name = "M1")
    public List<CustomerInfo> mCustomerList;
    @JSONField(name = "M2")
    public int mRoleType;
    @JSONField(name = "M3")
    public String highSeasCusRecyclingRuleInfo;

    public GetHSCustomerListResult(){}

    @JSONCreator
    public GetHSCustomerListResult(
        @JSONField(name = "M1")List<CustomerInfo>  customerList,
        @JSONField(name = "M2")int mRoleType,
            @JSONField(name = "M3")String highSeasCusRecyclingRuleInfo){
            this.mCustomerList = customerList;
            this.mRoleType = mRoleType;
            this.highSeasCusRecyclingRuleInfo = highSeasCusRecyclingRuleInfo;
    }

}
