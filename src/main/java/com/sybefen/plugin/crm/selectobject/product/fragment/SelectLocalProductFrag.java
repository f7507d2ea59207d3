/*
 * Shows a fixed list of products passed in through arguments, with no paging, and lets the user
 * pick them through the shared MultiProductPicker. When the list has several items and more than
 * one may be chosen, a synthetic select-all row is put at the top. Tapping that row picks or
 * unpicks the whole list, and its checkmark shows whether all items are picked. Amounts the picker
 * already holds are copied onto the rows before display, and an observer on the picker redraws the
 * list whenever any pick changes.
 */
package com.sybefen.plugin.crm.selectobject.product.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.product.adapter.NewSelectProductAdapter;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class SelectLocalProductFrag extends FsFragment {
    private ArrayList<SelectProductInfo> datas;
    private ListView listView;
    private NewSelectProductAdapter adapter;
    private boolean chooseOne;
    private boolean needNumber;
    private boolean isSearch;
    private DataSetObserver pickObserver;
    private SelectProductConfig config;
    private NoContentView emptyView;
    //用于页面显示的数据，包括data和选择所有按钮
    private ArrayList<SelectProductInfo> displayList = new ArrayList<>();
    /**
     * Public and stored even before the view exists, so text set early is applied when
     * onCreateView finds the empty view.
     */
    public String emptyText = "暂时没有内容";

    /**
     * This factory always stores false for key_is_search, so the search empty text comes only from
     * a direct setEmptyText call.
     */
    public static SelectLocalProductFrag newInstance(
            ArrayList<SelectProductInfo> list, boolean isChooseOne, boolean needNumber, SelectProductConfig config) {
        SelectLocalProductFrag fragment = new SelectLocalProductFrag();
        Bundle args = new Bundle();
        args.putSerializable("key_datas", list);
        args.putSerializable("key_config", config);
        args.putBoolean("key_choose_one", isChooseOne);
        args.putBoolean("key_need_number", needNumber);
        args.putBoolean("key_is_search", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        return super.createSubscribers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read on each view creation, so displayList is rebuilt from them and takes
        // the picker's current amounts every time.
        initArguments();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_list_frag, null);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (NoContentView) view.findViewById(R.id.empty_view);

        if (emptyView != null) {
            emptyView.setText(emptyText);
        }

        setupAdapter();
        return view;
    }

    protected void initArguments() {
        if (getArguments() != null) {
            datas = (ArrayList<SelectProductInfo>) getArguments().getSerializable("key_datas");
            config = (SelectProductConfig) getArguments().getSerializable("key_config");
            // Clearing first keeps a recreated view from stacking a second copy of the rows on the
            // shared list.
            displayList.clear();
            displayList.addAll(datas);

            // Runs before the select-all row is added, so only real products are looked up by
            // uniqueId.
            syncPickedAmounts(displayList);
            chooseOne = getArguments().getBoolean("key_choose_one");
            // Example: three products with multi-choice give four rows, the select-all row first;
            // a single product, or chooseOne, gives no extra row.
            if (datas != null && datas.size() > 1 && !chooseOne) {
                displayList.add(0, SelectProductInfo.createSelectAllProduct());
            }
            needNumber = getArguments().getBoolean("key_need_number");
            isSearch = getArguments().getBoolean("key_is_search");
        }
    }

    //恢复数量，上一次编辑过数量的产品，再次恢复时需要赋值
    private void syncPickedAmounts(ArrayList<SelectProductInfo> displayDatas) {
        // Matches each row by uniqueId against the picker's stored selection and copies amount and
        // limitOrderAmount onto it; rows with no stored selection keep their own values.
        for (SelectProductInfo data : displayDatas) {
            SelectProductInfo temp = MultiProductPicker.getSelectedProductById(data.uniqueId());
            if (temp != null) {
                data.mExtraInfo.mAmount = temp.mExtraInfo.mAmount;
                data.mExtraInfo.limitOrderAmount = temp.mExtraInfo.limitOrderAmount;
            }
        }
    }

    private void setupAdapter() {
        if (isSearch) {
            setEmptyText(getString(R.string.no_search_result_info));
        }
        boolean showAmount = config != null ? config.mShowAmount : false;
        OrderProductPriceType priceType = config != null ? config.mPriceType : OrderProductPriceType.PRODUCT_PRICE;
        // needNumber is passed in the position where the adapter takes its editable flag.
        adapter = new NewSelectProductAdapter(activity,
                needNumber, showAmount, priceType, new NewSelectProductAdapter.ISelectProduct() {
            @Override
            public void onSelectProduct(SelectProductInfo product) {
                toggleProduct(product);
            }

            @Override
            public boolean onIsPicked(SelectProductInfo product) {
                return isProductPicked(product);
            }

            @Override
            public boolean onlyChooseOne() {
                return chooseOne;
            }
        });
        adapter.setItems(displayList);
        listView.setAdapter(adapter);

        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        MultiProductPicker.registerPickObserverLP(pickObserver);
    }

    /**
     * The select-all row is recognised by its productID. It toggles against datas, not
     * displayList, so the synthetic row itself is never picked. For example, with two of three
     * picked a tap picks all three, and with all three picked it unpicks them.
     */
    private void toggleProduct(SelectProductInfo item) {
        if (TextUtils.equals("select_all_product", item.mProductInfo.productID)) {
            if (MultiProductPicker.isListAllPickedLP(datas)) {
                MultiProductPicker.unpickListAllLP(datas);
            } else {
                MultiProductPicker.pickListAllLP(datas);
            }
        } else {
            MultiProductPicker.reversePickLP(item, chooseOne);
        }
    }

    /**
     * Mirrors toggleProduct: the select-all row shows as checked only while every item in datas is
     * picked.
     */
    private boolean isProductPicked(SelectProductInfo item) {
        if (TextUtils.equals("select_all_product", item.mProductInfo.productID)) {
            return MultiProductPicker.isListAllPickedLP(datas);
        } else {
            return MultiProductPicker.isPickedLP(item);
        }
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (emptyView != null) {
            emptyView.setText(this.emptyText);
        }
    }

    /**
     * Removes the observer registered in setupAdapter, so later pick changes no longer reach this
     * adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiProductPicker.unregisterPickObserverLP(pickObserver);
    }
}
