/*
 * Lists trade bills using BillListPresenter, and the isSearch flag sets whether the list serves
 * search or the normal list. Tapping an item opens BillDetailAct with that bill's ID and the bill
 * object. On top of the base subscribers, it reloads the list on the main thread whenever a bill
 * is added, updated, refused or confirmed; the contents of these events are never read.
 */
package com.sybefen.plugin.crm.bill;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.event.BillAddEvent;
import com.sybefen.plugin.crm.bill.event.BillConfirmEvent;
import com.sybefen.plugin.crm.bill.event.BillRefuseEvent;
import com.sybefen.plugin.crm.bill.event.BillUpdateEvent;
import com.sybefen.plugin.crm.bill.presenter.BillListPresenter;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class BillListFrag extends CommonListFragment<TradeBillInfo> {
    public static BillListFrag newInstance(GetFiltersByTableNameResult getFiltersByTableNameResult,boolean isSearch) {
        BillListFrag fragment = new BillListFrag();
        fragment.setArguments(createArguments(getFiltersByTableNameResult,isSearch));
        return fragment;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Bill;
    }

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return new BillListPresenter(this);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Only delegates to the base implementation.
        super.setPresenter(presenter);
    }
    @Override
    protected void onItemClicked(Object tag) {
        // Tags that are not TradeBillInfo, including null, are ignored.
        if(tag instanceof TradeBillInfo) {
            TradeBillInfo billInfo = (TradeBillInfo) tag;
            startActivity(BillDetailAct.getIntent(fragmentActivity, billInfo.tradeBillID,billInfo));
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Starts from the base subscribers so they stay registered alongside the four added here.
        List<ISubscriber> subscriberList = super.createSubscribers();
        // Each handler just calls startRefresh, so any of these events reloads the whole list.
        subscriberList.add(new MainSubscriber<BillAddEvent>() {
            @Override
            public void onEventMainThread(BillAddEvent event) {
                startRefresh();
            }
        });
        subscriberList.add(new MainSubscriber<BillUpdateEvent>() {
            @Override
            public void onEventMainThread(BillUpdateEvent event) {
                startRefresh();
            }
        });
        subscriberList.add(new MainSubscriber<BillRefuseEvent>() {
            @Override
            public void onEventMainThread(BillRefuseEvent event) {
                startRefresh();
            }
        });
        subscriberList.add(new MainSubscriber<BillConfirmEvent>() {
            @Override
            public void onEventMainThread(BillConfirmEvent event) {
                startRefresh();
            }
        });
        return subscriberList;
    }
}
