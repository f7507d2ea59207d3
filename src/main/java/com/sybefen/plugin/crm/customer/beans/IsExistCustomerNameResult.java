/*
 * Holds one boolean under JSON key M1 telling whether a customer name exists. It is false when M1
 * is missing or the empty constructor is used.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IsExistCustomerNameResult  implements Serializable {

    @JSONField(name = "M1")
    public boolean mIsExist;

    public IsExistCustomerNameResult(){}

    @JSONCreator
    public IsExistCustomerNameResult(
        @JSONField(name = "M1")boolean  isExist){
            this.mIsExist = isExist;
    }

}
