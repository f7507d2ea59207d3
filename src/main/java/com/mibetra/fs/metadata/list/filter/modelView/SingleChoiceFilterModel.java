/*
 * Shows a filter list where one row can be chosen. With showAll, a leading "不限" row is inserted
 * and acts as the default, meaning no filter. selectedIndex counts rows including that entry,
 * while getSelectedPosition and selectPosition use caller positions without it. For example, with
 * showAll and items ["是", "否"], selectPosition(0) selects row 1 and getSelectedPosition() returns
 * 0. isEmpty is true while the default row is selected.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.list.filter.adapter.FilterSelectAdapter;
import com.mibetra.fs.metadata.list.filter.adapter.FilterSelectItem;
import com.mibetra.fs.metadata.list.filter.modelView.base.BaseFilterModelView;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFilterModel extends BaseFilterModelView {
    private boolean showAll = true;
    private ListView listView;
    private FilterSelectAdapter adapter;
    /**
     * Field initializers run with showAll still true, so defaultIndex and selectedIndex both start
     * at 0.
     */
    private int defaultIndex = showAll ? 0 : -1;
    private int selectedIndex = defaultIndex;
    private List<String> items;

    public SingleChoiceFilterModel(Context context) {
        super(context);
        setShowAll(true);
    }

    /**
     * 是/否类型
     */
    public SingleChoiceFilterModel(Context context, boolean isYesOrNo) {
        super(context);
        setShowAll(true);
        if (isYesOrNo) {
            List<String> data = new ArrayList<>();
            data.add("是");
            data.add("否");
            setItems(data);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_view_select, null);
        listView = (ListView) view.findViewById(R.id.crm_filter_views_listview);
        // Items given to setItems before this point are shown once the adapter is built here.
        adapter = new FilterSelectAdapter(context, true, toItems(items));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks use raw list indexes, which include the "不限" row.
                setSelection(position);
            }
        });
        return view;
    }

    /**
     * The selection follows the default only if it was on the old default. Example: switching to
     * false while on row 0 moves it to -1, and a selection on row 2 stays at 2.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        boolean wasDefault = selectedIndex == defaultIndex;
        defaultIndex = showAll ? 0 : -1;
        if (wasDefault) {
            selectedIndex = defaultIndex;
        }
    }

    /**
     * The list is kept by reference, and with showAll the "不限" entry is inserted into that same
     * list, so the caller's list changes too. Changing showAll afterwards does not add or remove
     * the entry.
     */
    synchronized public void setItems(List<String> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        List<String> secureItems = this.items;
        if (showAll) {
            secureItems.add(0, "不限");
        }
        List<FilterSelectItem> filterItems = toItems(secureItems);
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.updateItems(filterItems);
        }
    }

    public int getSelectedPosition() {
        return showAll ? selectedIndex - 1 : selectedIndex;
    }

    public void selectPosition(int position) {
        // Example: with showAll, position -1 maps to row 0 and selects the default "不限" row.
        setSelection(showAll ? position + 1 : position);
    }

    private void setSelection(int index) {
        // Indexes below the default or past the last row are ignored. items must already be set,
        // because its size is read here.
        if (index >= defaultIndex && index < items.size()) {
            selectedIndex = index;
            if (adapter != null) {
                adapter.setSelectedIndex(selectedIndex);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return selectedIndex == defaultIndex;
    }

    private List<FilterSelectItem> toItems(List<String> data) {
        List<FilterSelectItem> tmps = new ArrayList<>();
        // A null list gives an empty adapter list.
        if (data != null) {
            FilterSelectItem tmp;
            for (String str : data) {
                tmp = new FilterSelectItem(str);
                tmps.add(tmp);
            }
        }
        return tmps;
    }


}
