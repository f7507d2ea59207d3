/*
 * Holds the result of updating a trade payment: its id plus the user-defined field definitions and
 * their values, mapped from the JSON keys M1, M2 and M3.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class UpdateTradePaymentResult {
    /**
     * The field is spelled tradePaymentID while the constructor parameter is tradePaymentId; the
     * JSON key M1 links the two, so renaming either one does not change the JSON mapping.
     */
    @JSONField(name = "M1")
    public String tradePaymentID;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    public UpdateTradePaymentResult() {

    }


    /**
     * fastjson matches parameters by their annotated key, so the order of the parameters here need
     * not match the order in the JSON.
     */
    @JSONCreator
    public UpdateTradePaymentResult(@JSONField(name = "M1")
                                                      String tradePaymentId,
                                                      @JSONField(name = "M2")
                                                      List<UserDefinedFieldInfo> userDefinedFields,
                                                      @JSONField(name = "M3")
                                                      List<UserDefineFieldDataInfo> userDefineFieldDatas
                                                      ) {
        this.tradePaymentID = tradePaymentId;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }
}
