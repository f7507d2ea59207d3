/*
 * Basic visit data: the visit under M1 with its user-defined field definitions (M2) and field data
 * (M3). Unlike GetVisitDetailResult, its constructor derives nothing, and it carries no rights,
 * related objects or extension data.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetVisitInfoResult implements Serializable {

    /**
     * Pins the Java serialization version so the stream form does not change with
     * compiler-computed defaults.
     */
    private static final long serialVersionUID = 2344207181674682488L;

    public GetVisitInfoResult() {
    }

    @JSONCreator
    public GetVisitInfoResult(@JSONField(name = "M1") VisitInfo result,
                              @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                              @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas
    ) {
        this.result = result;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;

    }

    @JSONField(name = "M1")
    public VisitInfo result;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

}
