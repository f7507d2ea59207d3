/*
 * Holds the response of updating a sale action stage. The stage's summary info sits under JSON key
 * M1 and its custom field values under M2, in public fields set directly or through the annotated
 * constructor.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

public class UpdateSaleActionStageResult implements Serializable {

    @JSONField(name = "M1")
    public SaleActionStageSimpleInfo mSaleActionStageInfo;

    @JSONField(name = "M2")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;

    public UpdateSaleActionStageResult() {
    }

    /**
     * fastjson builds instances through this constructor, matching each argument to the same M1 or
     * M2 key as the field it fills.
     */
    @JSONCreator
    public UpdateSaleActionStageResult(@JSONField(name = "M1") SaleActionStageSimpleInfo info,
                                       @JSONField(name = "M2") List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        this.mSaleActionStageInfo = info;
        this.mUserDefineFieldDatas = userDefineFieldDatas;
    }
}
