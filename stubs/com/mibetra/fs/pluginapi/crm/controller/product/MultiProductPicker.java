// Stand-in for the host app's product picker. The static "LP" calls act on the newest live product
// picker, the one of the product screen on top.
package com.mibetra.fs.pluginapi.crm.controller.product;

import android.database.DataSetObserver;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiProductPicker extends MultiPickerTemplate<SelectProductInfo, SelectProductConfig> {
    private boolean mOnlyChooseOne;

    @Override
    public void initPicker(SelectProductConfig config) {
        if (config == null) return;
        mOnlyChooseOne = config.mOnlyChooseOne;
        pickBatch(config.mRecoverList, true);
        if (config.mFilterList != null) mBlackList.addAll(config.mFilterList);
        if (config.mDesignatedList != null) mWhiteList.addAll(config.mDesignatedList);
        backup();
    }

    @Override
    public void reversePick(SelectProductInfo item) {
        reversePick(item, mOnlyChooseOne);
    }

    @Override
    protected String idOf(SelectProductInfo item) {
        return item.mProductInfo == null ? null : item.mProductInfo.productID;
    }

    private static MultiProductPicker lp() {
        MultiProductPicker p = MOPController.topPicker(MultiProductPicker.class);
        if (p == null) throw new IllegalStateException("no product picker is open");
        return p;
    }

    public static ArrayList<SelectProductInfo> getSelectedListLP() { return lp().getSelectedList(); }
    public static ArrayList<String> getSelectedIdListLP() { return lp().getSelectedIdList(); }
    public static List<SelectProductInfo> getLegalDatasLP(List<SelectProductInfo> list) { return lp().getLegalDatas(list); }
    public static boolean isPickedLP(SelectProductInfo item) { return lp().isPicked(item); }
    public static void reversePickLP(SelectProductInfo item, boolean singleChoice) { lp().reversePick(item, singleChoice); }
    public static void registerPickObserverLP(DataSetObserver o) { lp().registerPickObserver(o); }
    public static void unregisterPickObserverLP(DataSetObserver o) { lp().unregisterPickObserver(o); }
    public static SelectProductInfo getSelectedProductById(String id) { return lp().getSelectedById(id); }

    /** Replaces the picked product of the same id with this one (its edited amounts); false when not picked. */
    public static boolean updateSelectedProductById(SelectProductInfo info) {
        MultiProductPicker p = lp();
        if (!p.isPicked(info)) return false;
        ArrayList<SelectProductInfo> one = new ArrayList<>();
        one.add(info);
        p.pickBatch(one, true);
        return true;
    }

    public static boolean isListAllPickedLP(List<SelectProductInfo> list) {
        if (list == null || list.isEmpty()) return false;
        for (SelectProductInfo i : list) if (!isPickedLP(i)) return false;
        return true;
    }

    public static void pickListAllLP(List<SelectProductInfo> list) {
        if (list != null) lp().pickBatch(new ArrayList<>(list), true);
    }

    public static void unpickListAllLP(List<SelectProductInfo> list) {
        if (list != null) lp().pickBatch(new ArrayList<>(list), false);
    }

    /** The bar text: the product's name for one, else "N个" and the label. */
    public static String getSelectedStrLP(String label) {
        MultiProductPicker p = lp();
        int n = p.getSelectedCount();
        if (n == 1) return p.getSelectedList().get(0).mProductInfo.name;
        return n + "个" + (TextUtils.isEmpty(label) ? "" : label);
    }
}
