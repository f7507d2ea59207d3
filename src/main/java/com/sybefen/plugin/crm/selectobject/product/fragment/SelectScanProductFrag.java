/*
 * Shows scanned products in one list: the latest scan results first, then products already in the
 * list from earlier scans or from before the page opened. Pick state lives in the static
 * ScanProductPicker and is read and flipped through adapter callbacks. A flag keeps the pick state
 * of current results apart from that of already-scanned entries. An observer registered on the
 * picker refreshes the adapter and the hosting SelectScanProductAct's bottom view after pick
 * changes, and onDestroy unregisters it. handleIntent takes new scan results, folds what was shown
 * into the already-scanned list and rebuilds the shown list, with a fake placeholder product when
 * there are no current results.
 */
package com.sybefen.plugin.crm.selectobject.product.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.product.SelectScanProductAct;
import com.sybefen.plugin.crm.selectobject.product.adapter.NewSelectProductAdapter;
import com.sybefen.plugin.crm.selectobject.product.adapter.SelectScanProductAdapter;
import com.sybefen.plugin.crm.selectobject.product.controller.ScanProductPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectScanProductFrag extends FsFragment {

    /**
     * Current scan results. initData replaces this list from the arguments, and refreshData
     * empties and refills it; it holds one fake placeholder when there are no real results.
     */
    private ArrayList<SelectProductInfo> datas = new ArrayList<>();
    // 已经扫描到加入清单的产品或者访问本页面前已经加入清单的产品
    private ArrayList<SelectProductInfo> alreadyScanned = new ArrayList<>();
    /**
     * The list handed to the adapter, rebuilt by mergeDatas as datas followed by alreadyScanned.
     */
    private ArrayList<SelectProductInfo> displayDatas = new ArrayList<>();
    /**
     * Text put on the empty view when the layout has one.
     */
    public String emptyText = "\u6682\u65f6\u6ca1\u6709\u5185\u5bb9";
    private SelectScanProductAdapter adapter;
    private ListView listView;
    private NoContentView emptyView;
    /**
     * Kept so onDestroy can unregister the same observer that initAdapter registered.
     */
    private DataSetObserver dataSetObserver;
    private SelectProductConfig config;
    private boolean needNumber;

    /**
     * Stores the earlier products, config and needNumber in the arguments; initData reads them
     * back under the same three keys.
     */
    public static SelectScanProductFrag newInstance(ArrayList<SelectProductInfo> alreadyDatas , boolean needNumber , SelectProductConfig config) {
        SelectScanProductFrag fragment = new SelectScanProductFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_datas_scan", alreadyDatas);
        bundle.putSerializable("key_config", config);
        bundle.putBoolean("key_need_number", needNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData has to run first because initAdapter reads config, needNumber and datas.
        initData();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_list_frag,null);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (NoContentView) view.findViewById(R.id.empty_view);
        if(emptyView != null){
            emptyView.setText(emptyText);
        }
        // Has to follow the findViewById calls, since initAdapter sets the adapter on listView.
        initAdapter();


        return view;
    }

    protected void initData(){
        if(getArguments() != null ){
            // A missing key gives null here, and the check below replaces that with an empty list.
            datas = (ArrayList<SelectProductInfo>) getArguments().getSerializable("key_datas_scan");
            config = (SelectProductConfig) getArguments().getSerializable("key_config");
            needNumber = getArguments().getBoolean("key_need_number");
        }

        if(datas == null){
            datas = new ArrayList<>();
        }

        // add a fake product to display as an empty view
        if (datas.size() <= 0) {
            datas.add(createFakeProduct());
        }
    }

    private void initAdapter(){
        // Without a config, amounts are hidden and the product price type is used.
        boolean isShowAmount = config != null ? config.mShowAmount : false;
        OrderProductPriceType priceType = config != null ? config.mPriceType : OrderProductPriceType.PRODUCT_PRICE;
        // The callbacks send picking to ScanProductPicker through togglePicked and isPicked, and
        // onlyChooseOne returning false allows several picks.
        adapter = new SelectScanProductAdapter(activity, needNumber , isShowAmount , priceType, new NewSelectProductAdapter.ISelectProduct() {
            @Override
            public void onSelectProduct(SelectProductInfo product) {
                togglePicked(product);
            }

            @Override
            public boolean onIsPicked(SelectProductInfo product) {
                return isPicked(product);
            }

            @Override
            public boolean onlyChooseOne() {
                return false;
            }
        });

        // displayDatas has to be built from datas and alreadyScanned before the adapter receives
        // it.
        mergeDatas();
        adapter.setItems(displayDatas);
        listView.setAdapter(adapter);
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
                // Only a SelectScanProductAct host gets its bottom view refreshed; the instanceof
                // test also rules out a null activity.
                if (activity != null && activity instanceof SelectScanProductAct) {
                    ((SelectScanProductAct) activity).updateBottomView();
                }
            }
        };
        ScanProductPicker.registerPickObserver(dataSetObserver);
        // Sends a pick-changed notification right after registering, so the adapter and bottom
        // view refresh once without waiting for a user pick.
        ScanProductPicker.notifyPickChanged();
    }

    private void togglePicked(SelectProductInfo product){
        // Reads and writes pick state under the same flag, which is true for current results and
        // false for already-scanned entries, and sets the opposite of the current state; each
        // ternary equals !product.mIsBelongAlreadyScan.
        if(ScanProductPicker.isPicked(product , !product.mIsBelongAlreadyScan)){
            ScanProductPicker.setPicked(product , false , product.mIsBelongAlreadyScan ? false : true);
        }else{
            ScanProductPicker.setPicked(product , true , product.mIsBelongAlreadyScan ? false : true);
        }
    }

    private boolean isPicked(SelectProductInfo product){
        return ScanProductPicker.isPicked(product ,!product.mIsBelongAlreadyScan );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initAdapter.
        ScanProductPicker.unregisterPickObserver(dataSetObserver);
    }

    public void updateDatas(ArrayList<SelectProductInfo> selectDatas){
        // Does nothing until onCreateView has built the adapter.
        if(adapter != null ){
            adapter.updateItems(selectDatas);
        }
    }

    public void handleIntent(Intent intent){
        // A missing extra gives null. The current scan results then stay only among the
        // already-scanned entries, and the merged list is rebuilt.
        List<SelectProductInfo> datas = (List<SelectProductInfo>) intent.getSerializableExtra("key_data");
        // refreshData has to finish rebuilding displayDatas before that list goes to the adapter.
        refreshData(datas);
        updateDatas(displayDatas);
    }

    private void refreshData(List<SelectProductInfo> datas) {
        // If any of the three lists is null, the refresh stops and nothing changes.
        if (this.datas == null || alreadyScanned == null || displayDatas == null) return;

        // 查看已经扫描到加入清单的产品那些还是选择状态
        alreadyScanned = mergeSameProducts(displayDatas);// 每次更新一遍
        for (SelectProductInfo p : alreadyScanned) {
            p.mIsBelongAlreadyScan = true;
            // The state is read with the flag true, the one current results use, and copied to the
            // false flag that already-scanned entries use; this copy happens before
            // clearMainPicked below.
            if (ScanProductPicker.isPicked(p, true)) {
                ScanProductPicker.setPicked(p, true, false);
            }
        }
        // 移除其他不符合条件的产品
        ScanProductPicker.clearMainPicked();

        this.datas.clear();
        if (datas != null) {
            for (SelectProductInfo product : datas) {
                // Each new scan result starts at amount 1 and is picked under the current-results
                // flag.
                product.mExtraInfo.mAmount = 1;
                ScanProductPicker.setPicked(product, true, true);
            }
            this.datas.addAll(datas);
        }

        // add a fake product to display as an empty view
        if (this.datas.size() <= 0) {
            this.datas.add(createFakeProduct());
        }

        // New results come first in displayDatas and already-scanned entries after them.
        mergeDatas();
    }

    private SelectProductInfo createFakeProduct() {
        SelectProductInfo fakeProduct = new SelectProductInfo();
        fakeProduct.isFakeProduct = true;
        return fakeProduct;
    }

    private void mergeDatas(){
        displayDatas.clear();
        if (datas != null)
            displayDatas.addAll(datas);

        if (alreadyScanned != null)
            displayDatas.addAll(alreadyScanned);
    }

    /**
     * Keeps the first entry for each productID and drops later ones, setting the kept entry's
     * amount to the sum of the amounts of whichever of each pair are picked. Example: A amount 2
     * picked, then B, then A amount 3 picked gives A amount 5 and B; if the first A were not
     * picked, the kept A would get 3. Fake entries are removed from the argument list itself.
     */
    private ArrayList<SelectProductInfo> mergeSameProducts(ArrayList<SelectProductInfo> datas) {
        ArrayList<SelectProductInfo> data = new ArrayList<>();
        if (datas == null) {
            return data;
        }
        Iterator<SelectProductInfo> it = datas.iterator();
        while (it.hasNext()){
            SelectProductInfo one = it.next();
            if(one.isFakeProduct){
                it.remove();
            }
        }
        if (datas.size() > 0) {
            data.add(datas.get(0));
        }
        for (int i = 1; i < datas.size(); i++) {
            SelectProductInfo product = datas.get(i);
            boolean isSame = false;
            for (SelectProductInfo product2 : data) {
                if (TextUtils.equals(product2.mProductInfo.productID, product.mProductInfo.productID)) {
                    // 合并同一产品时，累加两者中已选中的数量
                    int dup = 0;
                    if (ScanProductPicker.isPicked(product2, !product2.mIsBelongAlreadyScan)) {
                        dup += product2.mExtraInfo.mAmount;
                    }
                    if (ScanProductPicker.isPicked(product, !product.mIsBelongAlreadyScan)) {
                        dup += product.mExtraInfo.mAmount;
                    }
                    product2.mExtraInfo.mAmount = dup;
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {
                data.add(product);
            }
        }
        return data;
    }

    /**
     * 是否有实实在在的产品，而不是显示空结果的fake product
     */
    public boolean hasRealProduct() {
        // Looks only at the first entry and removes it from displayDatas if it is the fake
        // placeholder, then reports whether anything remains. Example: a list holding only the
        // placeholder ends up empty and gives false.
        boolean hasReal = false;
        if (displayDatas != null) {
            Iterator<SelectProductInfo> it = displayDatas.iterator();
            if (it.hasNext()) {
                SelectProductInfo sp = it.next();
                if (sp.isFakeProduct) {
                    it.remove();
                }
            }
            if (displayDatas.size() > 0) {
                hasReal = true;
            }
        }
        return hasReal;
    }
}
