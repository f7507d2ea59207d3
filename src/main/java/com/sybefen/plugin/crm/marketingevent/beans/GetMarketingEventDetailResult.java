/*
 * Holds one marketing event's detail response. Fastjson fills the event info, field definitions,
 * field values, function rights and object relations from keys M1 to M5. The
 * JavaBeanDeserializerListener hook onDeserializerSuccess then turns each function right into an
 * AllAuthData and stores the list in mAuthList. mAuthList is excluded from JSON in both
 * directions, so it is built only by that hook and read through getAllAuthDatas.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializerListener;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*获取市场活动详情*/
public class GetMarketingEventDetailResult implements JavaBeanDeserializerListener, Serializable{
    private MarketingEventInfo marketingEventInfo;
    private List<UserDefinedFieldInfo> userDefinedFields;
    private List<UserDefineFieldDataInfo> userDefineFieldDatas;

    /**
     * Filled from M4 through setFunctionRights. The accessor names differ from the field name, so
     * search by the accessors when tracing it.
     */
    private List<CrmFunctionRightInfo> crmFunctionRightInfos;
    //如下字段仅客户端使用
    @JSONField(serialize = false,deserialize = false)
    private List<AllAuthData> mAuthList;

    private List<ObjectWithFunc> objectRelations;

    @JSONField(name = "M1")
    public MarketingEventInfo getMarketingEventInfo() {
        return marketingEventInfo;
    }

    @JSONField(name = "M1")
    public void setMarketingEventInfo(MarketingEventInfo marketingEventInfo) {
        this.marketingEventInfo = marketingEventInfo;
    }

    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> getUserDefinedFields() {
        return userDefinedFields;
    }

    @JSONField(name = "M2")
    public void setUserDefinedFields(List<UserDefinedFieldInfo> userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> getUserDefineFieldDatas() {
        return userDefineFieldDatas;
    }

    @JSONField(name = "M3")
    public void setUserDefineFieldDatas(List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        this.userDefineFieldDatas = userDefineFieldDatas;
    }

    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> getFunctionRights() {
        return crmFunctionRightInfos;
    }

    @JSONField(name = "M4")
    public void setFunctionRights(List<CrmFunctionRightInfo> crmFunctionRightInfos) {
        this.crmFunctionRightInfos = crmFunctionRightInfos;
    }

    @JSONField(name = "M5")
    public List<ObjectWithFunc> getObjectRelations() {
        return objectRelations;
    }

    @JSONField(name = "M5")
    public void setObjectRelations(List<ObjectWithFunc> objectRelations) {
        this.objectRelations = objectRelations;
    }

    /**
     * Returns null until onDeserializerSuccess has run, because mAuthList has no other writer.
     * serialize=false keeps this derived list out of outgoing JSON.
     */
    @JSONField(serialize = false)
    public List<AllAuthData> getAllAuthDatas() {
        return mAuthList;
    }


    @Override
    public void onDeserializerSuccess() {
        // A fresh list is made on every call, so a second call rebuilds the list instead of
        // appending to it. The hook reads crmFunctionRightInfos, so it needs M4 already set. With
        // null or empty rights, mAuthList ends as an empty list, not null.
        mAuthList=new ArrayList<>();
        if(crmFunctionRightInfos!=null&&crmFunctionRightInfos.size()>0){
            for (CrmFunctionRightInfo temp:crmFunctionRightInfos){
                // Makes one AllAuthData per right, in the same order; e.g. three rights give three
                // entries.
                AllAuthData allAuthData=AllAuthData.transAuthData(temp);
                mAuthList.add(allAuthData);
            }
        }
    }
}
