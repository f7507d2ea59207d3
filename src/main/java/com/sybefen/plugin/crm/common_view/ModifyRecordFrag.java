/*
 * Paged timeline of change-log entries for the object described by a DetailBean. onRefresh asks
 * for the first 20 entries from time 0 and stores them with setInfos. onLoadMore asks for the next
 * 20 from the operation time of the last stored entry and passes them to setCacheInfos. Both then
 * rebuild every TimeLineItem from infosManager and hand the list to the adapter. Without an object
 * id or type no request is made, and loading just stops after 200 ms. Tapping an entry of snapshot
 * type 1 opens a snapshot activity chosen by object type.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.beans.LogInfo;
import com.sybefen.plugin.crm.bill.BillSnapshotAct;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineAdapter;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineItem;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.customer.CustomerSnapshotAct;
import com.sybefen.plugin.crm.opportunity.OppSnapshotAct;
import com.sybefen.plugin.crm.order.OrderSnapshotAct;
import com.sybefen.plugin.crm.payment.PaymentSnapshotAct;
import com.sybefen.plugin.crm.product.ProductSnapshotAct;
import com.sybefen.plugin.crm.refund.RefundSnapshotAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderSnapshotAct;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class ModifyRecordFrag extends StickyListHeadersListFrag implements TimeLineAdapter.OnContentClickListener {

    private DetailBean detailBean;

    private TimeLineAdapter adapter;

    /**
     * Holds the loaded LogInfo entries and the paging state; the page size of 20 set here matches
     * the count of 20 passed in both requests.
     */
    private RefreshInfosManager<LogInfo> infosManager = new RefreshInfosManager<>();

    public ModifyRecordFrag() {
        infosManager.setPageCount(20);
    }

    public static ModifyRecordFrag newInstance(DetailBean bean) {
        Bundle bundle = new Bundle();
        ModifyRecordFrag frag = new ModifyRecordFrag();
        bundle.putSerializable("detail_bean", bean);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments, and both loaders then take the no-request path.
            detailBean = (DetailBean) getArguments().getSerializable("detail_bean");
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // updateTimeLineItems writes into this adapter.
        adapter = new TimeLineAdapter(fragmentActivity);
        adapter.setOnContentClickListener(this);
        setAdapter(adapter);
        // ColorDrawable(0) is fully transparent, which removes the press highlight on rows.
        getListView().setSelector(new ColorDrawable(0));
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setPadding(0, 0, 0, FSScreen.dip2px(fragmentActivity, 6));
        // With clipping off, rows scroll through the 6dp bottom padding while the gap below the
        // last row remains.
        getListView().setClipToPadding(false);

    }

    @Override
    public void onRefresh() {
        final String dataId;
        // detailBean.objectType can itself be null, which is why the check below tests both
        // values.
        ServiceObjectType objectType = ServiceObjectType.UnKnow;
        if (detailBean != null) {
            dataId = detailBean.objId;
            objectType = detailBean.objectType;
        } else {
            dataId = null;
        }
        if (dataId != null && objectType != null) {
            //过滤非法数据
            CrmCommonService.getLogListForMobile(dataId, objectType, 20, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {

                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                    stopRefresh();
                    refreshView();
                }

                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    stopRefresh(true);
                    // A null result stops the spinner but leaves the current list as it is.
                    if (result != null) {
                        infosManager.setInfos(result.getModifyLogList());
                        updateTimeLineItems();
                        refreshView();
                    }
                }
            });
        } else {
            // Invalid data: the refresh ends after 200 ms without a request.
            postDelayedIfActive(new Runnable() {
                @Override
                public void run() {
                    stopRefresh(true);
                    refreshView();
                }
            }, 200);
        }
    }

    @Override
    public void onLoadMore() {
        final String dataId;
        ServiceObjectType objectType = ServiceObjectType.UnKnow;
        if (detailBean != null) {
            dataId = detailBean.objId;
            objectType = detailBean.objectType;
        } else {
            dataId = null;
        }
        if (dataId != null && objectType != null) {
            //过滤非法数据
            LogInfo cacheInfo = infosManager.getLastInfo();
            long fromOperationTime = 0;
            if (cacheInfo != null) {
                fromOperationTime = cacheInfo.getOperationTime();
            }
            CrmCommonService.getLogListForMobile(dataId, objectType, 20, fromOperationTime, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {

                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                    stopLoadMore();
                }

                @Override
                public void handleResult(GetLogListForMobileResult result) {
                    // The list is rebuilt only when the result is non-null; a failure just ends
                    // the load-more indicator.
                    stopLoadMore();
                    if (result != null) {
                        infosManager.setCacheInfos(result.getModifyLogList());
                        updateTimeLineItems();
                        refreshView();
                    }
                }
            });
        } else {
            postDelayedIfActive(new Runnable() {
                @Override
                public void run() {
                    stopLoadMore();
                    refreshView();
                }
            }, 200);
        }
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty exactly when infosManager holds no entries.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // Whether more pages exist is decided by infosManager from the pages it has received.
        return infosManager.haveMoreInfos();
    }

    @Override
    public void onContentClick(int position, TimeLineItem item) {
        Intent intent = null;
        // Only type 1 entries open a snapshot. This is the same condition that sets clickable.
        if (item.type == 1) {
            // Without a detailBean the type stays UnKnow and the switch falls to the default
            // snapshot activity.
            ServiceObjectType objectType = ServiceObjectType.UnKnow;
            if (detailBean != null) {
                objectType = detailBean.objectType;
            }
            switch (objectType) {
                case Customer:
                    // item.detailText holds the log id set in updateTimeLineItems, and it
                    // identifies which snapshot to open.
                    intent = CustomerSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Opportunity:
                    intent = OppSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Product:
                    intent = ProductSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Payment:
                    intent = PaymentSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Refund:
                    intent = RefundSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Bill:
                    intent = BillSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case ReturnOrder:
                    intent = ReturnOrderSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                case Order:
                    intent = OrderSnapshotAct.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
                default:
                    intent = BaseSnapshotActivity.getIntent(fragmentActivity, item.detailText, detailBean);
                    break;
            }
            fragmentActivity.startActivity(intent);
        }
    }

    @Override
    public void onHeadClick(int position, TimeLineItem item) {

    }

    /**
     * Rebuilds items for every stored entry, not only the latest page. type and clickable both
     * come from the snapshot type, so only type-1 rows react in onContentClick.
     */
    private void updateTimeLineItems() {
        List<TimeLineItem> timeLineItems = new ArrayList<>();
        if (infosManager.getInfosSize() > 0) {
            for (LogInfo logInfo : infosManager.getInfos()) {
                TimeLineItem timeLineItem = new TimeLineItem();
                timeLineItem.data = logInfo;
                timeLineItem.detailText = logInfo.getLogID();
                timeLineItem.content = new SpannableString(logInfo.getLogMsg());
                timeLineItem.time = logInfo.getOperationTime();
                timeLineItem.type = logInfo.getSnapshotType();
                timeLineItem.clickable = logInfo.getSnapshotType() == 1;
                EmpSimpleInfo emp = logInfo.getOwner();
                // Without an owner, name and relatedId keep their defaults.
                if (emp != null) {
                    timeLineItem.name = emp.mName;
                    timeLineItem.relatedId = emp.mEmployeeID;
                }
                timeLineItems.add(timeLineItem);
            }
        }
        // Replaces the adapter's items with the complete rebuilt list.
        adapter.setItems(timeLineItems);
    }
}
