/*
 * Return order list fragment on CommonListFragment. newInstance stores the filter result and
 * full-search flag as arguments, buildPresenter supplies a ReturnOrderListPresenter, and tapping a
 * row opens ReturnOrderDetailAct for that order's id. The fragment also subscribes to add, edit
 * and deal events for return orders and refreshes the list on each one.
 */
package com.sybefen.plugin.crm.returnorder;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.returnorder.events.AddReturnOrder;
import com.sybefen.plugin.crm.returnorder.events.EditReturnOrder;
import com.sybefen.plugin.crm.returnorder.events.ReturnOrderDealEvent;
import com.sybefen.plugin.crm.returnorder.presenter.ReturnOrderListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class ReturnOrderListFrag extends CommonListFragment<ReturnOrderInfo> {

    public static ReturnOrderListFrag newInstance(GetFiltersByTableNameResult filterResult, boolean isFullSearchSate) {
        ReturnOrderListFrag fragment = new ReturnOrderListFrag();
        fragment.setArguments(createArguments(filterResult, isFullSearchSate));
        return fragment;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.ReturnOrder;
    }

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return new ReturnOrderListPresenter(this);
    }

    @Override
    protected void onItemClicked(Object info) {
        // Clicks on anything other than a ReturnOrderInfo are ignored.
        if (!(info instanceof ReturnOrderInfo)) {
            return;
        }
        ReturnOrderInfo orderInfo = (ReturnOrderInfo) info;
        startActivity(ReturnOrderDetailAct.getIntent(fragmentActivity, orderInfo.returnOrderID));
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Keeps the base subscribers and adds three. Each one runs on the main thread and only
        // calls startRefresh, so the event contents are not read.
        List<ISubscriber> list = super.createSubscribers();
        list.add(new MainSubscriber<AddReturnOrder>() {
            @Override
            public void onEventMainThread(AddReturnOrder addReturnOrder) {
                startRefresh();
            }
        });
        list.add(new MainSubscriber<EditReturnOrder>() {
            @Override
            public void onEventMainThread(EditReturnOrder editReturnOrder) {
                startRefresh();
            }
        });

        list.add(new MainSubscriber<ReturnOrderDealEvent>() {
            @Override
            public void onEventMainThread(ReturnOrderDealEvent event) {
                startRefresh();
            }
        });
        return list;
    }
}
