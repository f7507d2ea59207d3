/*
 * Loads pages of products from the local database for a product picker and hands them to the view.
 * If SFASyncInfoManager reports that a product-list sync is pending, that sync runs first. refresh
 * and upload each build a LocalProductAsyncTask, which runs queryLocalProducts off the main
 * thread. In deliverResult the task then stores the page in the shared RefreshInfosManager and
 * pushes the picker-filtered list to the view. The config, the next start index and the loaded
 * list are static fields, so every presenter instance shares them; refresh sets nextPageIndex past
 * the first page and each upload moves it on.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ShortProductInfo;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.SelectLocalProductContract;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.LocalProductDBOp;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductListSyncController;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductListSyncRunnable;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:实现本地查询逻辑 <br/>
 */

public class SelectLocalProductPst implements SelectLocalProductContract.Presenter {

    protected final String emptyResultMessage = "\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a";
    protected BaseActivity activity;
    protected SelectLocalProductContract.View view;
    /**
     * Static, so each new presenter replaces the config that running tasks and other instances
     * read.
     */
    protected static SelectProductConfig selectProductConfig;
    /**
     * Start index of the next upload page. It is 0 until a refresh completes; refresh then sets it
     * to mPageSize + 1 and each upload adds mPageSize.
     */
    private static int nextPageIndex = 0;
    /**
     * Static holder of the loaded products, shared across presenter instances; refresh results go
     * to setInfos and upload results to setCacheInfos.
     */
    protected static RefreshInfosManager<SelectProductInfo> selectProductInfosManager = new RefreshInfosManager<>();
    protected final int defaultRequestCode = 9527;
    private LocalProductAsyncTask refreshTask;
    private LocalProductAsyncTask uploadTask;

    /**
     * Registers itself with the view when one is given; a null view leaves the presenter
     * unregistered but still overwrites the shared config.
     */
    public SelectLocalProductPst(BaseActivity activity, SelectLocalProductContract.View view, SelectProductConfig selectProductConfig) {
        this.activity = activity;
        this.view = view;
        SelectLocalProductPst.selectProductConfig = selectProductConfig;
        if (this.view != null) {
            this.view.setPresenter(this);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh(final List<ProductEnumDetailInfo> categories, final String keyword) {
        if (SFASyncInfoManager.getProductListNeedSync()) {
            ProductListSyncController.getInstance().startSync(new ProductListSyncRunnable.SyncCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    // The sync thread is asked to stop before querying, so a later startSync goes
                    // through ensureThread for a thread.
                    ProductListSyncController.getInstance().quitThread();
                    refreshTask = new LocalProductAsyncTask(view, 1, selectProductConfig.mPageSize, categories, keyword, false);
                    refreshTask.execute();
                }

                @Override
                public void onError(String errorStr) {
                    ProductListSyncController.getInstance().quitThread();
                    view.dismissLoading();
                    view.getDataFail(false, errorStr, 0);
                }
            });
            // Return so the query below runs only from the sync callback and not against data
            // still being synced.
            return;
        }
        refreshTask = new LocalProductAsyncTask(view, 1, selectProductConfig.mPageSize, categories, keyword, false);
        refreshTask.execute();
    }

    @Override
    public void upload(final List<ProductEnumDetailInfo> categories, final String keyword) {
        if (SFASyncInfoManager.getProductListNeedSync()) {
            ProductListSyncController.getInstance().startSync(new ProductListSyncRunnable.SyncCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    // nextPageIndex is read when the sync finishes, not when upload was called.
                    uploadTask = new LocalProductAsyncTask(view, nextPageIndex, nextPageIndex + selectProductConfig.mPageSize - 1, categories, keyword, true);
                    uploadTask.execute();
                }

                @Override
                public void onError(String errorStr) {
                    view.dismissLoading();
                    // true marks this as a load-more failure for the view.
                    view.getDataFail(true, errorStr, 0);
                }
            });
            return;
        }
        uploadTask = new LocalProductAsyncTask(view, nextPageIndex, nextPageIndex + selectProductConfig.mPageSize - 1, categories, keyword, true);
        uploadTask.execute();
    }

    /**
     * Picks one of three queries. Categories given with an empty keyword filters by category. Any
     * non-empty keyword searches by keyword and ignores the categories. Neither runs the
     * unfiltered range query. Every branch goes through toSelectProductInfos, so the result is
     * always a list, empty when the database query failed.
     */
    private static List<SelectProductInfo> queryLocalProducts(int startIndex, int endIndex, List<ProductEnumDetailInfo> productList, String keyword) {
        List<SelectProductInfo> dataResult = null;
        if ((productList != null && productList.size() > 0) || !TextUtils.isEmpty(keyword)) {
            if ((productList != null && productList.size() > 0) && TextUtils.isEmpty(keyword)) {
                dataResult = toSelectProductInfos(LocalProductDBOp.queryProductsByRangeAndCategories(startIndex, endIndex, extractCategories(productList)));
            } else if (!TextUtils.isEmpty(keyword)) {
                dataResult = toSelectProductInfos(LocalProductDBOp.queryProductsByRangeAndKeyword(startIndex, endIndex, keyword));
            }
        } else {
            dataResult = toSelectProductInfos(LocalProductDBOp.queryProductsByRange(startIndex, endIndex));
        }
        return dataResult;
    }

    @Override
    public boolean isPicked(SelectProductInfo selectProductInfo) {
        // Pick state is held by MultiProductPicker, not by this presenter.
        return MultiProductPicker.isPickedLP(selectProductInfo);
    }

    @Override
    public void reversePick(SelectProductInfo selectProductInfo) {
        // Passes the single-choice setting from the shared config to the picker along with the
        // item.
        MultiProductPicker.reversePickLP(selectProductInfo, selectProductConfig.mOnlyChooseOne);
    }

    /**
     * Wraps each database row in a ProductInfo and fills each display field through
     * FieldAuthUtils.getShowStr. If MultiProductPicker already holds a selected product with the
     * same ID, that existing object is returned instead of a new wrapper. Its pick state carries
     * over, and the freshly read row is not applied to it. A null or empty input gives an empty
     * list.
     */
    public static List<SelectProductInfo> toSelectProductInfos(List<ShortProductInfo> shortProductInfos) {
        List<SelectProductInfo> selectProductInfos = new ArrayList<>();
        if (shortProductInfos != null && shortProductInfos.size() > 0) {
            for (int i = 0; i < shortProductInfos.size(); i++) {
                ShortProductInfo shortProductInfo = shortProductInfos.get(i);
                ProductInfo productInfo = new ProductInfo();
                productInfo.productID = shortProductInfo.id;
                productInfo.name = shortProductInfo.name;
                productInfo.mShowName = FieldAuthUtils.getShowStr(shortProductInfo.name);
                productInfo.unit = shortProductInfo.unit;
                productInfo.mShowUnit = FieldAuthUtils.getShowStr(shortProductInfo.unit);
                productInfo.price = shortProductInfo.price;
                productInfo.mShowPrice = FieldAuthUtils.getShowStr(shortProductInfo.price);
                productInfo.category = shortProductInfo.category;
                productInfo.mShowCategory = FieldAuthUtils.getShowStr(shortProductInfo.category);
                productInfo.status = shortProductInfo.status;
                productInfo.updateTime = shortProductInfo.updateTime;
                productInfo.specs = shortProductInfo.specs;
                productInfo.mShowSpecs = FieldAuthUtils.getShowStr(shortProductInfo.specs);
                SelectProductInfo selectProductInfo = MultiProductPicker.getSelectedProductById(productInfo.productID);
                if (selectProductInfo == null) {
                    selectProductInfo = new SelectProductInfo();
                    selectProductInfo.mProductInfo = productInfo;
                    // Only new wrappers call fillRawData; reused selected items keep what they
                    // already hold.
                    selectProductInfo.fillRawData();
                }
                selectProductInfos.add(selectProductInfo);
            }
        }
        return selectProductInfos;
    }

    /**
     * Collects each entry's mProductCategoryInfo in order for the category query; null or empty
     * input gives an empty list.
     */
    private static List<ProductCategoryInfo> extractCategories(List<ProductEnumDetailInfo> productEnumDetailInfos) {
        List<ProductCategoryInfo> productCategoryInfos = new ArrayList<>();
        if (productEnumDetailInfos != null && productEnumDetailInfos.size() > 0) {
            for (int i = 0; i < productEnumDetailInfos.size(); i++) {
                productCategoryInfos.add(productEnumDetailInfos.get(i).mProductCategoryInfo);
            }
        }
        return productCategoryInfos;
    }

    private static boolean hasMoreInfos() {
        return selectProductInfosManager.haveMoreInfos();
    }

    /**
     * Holds the view only through a WeakReference, so a pending query does not keep a discarded
     * view reachable; once the view is gone the query is skipped and the result dropped. isUpload
     * decides whether deliverResult treats the page as a fresh first page or an extra page.
     */
    private static class LocalProductAsyncTask extends AsyncTask<String, Void, List<SelectProductInfo>> {
        private final WeakReference<SelectLocalProductContract.View> viewRef;
        private int startIndex;
        private int endIndex;
        private List<ProductEnumDetailInfo> productList;
        private String keyword;
        private boolean isUpload;

        protected LocalProductAsyncTask(SelectLocalProductContract.View view, int startIndex, int endIndex, List<ProductEnumDetailInfo> productList, String keyword, boolean isUpload) {
            this.viewRef = new WeakReference<>(view);
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.productList = productList;
            this.keyword = keyword;
            this.isUpload = isUpload;
        }

        @Override
        protected void onPreExecute() {
            if (this.viewRef.get() != null) {
                super.onPreExecute();
            }
        }

        @Override
        protected List<SelectProductInfo> doInBackground(String... params) {
            return this.queryInBackground(params);
        }

        protected List<SelectProductInfo> queryInBackground(String... params) {
            List<SelectProductInfo> result = null;
            // A view already collected means nobody will see the result, so the database query is
            // skipped and null returned.
            if (this.viewRef.get() != null && this.viewRef != null) {
                result = SelectLocalProductPst.queryLocalProducts(startIndex, endIndex, productList, keyword);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<SelectProductInfo> result) {
            deliverResult(result);
        }

        /**
         * Runs on the main thread from onPostExecute. A refresh replaces the stored list and sets
         * nextPageIndex to mPageSize + 1. An upload hands the page to setCacheInfos and advances
         * nextPageIndex by mPageSize. Either way the view gets the stored list filtered by
         * MultiProductPicker.getLegalDatasLP, plus whether more infos remain.
         */
        protected void deliverResult(List<SelectProductInfo> results) {
            SelectLocalProductContract.View view = viewRef.get();
            if (view == null || this.viewRef == null) {
                return;
            }
            super.onPostExecute(results);
            if (!isUpload) {
                nextPageIndex = selectProductConfig.mPageSize + 1;
                selectProductInfosManager.setInfos(results);
                view.updateViews(MultiProductPicker.getLegalDatasLP(selectProductInfosManager.getInfos()), hasMoreInfos());
                view.getDataSucc(false);
            } else {
                nextPageIndex = nextPageIndex + selectProductConfig.mPageSize;
                selectProductInfosManager.setCacheInfos(results);
                view.updateViews(MultiProductPicker.getLegalDatasLP(selectProductInfosManager.getInfos()), hasMoreInfos());
                view.getDataSucc(true);
            }
        }
    }
}
