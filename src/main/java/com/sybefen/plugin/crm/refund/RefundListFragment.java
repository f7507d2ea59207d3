/*
 * Shows refunds in a list backed by RefundListPresenter and opens a refund's detail screen when a
 * row is tapped. It can be created as a normal filtered list, or through newSearchInstance as a
 * bare list for the search screen. Subscribers for added, edited, deleted and status-changed
 * refunds each call startRefresh, so changes made elsewhere reload the list.
 */
package com.sybefen.plugin.crm.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.refund.events.AddRefund;
import com.sybefen.plugin.crm.refund.events.ChangeTradeRefundStatus;
import com.sybefen.plugin.crm.refund.events.EditRefund;
import com.sybefen.plugin.crm.refund.presenters.RefundListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class RefundListFragment extends CommonListFragment<TradeRefundInfo> {

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return createListPresenter();
    }

    /**
     * 常规创建
     */
    public static RefundListFragment newInstance(GetFiltersByTableNameResult getFiltersByTableNameResult, boolean needRefresh) {
        // Arguments come from the shared createArguments helper and carry the filter result and
        // the refresh flag.
        RefundListFragment fragment = new RefundListFragment();
        fragment.setArguments(createArguments(getFiltersByTableNameResult, needRefresh));
        return fragment;
    }

    /**
     * 仅仅是用来搜索的
     */
    public static RefundListFragment newSearchInstance() {
        RefundListFragment fragment = new RefundListFragment();
        // Only refresh_now is set, to false; no filter result is stored.
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition can return null for rows that hold no item, and the check
                // below skips those. Each real row opens the detail screen by its tradeRefundID.
                TradeRefundInfo info = (TradeRefundInfo) adapterView.getItemAtPosition(i);
                if (info != null) {
                    startActivity(RefundDetailAct.getIntent(fragmentActivity, info.tradeRefundID));
                }
            }
        });
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Refund;
    }


    protected CrmBaseListPresenter createListPresenter() {
        return new RefundListPresenter(this);
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Keeps the base class subscribers and adds four more. Each one only triggers startRefresh
        // on the main thread.
        List<ISubscriber> list = super.createSubscribers();
        list.add(new MainSubscriber<AddRefund>() {
            @Override
            public void onEventMainThread(AddRefund o) {
                RefundListFragment.this.startRefresh();
            }
        });
        list.add(new MainSubscriber<EditRefund>() {
            @Override
            public void onEventMainThread(EditRefund o) {
                RefundListFragment.this.startRefresh();
            }
        });
        list.add(new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent deleteOpsEvent) {
                // Any DeleteOpsEvent refreshes the list, because the handler never looks at which
                // object was deleted.
                startRefresh();
            }
        });
        list.add(new MainSubscriber<ChangeTradeRefundStatus>() {
            @Override
            public void onEventMainThread(ChangeTradeRefundStatus status) {
                startRefresh();
            }
        });
        return list;
    }
}
