/*
 * Loads the top-level product categories from the local database and hands them to the category
 * view. When SFASyncInfoManager reports that a category sync is needed, it runs that sync first.
 * Both paths end in a ClassifyAsyncTask, which reads the database off the main thread and delivers
 * the converted list in onPostExecute. Confirm and reset act on the selection held by
 * ProductClassifyPicker, not on state kept in this class.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.presenter;

import android.os.AsyncTask;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.GetLocalProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductCategorySyncController;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductCategorySyncRunnable;
import com.sybefen.plugin.crm.selectobject.localproduct.utils.LocalProductUtils;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetLocalProductClassifyPst implements GetLocalProductClassifyContract.Presenter {
    private GetLocalProductClassifyContract.View view;
    private BaseActivity activity;
    private ClassifyAsyncTask localTask;
    private ClassifyAsyncTask loadTask;

    public GetLocalProductClassifyPst(BaseActivity activity, GetLocalProductClassifyContract.View view) {
        this.activity = activity;
        this.view = view;
        // Registers itself with the view at construction, so the view is wired as soon as the
        // presenter exists.
        this.view.setPresenter(this);
    }


    @Override
    public void start() {
    }

    @Override
    public void loadLocalData() {
        // When a sync is needed, the database is read only after the sync succeeds. If the sync
        // fails, only a toast is shown and the view gets no updateViews call.
        if (SFASyncInfoManager.getProductCategoryNeedSync()) {
            ProductCategorySyncController.getInstance().startSync(new ProductCategorySyncRunnable.SyncCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    // The sync thread is quit on both outcomes before anything else happens.
                    ProductCategorySyncController.getInstance().quitThread();
                    loadTask = new ClassifyAsyncTask(view);
                    loadTask.execute();
                }

                @Override
                public void onError(String error) {
                    ProductCategorySyncController.getInstance().quitThread();
                    ToastUtils.show(error);
                }
            });
        } else {
            localTask = new ClassifyAsyncTask(view);
            localTask.execute();
        }

    }

    @Override
    public void confirmAction() {
        List<ProductEnumDetailInfo> resList = new ArrayList<>();
        // hasSelection returns a count and at most one item is added, so the view gets an empty
        // list when nothing is chosen and a single-element list otherwise.
        int size = ProductClassifyPicker.hasSelection();
        if (size > 0) {
            resList.add(ProductClassifyPicker.getSelectedItem());
        }
        view.dataSelected(resList);
    }

    @Override
    public void resetAction() {
        // The selection is cleared before onReset, so the view reads the cleared state when it
        // redraws.
        ProductClassifyPicker.clearSelection();
        view.onReset();
    }

    /**
     * Converts each category in order; null input gives an empty list rather than null.
     */
    public static List<ProductEnumDetailInfo> toEnumDetails(List<ProductCategoryInfo> data) {
        List<ProductEnumDetailInfo> list = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                list.add(LocalProductUtils.convertToEnumDetailInfo(data.get(i)));
            }
        }
        return list;
    }


    private static class ClassifyAsyncTask extends AsyncTask<String, Void, List<ProductEnumDetailInfo>> {
        /**
         * A weak reference, so a task that outlives the view does not keep it alive; once the
         * reference is cleared, the task skips both the read and the delivery.
         */
        private final WeakReference<GetLocalProductClassifyContract.View> viewRef;

        private ClassifyAsyncTask(GetLocalProductClassifyContract.View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<ProductEnumDetailInfo> doInBackground(String... params) {
            GetLocalProductClassifyContract.View view = viewRef.get();
            // The view is fetched only to check that it still exists; the database read does not
            // use it.
            if (view == null || viewRef == null) {
                return null;
            }
            ProductCategoryDao productCategoryDao = DbHelper.getProductCategoryDao();
            try {
                // "0" selects the top-level categories
                List<ProductCategoryInfo> data = productCategoryDao.findByParentId("0");
                List<ProductEnumDetailInfo> list = toEnumDetails(data);
                return list;
            } catch (DbException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ProductEnumDetailInfo> result) {
            // onPostExecute runs on the main thread, so updateViews is always called there.
            deliverResult(result);
        }


        protected void deliverResult(List<ProductEnumDetailInfo> result) {
            GetLocalProductClassifyContract.View view = viewRef.get();
            if (view == null || viewRef == null) {
                return;
            }
            view.updateViews(result);
        }
    }

}
