/*
 * Wraps the single sale goal returned under key M1 when an employee's goal is fetched by id.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetEmployeeSaleGoalByIDResult implements Serializable {

    @JSONField(name = "M1")
    public SaleGoalInfo mSaleGoal;

    /**
     * Used by fastjson; the goal may be null when the key is absent.
     */
    @JSONCreator
    public GetEmployeeSaleGoalByIDResult(@JSONField(name = "M1") SaleGoalInfo mSaleGoal) {
        this.mSaleGoal = mSaleGoal;
    }

    public GetEmployeeSaleGoalByIDResult() {

    }
}
