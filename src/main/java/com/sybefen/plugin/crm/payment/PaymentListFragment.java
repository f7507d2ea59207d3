/*
 * Shows the payment list on top of the shared list fragment. A presenter from newListPresenter
 * loads the rows. Three event subscribers, for added, updated and dealt payments, each call
 * startRefresh to reload the list. Tapping a row opens the payment detail screen for that row's
 * payment ID. The two factory methods pack an optional filter result and a top-search flag into
 * the fragment arguments through createArguments.
 */
package com.sybefen.plugin.crm.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.payment.events.PaymentAddEvent;
import com.sybefen.plugin.crm.payment.events.PaymentDealEvent;
import com.sybefen.plugin.crm.payment.events.PaymentUpdateEvent;
import com.sybefen.plugin.crm.payment.presenters.PaymentListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * 回款列表
 */

public class PaymentListFragment extends CommonListFragment<CustomerOrderCardInfo> {

    /**
     * Called by the base list class. By default it returns a new PaymentListPresenter bound to
     * this fragment.
     */
    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return newListPresenter();
    }

    /**
     * Passing the filter result and flag through setArguments keeps them in the fragment's
     * argument bundle, which Android restores when it re-creates the fragment.
     */
    public static PaymentListFragment newInstanceWithFilters(GetFiltersByTableNameResult result, boolean needTopSearchView) {
        PaymentListFragment frag = new PaymentListFragment();
        frag.setArguments(createArguments(result, needTopSearchView));
        return frag;
    }

    /**
     * Uses no filter result and shows the top search view. PaymentSearchActivity creates its list
     * this way.
     */
    public static PaymentListFragment newInstance() {
        PaymentListFragment frag = new PaymentListFragment();
        frag.setArguments(createArguments(null, true));
        return frag;
    }

    /**
     * Starts from the base list's subscribers and appends one per payment event. Any of the three
     * reloads the whole list on the main thread, and the event's own content is not read.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<PaymentAddEvent>() {
            @Override
            public void onEventMainThread(PaymentAddEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<PaymentUpdateEvent>() {
            @Override
            public void onEventMainThread(PaymentUpdateEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<PaymentDealEvent>() {
            @Override
            public void onEventMainThread(PaymentDealEvent event) {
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
                // Each row is cast to TradePaymentInfo and only its tradePaymentID is passed on. A
                // null item opens nothing.
                TradePaymentInfo item = (TradePaymentInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    startActivity(PaymentDetailAct.getIntent(fragmentActivity, item.tradePaymentID));
                }
            }
        });
    }

    /**
     * Reports this list as the payment object type to the shared list framework.
     */
    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Payment;
    }

    /**
     * Subclasses can override this to swap the presenter without touching buildPresenter.
     */
    protected CrmBaseListPresenter newListPresenter() {
        return new PaymentListPresenter(this);
    }

}
