/*
 * Wraps six data-board endpoints as static calls that each send one asynchronous POST to the same
 * service path and hand the reply to a callback typed to that endpoint's result bean. Four calls
 * send no parameters. The chart-detail and sales-stage-customer calls build a parameter list with
 * positional keys M1, M2 and so on, the same naming the bean classes use for their JSON fields. A
 * BoardFilterInfo goes out whole as the last parameter of those two calls. No state is kept
 * between calls, so they may be made in any order.
 */
package com.sybefen.plugin.crm.data_board.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.GetBoardCategoryListResult;
import com.sybefen.plugin.crm.data_board.beans.GetChartDetailResult;
import com.sybefen.plugin.crm.data_board.beans.GetFilterListResult;
import com.sybefen.plugin.crm.data_board.beans.GetHomepageCategoryListResult;
import com.sybefen.plugin.crm.data_board.beans.GetSaleActionStageCustomerListResult;
import com.sybefen.plugin.crm.data_board.beans.GetViewScopeListResult;

public class DataBoardService {
    // 获取图表大类列表
    public static void loadBoardCategoryList(WebApiExecutionCallback<GetBoardCategoryListResult> callback) {
        // No parameter list is built, so only the service path, the action name and the callback
        // identify this request.
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetBoardCategoryList", null, callback);
    }

    //获取过滤项列表
    public static void loadFilterList(WebApiExecutionCallback<GetFilterListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetFilterList", null, callback);
    }

    //获取首页类别列表
    public static void loadHomepageCategoryList(WebApiExecutionCallback<GetHomepageCategoryListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetHomepageCategoryList", null, callback);
    }

    //获取图表详情
    public static void loadChartDetail(
            int chartID, int applyGoDownFilter, BoardFilterInfo filterInfo,
            WebApiExecutionCallback<GetChartDetailResult> callback
    ) {
        // Keys follow the argument order, so loadChartDetail(7, 1, f, cb) sends M1=7, M2=1 and
        // M3=f; renaming or reordering a key changes what the endpoint receives.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", chartID)
                .with("M2", applyGoDownFilter)
                .with("M3", filterInfo);
        // The reply is handed to the callback rather than returned, so callers must act on the
        // result inside it.
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetChartDetail", parameterList, callback);
    }

    //获取可见范围列表
    public static void loadViewScopeList(WebApiExecutionCallback<GetViewScopeListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetViewScopeList", null, callback);
    }

    //获取销售阶段客户列表
    public static void loadSaleActionStageCustomerList(
            int categoryID, int itemID, String stageID, BoardFilterInfo filterInfo,
            WebApiExecutionCallback<GetSaleActionStageCustomerListResult> callback
    ) {
        // stageID is the only String argument here; for example categoryID 3, itemID 5, stageID
        // "s" and filter f go out as M1=3, M2=5, M3="s" and M4=f.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", categoryID)
                .with("M2", itemID)
                .with("M3", stageID)
                .with("M4", filterInfo);
        // The filter goes under M4 in this call but under M3 in loadChartDetail, so the key
        // depends on the call.
        WebApiUtils.postAsync("FHE/EM1ACRM", "DataBoard/GetSaleActionStageCustomerList", parameterList, callback);
    }
}
