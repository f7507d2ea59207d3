/*
 * Serializable response holding custom-field data lists under JSON key M1, which fastjson creates
 * through the annotated constructor.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetUserDefineFieldDataListResult implements Serializable{

    @JSONField(name = "M1")
    public List<UserDefineFieldDataListInfo> mUserdefinefielddatas;

    public GetUserDefineFieldDataListResult() {
    }

    @JSONCreator
    public GetUserDefineFieldDataListResult(@JSONField(name = "M1") List<UserDefineFieldDataListInfo> userdefinefielddatas) {
        this.mUserdefinefielddatas = userdefinefielddatas;
    }
}
