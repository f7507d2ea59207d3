/*
 * Bundles what a lead's detail view needs: the lead entity, custom field definitions and values,
 * related objects, function rights and three member permission flags, under keys M1 to M8.
 * Fastjson fills everything through the annotated constructor, which also derives mAuthList from
 * the function rights. The empty constructor leaves mAuthList null, so only instances built
 * through the annotated constructor carry a usable list.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetLeadsInfoResult {
    @JSONField(name = "M1")
    public LeadsEntity leadsEntity;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    /**
     * Declared ahead of the M4 field; the JSON key, not declaration order, decides where each
     * value goes.
     */
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    @JSONField(name = "M6")
    public boolean allowMemberRelation;
    @JSONField(name = "M7")
    public boolean isOnlyPoolMember;
    @JSONField(name = "M8")
    public boolean allowMemberViewFeed;

    // 由 crmFunctionRightInfoDatas 转换而来，不参与序列化
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;

    public GetLeadsInfoResult() {
    }

    /**
     * Parameter order follows the keys, so m4 feeds the rights list and m5 the related objects,
     * though the assignments below run in field order.
     */
    @JSONCreator
    public GetLeadsInfoResult(
            @JSONField(name = "M1") LeadsEntity m1,
            @JSONField(name = "M2") List<UserDefinedFieldInfo> m2,
            @JSONField(name = "M3") List<UserDefineFieldDataInfo> m3,
            @JSONField(name = "M4") List<CrmFunctionRightInfo> m4,
            @JSONField(name = "M5") List<ObjectWithFunc> m5,
            @JSONField(name = "M6") boolean allowMemberRelation,
            @JSONField(name = "M7") boolean isOnlyPoolMember,
            @JSONField(name = "M8") boolean allowMemberViewFeed) {
        leadsEntity = m1;
        userDefinedFields = m2;
        userDefineFieldDatas = m3;
        objectRelations = m5;
        crmFunctionRightInfoDatas = m4;
        this.allowMemberRelation = allowMemberRelation;
        this.isOnlyPoolMember = isOnlyPoolMember;
        this.allowMemberViewFeed = allowMemberViewFeed;

        // Created before the check so the list is never null after this constructor, even when no
        // rights arrive.
        mAuthList = new ArrayList<>();
        // Null or empty rights leave mAuthList empty; otherwise each right adds one entry in the
        // same order, so two rights give two entries.
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo item : crmFunctionRightInfoDatas) {
                // AllAuthData.transAuthData turns each right into the converted form the list
                // holds.
                final AllAuthData data = AllAuthData.transAuthData(item);
                mAuthList.add(data);
            }
        }
    }
}
