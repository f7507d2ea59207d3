/*
 * Wraps the customer-by-id response: short info, relation info, an int role code, the combined
 * salers as type and employee id pairs, and an int observer flag. The creator constructor assigns
 * each value unchanged.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CrmGetCustomerByIDResult implements Serializable {


    @JSONField(name = "M1")
    public CustomerShortInfo mShortInfo;
    @JSONField(name = "M2")
    public CustomerRelationInfo mRelationInfo;
    @JSONField(name = "M3")
    public int mRoleType;    // 0为全部查看,1为拥有，2为参与，3为负责，  如果是6说明既可以全部查看, 也可以是拥有者 (仅看开关独立), 7 则既不是拥有者, 也是非负责人
    @JSONField(name = "M4")
    public List<CustomerCombineSalerShortInfo> mCombineSalers;
    @JSONField(name = "M5")
    public int mIsObserver; // 1 是关注人, 0 不是关注人

    public CrmGetCustomerByIDResult() {
        super();
    }

    /**
     * The last parameter has the same name as the field, so the this. prefix is what makes its
     * assignment reach the field rather than the parameter.
     */
    @JSONCreator
    public CrmGetCustomerByIDResult(@JSONField(name = "M1") CustomerShortInfo shortInfo,
                                    @JSONField(name = "M2") CustomerRelationInfo relationInfo,
                                    @JSONField(name = "M3") int roleType,
                                    @JSONField(name = "M4") List<CustomerCombineSalerShortInfo> combineSalers, @JSONField(name = "M5") int mIsObserver) {
        super();
        this.mShortInfo = shortInfo;
        this.mRelationInfo = relationInfo;
        this.mRoleType = roleType;
        this.mCombineSalers = combineSalers;
        this.mIsObserver = mIsObserver;
    }
}
