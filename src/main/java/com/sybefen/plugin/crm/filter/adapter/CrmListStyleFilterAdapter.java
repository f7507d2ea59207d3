/*
 * Base adapter for a single-choice option list. Subclasses give each item a key and a display
 * name. The adapter holds the items and one selected item, and colours the row whose key equals
 * the selected item's key. Because selection is matched by key rather than by object, a selected
 * item taken from an older list still marks the matching row after setItems.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of options; items are told apart by getKey, and the selected one is shown
 * in orange.
 */
public abstract class CrmListStyleFilterAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items = new ArrayList<>();
    /**
     * This item need not be in the list; it still highlights any row with the same key. Null
     * selects nothing.
     */
    private T selectedItem;

    public CrmListStyleFilterAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list leaves the empty default in place; a given list is kept as it is.
     */
    public CrmListStyleFilterAdapter(Context context, List<T> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    public abstract String getKey(T item);

    public abstract String getDisplayName(T item);

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setSelectedItem(T item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public boolean isSelected(T item) {
        // Keys are compared with TextUtils.equals, so two items whose keys are both null count as
        // the same.
        return selectedItem != null && item != null && TextUtils.equals(getKey(selectedItem), getKey(item));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextView rows are reused. Every property is set again below, so a recycled row
        // carries nothing over from its previous item.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        T item = getItem(position);
        int padding = FSScreen.dip2px(15);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(44)));
        tv.setText(getDisplayName(item));
        tv.setTextColor(isSelected(item) ? Color.parseColor("#f09835") : Color.parseColor("#333333"));
        return tv;
    }
}
