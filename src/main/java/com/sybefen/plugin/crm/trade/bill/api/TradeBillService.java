/*
 * Wraps five asynchronous trade bill calls. Each fills a WebApiParameterList under positional keys
 * M1, M2, M3 and posts it with WebApiUtils.postAsync to the same base FHE/EM1ACRM, with only the
 * TradeBill path differing. The methods return nothing; the outcome reaches the caller only
 * through the callback, whose type parameter names the bean the response is parsed into. No state
 * is kept between calls.
 */
package com.sybefen.plugin.crm.trade.bill.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.trade.bill.beans.AddTradeBillResult;
import com.sybefen.plugin.crm.trade.bill.beans.GetTradeBillByIDResult;
import com.sybefen.plugin.crm.trade.bill.beans.SetTradeBillStatusResult;
import com.sybefen.plugin.crm.trade.bill.beans.UpdateTradeBillResult;

import java.util.List;

public class TradeBillService {
    /**
     * Keys are positional: tradeId goes under M1, the bill type under M2 and the custom field
     * values under M3. Swapping or renaming a key changes which field the request carries.
     */
    public static void addTradeBill(String tradeId, String tradeBillType, List<UserDefineFieldDataInfo> fieldDataInfos,
                                    WebApiExecutionCallback<AddTradeBillResult> callback) {
        WebApiParameterList _parameterList = WebApiParameterList.create();
        _parameterList.with("M1", tradeId);
        _parameterList.with("M2", tradeBillType);
        _parameterList.with("M3", fieldDataInfos);
        // All five methods share this base; only the path after it selects the operation.
        final String _url = "FHE/EM1ACRM";
        final String _path = "TradeBill/AddTradeBill";
        WebApiUtils.postAsync(_url, _path, _parameterList, callback);
    }

    /**
     * No bill type is sent here, so the field values move up to M2, while addTradeBill sends the
     * same kind of list under M3.
     */
    public static void updateTradeBill(String tradeId, List<UserDefineFieldDataInfo> dataInfos,
                                       WebApiExecutionCallback<UpdateTradeBillResult> callback) {
        WebApiParameterList _parameterList = WebApiParameterList.create();
        _parameterList.with("M1", tradeId);
        _parameterList.with("M2", dataInfos);
        final String _url = "FHE/EM1ACRM";
        final String _path = "TradeBill/UpdateTradeBill";
        WebApiUtils.postAsync(_url, _path, _parameterList, callback);
    }

    /**
     * The response is typed as Object, so the callback gets no bean describing the deleted bill.
     */
    public static void deleteTradeBill(String tradeId, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList _parameterList = WebApiParameterList.create();
        _parameterList.with("M1", tradeId);
        final String _url = "FHE/EM1ACRM";
        final String _path = "TradeBill/DeleteTradeBill";
        WebApiUtils.postAsync(_url, _path, _parameterList, callback);
    }

    /**
     * The response is parsed into GetTradeBillByIDResult, whose constructor also turns the M4
     * rights list into BillAuthData entries.
     */
    public static void getTradeBillByID(String tradeId, WebApiExecutionCallback<GetTradeBillByIDResult> callback) {
        WebApiParameterList _parameterList = WebApiParameterList.create();
        _parameterList.with("M1", tradeId);
        final String _url = "FHE/EM1ACRM";
        final String _path = "TradeBill/GetTradeBillByID";
        WebApiUtils.postAsync(_url, _path, _parameterList, callback);
    }

    /**
     * Only the ID goes out under M1; no target status value is part of the request, and the bill
     * comes back in SetTradeBillStatusResult.
     */
    public static void setTradeBillStatus(String tradeId, WebApiExecutionCallback<SetTradeBillStatusResult> callback) {
        WebApiParameterList _parameterList = WebApiParameterList.create();
        _parameterList.with("M1", tradeId);
        final String _url = "FHE/EM1ACRM";
        final String _path = "TradeBill/SetTradeBillStatus";
        WebApiUtils.postAsync(_url, _path, _parameterList, callback);
    }
}
