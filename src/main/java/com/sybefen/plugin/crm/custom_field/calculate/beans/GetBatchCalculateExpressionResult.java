/*
 * Holds a batch expression-calculation reply: a list of expression groups that fastjson reads from
 * and writes to JSON key M1 through the annotated getter and setter.
 */
package com.sybefen.plugin.crm.custom_field.calculate.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetBatchCalculateExpressionResult implements Serializable {

    private List<BatchCalculateExpressionData> dataList;

    @JSONField(name = "M1")
    public List<BatchCalculateExpressionData> getDataList() {
        return dataList;
    }

    @JSONField(name = "M1")
    public void setDataList(List<BatchCalculateExpressionData> dataList) {
        this.dataList = dataList;
    }
}
