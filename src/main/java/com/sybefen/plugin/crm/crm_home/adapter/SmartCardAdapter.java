/*
 * Feeds a list of SmartCard entries to a list view, turning each card into an SCViewBase that
 * draws it. updateData replaces the cards and the page context and refreshes the list, while
 * setCrmId only stores an id pair for later getView calls. getView builds or reuses a card view,
 * passes it the page context its subtype needs, then binds the card. getItemViewType groups rows
 * by card type so that recycled views are reused only for matching cards.
 */
package com.sybefen.plugin.crm.crm_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTargetView;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTradeView;
import com.sybefen.plugin.crm.crm_home.view.SCSaleReportView;
import com.sybefen.plugin.crm.crm_home.view.SCSaleclueStatisticView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.crm_home.view.SCYearTargetView;

import java.util.List;

public class SmartCardAdapter extends BaseAdapter {
    private Context context;
    private List<SmartCard> cards;
    private User user;
    private Organization organization;
    private HomePageType pageType;
    private int pageId;
    private CrmIdType crmIdType;
    private GetHomePermissionsResult permissions;

    public SmartCardAdapter(Context context) {
        this.context = context;
    }

    public List<SmartCard> getCards() {
        return cards;
    }

    /**
     * Every argument replaces the stored value, null included, except permissions: a null there
     * keeps the previous permissions. notifyDataSetChanged then redraws the list.
     */
    public void updateData(List<SmartCard> cards,
                           User user,
                           Organization organization,
                           HomePageType pageType,
                           GetHomePermissionsResult permissions) {
        this.cards = cards;
        this.user = user;
        this.organization = organization;
        this.pageType = pageType;
        if(permissions != null)
        {
            this.permissions = permissions;
        }
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh; the values reach SCSaleclueStatisticView only when its row is next
     * bound.
     */
    public void setCrmId(int pageId,  CrmIdType crmIdType){
        this.pageId = pageId;
        this.crmIdType =crmIdType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int i) {
        return getCard(i);
    }

    public SmartCard getCard(int i) {
        return cards == null ? null : cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final SmartCard smartCard = getCard(i);
        SCViewBase scViewBase = null;
        // A new view comes from the card's createView. A recycled view must carry its SCViewBase
        // as its tag, because the tag is cast directly.
        if (convertView == null) {
            scViewBase = smartCard.createView(context);
        } else {
            scViewBase = (SCViewBase) convertView.getTag();
        }
        View result;
        // When no card view is available, a blank placeholder View fills the row.
        if (scViewBase == null) {
            result = new View(context);
        } else {
            if (scViewBase instanceof SCYearTargetView) {
                ((SCYearTargetView) scViewBase).setPageInfo(user, organization, pageType);
            } else if (scViewBase instanceof SCMonthTargetView) {
                ((SCMonthTargetView) scViewBase).setPageParams(user, organization, pageType,permissions);
            } else if (scViewBase instanceof SCSaleReportView) {
                ((SCSaleReportView) scViewBase).setTargets(user, organization, pageType);
            } else if (scViewBase instanceof SCMonthTradeView) {
                ((SCMonthTradeView) scViewBase).setContext(user, organization, pageType);
            } else if (scViewBase instanceof SCSaleclueStatisticView) {
                ((SCSaleclueStatisticView) scViewBase).setIdType(pageId, crmIdType);
            }
            // bind runs after the subtype-specific setter, so the page context is already set when
            // the card data arrives.
            scViewBase.bind(smartCard);
            result = scViewBase.getRootView();
        }
        return result;
    }


    @Override
    public int getItemViewType(int position) {
        SmartCard card = getCard(position);
        int viewType = getCardViewType(card);
        // Types at or beyond the count are reported as ITEM_VIEW_TYPE_IGNORE, so those rows are
        // not recycled. For example, with 110 slots a BI_H5 card whose mItemViewType is 500 is
        // ignored.
        if (viewType >= getViewTypeCount()) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        return viewType;
    }

    /**
     * BI_H5 cards take their type from their layout info, and all other cards use their enum
     * value; the card must be non-null.
     */
    private int getCardViewType(SmartCard card) {
        if(SmartCardType.BI_H5 == card.getCardType()) {
            return card.getLayoutInfo().mItemViewType;
        } else {
            return card.getCardType().getValue();
        }
    }

    @Override
    public int getViewTypeCount() {
        // The enum count plus 100 slots, so with 6 card types there are 106 view types, leaving
        // room for BI_H5 layout types.
        return SmartCardType.values().length + 100;
    }
}
