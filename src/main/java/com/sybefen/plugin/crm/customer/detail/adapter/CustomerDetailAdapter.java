/*
 * Supplies card views for the customer detail list. Each card's type sets its view type and,
 * through the helper, the view built for it. That view is bound to the card's data together with
 * the entry type given at construction. Recycled rows must carry their card view in their tag.
 */
package com.sybefen.plugin.crm.customer.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCard;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCardType;
import com.sybefen.plugin.crm.customer.detail.helper.DetailViewHelper;
import com.sybefen.plugin.crm.customer.detail.views.CDViewBase;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DetailCard> cards;
    private CustomerEnterType enterType;

    public CustomerDetailAdapter(Context context, CustomerEnterType enterType) {
        this.context = context;
        this.enterType = enterType;
        inflater = LayoutInflater.from(context);
    }

    public void setCards(List<DetailCard> cards) {
        this.cards = cards;
        this.notifyDataSetChanged();
    }

    /**
     * The list is created on first call, so callers get a list to fill even before setCards has
     * run.
     */
    public List<DetailCard> getCards() {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        return cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CDViewBase cdViewBase;

        if (convertView == null) {
            cdViewBase = DetailViewHelper.createCardView(context, inflater, (DetailCard) getItem(position));
        }
        else {
            // A recycled row comes only from a card of the same type, so its tag holds a card view
            // of the matching kind.
            cdViewBase = (CDViewBase) convertView.getTag();
        }

        if (cdViewBase == null) {
            cdViewBase = (CDViewBase) convertView.getTag();
        }

        cdViewBase.bindData(((DetailCard) getItem(position)).getData(), enterType);
        convertView = cdViewBase.getView();
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the card type's ordinal; for example, the third constant gives 2. This stays
        // within the 0 to count-minus-one range that getViewTypeCount allows.
        return cards == null ? -1 : cards.get(position).getCardType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per card type, so a row is never reused for a card of a different kind.
        return DetailCardType.values().length;
    }
}
