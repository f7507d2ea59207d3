/*
 * Full detail for one visit: the visit (M1), function rights (M2), related objects (M3), field
 * definitions and data (M4, M5), a CRM-manager flag (M6) and an extension JSON string (M7). The
 * annotated constructor, used by fastjson, also derives two extra fields. mAuthList gets one
 * converted AllAuthData per right, and visitExtendBean is parsed from extendJson, with a default
 * used when parsing yields nothing. The no-argument constructor derives neither, leaving both
 * null.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拜访详情
 */
public class GetVisitDetailResult implements Serializable {

    /**
     * Pins the Java serialization version so the stream form does not depend on the
     * compiler-computed default.
     */
    private static final long serialVersionUID = -2246043303843366705L;

    public GetVisitDetailResult() {
    }

    @JSONCreator
    public GetVisitDetailResult(@JSONField(name = "M1") VisitInfo result,
                                @JSONField(name = "M2") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                @JSONField(name = "M3") List<ObjectWithFunc> objectRelations,
                                @JSONField(name = "M4") List<UserDefinedFieldInfo> userDefinedFields,
                                @JSONField(name = "M5") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                @JSONField(name = "M6") boolean isCRMMgr,
                                @JSONField(name = "M7") String extendJson) {
        this.result = result;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // Built before the check so that missing or empty rights give an empty list rather than
        // null.
        mAuthList = new ArrayList<>();

        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo functionRightInfo : crmFunctionRightInfoDatas) {
                AllAuthData authData = AllAuthData.transAuthData(functionRightInfo);
                mAuthList.add(authData);
            }
        }
        this.objectRelations = objectRelations;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.isCRMMgr = isCRMMgr;
        this.extendJson = extendJson;

        // Any IOException is printed and swallowed, which leaves visitExtendBean null so the
        // fallback below applies.
        try {
            visitExtendBean = JsonHelper.fromJsonString(extendJson, VisitExtendBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Ensures the bean is non-null once this constructor returns; the fallback is built with
        // false, 0 and 0.
        if (visitExtendBean == null) {
            visitExtendBean = new VisitExtendBean(false, 0, 0);
        }
    }

    @JSONField(name = "M1")
    public VisitInfo result;
    @JSONField(name = "M2")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;
    @JSONField(name = "M3")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M4")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M5")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    @JSONField(name = "M6")
    public boolean isCRMMgr;//是否是CRM管理员

    @JSONField(name = "M7")
    public String extendJson;

    /**
     * Derived only in the annotated constructor from extendJson; assigning extendJson later does
     * not refresh it.
     */
    public VisitExtendBean visitExtendBean;

}
