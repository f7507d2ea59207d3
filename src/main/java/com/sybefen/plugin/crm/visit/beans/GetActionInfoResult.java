/*
 * Response describing one visit action, made up of field definitions (M1), field data lists (M2),
 * the action ID (M3) and function rights (M4). When fastjson builds it through the annotated
 * constructor, each right is converted by AllAuthData.transAuthData into mAuthList, which is kept
 * out of JSON. The no-argument constructor skips this step and leaves mAuthList null, so code that
 * reads it depends on which constructor ran.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetActionInfoResult implements Serializable {
    @JSONField(name = "M1")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M2")
    public List<UserDefineFieldDataListInfo> userDefineFieldDatas;
    @JSONField(name = "M3")
    public String visitActionID;
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> functionRights;
    /**
     * Derived from functionRights only at construction; later changes to functionRights do not
     * update it.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;

    public GetActionInfoResult() {
    }

    @JSONCreator
    public GetActionInfoResult(@JSONField(name = "M1") List<UserDefinedFieldInfo> userDefinedFields,
                               @JSONField(name = "M2") List<UserDefineFieldDataListInfo> userDefineFieldDatas,
                               @JSONField(name = "M3") String visitActionID,
                               @JSONField(name = "M4") List<CrmFunctionRightInfo> functionRights) {
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.visitActionID = visitActionID;
        this.functionRights = functionRights;

        // Created before the check so that an absent or empty M4 still yields an empty list rather
        // than null.
        mAuthList = new ArrayList<>();

        // One entry per right, in order: three rights give three AllAuthData entries.
        if (functionRights != null && functionRights.size() > 0) {
            for (CrmFunctionRightInfo functionRightInfo : functionRights) {
                AllAuthData authData = AllAuthData.transAuthData(functionRightInfo);
                mAuthList.add(authData);
            }
        }
    }


}
