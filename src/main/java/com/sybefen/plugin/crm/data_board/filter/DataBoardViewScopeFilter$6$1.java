/*
 * Subclasses fastjson's TypeReference so the full generic type WebApiResponse<GetFilterListResult>
 * is kept at runtime when the filter list response is parsed.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.data_board.beans.GetFilterListResult;

class DataBoardViewScopeFilter$6$1 extends TypeReference<WebApiResponse<GetFilterListResult>> {
    final DataBoardViewScopeFilter$6 executionCallback;

    DataBoardViewScopeFilter$6$1(DataBoardViewScopeFilter$6 executionCallback) {
        super();
        this.executionCallback = executionCallback;
    }
}
