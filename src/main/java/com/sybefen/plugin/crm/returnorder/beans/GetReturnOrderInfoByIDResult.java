/*
 * Holds one return order under "M1", the definitions of its custom fields under "M2" and their
 * values under "M3"; the fastjson constructor stores all three as given.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class GetReturnOrderInfoByIDResult {

    public GetReturnOrderInfoByIDResult() {

    }

    /**
     * The parameter names differ from the field names, so the JSON keys alone tie
     * userDefinedFieldInfos to userDefinedFields and userDefineFieldDataInfos to
     * userDefineFieldDatas.
     */
    @JSONCreator
    public GetReturnOrderInfoByIDResult(@JSONField(name = "M1") ReturnOrderInfo returnOrderInfo,
                                        @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFieldInfos,
                                        @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        this.returnOrderInfo = returnOrderInfo;
        this.userDefinedFields = userDefinedFieldInfos;
        this.userDefineFieldDatas = userDefineFieldDataInfos;
    }

    @JSONField(name = "M1")
    public ReturnOrderInfo returnOrderInfo;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

}
