/*
 * Returns an int status (M1) and a customer ID string (M2) for a lookup by name. No mapping of the
 * status codes lives here, and an absent M1 decodes as 0.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetCustomerStatusByNameResult  implements Serializable {

    @JSONField(name = "M1")
    public int mStatus;
    @JSONField(name = "M2")
    public String mCustomerID;

    public GetCustomerStatusByNameResult(){}

    @JSONCreator
    public GetCustomerStatusByNameResult(
        @JSONField(name = "M1")int  status,
        @JSONField(name = "M2")String  customerID){
            this.mStatus = status;
            this.mCustomerID = customerID;
    }

}
