/*
 * Reply bean holding the order under M1, its custom field definitions under M2 and their values
 * under M3. It carries only these three of GetCustomerOrderByIDResult's keys, with no workflow,
 * rights or derived list. The @JSONCreator constructor copies the values unchanged, so a missing
 * key leaves its field null, and the no-arg constructor leaves all three null.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerOrderInfoByIDResult implements Serializable {
    @JSONField(name = "M1")
    public CustomerOrderInfo orderInfo;

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    @JSONCreator
    public GetCustomerOrderInfoByIDResult(@JSONField(name = "M1") CustomerOrderInfo orderInfo,
                                          @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                          @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        this.orderInfo = orderInfo;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }

    public GetCustomerOrderInfoByIDResult() {

    }
}
