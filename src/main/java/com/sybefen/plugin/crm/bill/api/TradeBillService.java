/*
 * Wraps the trade-bill endpoints as static, asynchronous calls. Each method builds a
 * WebApiParameterList whose keys M1, M2 and onward carry its arguments in order, then posts it to
 * one endpoint path under the same service prefix. Nothing is returned, so the parsed reply or a
 * failure reaches the caller only through the supplied callback, and any follow-up work has to
 * start there. The class keeps no state between calls.
 */
package com.sybefen.plugin.crm.bill.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.bill.beans.AddTradeBillResult;
import com.sybefen.plugin.crm.bill.beans.GetMyTradeBillListResult;
import com.sybefen.plugin.crm.bill.beans.GetTradeBillByIDResult;
import com.sybefen.plugin.crm.bill.beans.SetTradeBillStatusResult;
import com.sybefen.plugin.crm.bill.beans.UpdateTradeBillResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.List;

public class TradeBillService {

    /**
     * 新建表单
     */
    public static void addTradeBill(List<UserDefineFieldDataInfo> m1, WebApiExecutionCallback<AddTradeBillResult> callback) {
        String path = "TradeBill/AddTradeBill";
        // The whole field list is sent as M1, since creating a bill needs no ID.
        WebApiUtils.postAsync("FHE/EM1ACRM", path, WebApiParameterList.create()
                .with("M1", m1), callback);
    }

    /**
     * 编辑单据
     */
    public static void updateTradeBill(String tradeBillId, List<UserDefineFieldDataInfo> fieldDatas, WebApiExecutionCallback<UpdateTradeBillResult> callback) {
        String path = "TradeBill/UpdateTradeBill";
        // Update sends the bill ID as M1 and the field values as M2. In the add call the field
        // list itself is M1, so the key order differs between the two.
        WebApiUtils.postAsync("FHE/EM1ACRM", path, WebApiParameterList.create()
                .with("M1", tradeBillId).with("M2", fieldDatas), callback);
    }

    /**
     * 根据ID获取单据
     */
    public static void getTradeBillByID(String tradeBillId, WebApiExecutionCallback<GetTradeBillByIDResult> callback) {
        String path = "TradeBill/GetTradeBillByID";
        WebApiUtils.postAsync("FHE/EM1ACRM", path, WebApiParameterList.create()
                .with("M1", tradeBillId), callback);
    }

    /**
     * 单据状态流转
     *
     * @param actionFlag 状态流转动作
     */
    public static void setTradeBillStatus(String m1, int actionFlag, long m3, String m4, WebApiExecutionCallback<SetTradeBillStatusResult> callback) {
        String path = "TradeBill/SetTradeBillStatus";
        // The action flag goes as M2, and m1, m3 and m4 are passed through unchanged under their
        // matching keys, so the caller must supply values in the form the endpoint expects.
        WebApiUtils.postAsync("FHE/EM1ACRM", path, WebApiParameterList.create()
                .with("M1", m1).with("M2", actionFlag).with("M3", m3).with("M4", m4), callback);
    }

    /**
     * 获取我的单据列表
     */
    public static void getMyTradeBillList(CommonQueryInfo commonQueryInfo, int m2, long m3, String m4, WebApiExecutionCallback<GetMyTradeBillListResult> callback) {
        String path = "TradeBill/GetMyTradeBillList";
        // The query object is put in as a single value under M1 rather than spread over separate
        // keys. The remaining arguments follow as M2 to M4.
        WebApiUtils.postAsync("FHE/EM1ACRM", path, WebApiParameterList.create()
                .with("M1", commonQueryInfo).with("M2", m2).with("M3", m3).with("M4", m4), callback);
    }
}
