/*
 * Builds and posts asynchronous requests for a paged list of selectable related objects. Both
 * public methods share buildRequest for the common parameters and post to the same endpoint. One
 * adds source-object fields and the other adds a result limit. Results arrive through the given
 * callback.
 */
package com.sybefen.plugin.crm.selectobject.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectExtendBean;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;

/**
 * All members are static, so the class holds no state between calls.
 */
public class SelectObjectService {

    /**
     * @param serviceType 服务对象类型
     * @param filterMainInfo 关联对象列表相关配置信息
     * @param required 选择关联对象列表的必填参数
     * @param searchText 搜索文本
     * @param currentPage
     * @param currentObj
     * @param commonQueryInfo 筛选条件
     * @param extendBean 不为null时附带来源对象信息
     * @param callback http call back
     */
    public static void getSelectObjectList(ServiceObjectType serviceType,
                                           FilterMainInfo filterMainInfo,
                                           ObjectRelationSelectRequired required,
                                           String searchText,
                                           int currentPage, long currentObj,
                                           CommonQueryInfo commonQueryInfo,
                                           SelectObjectExtendBean extendBean,
                                           WebApiExecutionCallback<GetSelectObjectListResult> callback) {
        // The parameters are built first, and the optional extras are appended to the same list
        // before posting.
        WebApiParameterList parameterList = buildRequest(serviceType, filterMainInfo, required, searchText, currentPage, currentObj, commonQueryInfo);
        // M10 to M12 are only sent when extendBean is non-null. Each takes its field value as
        // given.
        if(extendBean != null) {
            parameterList.with("M10", extendBean.mSourceObjectApiName)
                    .with("M11", extendBean.mSourceObjectID)
                    .with("M12", extendBean.mTargetRelationListName);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMRelation/GetSelectObjectList", parameterList, callback);
    }

    /**
     * serviceType and filterMainInfo are dereferenced here, so neither may be null.
     */
    private static WebApiParameterList buildRequest(ServiceObjectType serviceType, FilterMainInfo filterMainInfo, ObjectRelationSelectRequired required, String searchText, int currentPage, long currentObj, CommonQueryInfo commonQueryInfo) {
        // A null search text is sent as an empty string, so the M5 parameter is always a string.
        if(null == searchText) {
            searchText = "";
        }
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", serviceType.value)
                .with("M2", filterMainInfo.FilterKey)
                .with("M5", searchText)
                .with("M6", currentPage)
                .with("M7", currentObj);
        // M3 is added only when all three checks pass: required is present, dataLegal() is true,
        // and its object type equals the filter's relation object type. Otherwise the key is left
        // out entirely.
        if(null != required && required.dataLegal() && filterMainInfo.relationObjectType == required.mObjectType) { // 关联对象选择 判断对象必填
            parameterList.with("M3", required);
        }

        // M8 is always added, with commonQueryInfo passed exactly as the caller gave it.
        parameterList.with("M8", commonQueryInfo);
        return parameterList;
    }

    /**
     * @param serviceType
     * @param filterMainInfo
     * @param required
     * @param searchText
     * @param currentPage
     * @param currentObj
     * @param commonQueryInfo
     * @param limitCount 查询数量，小于1时不传
     * @param callback
     */
    public static void getSelectObjectListWithLimit(ServiceObjectType serviceType,
                                           FilterMainInfo filterMainInfo,
                                           ObjectRelationSelectRequired required,
                                           String searchText,
                                           int currentPage, long currentObj,
                                           CommonQueryInfo commonQueryInfo, int limitCount,
                                           WebApiExecutionCallback<GetSelectObjectListResult> callback) {
        WebApiParameterList parameterList = buildRequest(serviceType, filterMainInfo, required, searchText, currentPage, currentObj, commonQueryInfo);
        // Values below 1 omit M9. For example, 0 sends no limit, while 20 sends M9=20.
        if(limitCount >= 1) {
            parameterList.with("M9", limitCount);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMRelation/GetSelectObjectList", parameterList, callback);
    }
}
