/*
 * Shows the order list on top of the shared CommonListFragment, supplying an OrderListPresenter,
 * two factories that build the argument bundle, and handlers that reload or open details. The base
 * class drives loading through the presenter returned by buildPresenter. Add, edit and deal events
 * on orders each re-run startRefresh. A row click launches the order detail screen for the clicked
 * card.
 */
package com.sybefen.plugin.crm.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.order.events.AddOrder;
import com.sybefen.plugin.crm.order.events.EditOrder;
import com.sybefen.plugin.crm.order.events.OrderDealEvent;
import com.sybefen.plugin.crm.order.presenter.OrderListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/*** 订单列表页UI类*/
public class OrderListFragment extends CommonListFragment<CustomerOrderCardInfo> {
    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Order;
    }

    /**
     * buildPresenter forwards to this method, so overriding it changes the presenter the base list
     * uses.
     */
    protected CrmBaseListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return createPresenter();
    }

    public static OrderListFragment newInstance(GetFiltersByTableNameResult filters, boolean showFilterFrag) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = createArguments(filters, showFilterFrag);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * Same as newInstance with no filters and showFilterFrag set to true; OrderSearchActivity uses
     * this variant as its content.
     */
    public static OrderListFragment newInstanceWithoutFilter() {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = createArguments(null, true);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * Extends, rather than replaces, the base subscriber list, so base-class subscriptions stay
     * active; each of the three order events triggers a full refresh.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<AddOrder>() {
            @Override
            public void onEventMainThread(AddOrder event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<EditOrder>() {
            @Override
            public void onEventMainThread(EditOrder event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<OrderDealEvent>() {
            @Override
            public void onEventMainThread(OrderDealEvent event) {
                startRefresh();
            }
        });
        return subscribers;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition can yield null for rows without data, and such clicks do
                // nothing; otherwise the card's customerTradeID identifies the order to open.
                CustomerOrderCardInfo info = (CustomerOrderCardInfo) parent.getItemAtPosition(position);
                if (info != null) {
                    Intent intent = OrderDetailAct.getIntent(fragmentActivity, info.customerTradeID);
                    startActivity(intent);
                }
            }
        });
    }
}
