/*
 * Shows a paged product list driven by a presenter. Refresh and load-more go to the presenter with
 * the current enum filters and keyword. The presenter answers through updateViews with the rows
 * and a more-pages flag, then getDataSucc or getDataFail to end the loading state. Pick state
 * lives outside the fragment: taps go to presenter.reversePick, checkmarks come from
 * presenter.isPicked, and an observer on MultiProductPicker redraws the rows whenever a pick
 * changes. The same class serves the search screen, chosen by the key_is_search argument.
 */
package com.sybefen.plugin.crm.selectobject.product.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.selectobject.product.adapter.NewSelectProductAdapter;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;

import java.util.ArrayList;
import java.util.List;

public class NewSelectProductFrag extends XListFragment implements Clearable, SelectProductContract.View {
    private boolean searchMode;
    private SelectProductConfig config;
    private boolean editable;
    private boolean showAmount;
    private OrderProductPriceType priceType;
    private NewSelectProductAdapter adapter;
    private DataSetObserver pickObserver;
    private List<SelectProductInfo> products;
    private String keyword;
    private List<ProductEnumDetailInfo> enumDetails;

    private SelectProductContract.Presenter presenter;
    private boolean hasMore;

    /**
     * The cast requires a SelectProductContract.Presenter; any other BasePresenter fails with
     * ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((SelectProductContract.Presenter) presenter);
    }

    public static NewSelectProductFrag newInstance(SelectProductConfig config) {
        NewSelectProductFrag fragment = new NewSelectProductFrag();
        Bundle args = new Bundle();
        args.putBoolean("key_is_search", false);
        args.putBoolean("refresh_now", false);
        args.putSerializable("key_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts from createArguments(false) instead of a fresh Bundle and then marks the instance as
     * a search, which here only changes the empty-list text.
     */
    public static NewSelectProductFrag newSearchInstance(SelectProductConfig config) {
        NewSelectProductFrag fragment = new NewSelectProductFrag();
        Bundle args = createArguments(false);
        args.putBoolean("key_is_search", true);
        args.putSerializable("key_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With arguments but no config, editing and amounts stay off and the price type falls back to
     * PRODUCT_PRICE; without arguments all these fields keep their defaults.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            searchMode = getArguments().getBoolean("key_is_search");
            config = (SelectProductConfig) getArguments().getSerializable("key_config");
            editable = config != null ? config.mEditable : false;
            showAmount = config != null ? config.mShowAmount : false;
            priceType = config != null ? config.mPriceType : OrderProductPriceType.PRODUCT_PRICE;
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        if (searchMode) {
            setEmptyText(getString(R.string.no_search_result_info));
        }
        // The adapter holds no pick state of its own; each callback asks the presenter, and
        // onlyChooseOne reads config directly.
        adapter = new NewSelectProductAdapter(fragmentActivity, editable, showAmount, priceType, new NewSelectProductAdapter.ISelectProduct() {
            @Override
            public void onSelectProduct(SelectProductInfo product) {
                presenter.reversePick(product);
            }

            @Override
            public boolean onIsPicked(SelectProductInfo product) {
                return presenter.isPicked(product);
            }

            @Override
            public boolean onlyChooseOne() {
                return config.mOnlyChooseOne;
            }
        });

        setAdapter(adapter);

        // Registered on MultiProductPicker here and removed in onDestroy, so the rows redraw on
        // every pick change while the fragment exists.
        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        MultiProductPicker.registerPickObserverLP(pickObserver);
    }

    /**
     * Always passes both filters, so a keyword search keeps the chosen enum filters and the other
     * way round.
     */
    @Override
    public void onRefresh() {
        presenter.refresh(enumDetails, keyword);
    }

    @Override
    public void onLoadMore() {
        // Loads with the same filters as onRefresh.
        presenter.upload(enumDetails, keyword);
    }

    @Override
    public boolean isEmpty() {
        return products == null || products.size() < 1;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * products is kept only so isEmpty can answer, and hasMore feeds canLoadMore for the next
     * page.
     */
    @Override
    public void updateViews(List data, boolean isHasMore) {
        products = data;
        hasMore = isHasMore;
        adapter.updateItems(data);
    }

    /**
     * isLoadMore chooses which loading indicator to stop; stopRefresh gets true here and false on
     * failure, and the view is refreshed either way.
     */
    @Override
    public void getDataSucc(boolean isLoadMore) {
        if (isLoadMore) {
            stopLoadMore();
        } else {
            stopRefresh(true);
        }
        refreshView();
    }

    /**
     * Same flow as getDataSucc, except stopRefresh gets false and errorMsg is then shown as a
     * toast.
     */
    @Override
    public void getDataFail(boolean isLoadMore, String errorMsg, int errorCode) {
        if (isLoadMore) {
            stopLoadMore();
        } else {
            stopRefresh(false);
        }
        refreshView();
        ToastUtils.show(errorMsg);
    }


    public void bindPresenter(SelectProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each setter starts a refresh at once, so setting the keyword and then the enum filters
     * starts two refreshes, the second with both values.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        startRefresh();
    }

    public void setEnumDetails(List<ProductEnumDetailInfo> enumDetails) {
        this.enumDetails = enumDetails;
        startRefresh();
    }

    /**
     * Pairs with the registration in onListReady, so the picker stops calling into this fragment's
     * adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiProductPicker.unregisterPickObserverLP(pickObserver);
    }

    @Override
    public void clear() {
        // Empties the rows only. products and hasMore are kept, so isEmpty still reflects the
        // last load.
        if (adapter != null) {
            adapter.updateItems(new ArrayList<SelectProductInfo>());
        }
    }
}
