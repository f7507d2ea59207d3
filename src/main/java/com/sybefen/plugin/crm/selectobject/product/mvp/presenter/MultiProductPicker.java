/*
 * Keeps one process-wide product selection in static state, keyed by product ID in the order
 * products were first picked. applyConfig seeds the selection from a config's recover list and
 * loads the filter and designated lists. It then takes a snapshot so restorePicked can roll back
 * to it. Pick and unpick calls notify registered DataSetObservers so lists can redraw. clearAll
 * empties all state, which applyConfig never does itself, so a new session needs clearAll first or
 * the lists keep growing.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp.presenter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.sybefen.plugin.crm.selectobject.product.SelectProductConfig;
import com.sybefen.plugin.crm.selectobject.product.beans.SelectProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 多产品选择
 */
public class MultiProductPicker {
    /**
     * Maps each productID to the latest SelectProductInfo instance stored for it; a put on an
     * existing key keeps that key's original position.
     */
    private static LinkedHashMap<String, SelectProductInfo> pickedMap;
    private static LinkedHashMap<String, SelectProductInfo> backupMap;

    private static List<SelectProductInfo> filterList;
    private static List<SelectProductInfo> designatedList;

    private static DataSetObservable dataSetObservable;

    static {
        pickedMap = new LinkedHashMap<>();
        backupMap = new LinkedHashMap<>();

        filterList = new ArrayList<>();
        designatedList = new ArrayList<>();

        dataSetObservable = new DataSetObservable();
    }

    public static void applyConfig(SelectProductConfig config) {
        if (config != null) {
            updatePickedList(config.mRecoverList, true);

            if (config.mFilterList != null) {
                filterList.addAll(config.mFilterList);
            }
            if (config.mDesignatedList != null) {
                designatedList.addAll(config.mDesignatedList);
            }
            backupPicked();
        }
    }

    /**
     * 按照过滤和指定过滤产品
     */
    public static List<SelectProductInfo> filterByConfig(List<SelectProductInfo> sourceList) {
        // Works on a copy, so sourceList is left as is, and a null or empty input gives a new
        // empty list. Matching uses SelectProductInfo.equals, which compares product IDs. Example:
        // with filter [A], designated [B, C] and source [A, B, D], the result is [B], because A is
        // filtered out and D is not designated.
        List<SelectProductInfo> resultList = new ArrayList<>();
        if (sourceList != null && sourceList.size() > 0) {
            resultList.addAll(sourceList);
            if (filterList.size() > 0 || designatedList.size() > 0) {
                Iterator<SelectProductInfo> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    SelectProductInfo curInfo = iterator.next();
                    if (filterList.contains(curInfo)) {
                        iterator.remove();
                    } else if (designatedList.size() > 0 && !designatedList.contains(curInfo)) {
                        iterator.remove();
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * 将产品设置为选中或未选中状态
     *
     * @param needChange 是否清除其他已选产品
     */
    public static void pick(SelectProductInfo info, boolean needChange) {
        // updateIfPicked both reads the current state and replaces the stored entry with info, so
        // the call below flips that state.
        boolean isPicked = updateIfPicked(info);
        updatePicked(info, !isPicked, needChange);
    }

    /**
     * 设置产品的状态，选中或未选中
     *
     * @param needPick 是否需要选中
     */
    static void updatePicked(SelectProductInfo info, boolean needPick, boolean needChange) {
        if (!needChange) {
            if (needPick) {
                pickedMap.put(info.mProductInfo.productID, info);
            } else {
                pickedMap.remove(info.mProductInfo.productID);
            }
        } else {
            // needChange gives single-choice behaviour: with {A, B} picked, pick(C, true) leaves
            // {C}, while pick(A, true) leaves nothing because A was already picked.
            pickedMap.clear();
            if (needPick) {
                pickedMap.put(info.mProductInfo.productID, info);
            }
        }
        // Fires once per call, so pickAll and unpickAll notify once per item.
        notifyChanged();
    }

    static void updatePickedList(List<SelectProductInfo> infoList, boolean needPick) {
        // A null or empty list changes nothing and sends no notification; otherwise one
        // notification follows all the changes.
        if (infoList != null && infoList.size() >= 1) {
            for (SelectProductInfo info : infoList) {
                if (needPick) {
                    pickedMap.put(info.mProductInfo.productID, info);
                } else {
                    pickedMap.remove(info.mProductInfo.productID);
                }
            }
            notifyChanged();
        }
    }

    private static void backupPicked() {
        // putAll adds to the existing snapshot without clearing it first.
        backupMap.putAll(pickedMap);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public static void restorePicked() {
        // Replaces the selection with the snapshot without notifying observers.
        pickedMap.clear();
        pickedMap.putAll(backupMap);
    }

    /**
     * Sends no notification and keeps registered observers in place.
     */
    public static void clearAll() {
        pickedMap.clear();
        backupMap.clear();
        filterList.clear();
        designatedList.clear();
    }

    public static ArrayList<SelectProductInfo> getPickedProducts() {
        // Returns a new list in pick order; changing that list does not change the selection.
        ArrayList<SelectProductInfo> list = new ArrayList<>();
        list.addAll(pickedMap.values());
        return list;
    }

    public static ArrayList<String> getPickedIds() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(pickedMap.keySet());
        return list;
    }

    public static SelectProductInfo getPickedProduct(String productId) {
        return pickedMap.get(productId);
    }

    /**
     * 如果产品是选中的，则更新产品的信息及状态
     */
    public static boolean updateIfPicked(SelectProductInfo selectProductInfo) {
        boolean isPicked = false;
        if (pickedMap.containsKey(selectProductInfo.mProductInfo.productID)) {
            pickedMap.put(selectProductInfo.mProductInfo.productID, selectProductInfo);
            isPicked = true;
        }
        return isPicked;
    }

    /**
     * 如果所有产品是选中的
     */
    public static boolean updateAllIfPicked(List<SelectProductInfo> selectProductList) {
        // Returns false for null or empty input. Scanning stops at the first unpicked item, so
        // only the items before it get their stored entries refreshed.
        boolean isAllPicked = false;
        if (selectProductList != null && selectProductList.size() >= 1) {
            isAllPicked = true;
            for (SelectProductInfo curInfo : selectProductList) {
                if (!updateIfPicked(curInfo)) {
                    isAllPicked = false;
                    break;
                }
            }
        }
        return isAllPicked;
    }

    public static void pickAll(List<SelectProductInfo> selectProductList) {
        if (selectProductList != null && selectProductList.size() >= 1) {
            for (SelectProductInfo selectProductInfo : selectProductList) {
                updatePicked(selectProductInfo, true, false);
            }
        }
    }

    public static void unpickAll(List<SelectProductInfo> selectProductList) {
        if (selectProductList != null && selectProductList.size() >= 1) {
            for (SelectProductInfo selectProductInfo : selectProductList) {
                updatePicked(selectProductInfo, false, false);
            }
        }
    }

    /**
     * 格式化选中计数
     */
    public static String formatCountLabel(String labelStr) {
        // Example: with 3 products picked and labelStr "x", the result is "3件x".
        int count = getPickedCount();
        return count + "件" + labelStr;
    }

    public static int getPickedCount() {
        return pickedMap == null ? 0 : pickedMap.size();
    }

    public static void registerObserver(DataSetObserver dataSetObserver) {
        // DataSetObservable throws if the same observer is registered twice, and that exception is
        // not caught here.
        if (dataSetObserver != null) {
            MultiProductPicker.dataSetObservable.registerObserver(dataSetObserver);
        }
    }

    public static void unregisterObserver(DataSetObserver dataSetObserver) {
        if (dataSetObserver != null) {
            // DataSetObservable throws when the observer is not registered; here that is caught
            // and only logged, so a repeated unregister prints a stack trace and goes on.
            try {
                MultiProductPicker.dataSetObservable.unregisterObserver(dataSetObserver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static void notifyChanged() {
        dataSetObservable.notifyChanged();
    }
}
