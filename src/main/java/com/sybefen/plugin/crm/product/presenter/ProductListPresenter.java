/*
 * Loads the product list page by page for the common list screen and keeps the fetched products in
 * a RefreshInfosManager that the refresh and load-more paths share. pullToRefresh asks the product
 * service for the first page with sort value 0 and replaces the stored list. pullToLoadMore
 * derives the next sort value from the last stored product and hands the returned page to the
 * manager. Both requests read the search text and enum filter when they are sent, so setSearchStr
 * and setEnumDetailInfos must be called before a pull for new values to apply. A stat session
 * times each request, ending on success or recording the error code on failure.
 */
package com.sybefen.plugin.crm.product.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.product.api.ProductService;
import com.sybefen.plugin.crm.product.beans.GetProductListResult;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.List;

public class ProductListPresenter extends CrmBaseListPresenter<ICLViewResult> {


    /**
     * Starts empty so that a first request carries no keyword; setSearchStr replaces it wholesale.
     */
    private String searchText = "";

    /**
     * Holds the products fetched so far; isDataEmpty, haveMoreData and the load-more cursor all
     * read from it.
     */
    private RefreshInfosManager<ProductInfo> infosManager = new RefreshInfosManager<>();

    public ProductListPresenter(ICLViewResult view) {
        super(view);
    }

    @Override
    public void pullToRefresh() {
        // Without network no request is sent and the refresh indicator is stopped as unsuccessful,
        // so the spinner does not keep running.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
            return;
        }
        // Uses the same list key as load-more, so both requests are timed under one product-list
        // metric.
        final UeEventSession s = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Product));
        s.startTick();


        // Sort value 0 asks for the first page, whatever was loaded before.
        ProductService.getProductList(buildQueryInfo(), 0, searchText,enumDetailInfos, new WebApiExecutionCallbackWrapper<GetProductListResult>(GetProductListResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                s.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                ToastUtils.show(errorMessage);
                view.stopRefresh(false);
            }

            @Override
            public void handleResult(GetProductListResult result) {
                s.endTick();
                view.stopRefresh(true);
                // A null result or null product list still stops the indicator as successful but
                // leaves the stored list and the view unchanged.
                if (result != null && result.productList != null) {
                    // setInfos replaces the stored products, so a refresh discards pages that
                    // load-more added earlier.
                    infosManager.setInfos(result.productList);
                    view.updateList(result.productList);
                }
            }
        });
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopLoadMore();
            return;
        }
        ProductInfo lastInfo = infosManager.getLastInfo();
        CommonQueryInfo commonQueryInfo = buildQueryInfo();
        // The cursor comes from the last stored product: resolveSortValue gets the current sort
        // field plus that product's updateTime.
        long nextSortValue = resolveSortValue(lastInfo, commonQueryInfo.sortField, lastInfo.updateTime);
        // An invalid cursor ends the call here, before any stat session starts or request is sent.
        if (!validateSortValue(nextSortValue)) {
            return;
        }

        final UeEventSession s = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Product));
        s.startTick();

        ProductService.getProductList(commonQueryInfo, nextSortValue, searchText,enumDetailInfos, new WebApiExecutionCallbackWrapper<GetProductListResult>(GetProductListResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                s.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                ToastUtils.show(errorMessage);
                view.stopLoadMore();
            }

            @Override
            public void handleResult(GetProductListResult productListResult) {
                s.endTick();
                view.stopLoadMore();
                if (productListResult != null && productListResult.productList != null) {
                    // The page goes to setCacheInfos and the view then receives the manager's
                    // whole list, unlike refresh, which passes the returned page directly.
                    infosManager.setCacheInfos(productListResult.productList);
                    view.updateList(infosManager.getInfos());
                }
            }
        });
    }

    @Override
    public boolean isDataEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return infosManager.haveMoreInfos();
    }

    @Override
    public void setSearchStr(String searchStr) {
        this.searchText = searchStr;
    }

    /**
     * Enum filter sent with every list request; it stays null until setEnumDetailInfos is called.
     */
    List<ProductEnumDetailInfo> enumDetailInfos ;

    public void setEnumDetailInfos(List<ProductEnumDetailInfo> enumDetailInfos) {
        this.enumDetailInfos = enumDetailInfos;
    }
}
