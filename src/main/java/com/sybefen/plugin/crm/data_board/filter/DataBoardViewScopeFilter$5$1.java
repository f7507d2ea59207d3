/*
 * Subclasses fastjson's TypeReference so the full generic type
 * WebApiResponse<GetViewScopeListResult> is kept at runtime when the view scope response is
 * parsed.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.data_board.beans.GetViewScopeListResult;

class DataBoardViewScopeFilter$5$1 extends TypeReference<WebApiResponse<GetViewScopeListResult>> {
    final DataBoardViewScopeFilter$5 executionCallback;

    DataBoardViewScopeFilter$5$1(DataBoardViewScopeFilter$5 executionCallback) {
        super();
        this.executionCallback = executionCallback;
    }
}
