/*
 * Response holding the list of custom field definitions under JSON key M1, which fastjson builds
 * through the annotated constructor.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetAllUserDefinedFieldListResult {

    @JSONField(name = "M1")
    public List<UserDefinedFieldInfo> mItems;

    public GetAllUserDefinedFieldListResult() {
    }

    @JSONCreator
    public GetAllUserDefinedFieldListResult(@JSONField(name = "M1") List<UserDefinedFieldInfo> items) {
        this.mItems = items;
    }
}
