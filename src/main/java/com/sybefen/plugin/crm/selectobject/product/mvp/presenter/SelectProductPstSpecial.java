/*
 * Loads products page by page from the select-object service, using the chosen filter or a default
 * product filter key. Query conditions come from the chosen categories, a status condition and the
 * price book ID. A first page replaces the beans held in refreshManager, while a next page appends
 * to them and passes the view every page so far. The last bean's page time serves as the paging
 * cursor. Results pass through MultiProductPicker.getLegalDatasLP before reaching the view, and a
 * failed next page rolls pageIndex back.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crmservice.OpenSelectObjectService;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.api.SelectObjectService;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectProductPstSpecial extends BaseSelectProductPst {

    /**
     * Stays null until updateSelectType is called, and loads then use the default product filter.
     */
    private FilterMainInfo filterInfo;
    /**
     * When null or empty, buildQuery adds no price book condition.
     */
    private String priceBookId;

    public SelectProductPstSpecial(BaseActivity activity, SelectProductContract.View view, SelectProductConfig config) {
        super(activity, view, config);
    }


    @Override
    public void updateSelectType(FilterMainInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    @Override
    public void updatePriceBookId(String priceBookId) {
        this.priceBookId = priceBookId;
    }

    @Override
    protected void loadFirstPage(List<ProductEnumDetailInfo> datas, String keyWord) {
        // 未选择筛选条件时使用产品的默认 filterKey
        FilterMainInfo defFilter = new FilterMainInfo();
        defFilter.FilterKey = OpenSelectObjectService.Helper.getFilterKeyByType(CoreObjType.Product);
        // The first page sends 0L as the page time, where loadNextPage sends the last loaded
        // bean's page time; pageIndex is 1 here after refresh.
        SelectObjectService.getSelectObjectListWithLimit(ServiceObjectType.Product, filterInfo != null ? filterInfo : defFilter, config.mAssociated ,
                keyWord, config.mPageSize, 0L, buildQuery(datas, priceBookId),
                pageIndex, new WebApiExecutionCallback<GetSelectObjectListResult>() {
                    @Override
                    public void completed(Date expireTime, GetSelectObjectListResult result) {
                        handleResult(expireTime, result);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetSelectObjectListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSelectObjectListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSelectObjectListResult> getTypeReferenceFHE() {
                        return GetSelectObjectListResult.class;
                    }

                    public void handleResult(Date expireTime, GetSelectObjectListResult result) {
                        if (result != null) {
                            List<SelectObjectBean> list = convertResult(result);
                            // setInfos replaces the earlier beans, so the view gets only this
                            // page.
                            refreshManager.setInfos(list);
                            List<SelectProductInfo> data = MDOrderProductUtils.toSelectProductInfosFromBeans(list);
                            // haveMoreData is read after setInfos, so it reflects the page just
                            // stored.
                            view.updateViews(MultiProductPicker.getLegalDatasLP(data), haveMoreData());
                            view.getDataSucc(false);
                        } else {
                            // A null result is reported with the shared empty-result message and
                            // code, flagged as not a load-more.
                            view.getDataFail(false, emptyResultMessage, emptyResultCode);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        view.getDataFail(false, errorMessage, httpCode);
                    }
                });
    }

    @Override
    protected void loadNextPage(List<ProductEnumDetailInfo> datas, String keyWord) {
        FilterMainInfo defFilter = new FilterMainInfo();
        defFilter.FilterKey = OpenSelectObjectService.Helper.getFilterKeyByType(CoreObjType.Product);
        // Paging uses the page time of the last bean loaded so far as the cursor.
        SelectObjectService.getSelectObjectListWithLimit(ServiceObjectType.Product, filterInfo != null ? filterInfo : defFilter, config.mAssociated,
                keyWord, config.mPageSize, refreshManager.getLastInfo().mPageTime,
                buildQuery(datas, priceBookId), pageIndex, new WebApiExecutionCallback<GetSelectObjectListResult>() {
                    @Override
                    public void completed(Date expireTime, GetSelectObjectListResult result) {
                        handleResult(expireTime, result);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetSelectObjectListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSelectObjectListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSelectObjectListResult> getTypeReferenceFHE() {
                        return GetSelectObjectListResult.class;
                    }

                    public void handleResult(Date expireTime, GetSelectObjectListResult result) {
                        if (result != null) {
                            List<SelectObjectBean> list = convertResult(result);
                            // setCacheInfos adds this page, and the whole accumulated list is then
                            // converted, so the view receives every page loaded so far.
                            refreshManager.setCacheInfos(list);
                            List<SelectProductInfo> data = MDOrderProductUtils.toSelectProductInfosFromBeans(refreshManager.getInfos());
                            view.updateViews(MultiProductPicker.getLegalDatasLP(data), haveMoreData());
                            view.getDataSucc(true);
                        } else {
                            view.getDataFail(true, emptyResultMessage, emptyResultCode);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // Undoes the increment made in upload so a retry asks for the same page.
                        // Example: upload moves pageIndex from 2 to 3, and a failure sets it back
                        // to 2.
                        pageIndex--;
                        view.getDataFail(true, errorMessage, httpCode);
                    }
                });
    }


    /**
     * Static, so it can build a category-and-status query without a presenter. The Category
     * condition is added only when datas is non-null, with every item's mItemcode joined by
     * arrayToString, and an empty list still adds it. The Status condition is always last.
     * Example: two categories give Category then Status; null gives only Status.
     */
    public static CommonQueryInfo buildCategoryQuery(List<ProductEnumDetailInfo> datas) {
        CommonQueryInfo qInfo = new CommonQueryInfo();
        List<FilterConditionInfo> conditions = new ArrayList<>();
        if (datas != null) {
            List<String> ids = new ArrayList<>();
            for (ProductEnumDetailInfo info : datas) {
                ids.add(info.mItemcode);
            }
            conditions.add(new FilterConditionInfo("Category", 13,
                    OpenSelectObjectService.Helper.arrayToString(ids), 0));
        }

        conditions.add(new FilterConditionInfo("Status", 1, String.valueOf(1), 0));

        qInfo.conditions = conditions;
        return qInfo;
    }

    // 构建将价格本ID传到后台
    public CommonQueryInfo buildQuery(List<ProductEnumDetailInfo> datas, String bookId) {
        // The price book condition goes after the category and status conditions, so a non-empty
        // bookId with two categories gives three conditions.
        CommonQueryInfo qInfo = buildCategoryQuery(datas);
        if (!TextUtils.isEmpty(bookId)) {
            qInfo.conditions.add(new FilterConditionInfo("PriceBookID", 1, bookId, 0));
        }
        return qInfo;
    }
}
