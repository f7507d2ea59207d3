/*
 * Holds a contact with its user-defined field definitions and values under keys M1 to M3. These
 * are the same keys GetContactInfoResult uses for them. There is no rights list, so no auth data
 * is derived.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetContactSnapshotInfoResult implements Serializable {

    @JSONField(name = "M1")
    public ContactInfo mContactInfo;

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> mUserDefinedFields;

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;

    public GetContactSnapshotInfoResult() {

    }

    /**
     * fastjson matches these parameters to M1, M2 and M3 by name; the no-arg constructor leaves
     * all three null.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetContactSnapshotInfoResult(@JSONField(name = "M1") ContactInfo contactInfo,
                                        @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                        @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        mContactInfo = contactInfo;
        mUserDefinedFields = userDefinedFields;
        mUserDefineFieldDatas = userDefineFieldDatas;
    }
}
