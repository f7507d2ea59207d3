/*
 * Adds success and failure callbacks for refresh and load-more to the list view contract, carrying
 * either data or an error message.
 */
package com.sybefen.plugin.crm.commonlist;

import java.util.List;

public interface ICLViewResultEnhance<Data> extends ICLViewResult {
    void onRefreshSuccess(List<Data> dataList, String... countOrLastIdOrUrl);

    void onRefreshFailed(String errorMsg);

    void onLoadMoreSuccess(List<Data> dataList);

    void onLoadMoreFailed(String errorMsg);
}
