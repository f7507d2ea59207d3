/*
 * Turns a scanned code into a list of matching products by looking it up through ProductService by
 * barcode, reusing the base processor's digits-only canProcess check. process shows a loading
 * indicator and sends an asynchronous request with the fixed arguments 20 and 0L. The success path
 * hides the indicator and passes the result to handleProductList, which either stores the list as
 * the activity's RESULT_OK data and reports completion, or shows a toast and asks the scanner to
 * scan again. The failure path shows the server message and also restarts the scan.
 */
package com.sybefen.plugin.crm.order;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.qr.QrScanProcessCallback;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.product.api.ProductService;
import com.sybefen.plugin.crm.product.beans.GetProductListResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class QrScanProductInfoProcessor extends QrScanProductProcessor {

    @Override
    public void process(final Activity activity, String input, final QrScanProcessCallback callback) {
        // A finishing activity returns here without calling either callback method, so the scanner
        // gets neither onProcessFinish nor onRestartScan.
        if (activity.isFinishing()) {
            return;
        }
        // Loading is shown only for ILoadingView activities; both callback branches dismiss it
        // under the same check, so show and dismiss stay paired.
        if (activity instanceof ILoadingView) {
            ((ILoadingView) activity).showLoading();
        }
        // Unlike the base class, only the barcode is sent, so searchType and priceBookId play no
        // part in this lookup.
        ProductService.getProductListByBarcode(20, 0L, input, new
                WebApiExecutionCallback<GetProductListResult>() {
                    @Override
                    public void completed(Date time, GetProductListResult result) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        // The indicator is dismissed first, so it is gone even when the handler
                        // restarts the scan.
                        handleProductList(activity, result, callback);
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String
                            errorMessage) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        ToastUtils.show(errorMessage);
                        // A failed request restarts scanning rather than finishing, so the user
                        // can try another code.
                        callback.onRestartScan();
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetProductListResult>> getTypeReference() {
                        // The anonymous subclass lets fastjson keep the full generic type,
                        // WebApiResponse of GetProductListResult, at runtime for parsing.
                        return new TypeReference<WebApiResponse<GetProductListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetProductListResult> getTypeReferenceFHE() {
                        return GetProductListResult.class;
                    }
                });

    }

    protected void handleProductList(final Activity activity, GetProductListResult result,
                                     QrScanProcessCallback callback) {
        // A null result, a null list and an empty list are all treated as not found: toast,
        // restart the scan, return.
        if (result == null || result.productList == null || result.productList.size() <= 0) {
            ToastUtils.show("没有找到相关产品");
            callback.onRestartScan();
            return;
        }
        if (result != null) {
            List<ProductInfo> productList = result.productList;
            Intent intent = new Intent();
            // The cast throws ClassCastException if the list's runtime class is not Serializable;
            // receivers read the list under "key_data" as ProductInfo items.
            intent.putExtra("key_data", (Serializable) productList);
            activity.setResult(Activity.RESULT_OK, intent);
            callback.onProcessFinish();
        } else {
            callback.onRestartScan();
        }
    }

}
