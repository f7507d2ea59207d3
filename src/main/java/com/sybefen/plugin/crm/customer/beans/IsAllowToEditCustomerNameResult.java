/*
 * Reports under JSON key M1 whether the customer name may be edited. A reply without M1 decodes to
 * false through the annotated constructor, and the empty constructor also leaves it false.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IsAllowToEditCustomerNameResult  implements Serializable {

    @JSONField(name = "M1")
    public boolean mIsAllowedToEditCustomerName;

    public IsAllowToEditCustomerNameResult(){}

    @JSONCreator
    public IsAllowToEditCustomerNameResult(
        @JSONField(name = "M1")boolean  isAllowedToEditCustomerName){
            this.mIsAllowedToEditCustomerName = isAllowedToEditCustomerName;
    }

}
