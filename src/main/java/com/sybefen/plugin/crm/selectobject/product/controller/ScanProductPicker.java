/*
 * Keeps two process-wide lists of picked products, a main one and a secondary one, plus one
 * observable that tells registered observers when a pick changes. All state is static, so every
 * caller shares the same selection until clearAll or clearMainPicked empties it. Callers change
 * picks through setPicked, which notifies observers after each call. They read picks through
 * isPicked or the copying getters, and getPickedSummary counts distinct products over both lists.
 */
package com.sybefen.plugin.crm.selectobject.product.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanProductPicker {
    private static List<SelectProductInfo> mainPicked = new ArrayList<>();
    private static List<SelectProductInfo> secondaryPicked = new ArrayList<>();
    private static DataSetObservable pickObservable = new DataSetObservable();

    /**
     * Empties both lists without notifying, so observers only redraw on the next
     * notifyPickChanged.
     */
    public static void clearAll() {
        mainPicked.clear();
        secondaryPicked.clear();
    }

    public static void clearMainPicked(){
        mainPicked.clear();
    }

    /**
     * The parameter mainPicked shadows the static field, which is why the lists are reached
     * through the class name; the parameter chooses which list changes. Null or fake products are
     * never added, but unpicking removes whatever equals the argument. Observers are notified in
     * every case.
     */
    public static void setPicked(SelectProductInfo selectProductInfo, boolean isPicked, boolean mainPicked) {
        if (mainPicked) {
            if (isPicked) {
                if (selectProductInfo != null && !selectProductInfo.isFakeProduct) {
                    // Removing before adding keeps at most one equal entry in the list and moves a
                    // re-picked product to the end.
                    if (ScanProductPicker.mainPicked.contains(selectProductInfo)) {
                        ScanProductPicker.mainPicked.remove(selectProductInfo);
                    }
                    ScanProductPicker.mainPicked.add(selectProductInfo);
                }
            } else {
                ScanProductPicker.mainPicked.remove(selectProductInfo);
            }
        } else {
            if (isPicked) {
                if (selectProductInfo != null && !selectProductInfo.isFakeProduct) {
                    if (ScanProductPicker.secondaryPicked.contains(selectProductInfo)) {
                        ScanProductPicker.secondaryPicked.remove(selectProductInfo);
                    }
                    ScanProductPicker.secondaryPicked.add(selectProductInfo);
                }
            } else {
                ScanProductPicker.secondaryPicked.remove(selectProductInfo);
            }
        }
        notifyPickChanged();
    }

    public static boolean isPicked(SelectProductInfo productInfoOfList, boolean mainPicked) {
        return mainPicked ? ScanProductPicker.mainPicked.contains(productInfoOfList) : ScanProductPicker.secondaryPicked.contains(productInfoOfList);
    }

    public static void registerPickObserver(DataSetObserver pickObserver) {
        if (pickObserver != null) {
            pickObservable.registerObserver(pickObserver);
        }
    }

    public static void unregisterPickObserver(DataSetObserver pickObserver) {
        if (pickObserver != null) {
            // Android's Observable throws IllegalStateException for an observer that isn't
            // registered; the catch turns that into a printed stack trace.
            try {
                pickObservable.unregisterObserver(pickObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyPickChanged() {
        pickObservable.notifyChanged();
    }


    /**
     * Returns a new list holding the current entries, so callers can change it without touching
     * the shared selection.
     */
    public static ArrayList<SelectProductInfo> getMainPicked() {
        ArrayList<SelectProductInfo> result = new ArrayList();
        result.addAll(mainPicked);
        return result;
    }

    public static ArrayList<SelectProductInfo> getSecondaryPicked() {
        ArrayList<SelectProductInfo> result = new ArrayList();
        result.addAll(secondaryPicked);
        return result;
    }

    /**
     * Counts distinct productID values across both lists, so a product picked in both is counted
     * once; for example, main A, B and secondary B, C give 3, followed by a fixed suffix.
     */
    public static String getPickedSummary() {
        ArrayList<SelectProductInfo> summaryList = new ArrayList();
        summaryList.addAll(mainPicked);
        summaryList.addAll(secondaryPicked);
        Map<String, SelectProductInfo> map = new HashMap<>();
        if (summaryList.size() > 0) {
            for (SelectProductInfo selectProductInfo : summaryList) {
                map.put(selectProductInfo.mProductInfo.productID, selectProductInfo);
            }
        }
        return map.size() + "件产品";
    }
}
