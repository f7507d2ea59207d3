/*
 * Wraps one sale goal string from key M1 and keeps a display form of it. displayValue is computed
 * once in the constructor, so it does not follow later writes to value.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class GetSaleGoalByYearMonthResult {

    @JSONField(name = "M1")
    public String value;
    public final String displayValue;

    /**
     * displayValue is final, so this constructor sets it to an empty string and leaves value null.
     */
    public GetSaleGoalByYearMonthResult() {
        displayValue = "";
    }

    @JSONCreator
    public GetSaleGoalByYearMonthResult(@JSONField(name = "M1")String value) {
        this.value = value;
        this.displayValue = FieldAuthUtils.getShowStr(value);
    }

}
