/*
 * Keeps one process-wide picker state in static fields: the current selection keyed by mId in
 * insertion order, a saved copy of it, and filter and designated lists taken from a
 * CrmObjectSelectConfig. applyConfig seeds the selection from the config's recover list and takes
 * a snapshot, restoreSelection rolls back to that snapshot, and clearAll empties all four
 * collections. applyConfig only adds, so state from an earlier config stays unless clearAll runs
 * first. updatePick and updatePicks notify registered DataSetObservers, but restoreSelection and
 * clearAll do not.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.SelectObject2BizObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiObjectPicker
{
    /**
     * 静态属性
     */

    private static LinkedHashMap<String, SelectObjectBean> selectedBeans = new LinkedHashMap<>();
    /**
     * Snapshot written by saveSelection and copied back into selectedBeans by restoreSelection.
     */
    private static LinkedHashMap<String, SelectObjectBean> savedSelection = new LinkedHashMap<>();

    /**
     * filterPickable drops any bean that equals one in this list; contains compares with equals,
     * not by mId.
     */
    private static List<SelectObjectBean> filterBeans = new ArrayList<>();
    /**
     * When non-empty, filterPickable keeps only the beans that equal one in this list.
     */
    private static List<SelectObjectBean> designatedBeans = new ArrayList<>();

    private static DataSetObservable observable = new DataSetObservable();

    static void applyConfig(CrmObjectSelectConfig config)
    {
        if (config != null) {
            // updatePicks notifies observers here, before the filter and designated lists are
            // filled.
            updatePicks(config.mRecoverList, true);
            if (config.mFilterList != null) {
                filterBeans.addAll(config.mFilterList);
            }

            if (config.mDesignatedList != null) {
                designatedBeans.addAll(config.mDesignatedList);
            }
            // The snapshot merges with putAll and is never cleared first, so entries from an
            // earlier config remain until clearAll.
            saveSelection();
        }
    }

    /**
     * 去掉被过滤的对象；有指定列表时只保留指定的对象
     */
    public static List<SelectObjectBean> filterPickable(List<SelectObjectBean> beans)
    {
        // Returns a new list and leaves the input untouched; a null or empty input gives an empty
        // list.
        List<SelectObjectBean> validList = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            validList.addAll(beans);

            if (filterBeans.size() > 0 || designatedBeans.size() > 0) {
                Iterator<SelectObjectBean> ite = validList.iterator();
                while (ite.hasNext()) {
                    SelectObjectBean bean = ite.next();
                    // The filter check runs first and wins; with filter {A}, designated {A, B} and
                    // input [A, B, C], the result is [B].
                    if (filterBeans.contains(bean)) {
                        ite.remove();
                        continue;
                    }

                    if (designatedBeans.size() > 0) {
                        if (!designatedBeans.contains(bean)) {
                            ite.remove();
                        }
                    }
                }
            }
        }
        return validList;
    }

    /**
     * 切换选中状态
     */
    static void togglePick(SelectObjectBean item, boolean singlePick)
    {
        // Single mode inherits updatePick's clearing: toggling an unpicked item replaces the
        // current pick.
        updatePick(item, !isPicked(item), singlePick);
    }

    static void updatePick(SelectObjectBean item, boolean picked, boolean singlePick)
    {

        if (!singlePick) {
            if (picked) {
                // Putting an mId that already exists swaps the bean but keeps its first insertion
                // position in the LinkedHashMap.
                selectedBeans.put(item.mId, item);
            } else {
                selectedBeans.remove(item.mId);
            }
        } else {
            // Clearing comes first in single mode, so unpicking any item empties the whole
            // selection; with {X} picked, updatePick(Y, false, true) leaves nothing.
            selectedBeans.clear();
            if (picked) {
                selectedBeans.put(item.mId, item);
            }
        }
        notifyChanged();
    }

    static void updatePicks(ArrayList<SelectObjectBean> items, boolean picked)
    {
        // Null or empty input returns early without notifying observers.
        if (items == null || items.size() < 1) {
            return;
        }

        for (SelectObjectBean item : items) {
            if (picked) {
                selectedBeans.put(item.mId, item);
            } else {
                selectedBeans.remove(item.mId);
            }
        }
        notifyChanged();
    }

    private static void saveSelection()
    {
        savedSelection.putAll(selectedBeans);
    }

    static void restoreSelection()
    {
        selectedBeans.clear();
        // Observers are not notified of this rollback.
        selectedBeans.putAll(savedSelection);
    }

    static void clearAll()
    {
        selectedBeans.clear();
        savedSelection.clear();
        filterBeans.clear();
        designatedBeans.clear();
    }

    public static ArrayList<SelectObjectBean> getPickedList()
    {
        // Copies the values in first-insertion order, so changing the returned list does not
        // change the selection.
        ArrayList<SelectObjectBean> selectList = new ArrayList<>();
        selectList.addAll(selectedBeans.values());

        return selectList;
    }

    public static ArrayList<String> getPickedIds()
    {
        ArrayList<String> selectList = new ArrayList<>();
        selectList.addAll(selectedBeans.keySet());

        return selectList;
    }

    public static SelectObjectBean getPickedById(String id)
    {
        // A null or empty id returns null without a map lookup.
        return !TextUtils.isEmpty(id) ? selectedBeans.get(id) : null;
    }

    public static boolean isPicked(SelectObjectBean item)
    {
        // item must not be null, since item.mId is read directly.
        return selectedBeans.containsKey(item.mId);
    }

    public static boolean hasPicked()
    {
        return getPickedCount() > 0;
    }

    private static ServiceObjectType getPickedType()
    {
        if (hasPicked()) {
            // The first inserted bean's type stands for the whole selection.
            SelectObjectBean item = selectedBeans.values().iterator().next();
            if (item != null) {
                return item.mType;
            }
        }
        return null;
    }

    public static String buildSummary(boolean singlePick, String emptyTips)
    {
        String tips = "";

        if (!singlePick) {
            // Multi mode always uses the count form, even with nothing picked; 3 picks with
            // emptyTips "客户" give "3个客户" and none gives "0个客户".
            tips = getPickedCount() + "个" + emptyTips;
        } else {
            // Single mode with no pick yields an empty summary.
            if (hasPicked() && getPickedType() != null) {
                switch (getPickedType()) {
                    case SalesClue:
                    case SalesCluePool:
                    case HighSeas:
                    case ReturnOrder:
                    case Competitor:
                    case MarketingEvent:
                    case Visit:
                    case Inventory:
                    case Payment:
                    case Refund:
                    case Bill:
                    case Contract:
                    case Product:
                    case Role:
                    case SaleRecord:
                    case Attach:
                    case VisitAction:
                    case InventoryAction:
                        // These types get only the count form, so one pick reads "1个" plus
                        // emptyTips.
                        tips = getPickedCount() + "个" + emptyTips;
                        break;
                    case Customer:
                        // For the following types the first picked bean is converted to its
                        // business object, and one of its fields becomes the summary.
                        tips = SelectObject2BizObjectUtil.toCustomerInfo(getPickedList().get(0)).name;
                        break;
                    case Contact:
                        tips = SelectObject2BizObjectUtil.toContactInfo(getPickedList().get(0)).mName;
                        break;
                    case Opportunity:
                        tips = SelectObject2BizObjectUtil.toOpportunityInfo(getPickedList().get(0)).mName;
                        break;
                    case Order:
                        tips = SelectObject2BizObjectUtil.toCustomerOrderInfo(getPickedList().get(0)).tradeCode;
                        break;
                    case SaleAction:
                        tips = SelectObject2BizObjectUtil.toSaleActionInfo(getPickedList().get(0)).mSaleActionName;
                        break;
                    // Any type not listed leaves the summary as "".
                    default:
                        break;
                }
            } else {
                tips = "";
            }
        }
        return tips;
    }

    public static int getPickedCount()
    {
        return selectedBeans == null ? 0 : selectedBeans.size();
    }

    public static void registerObserver(DataSetObserver observer)
    {
        if (observer != null) {
            observable.registerObserver(observer);
        }
    }

    public static void unregisterObserver(DataSetObserver observer)
    {
        if (observer != null) {
            try {
                // Android's Observable throws IllegalStateException for an observer that was never
                // registered; the catch only prints the stack trace.
                observable.unregisterObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void notifyChanged()
    {
        // Calls onChanged on every registered observer.
        observable.notifyChanged();
    }
}
