/*
 * Carries a list of employee IDs and a filing flag text, filled from JSON keys M1 and M2 by the
 * annotated constructor.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerFilingCheckerIDsResult implements Serializable {
    @JSONField(name = "M1")
    public List<Integer> mEmployeeIDs;
    /**
     * Held as a String, not a boolean, so whatever text arrives under M2 is kept as is.
     */
    public String mIsOpenFiling;


    public GetCustomerFilingCheckerIDsResult() {
    }

    @JSONCreator
    public GetCustomerFilingCheckerIDsResult(@JSONField(name = "M1") List<Integer> employeeIDs, @JSONField(name = "M2") String isOpenFiling) {
        mEmployeeIDs = employeeIDs;
        mIsOpenFiling = isOpenFiling;
    }
}
