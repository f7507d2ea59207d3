/*
 * Lists the items of one card kind, handing row creation and binding to CardDetailTypeHelper with
 * the card type fixed at construction. The list stays empty until setData supplies the items and
 * an id and asks the widget to redraw. getSummary asks the same helper to summarise whatever list
 * is current.
 */
package com.sybefen.plugin.crm.crm_sub_page.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.util.List;

public class SmartCardDetailAdapter extends BaseAdapter {
    /**
     * Raw list, null until setData is first called; getCount and getItem treat null as an empty
     * list.
     */
    List cardList;
    int cardType;
    private long dataId;
    public static class ViewHolder {
        TextView subtitleView;
        TextView valueView;
        TextView titleView;
        CrmModelView modelView;
    }

    Activity activity;
    public SmartCardDetailAdapter(int cardType,
                                  Activity context) {
        this.cardType = cardType;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList == null ? null : cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows come from CardDetailTypeHelper.createView, which receives the empty holder to
        // fill. The holder is stored as the tag, so recycled rows skip creation and go straight to
        // binding with the current item and dataId.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = CardDetailTypeHelper.createView(activity,
                                                          cardType,
                                                          viewHolder,
                                                          parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardDetailTypeHelper.bindView(activity,
                                      convertView,
                                      cardType,
                                      viewHolder,
                                      getItem(position),
                                      dataId);
        return convertView;
    }

    public void setData(List cardList, long dataId) {
        this.cardList = cardList;
        this.dataId = dataId;
        // Swapping the list reference alone would not redraw the widget; this call makes it ask
        // getCount and getView again.
        notifyDataSetChanged();
    }

    public String getSummary() {
        // The list is passed as it stands, so before setData this hands the helper null.
        return CardDetailTypeHelper.buildSummary(cardType, cardList);
    }
}
