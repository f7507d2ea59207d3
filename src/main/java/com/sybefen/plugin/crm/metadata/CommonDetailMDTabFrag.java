/*
 * Detail tab fragment that limits how many rows of each record type are listed. It passes the
 * per-type counts, the reference tab objects and the detail arg to the table adapter, which must
 * be a TableListWithFooterAdapter.
 */
package com.sybefen.plugin.crm.metadata;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.sybefen.plugin.crm.metadata.baseview.TableListWithFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDetailMDTabFrag extends DetailMDTabFrag {
    /**
     * When true, every row is kept; otherwise each record type is capped as described in
     * buildItems.
     */
    private boolean showAll;
    private List<RefTabObject> refTabObjects;


    public void setRefTabObjects(List<RefTabObject> refTabObjects) {
        this.refTabObjects = refTabObjects;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    protected List<TableListItemArg> buildItems(List<ObjectData> list, ObjectDescribe describe, boolean initCustomField) {
        List<TableListItemArg> items = new ArrayList<>();
        Map<String, List<TableListItemArg>> refenenceDatas = new HashMap<>();
        List<TableListItemArg> refenenceItems = super.buildItems(list, describe, initCustomField);
        HashMap<String, Integer> countMap = new HashMap<>();
        // The first row of a record type is always added and stores count 0. Each later row is
        // added while its prior count is below 10, and then the count goes up by one. So at most
        // 11 rows per type are kept, and the stored count ends at the row total minus one: 15 rows
        // of a type keep 11 and leave 14 in countMap.
        if (refenenceItems != null && refenenceItems.size() > 0) {
            for (TableListItemArg itemArg : refenenceItems) {
                if (countMap.get(itemArg.recordType) == null) {
                    countMap.put(itemArg.recordType, 0);
                    List<TableListItemArg> sameRefItems = new ArrayList<>();
                    sameRefItems.add(itemArg);
                    refenenceDatas.put(itemArg.recordType, sameRefItems);
                    items.add(itemArg);
                } else {
                    refenenceDatas.get(itemArg.recordType).add(itemArg);
                    int count = countMap.get(itemArg.recordType);
                    if (showAll || count < 10) {
                        items.add(itemArg);
                    }
                    countMap.put(itemArg.recordType, ++count);
                }
            }
        }
        ((TableListWithFooterAdapter) tableAdapter).setRefTabObjects(refTabObjects);
        ((TableListWithFooterAdapter) tableAdapter).setDetailArg(fragArg);
        ((TableListWithFooterAdapter) tableAdapter).setCountMap(countMap);
        return items;
    }
}
