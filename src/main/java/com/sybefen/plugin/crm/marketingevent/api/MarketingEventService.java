/*
 * Sends marketing-event requests asynchronously through static wrappers. Each method builds a
 * parameter list with keys M1, M2 and so on, then passes it with a path and an action name to
 * WebApiUtils.postAsync. That call delivers the typed result bean to the supplied callback. No
 * state is kept between calls, so the methods can be called in any order. The result classes in
 * the beans package map the response keys back to their fields.
 */
package com.sybefen.plugin.crm.marketingevent.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.marketingevent.beans.AddMarketingEventResult;
import com.sybefen.plugin.crm.marketingevent.beans.GetMarketingEventDetailResult;
import com.sybefen.plugin.crm.marketingevent.beans.GetMarketingEventListResult;
import com.sybefen.plugin.crm.marketingevent.beans.UpdateMarketingEventResult;
import com.sybefen.plugin.crm.marketingevent.beans.UpdateMarketingEventStateResult;

import java.util.List;

public class MarketingEventService {

    /**
     * 获取市场活动列表
     */
    public static void queryMarketingEventList(int type,long lastMarketingEventID,CommonQueryInfo commonQueryInfo,String eventName,WebApiExecutionCallback<GetMarketingEventListResult> callBack){
        // The four arguments go out under keys M1 to M4 in argument order. The list arrives later
        // through callBack, not as a return value, so nothing is available right after this method
        // returns.
        WebApiUtils.postAsync("FHE/EM1ACRM", "MarketingEvent/GetMarketingEventList", WebApiParameterList.create()
                .with("M1",type)//市场活动类型
                .with("M2",lastMarketingEventID)//上次市场活动id
                .with("M3",commonQueryInfo)//查询汇总信息
                .with("M4",eventName),//市场活动名称
                callBack);
    }

    /**
     * 获取市场活动详情
     */
    public static void getMarketingEventDetail(String eventID,WebApiExecutionCallback<GetMarketingEventDetailResult> callBack){
        // Only the event ID is sent, under M1. The reply fills GetMarketingEventDetailResult,
        // whose auth list is built once parsing finishes.
        WebApiUtils.postAsync("FHE/EM1ACRM", "MarketingEvent/GetMarketingEventDetail", WebApiParameterList.create()
                .with("M1",eventID),
                callBack);
    }

    /**
     * 创建市场活动
     */
    public static void addMarketingEvent(List<UserDefineFieldDataInfo> userDefineFieldDataInfos, WebApiExecutionCallback<AddMarketingEventResult> callBack){
        // Creation sends only the custom field values. The new event's ID and name come back in
        // AddMarketingEventResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "MarketingEvent/AddMarketingEvent", WebApiParameterList.create()
                .with("M1",userDefineFieldDataInfos),
                callBack);
    }

    /**
     * 修改市场活动
     */
    public static void updateMarketingEvent(String eventID, List<UserDefineFieldDataInfo> userDefineFieldDataInfos, WebApiExecutionCallback<UpdateMarketingEventResult> callBack){
        // Unlike the add call, the event ID goes first under M1 and the changed field values
        // follow under M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "MarketingEvent/UpdateMarketingEvent", WebApiParameterList.create()
                .with("M1",eventID)//市场活动id
                .with("M2",userDefineFieldDataInfos),//修改的自定义数据
                callBack);
    }

     /**
     * 修改市场活动状态
     */
    public static void updateMarketingEventState(String marketingEventID, int eventState, WebApiExecutionCallback<UpdateMarketingEventStateResult> callBack){
        // eventState is sent as a plain int. MarketingEventState keys give such ints, e.g.
        // UNDERWAY.key is 2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "MarketingEvent/UpdateMarketingEventState", WebApiParameterList.create()
                .with("M1",marketingEventID)
                .with("M2",eventState),
                callBack);
    }
}
