/*
 * List adapter for the web page's drop-down menu, with two row kinds: text items and separators.
 * Each item's WebMenuItem2 type picks its view type and layout. Text rows reuse a holder stored in
 * the view tag, and their top and bottom margins change with their place in the list. setItems
 * swaps the whole list and refreshes the views.
 */
package com.sybefen.plugin.crm.common_view.web_menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;

import java.util.List;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

/**
 * 网页右上角的菜单条适配器
 */
public class WebMenuListAdapter2 extends BaseAdapter {

    private static final String TAG = WebMenuListAdapter2.class.getSimpleName().toString();

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<WebMenuItem2> mItems;

    private LayoutInflater mInflater;

    /**
     * The list is kept as given, not copied.
     */
    WebMenuListAdapter2(Context c, List<WebMenuItem2> items) {
        mInflater = LayoutInflater.from(c);
        mItems = items;
    }

    public void setItems(List<WebMenuItem2> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder {
        TextView textView;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so it always stays below getViewTypeCount; a position
        // past the end gives 0.
        return getCount() > position ? mItems.get(position).getType().ordinal() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return WebMenuItem2.ItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end falls back to the item layout.
        WebMenuItem2.ItemType type = getCount() > position ? mItems.get(position).getType() : WebMenuItem2.ItemType.ITEM;
        View v = null;
        switch (type) {
            case ITEM:
                v = getItemView(position, convertView);
                break;
            case SEPARATOR:
                v = getSeparatorView(convertView);
                break;
        }
        return v;
    }

    private View getItemView(int position, View convertView) {
        View v = convertView;
        // Past the end, the recycled view comes back unchanged, which may be null.
        if (getCount() > position) {
            ItemViewHolder holder = null;
            if (v == null) {
                holder = new ItemViewHolder();
                v = mInflater.inflate(R.layout.web_menu_item, null);
                holder.textView = (TextView) v.findViewById(R.id.tv_web_menu_item);
                v.setTag(holder);
            } else {
                holder = (ItemViewHolder) v.getTag();
            }
            // The first row gets an 8dp top margin and the last an 8dp bottom margin. With a
            // single row only the top margin applies, since position 0 is checked first.
            if (position == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, FSScreen.dip2px(mInflater.getContext(), 8), 0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                holder.textView.setLayoutParams(lp);
            } else if (position == getCount() - 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, FSScreen.dip2px(mInflater.getContext(), 8));
                lp.gravity = Gravity.CENTER_VERTICAL;
                holder.textView.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                holder.textView.setLayoutParams(lp);
            }
            // The check above already ensures the list holds this position.
            if (mItems != null && mItems.size() > 0) {
                WebMenuItem2 item = mItems.get(position);
                holder.textView.setText(item.getTitle());
            }
        }
        return v;
    }

    private View getSeparatorView(View convertView) {
        View v = convertView;
        if (v == null) {
            // Separators carry no data, so any recycled view is reused as it is.
            v = mInflater.inflate(R.layout.web_menu_separator, null);
        }
        return v;
    }

}
