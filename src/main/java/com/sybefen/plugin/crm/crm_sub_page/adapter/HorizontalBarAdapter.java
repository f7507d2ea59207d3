/*
 * Feeds a list widget with nine fixed title strings, one text item each. The titles are filled
 * once in the constructor and never change, so the count is always nine.
 */
package com.sybefen.plugin.crm.crm_sub_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarAdapter extends BaseAdapter {
    private LayoutInflater  inflater;
    private List<String> titles = new ArrayList<>();
    public HorizontalBarAdapter(Context context) {
        titles.add("拜访客户");
        titles.add("客户拜访");
        titles.add("我的拜访");
        titles.add("拜访客户1");
        titles.add("客户拜访1");
        titles.add("我的拜访1");
        titles.add("拜访客户2");
        titles.add("客户拜访2");
        titles.add("我的拜访2");
        // The inflater is taken from the given context once and reused by getView for every new
        // row.
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, which stays stable because the title list never
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // With nothing to recycle, a row is inflated without attaching it to the parent and its
        // text view is cached in the tag; recycled rows reuse that holder and only get new text.
        if(view==null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.crm_follow_customer_titlebar_item, viewGroup,false);
            holder.titleView= (TextView) view.findViewById(R.id.follow_customer_title);
            view.setTag(holder);
        } else {
            holder= (ViewHolder) view.getTag();
        }
        holder.titleView.setText((String)getItem(i));
        return view;
    }
    static class ViewHolder {
        TextView titleView;
    }
}
