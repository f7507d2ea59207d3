/*
 * Shows opportunities through an OpportunityListPresenter, used both by the list screen in normal
 * mode and by the search screen in search mode. Tapping an opportunity opens its detail screen.
 * Add, update and sale-action stage events each trigger a full refresh on the main thread. A sale
 * flow picked on the list screen reaches the presenter through applySelectObject.
 */
package com.sybefen.plugin.crm.opportunity;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.opportunity.event.AddOpportunityEvent;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityEvent;
import com.sybefen.plugin.crm.opportunity.presenters.OpportunityListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class OpportunityListFrag extends CommonListFragment<OpportunityListPresenter> {

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        // The base class builds its presenter through this method, so overriding createPresenter
        // changes the presenter that is used.
        return createPresenter();
    }

    public static OpportunityListFrag newInstance(GetFiltersByTableNameResult data, boolean isForSearch) {
        OpportunityListFrag frag = new OpportunityListFrag();
        // The filter data and search-mode flag go into the fragment arguments, which the base
        // class reads.
        frag.setArguments(createArguments(data, isForSearch));
        return frag;
    }

    protected OpportunityListPresenter createPresenter() {
        return new OpportunityListPresenter(this);
    }

    @Override
    protected void onItemClicked(Object item) {
        super.onItemClicked(item);
        // The base handling always runs first; only OpportunityInfo items open a detail screen,
        // opened with their opportunity ID.
        if (item instanceof OpportunityInfo) {
            String id = ((OpportunityInfo) item).mOpportunityID;
            startActivity(OpportunityDetailAct.getIntent(fragmentActivity, id));
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Opportunity;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // The base subscribers are kept and three more are added; each one ignores the event's
        // content and reloads the whole list.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<AddOpportunityEvent>() {
            @Override
            public void onEventMainThread(AddOpportunityEvent addOpportunityEvent) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<UpdateOpportunityEvent>() {
            @Override
            public void onEventMainThread(UpdateOpportunityEvent updateOpportunityEvent) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<SaleActionStageEvent>() {
            @Override
            public void onEventMainThread(SaleActionStageEvent saleActionStageEvent) {
                startRefresh();
            }
        });
        return subscribers;
    }

    public void applySelectObject(SelectObjectBean data) {
        // A pick that arrives before the presenter exists is dropped rather than queued.
        if (presenter != null && presenter instanceof OpportunityListPresenter) {
            ((OpportunityListPresenter) presenter).onObjectSelected(data);
        }
    }
}
