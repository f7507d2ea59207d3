/*
 * Decides whether a scanned string is an integer and, if so, searches product objects for that
 * barcode with the status filter 1 and an optional price-book filter. process shows loading,
 * builds the product filter key and a CommonQueryInfo from buildQueryInfo, and calls
 * SelectObjectService asynchronously. On success, handleSearchResult converts the response beans
 * into ProductInfo and then SelectProductInfo items and puts them in the activity result under
 * "key_data". On failure it shows a toast and restarts the scan. The searchType and priceBookId
 * fields are the state shared by process and subclasses, and the second constructor sets
 * priceBookId.
 */
package com.sybefen.plugin.crm.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crmservice.OpenSelectObjectService;
import com.mibetra.fs.qr.IQrScanProcessor;
import com.mibetra.fs.qr.QrScanProcessCallback;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.selectobject.api.SelectObjectService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrScanProductProcessor implements IQrScanProcessor {


    /**
     * Passed unchanged as the search-type argument of every request; it starts at 1 and is
     * protected so subclasses can change it.
     */
    protected int searchType = 1;
    /**
     * Null or empty means buildQueryInfo adds no PriceBookID condition.
     */
    protected String priceBookId;

    public QrScanProductProcessor() {
    }

    public QrScanProductProcessor(String priceBookId) {
        this.priceBookId = priceBookId;
    }

    @Override
    public boolean canProcess(String input) {
        // The pattern is anchored at both ends, so find succeeds only for a whole string of an
        // optional minus and one or more digits. "6901234567892" and "-12" pass, while "12a",
        // "1.5" and "" fail. A null input throws NullPointerException in matcher.
        Pattern pattern = Pattern.compile("^-?\\d+$");
        Matcher isNum = pattern.matcher(input);
        return isNum.find();
    }

    @Override
    public void process(final Activity activity, String input, final QrScanProcessCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity instanceof ILoadingView) {
            ((ILoadingView) activity).showLoading();
        }
        FilterMainInfo info = new FilterMainInfo();
        info.FilterKey = OpenSelectObjectService.Helper.getFilterKeyByType(CoreObjType.Product);
        // The status value 1 reaches buildQueryInfo as productStatus, and priceBookId comes from
        // the field.
        SelectObjectService.getSelectObjectListWithLimit(ServiceObjectType.Product, info, null, "",
                20, 0L, buildQueryInfo(input, 1, priceBookId),
                searchType, new WebApiExecutionCallback<GetSelectObjectListResult>() {
                    @Override
                    public void completed(Date time, GetSelectObjectListResult result) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        handleSearchResult(activity, result, callback);
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String
                            errorMessage) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        ToastUtils.show(errorMessage);
                        callback.onRestartScan();
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetSelectObjectListResult>>
                    getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSelectObjectListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSelectObjectListResult> getTypeReferenceFHE() {
                        return GetSelectObjectListResult.class;
                    }

                });

    }

    protected void handleSearchResult(Activity activity, GetSelectObjectListResult result,
                                      QrScanProcessCallback callback) {
        // Only a null result or a null mResponse counts as not found. An empty converted list
        // still goes on to finish with an empty list.
        if (result == null || result.mResponse == null) {
            ToastUtils.show("没有找到相关产品");
            callback.onRestartScan();
            return;
        }
        List<SelectObjectBean> productBeans = extractBeans(result);
        List<SelectProductInfo> productResult = toSelectProductList(productBeans);
        Intent intent = new Intent();
        // The key is the same one QrScanProductInfoProcessor uses, but here the items are
        // SelectProductInfo, so the reader must know which processor produced the result.
        intent.putExtra("key_data", (Serializable) productResult);
        activity.setResult(Activity.RESULT_OK, intent);
        callback.onProcessFinish();
    }

    /**
     * Returns null for null input. Any bean that ObjectTranslateUtil cannot turn into a
     * ProductInfo is dropped, so the output can be shorter than the input. Each kept item keeps
     * its source bean in mSelectObjectBean.
     */
    public static List<SelectProductInfo> toSelectProductList(List<SelectObjectBean> data) {
        if (data == null) {
            return null;
        }
        List<SelectProductInfo> datas = new ArrayList<SelectProductInfo>();
        for (SelectObjectBean obj : data) {
            ProductInfo info = ObjectTranslateUtil.toProduct(obj);
            if (info != null) {
                SelectProductInfo selectProductInfo = toSelectProductInfo(info);
                selectProductInfo.mSelectObjectBean = obj;
                datas.add(selectProductInfo);
            }
        }
        return datas;
    }

    /**
     * Returns null for a null product. Otherwise mProductInfo is set before fillRawData is called
     * on the new wrapper.
     */
    public static SelectProductInfo toSelectProductInfo(ProductInfo product) {
        if (product == null) {
            return null;
        }
        SelectProductInfo selectProductInfo = new SelectProductInfo();
        selectProductInfo.mProductInfo = product;
        selectProductInfo.fillRawData();
        return selectProductInfo;
    }

    /**
     * A null result gives an empty list instead of calling convert.
     */
    private List<SelectObjectBean> extractBeans(GetSelectObjectListResult result) {
        if (result != null) {
            return result.convert();
        } else {
            return new ArrayList();
        }
    }

    /**
     * Builds AND-style equality filters as FilterConditionInfo entries. For input "123" and an
     * empty priceBookId, it makes two conditions: Status "1" and Barcode "123". With priceBookId
     * "pb" it adds a third, PriceBookID "pb".
     */
    private CommonQueryInfo buildQueryInfo(String input, int productStatus, String
            priceBookId) {
        CommonQueryInfo queryInfo = new CommonQueryInfo();
        List<FilterConditionInfo> conditions = new ArrayList<FilterConditionInfo>();
        //产品的启用状态
        conditions.add(new FilterConditionInfo("Status", 1, String.valueOf(productStatus), 0));
        //产品的条码
        conditions.add(new FilterConditionInfo("Barcode", 1, input, 0));
        // TextUtils.isEmpty treats null and "" the same way.
        if (!TextUtils.isEmpty(priceBookId)) {
            conditions.add(new FilterConditionInfo("PriceBookID", 1, priceBookId, 0));
        }
        queryInfo.conditions = conditions;
        return queryInfo;
    }

}
