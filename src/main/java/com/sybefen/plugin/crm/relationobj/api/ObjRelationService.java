/*
 * Static wrappers that post CRM relation requests asynchronously through WebApiUtils. Each one
 * builds a WebApiParameterList with numbered keys starting at M1 and passes the caller's callback
 * on unchanged. loadObjectRelationLists feeds RelationObjsFragment's paging. setRelationToObjects
 * adds or removes links from one source record to many target records. loadAllRelationObjects
 * sends a single object type.
 */
package com.sybefen.plugin.crm.relationobj.api;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectAllRelationObjectListResult;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;
import com.sybefen.plugin.crm.relationobj.beans.SetObjectRelationResult;

import java.util.List;

public class ObjRelationService {
    /**
     * 获取关联对象列表
     *
     * @param targetObjTypes 关联对象类型(目标对象类型,比如查询客户关联的商机)
     */
    public static void loadObjectRelationLists(Integer dataType, String dataId, List<ObjectListPara> targetObjTypes,
                                               WebApiExecutionCallback<GetObjectRelationListsResult> result) {
        // dataType is sent as given. The targets go as a list of ObjectListPara, whose own M1 to
        // M3 keys are nested inside this request's M3.
        WebApiUtils.<GetObjectRelationListsResult>postAsync("FHE/EM1ACRM", "CRMRelation/GetObjectRelationLists",
                WebApiParameterList.create().with("M1", dataType)// 源数据 元素值
                        .with("M2", dataId)// 源数据 ID 值
                        .with("M3", targetObjTypes)// 目标对象列表
                , result);
    }

    /**
     * 将对象与多个对象建立关联关系（关联源对象与关联目标对象）
     */
    public static void setRelationToObjects(ServiceObjectType sourceObjectType, String sourceObjectId,
                                            ServiceObjectType targetObjectType, List<String> targetObjectDataIdList,
                                            boolean isRemove,
                                            WebApiExecutionCallback<SetObjectRelationResult> result) {
        // Both types are sent as their int values. Every id in targetObjectDataIdList goes in this
        // one request, under a single isRemove flag that applies to all of them.
        WebApiUtils.<SetObjectRelationResult>postAsync("FHE/EM1ACRM", "CRMRelation/SetRelationToObjects",
                WebApiParameterList.create().with("M1", sourceObjectType.value)// 源数据 元素值
                        .with("M2", sourceObjectId)// 源数据 ID 值
                        .with("M3", targetObjectType.value)// 关联目标数据 元素值
                        .with("M4", targetObjectDataIdList)// 关联目标数据 ID 列表
                        .with("M5", isRemove)// 是否移除
                , result);
    }

    public static void loadAllRelationObjects(CoreObjType objectType,
                                              WebApiExecutionCallback<GetObjectAllRelationObjectListResult> result) {
        // Sends only the type's value. The reply's M1 fills the string list of
        // GetObjectAllRelationObjectListResult.
        WebApiUtils.<GetObjectAllRelationObjectListResult>postAsync("FHE/EM1ACRM", "CRMRelation/GetObjectAllRelationObjectList",
                WebApiParameterList.create().with("M1", objectType.value), result);
    }
}
