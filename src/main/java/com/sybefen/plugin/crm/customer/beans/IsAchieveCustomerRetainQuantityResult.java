/*
 * Returns the retain-quantity check as an int under JSON key M1, not a boolean, so callers compare
 * the number themselves. An absent key decodes as 0.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class IsAchieveCustomerRetainQuantityResult  {

    @JSONField(name = "M1")
    public int isAchieve;

    public IsAchieveCustomerRetainQuantityResult(){}

    @JSONCreator
    public IsAchieveCustomerRetainQuantityResult(
        @JSONField(name = "M1")int  isAchieve){
            this.isAchieve = isAchieve;
    }

}
