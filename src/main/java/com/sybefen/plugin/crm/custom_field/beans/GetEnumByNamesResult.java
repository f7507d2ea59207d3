/*
 * Response holding enum options under JSON key M1, which fastjson builds through the annotated
 * constructor.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetEnumByNamesResult {

    @JSONField(name = "M1")
    public List<EnumDetailInfo> mItems;

    public GetEnumByNamesResult() {
    }

    @JSONCreator
    public GetEnumByNamesResult(@JSONField(name = "M1") List<EnumDetailInfo> items) {
        this.mItems = items;
    }
}
