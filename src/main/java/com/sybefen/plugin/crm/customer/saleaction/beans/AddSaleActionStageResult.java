/*
 * Holds a reply with a stage summary under key M1 and the stage's user-defined field values under
 * M2. The no-argument constructor leaves both null; the @JSONCreator one lets fastjson build the
 * object straight from those keys.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.List;

public class AddSaleActionStageResult implements Serializable {

    @JSONField(name = "M1")
    public SaleActionStageSimpleInfo mSaleActionStageInfo;

    @JSONField(name = "M2")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;

    public AddSaleActionStageResult() {

    }

    @JSONCreator
    public AddSaleActionStageResult(@JSONField(name = "M1") SaleActionStageSimpleInfo mSaleActionStageInfo,
                                    @JSONField(name = "M2") List<UserDefineFieldDataInfo> mUserDefineFieldDatas) {
        this.mSaleActionStageInfo = mSaleActionStageInfo;
        this.mUserDefineFieldDatas = mUserDefineFieldDatas;
    }

}
