/*
 * Handles the reply to an order-product list request for RelatedProductListFragment. On success it
 * passes the result's order products to fillOrderProducts. Only when refreshUi is set does it also
 * push the list to the adapter, toggle the empty view and recompute the totals and bottom bar.
 * Failures are logged, passed to the base callback and shown through the fragment's showError.
 * Both fragment and refreshUi are plain fields that must be assigned before the request completes.
 */
package com.sybefen.plugin.crm.product;

import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.beans.GetOrderProductListResult;

import java.util.Date;

class RelatedProductListFragment$2 extends WebApiExecutionCallback<GetOrderProductListResult> {
    boolean refreshUi;
    RelatedProductListFragment fragment;

    @Override
    public void completed(Date expiry, GetOrderProductListResult result) {
        handleOrderProducts(expiry, result);
    }


    @Override
    public Class<GetOrderProductListResult> getTypeReferenceFHE() {
        return GetOrderProductListResult.class;
    }


    public TypeReference<WebApiResponse<GetOrderProductListResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<GetOrderProductListResult>>() {
        };
    }


    public void handleOrderProducts(Date expiry, GetOrderProductListResult result) {
        // Drops the result once the fragment is inactive or has no host list activity, so no views
        // are touched after detach.
        if (!fragment.isActive() || fragment.listActivity == null)
            return;

        fragment.listActivity.dismissLoading();

        if (result != null) {
            // With refresh true, fillOrderProducts clears its target list for list type 1 or 2
            // before adding, so the response replaces the previous content.
            fragment.fillOrderProducts(result.orderProducts, true);
            if (refreshUi) {
                fragment.adapter.setProducts(fragment.productDataList);
                if (fragment.productDataList.size() == 0) {
                    fragment.getEmptyView().setVisibility(View.VISIBLE);
                    fragment.getEmptyView().setText(fragment.resources.getString(R.string.add_product));
                } else {
                    fragment.getEmptyView().setVisibility(View.GONE);
                }
                fragment.updateTotals();
                fragment.updateBottomView();
            }
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
        CrmLog.d("devuser", "failed");
        super.failed(failureType, httpStatusCode, errorMessage);
        fragment.showError(errorMessage);
    }
}
