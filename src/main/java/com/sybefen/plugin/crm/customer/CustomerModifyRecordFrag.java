/*
 * Shows a customer's change records as a sticky-header timeline, fetched page by page from
 * CustomerService. Pull-to-refresh requests from base time 0 and replaces the cached records
 * through setInfos. Load-more requests from the creation time of the last cached record and hands
 * that page to setCacheInfos. Both then rebuild every timeline item from infosManager. Records of
 * type 1 or 2 are clickable and open a snapshot screen using the IDs stored in the item.
 */
package com.sybefen.plugin.crm.customer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineAdapter;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineItem;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerSaleDynamicInfo;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSaleDynamicListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class CustomerModifyRecordFrag extends StickyListHeadersListFrag implements TimeLineAdapter.OnContentClickListener {

    private String customerId;
    /**
     * The single cache of loaded records; isEmpty, canLoadMore and refreshTimeLine all read from
     * it.
     */
    private RefreshInfosManager<CustomerSaleDynamicInfo> infosManager = new RefreshInfosManager<>();
    private TimeLineAdapter adapter;

    public static CustomerModifyRecordFrag newInstance(String customerId) {
        Bundle bundle = new Bundle();
        CustomerModifyRecordFrag fragment = new CustomerModifyRecordFrag();
        bundle.putString("customer_id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getString("customer_id");
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        adapter = new TimeLineAdapter(fragmentActivity);
        adapter.setOnContentClickListener(this);
        setAdapter(adapter);
        // A ColorDrawable of color 0 is fully transparent, so rows show no press highlight.
        getStickyListView().setSelector(new ColorDrawable(0));
    }

    @Override
    public void onRefresh() {
        CustomerService.getCustomerSaleDynamicList(customerId, 0L, new WebApiExecutionCallbackWrapper<GetCustomerSaleDynamicListResult>(GetCustomerSaleDynamicListResult
                .class) {
            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
                // On error the refresh stops with false; on success it stops with true before the
                // data is applied.
                stopRefresh(false);
            }

            @Override
            public void handleResult(GetCustomerSaleDynamicListResult result) {
                stopRefresh(true);
                infosManager.setInfos(result.mCustomerSaleDynamics);
                refreshTimeLine();
                refreshView();
            }
        });
    }

    @Override
    public void onLoadMore() {
        CustomerSaleDynamicInfo info = infosManager.getLastInfo();
        // With no records yet, the base time falls back to 0, the same value a refresh uses.
        long baseTime = info == null ? 0L : info.mCreateTime;
        CustomerService.getCustomerSaleDynamicList(customerId, baseTime, new WebApiExecutionCallbackWrapper<GetCustomerSaleDynamicListResult>(GetCustomerSaleDynamicListResult.class) {

            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
                stopLoadMore();
            }

            @Override
            public void handleResult(GetCustomerSaleDynamicListResult result) {
                stopLoadMore();
                infosManager.setCacheInfos(result.mCustomerSaleDynamics);
                refreshTimeLine();
                refreshView();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return infosManager.haveMoreInfos();
    }

    private void refreshTimeLine() {
        // The whole item list is rebuilt from every cached record each time, not only from the
        // newest page.
        List<TimeLineItem> items = new ArrayList<>();
        if (infosManager.getInfosSize() > 0) {
            for (CustomerSaleDynamicInfo info : infosManager.getInfos()) {
                TimeLineItem item = new TimeLineItem();
                item.name = info.mOwner.mName;
                item.time = info.mCreateTime;
                item.relatedId = info.mOwner.mEmployeeID;
                item.content = new SpannableString(info.mDescription);
                if (info.mType == 1 || info.mType == 2) {
                    item.clickable = true;
                } else {
                    item.clickable = false;
                }
                // detailText and subText carry the record ID and the customer ID, which
                // onContentClick passes to the snapshot intent.
                item.detailText = info.mCustomerSaleDynamicID;
                item.subText = info.mCustomerID;
                item.type = info.mType;
                items.add(item);
            }
        }
        adapter.setItems(items);
    }

    @Override
    public void onHeadClick(int position, TimeLineItem item) {
    }

    @Override
    public void onContentClick(int position, TimeLineItem item) {
        // Uses the same type rule as clickable in refreshTimeLine, so only clickable items open a
        // snapshot.
        if (item.type == 1 || item.type == 2) {
            //跳到快照页面
            startActivity(CustomerInfoActivity.getSnapShortIntent(fragmentActivity, item.subText, item.detailText));
        }
    }
}
