/*
 * Shows a pullable, pageable list of selectable products, either as the normal list or as a search
 * result list, and forwards loading and picking to a SelectProductContract.Presenter. The
 * arguments carry the search flag and the config, and readArguments unpacks them before setupViews
 * builds the adapter. The adapter asks the presenter whether each row is picked. An observer on
 * the static MultiProductPicker redraws the rows whenever picks change, until onDestroy removes
 * it. The presenter reports back through updateViews and then getDataSucc or getDataFail.
 */
package com.sybefen.plugin.crm.selectobject.product.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.product.SelectProductConfig;
import com.sybefen.plugin.crm.selectobject.product.adapter.SelectProductAdapter;
import com.sybefen.plugin.crm.selectobject.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.MultiProductPicker;

import java.util.List;

/**
 * 选择产品的fragment
 */
public class SelectProductFrag extends XListFragment implements SelectProductContract.View {

    private boolean isSearch;
    SelectProductAdapter adapter;
    private DataSetObserver dataObserver;
    SelectProductContract.Presenter presenter;
    private List<SelectProductInfo> productList;
    private boolean hasMore;
    private String keyword;
    private boolean isEditable;

    private List<ProductEnumDetailInfo> enumDetailList;

    SelectProductConfig config;

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((SelectProductContract.Presenter) presenter);
    }

    /**
     * Builds the normal variant; the same two keys are read back in readArguments.
     */
    public static SelectProductFrag newInstance(SelectProductConfig config) {
        SelectProductFrag fragment = new SelectProductFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_search", false);
        bundle.putSerializable("key_config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SelectProductFrag newSearchInstance(SelectProductConfig config) {
        SelectProductFrag fragment = new SelectProductFrag();
        // Differs from newInstance only in its starting bundle and in setting key_is_search to
        // true.
        Bundle bundle = createArguments(false);
        bundle.putBoolean("key_is_search", true);
        bundle.putSerializable("key_config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean("key_is_search");
            config = (SelectProductConfig) getArguments().getSerializable("key_config");
            isEditable = config != null ? config.mEditable : false;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (isSearch) {
            // Only the search variant swaps in a no-results message for an empty list.
            setEmptyTip(getString(R.string.no_search_result_info));
        }
        // The callbacks read presenter and config when a row is used, so bindPresenter must have
        // run before the first row is touched.
        adapter = new SelectProductAdapter(mActivity, isEditable, new SelectProductAdapter.ISelectProduct() {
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
        setAdapter(adapter);
        // The observer only redraws the rows; the picked state itself lives in MultiProductPicker,
        // which the adapter reads back through onIsPicked.
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        // The observable is static and outlives this fragment, so the unregister call in onDestroy
        // is what drops the reference to this fragment.
        MultiProductPicker.registerObserver(dataObserver);
    }

    @Override
    public void refreshData() {
        // Refresh and load-more both pass the current enum detail filter and keyword, so later
        // pages query with the same filter as the first one.
        presenter.refresh(enumDetailList, keyword);
    }

    @Override
    public void uploadData() {
        presenter.upload(enumDetailList, keyword);
    }

    @Override
    public boolean isListEmpty() {
        return productList == null || productList.size() < 1;
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    @Override
    public void updateViews(List objectList, boolean hasMore) {
        // Unchecked cast: the presenter must pass SelectProductInfo items, and productList drives
        // isListEmpty.
        this.productList = (List<SelectProductInfo>) objectList;
        this.hasMore = hasMore;
        adapter.updateDataList(objectList);
    }

    @Override
    public void getDataSucc(boolean isUpload) {
        // The flag picks which loading indicator to stop: the load-more footer for a next page,
        // the pull refresh otherwise.
        if (isUpload) {
            stopLoadMore();
        } else {
            stopRefresh(true);
        }
        updateEmptyView();
    }

    @Override
    public void getDataFail(boolean isUpload, String errormsg, int errorCode) {
        if (isUpload) {
            stopLoadMore();
        } else {
            stopRefresh(false);
        }
        updateEmptyView();
        // Matches the success path apart from stopRefresh(false) and showing the error message as
        // a toast.
        ToastUtils.show(errormsg);
    }

    public void bindPresenter(SelectProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setKeyword(String keyword) {
        // The keyword is stored before startRefresh, so any refreshData that follows passes the
        // new value to the presenter.
        this.keyword = keyword;
        startRefresh();
    }

    public void setEnumDetailList(List<ProductEnumDetailInfo> enumDetailList) {
        this.enumDetailList = enumDetailList;
        startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiProductPicker.unregisterObserver(dataObserver);
    }
}
