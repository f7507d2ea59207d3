/*
 * One option of an enum field, with a code, a display name and nested child options that form a
 * tree, mapped to the JSON keys M1 to M3.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.List;

public class EnumDetailInfo implements IObjFieldInfo {

    @JSONField(name = "M1")
    public String mItemcode;
    @JSONField(name = "M2")
    public String mItemname;
    @JSONField(name = "M3")
    public List<EnumDetailInfo> mChildren;
    /**
     * Carries no JSON key annotation, unlike the other fields.
     */
    public String mPinYinStr;

    public EnumDetailInfo() {
    }

    @JSONCreator
    public EnumDetailInfo(@JSONField(name = "M1") String itemCode, @JSONField(name = "M2") String itemName, @JSONField(name = "M3") List<EnumDetailInfo> children) {
        mItemcode = itemCode;
        mItemname = itemName;
        mChildren = children;
    }

    /**
     * Exposes the name as the description and the code as the unique id.
     */
    @Override
    public String getFieldDescription() {
        return mItemname;
    }

    @Override
    public String uniqueId() {
        return mItemcode;
    }


}
