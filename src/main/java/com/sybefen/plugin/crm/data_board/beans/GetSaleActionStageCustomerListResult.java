/*
 * Wraps the customer list under M1 using a private field with an annotated getter and setter.
 * fastjson creates it with the implicit no-argument constructor and fills it through the setter.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSaleActionStageCustomerListResult implements Serializable {

    private List<DataboardSASCustomerInfo> databoardSASCustomerInfos;

    @JSONField(name = "M1")
    public List<DataboardSASCustomerInfo> getDataboardSASCustomerInfos() {
        return databoardSASCustomerInfos;
    }

    @JSONField(name = "M1")
    public void setDataboardSASCustomerInfos(List<DataboardSASCustomerInfo> databoardSASCustomerInfos) {
        this.databoardSASCustomerInfos = databoardSASCustomerInfos;
    }


}
