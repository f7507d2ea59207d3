/*
 * Shows the local product list for picking, either as the normal list or as a search-result list,
 * and forwards every user action to a presenter set through setPresenter or bindPresenter. The
 * presenter must be bound before the list is ready and before searchProducts or setEnumDetails
 * run, since those paths call it directly. Each query is built from the current category filter
 * and search key, and results come back through updateViews followed by getDataSucc or
 * getDataFail. Two observers tie the list to shared state: pick changes redraw the rows, and sync
 * changes rerun the current query. Both are registered in onListReady and removed in onDestroy.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.SelectLocalProductContract;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductListSyncController;
import com.sybefen.plugin.crm.selectobject.product.adapter.NewSelectProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalSelectProductFrag extends XListFragment implements Clearable, SelectLocalProductContract.View {
    /**
     * The current keyword. It is null until searchProducts runs and is reused by every later
     * refresh, load-more and sync-triggered query.
     */
    private String searchKey;
    private List<SelectProductInfo> selectedProducts;
    /**
     * The category filter from setEnumDetails. It is null until then and is passed to the
     * presenter as is.
     */
    private List<ProductEnumDetailInfo> enumDetails;
    private NewSelectProductAdapter adapter;
    private SelectLocalProductContract.Presenter presenter;
    /**
     * The paging flag from the last updateViews. It is false at start, so load-more stays off
     * until a result says there is more.
     */
    private boolean hasMoreData;
    private boolean isSearchMode;
    /**
     * False unless the config turns it on; it is handed to the adapter when the list is built.
     */
    private boolean editable;
    private DataSetObserver pickObserver;
    private DataSetObserver syncObserver;
    private SelectProductConfig config;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast is unchecked, so a presenter that does not implement
        // SelectLocalProductContract.Presenter throws ClassCastException here.
        bindPresenter((SelectLocalProductContract.Presenter) presenter);
    }

    public static LocalSelectProductFrag newInstance(SelectProductConfig config) {
        LocalSelectProductFrag frag = new LocalSelectProductFrag();
        Bundle args = new Bundle();
        args.putBoolean("key_is_search", false);
        args.putSerializable("key_config", config);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Same as newInstance, but it flags search mode, which swaps in the no-search-result empty
     * text once the list is ready.
     */
    public static LocalSelectProductFrag newSearchInstance(SelectProductConfig config) {
        LocalSelectProductFrag frag = new LocalSelectProductFrag();
        Bundle args = createArguments(false);
        args.putBoolean("key_is_search", true);
        args.putSerializable("key_config", config);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            isSearchMode = getArguments().getBoolean("key_is_search");
            config = (SelectProductConfig) getArguments().getSerializable("key_config");
            // Without a config the list is built as not editable.
            editable = config != null ? config.mEditable : false;
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        if (isSearchMode) {
            setEmptyText(getString(R.string.no_search_result_info));
        }
        // Pick toggling and pick state are delegated to the presenter, so the presenter owns the
        // picked set and the adapter only draws it.
        adapter = new NewSelectProductAdapter(fragmentActivity, editable, new NewSelectProductAdapter.ISelectProduct() {
            @Override
            public void onSelectProduct(SelectProductInfo info) {
                presenter.reversePick(info);
            }

            @Override
            public boolean onIsPicked(SelectProductInfo info) {
                return presenter.isPicked(info);
            }

            @Override
            public boolean onlyChooseOne() {
                return config.mOnlyChooseOne;
            }
        });

        getListView().setPullRefreshEnable(false);
        // hasMoreData is still false on first setup, so load-more starts disabled; getDataSucc and
        // getDataFail set it again after each result.
        getListView().setPullLoadEnable(canLoadMore());
        getListView().setPullOutHeadViewEnable(false);
        getListView().getHeaderView().setVisibility(android.view.View.GONE);
        setAdapter(adapter);

        // Redraws the rows whenever MultiProductPicker reports a change to the picks, so
        // checkmarks stay in step with the shared picked set.
        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        MultiProductPicker.registerPickObserverLP(pickObserver);

        // Reruns the query with the current filter and keyword when ProductListSyncController
        // reports a change, so synced products appear without user action.
        syncObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                presenter.refresh(enumDetails, searchKey);
            }
        };
        ProductListSyncController.getInstance().addObserver(syncObserver);
    }

    @Override
    public void onRefresh() {
        presenter.refresh(enumDetails, searchKey);
    }

    @Override
    public void onLoadMore() {
        presenter.upload(enumDetails, searchKey);
    }

    @Override
    public boolean isEmpty() {
        // Null counts as empty; the field holds the items from the last updateViews.
        return selectedProducts == null || selectedProducts.size() < 1;
    }

    @Override
    public boolean canLoadMore() {
        return hasMoreData;
    }

    /**
     * The fragment keeps the same list reference it hands to the adapter.
     */
    @Override
    public void updateViews(List items, boolean hasMoreData) {
        // hasMoreData is stored before the adapter update so footer logic reading canLoadMore()
        // sees the new value.
        this.selectedProducts = items;
        this.hasMoreData = hasMoreData;
        adapter.updateItems(selectedProducts);
    }

    @Override
    public void getDataSucc(boolean append) {
        // append tells a load-more result from a refresh, so only the matching indicator is
        // stopped; stopRefresh is told the request succeeded.
        if (append) {
            stopLoadMore();
        } else {
            stopRefresh(true);
        }
        refreshView();
        getListView().finishLoadMore();
        // Load-more is switched on or off from the hasMoreData that the preceding updateViews
        // stored.
        getListView().setPullLoadEnable(canLoadMore());
    }

    @Override
    public void getDataFail(boolean append, String errorMsg, int errorCode) {
        if (append) {
            stopLoadMore();
        } else {
            stopRefresh(false);
        }
        refreshView();
        getListView().finishLoadMore();
        // On failure hasMoreData keeps its earlier value, so paging stays as it was before the
        // failed request.
        getListView().setPullLoadEnable(canLoadMore());
        ToastUtils.show(errorMsg);
    }

    public void bindPresenter(SelectLocalProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The keyword is stored first so later load-more and sync refreshes keep using it; a bound
     * presenter is required.
     */
    public void searchProducts(String s) {

        searchKey = s;
        presenter.refresh(enumDetails, searchKey);
    }

    /**
     * The filter is stored before the refresh so paging and sync reruns use the same categories.
     */
    public void setEnumDetails(List<ProductEnumDetailInfo> enumDetails) {
        this.enumDetails = enumDetails;
        presenter.refresh(enumDetails, searchKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both observers stops the shared picker and the sync controller from calling
        // into this destroyed fragment.
        MultiProductPicker.unregisterPickObserverLP(pickObserver);
        ProductListSyncController.getInstance().removeObserver(syncObserver);
    }

    @Override
    public void showLoading() {
        // This runs only while isActive() is true; the host activity must implement ILoadingView
        // or the cast throws.
        if (isActive()) {
            ((ILoadingView) fragmentActivity).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (isActive()) {
            ((ILoadingView) fragmentActivity).dismissLoading();
        }
    }


    @Override
    public void clear() {
        // adapter is null until onListReady, so calling clear earlier does nothing; only the shown
        // rows are emptied, and selectedProducts and hasMoreData keep their values.
        if (adapter != null) {
            adapter.updateItems(new ArrayList<SelectProductInfo>());
        }
    }
}
