/*
 * Detail-page section that shows the order's modification-log card in a scrolling list. The
 * presenter is set through setPresenter; it loads data and calls back updateOtherInfosView, which
 * feeds at most one result into the adapter and resizes the list. Order, edit, abolish, recover
 * and confirmor-change events request a reload, gated by whether the page is current: isResumed
 * follows onCurrent and onLeave, and needUpdate records a reload owed for the next onCurrent.
 */
package com.sybefen.plugin.crm.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.workflow.events.ModifyConfirmorEvent;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.order.contracts.OrderOtherInfosContract;
import com.sybefen.plugin.crm.order.events.EditOrder;
import com.sybefen.plugin.crm.order.events.OrderDealEvent;
import com.sybefen.plugin.crm.order.views.OrderModifyRecordCardViewPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class OrderOtherInfosFrag extends BaseScrollFragment implements OrderOtherInfosContract.View {

    private OrderOtherInfosAdapter adapter;
    private OrderOtherInfosContract.Presenter presenter;
    /**
     * Starts true, so the first onCurrent after a presenter is bound loads the data.
     */
    private boolean needUpdate = true;
    private boolean isResumed = false;

    @Override
    public void setPresenter(OrderOtherInfosContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OrderOtherInfosAdapter(activity, new OrderModifyRecordCardViewPresenter.Callback() {
        });
        // The divider is hidden only when the scroll list exists; setListAdapter is called either
        // way.
        if (getScrollListView() != null) {
            getScrollListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        }
        setListAdapter(adapter);
    }

    @Override
    protected List<ISubscriber> getSubscribers() {
        // Adds to the base subscriber list; all five events route through refreshIfResumed.
        List<ISubscriber> subscribers = super.getSubscribers();
        subscribers.add(new MainSubscriber<OrderDealEvent>() {
            @Override
            public void onEventMainThread(OrderDealEvent event) {
                refreshIfResumed();
            }
        });
        subscribers.add(new MainSubscriber<EditOrder>() {
            @Override
            public void onEventMainThread(EditOrder event) {
                refreshIfResumed();
            }
        });
        subscribers.add(new MainSubscriber<AbolishOpsEvent>() {
            @Override
            public void onEventMainThread(AbolishOpsEvent event) {
                refreshIfResumed();
            }
        });
        subscribers.add(new MainSubscriber<ModifyConfirmorEvent>() {
            @Override
            public void onEventMainThread(ModifyConfirmorEvent event) {
                refreshIfResumed();
            }
        });
        subscribers.add(new MainSubscriber<RecoverOpsEvent>() {
            @Override
            public void onEventMainThread(RecoverOpsEvent event) {
                refreshIfResumed();
            }
        });
        return subscribers;
    }

    /**
     * While paused, the reload is deferred to the next onCurrent through needUpdate, so any
     * number of background events cause at most one request.
     */
    private void refreshIfResumed() {
        if (isResumed) {
            presenter.updateOtherInfos();
        } else {
            needUpdate = true;
        }
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        isResumed = true;
        // Without a presenter the owed reload stays pending and needUpdate stays true, so a later
        // onCurrent retries it.
        if (presenter != null && needUpdate) {
            presenter.updateOtherInfos();
            needUpdate = false;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        isResumed = false;
    }

    @Override
    public void updateOtherInfosView(GetModifyLogListResult logListResult) {
        // The capacity is 1 because the adapter shows at most this one result.
        List<GetModifyLogListResult> list = new ArrayList<>(1);

        // A null result clears the adapter to an empty list but leaves needUpdate unchanged, so an
        // owed reload still runs on the next onCurrent; a non-null result marks the data as
        // current.
        if (logListResult != null) {
            needUpdate = false;
            list.add(logListResult);
        }
        adapter.setDataList(list);
        // Called after every data change so the embedded list's height matches its new content.
        updateListHeight();
    }

    public void bindPresenter(OrderOtherInfosContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
