/*
 * Wraps the three inventory endpoints of the visit API: listing inventory records, loading one
 * record's detail and saving inventory rows. Each method posts to the same service path with its
 * own action and packs its arguments into a parameter list under the keys M1, M2 and onward, in
 * argument order. The decoded result reaches the caller only through the typed callback, so any
 * follow-up work belongs inside that callback. The methods share no state and can be called in any
 * order.
 */
package com.sybefen.plugin.crm.inventory.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.inventory.bean.GetInventoryDetailResult;
import com.sybefen.plugin.crm.inventory.bean.GetInventoryListResult;
import com.sybefen.plugin.crm.visit.beans.SaveActionResult;

import java.util.List;

/**
 * 提供盘点相关的服务接口
 */

public class InventoryService {
    /**
     * 获取对象的盘点数据
     *
     * @param param      请求盘点的对象
     * @param type       类型
     * @param agoDays    在goday天以来的拜访数据
     * @param searchName 请求时根据此查询搜索结果
     * @param callback   回调
     */

    public static void getInventoryList(CommonQueryInfo param, int type, long agoDays, String searchName, WebApiExecutionCallback<GetInventoryListResult> callback) {

        // Keys follow argument order: param is M1, type is M2, agoDays is M3 and searchName is M4.
        // The server reads the values by these keys, so renumbering them changes the request.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetInventoryList", WebApiParameterList
                .create()
                .with("M1", param)
                .with("M2", type)
                .with("M3", agoDays)
                .with("M4", searchName), callback);
    }

    /**
     * 获取盘点数据的详细内容
     *
     * @param objectId 当前对象
     * @param dataId   对象id
     * @param callback 回调
     */
    public static void getInventoryDetail(String objectId, String dataId, WebApiExecutionCallback<GetInventoryDetailResult> callback) {

        // objectId is sent as M1 and dataId as M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetInventoryDetail", WebApiParameterList
                .create()
                .with("M1", objectId)
                .with("M2", dataId), callback);
    }

    /**
     * 保存盘点数据
     *
     * @param actionType 操作类型
     * @param dataType   数据类型
     * @param dataId     更新的盘点数据dataid
     * @param field      盘点数据列表
     * @param callback   回调
     */

    public static void saveAction(int actionType, String dataType, String dataId, List<UserDefineFieldDataListInfo> field, WebApiExecutionCallback<SaveActionResult> callback) {

        // actionType, dataType, dataId and the row list go out as M1 to M4; both presenters below
        // pass 2 as actionType.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/SaveAction", WebApiParameterList
                .create()
                .with("M1", actionType)
                .with("M2", dataType)
                .with("M3", dataId)
                .with("M4", field), callback);
    }
}
