/*
 * A short form of a combined saler holding only the type from M1 and the employee id from M2;
 * CrmGetCustomerByIDResult keeps a list of these. Both ints stay zero when their key is absent.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerCombineSalerShortInfo implements Serializable {


    @JSONField(name = "M1")
    public int mType; // 类别    一般客户负责人
    @JSONField(name = "M2")
    public int mEmployeeID; // 关联销售ID

    public CustomerCombineSalerShortInfo() {
        super();
    }

    @JSONCreator
    public CustomerCombineSalerShortInfo(@JSONField(name = "M1") int type,
                                         @JSONField(name = "M2") int employeeID) {
        super();
        this.mType = type;
        this.mEmployeeID = employeeID;
    }
}
