/*
 * Holds one contact's details with its user-defined field definitions and values, its
 * function-right list and its related objects, read from JSON keys M1 to M5. The creator
 * constructor also turns every CrmFunctionRightInfo into an AllAuthData and keeps the result in
 * mAuthList. That list is what ContactAuthUtils filters and maps to menu items.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetContactInfoResult implements Serializable {
    /**
     * Fixed serialVersionUID keeps Java-serialized instances readable as long as it is left
     * unchanged.
     */
    private static final long serialVersionUID = 5621407132867103948L;

    @JSONField(name = "M1")
    public ContactInfo mContactInfo;

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;

    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    /**
     * Excluded from JSON both ways; it exists only after the creator constructor has derived it
     * from M4.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    @JSONField(name = "M5")
    public List<ObjectWithFunc> mObjectRelations;

    /**
     * Leaves mAuthList null; only the creator constructor fills it.
     */
    public GetContactInfoResult() {

    }

    @com.alibaba.fastjson.annotation.JSONCreator
    public GetContactInfoResult(@JSONField(name = "M1") ContactInfo contactInfo,
                                @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                @JSONField(name = "M5") List<ObjectWithFunc> objectRelations) {
        mContactInfo = contactInfo;
        mUserDefinedFields = userDefinedFields;
        mUserDefineFieldDatas = userDefineFieldDatas;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        // mAuthList is never null after this constructor: a null or empty M4 list leaves it empty.
        mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo crmFunctionRightInfo : crmFunctionRightInfoDatas) {
                // One AllAuthData per right, in the same order, with no filtering here. Later
                // changes to crmFunctionRightInfoDatas are not reflected in mAuthList.
                AllAuthData allAuthData = AllAuthData.transAuthData(crmFunctionRightInfo);
                mAuthList.add(allAuthData);
            }
        }
        mObjectRelations = objectRelations;
    }
}
