/*
 * A bean for one filterable field as the server sends it, which fastjson maps from the keys M1 to
 * M8. It also serves as a DuplicateFieldInfo and answers caption and option lookups straight from
 * its own fields, so shared field views can read it.
 */
package com.sybefen.plugin.crm.filter.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

/**
 * A field lists can be filtered by; isCommon fields show in the filter panel, in commonFilterOrder.
 */
public class FilterItemInfo implements DuplicateFieldInfo {
    @JSONField(name = "M1")
    public String fieldName;
    @JSONField(name = "M2")
    public String fieldCaption;
    @JSONField(name = "M3")
    public int fieldType;
    @JSONField(name = "M4")
    public String referRule;
    @JSONField(name = "M5")
    public List<EnumDetailInfo> enumDetails;
    @JSONField(name = "M6")
    public boolean isCommon;
    @JSONField(name = "M7")
    public int commonFilterOrder;
    @JSONField(name = "M8")
    public String tableDetailID;

    @Override
    public String findFieldCaption() {
        return fieldCaption;
    }

    @Override
    public List<EnumDetailInfo> findEnumDetailInfos() {
        return enumDetails;
    }
}
