/*
 * Presents the cascading country, province, city and district choice as a duplicate-field entry
 * with a fixed caption and a replaceable list of enum options.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;

import java.util.List;

public class CascadeCountryInfo implements DuplicateFieldInfo {

    private static final long serialVersionUID = 2684027120650847583L;

    private String mName = "国家/省/市/区";
    private List<EnumDetailInfo> mEnumDetailInfos;

    public CascadeCountryInfo(List<EnumDetailInfo> enumDetailInfos) {
        mEnumDetailInfos = enumDetailInfos;
    }

    /**
     * Replaces the list reference; the caption stays fixed.
     */
    public void updateEnumDetailInfo(List<EnumDetailInfo> enumDetailInfo) {
        mEnumDetailInfos = enumDetailInfo;
    }

    @Override
    public String findFieldCaption() {
        return mName;
    }

    @Override
    public List<EnumDetailInfo> findEnumDetailInfos() {
        return mEnumDetailInfos;
    }
}
