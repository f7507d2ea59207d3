/*
 * Base adapter for the left column of a two-pane filter panel. Subclasses supply each item's label
 * and whether it is highlighted. The adapter keeps the item list and one selected position, and
 * builds each row in code as a 48dp text cell over a half-dp divider. Setting the items or the
 * selection redraws the list, so selection changes go through setSelectedPosition.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The left column of a left/right filter panel: one row per item, the selected row on white,
 * highlighted rows (those holding a filter) in orange.
 */
public abstract class CrmLRStyleFilterAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items = new ArrayList<>();
    /**
     * -1 means no row is selected. Any other position outside the list acts the same, since no row
     * matches it.
     */
    private int selectedPosition = -1;

    public CrmLRStyleFilterAdapter(Context context) {
        this.context = context;
    }

    public abstract String getLabel(T item);

    public abstract boolean isHighlighted(T item);

    public void setItems(List<T> items) {
        // The given list is kept, not copied, so later changes to it show after the next
        // notifyDataSetChanged. Null becomes an empty list, so getCount always has a list to
        // count.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        setSelectedPosition(-1);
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
        // Ids are positions, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // convertView is ignored and a new row is built on every call, so each row always reflects
        // the current selection and highlight.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        int padding = FSScreen.dip2px(12);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(getLabel(item));
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Long labels wrap to two lines and then end in an ellipsis, within the fixed row height.
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#fafafa"));
        tv.setTextColor(isHighlighted(item) ? Color.parseColor("#f09835") : Color.parseColor("#666666"));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(48)));
        row.addView(tv);

        View divider = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(0.5f));
        // The divider starts at the text padding, leaving the first 12dp of the row blank.
        lp.leftMargin = padding;
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        row.addView(divider);
        return row;
    }
}
