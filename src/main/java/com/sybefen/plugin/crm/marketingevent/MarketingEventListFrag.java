/*
 * Lists marketing events through the common list framework, backed by a
 * MarketingEventListPresenter. There are two factories. newInstance takes a filter result and a
 * wrap flag. newInstanceForSearch stores a null filter with the flag true for use inside the
 * search screen. Both AddMarketingEvent and EditMarketingEvent make the presenter reload with
 * pullToRefresh, so the list picks up changes made on other screens. Tapping a row opens the
 * detail activity for that event's id.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.marketingevent.events.AddMarketingEvent;
import com.sybefen.plugin.crm.marketingevent.events.EditMarketingEvent;
import com.sybefen.plugin.crm.marketingevent.presenter.MarketingEventListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class MarketingEventListFrag extends CommonListFragment<MarketingEventInfo> {
    public static MarketingEventListFrag newInstance(GetFiltersByTableNameResult listFilterResult, boolean useWarpActivity) {
        MarketingEventListFrag f = new MarketingEventListFrag();
        f.setArguments(createArguments(listFilterResult, useWarpActivity));
        return f;
    }

    public static MarketingEventListFrag newInstanceForSearch() {
        MarketingEventListFrag f = new MarketingEventListFrag();
        // Search mode has no filter result; MarketingEventSearchAct supplies queries later through
        // applySearch.
        f.setArguments(createArguments((GetFiltersByTableNameResult)null, true));
        return f;
    }

    protected List<ISubscriber> createSubscribers() {
        // The base subscribers are kept, and the add and edit subscribers are appended.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<AddMarketingEvent>() {
            public void onEventMainThread(AddMarketingEvent event) {
                MarketingEventListFrag.this.presenter.pullToRefresh();
            }
        });
        subscribers.add(new MainSubscriber<EditMarketingEvent>() {
            public void onEventMainThread(EditMarketingEvent event) {
                MarketingEventListFrag.this.presenter.pullToRefresh();
            }
        });
        return subscribers;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so the list view already exists; it replaces any item
        // click listener set earlier.
        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check makes a tap on a row with no item do nothing.
                MarketingEventInfo marketingEventInfo = (MarketingEventInfo)parent.getItemAtPosition(position);
                if(marketingEventInfo != null) {
                    // Only the event id is passed, so the detail screen works from the id, not
                    // from this list item.
                    Intent intent = MarketingEventDetailAct.getIntent(MarketingEventListFrag.this.fragmentActivity, marketingEventInfo.getMarketingEventID());
                    MarketingEventListFrag.this.startActivity(intent);
                }
            }
        });
    }

    public ServiceObjectType getObjectType() {
        return ServiceObjectType.MarketingEvent;
    }

    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return new MarketingEventListPresenter(this);
    }
}
