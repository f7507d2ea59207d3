/*
 * Lists filed customers awaiting review, fetched 20 at a time through CustomerService. onRefresh
 * replaces the adapter's items, starting from cursor 0L. onLoadMore appends the next page. Both
 * requests send the same flag, index == 0. Each callback sets loadingMore from the page size and
 * reports the outcome through onLoadFinished: true first for refresh, false for load more.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetFilingCustomerListResult;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

/**
 * Desc: 客户待审核
 */
public class CustomerRemindFrag extends BaseRemindFragment<CustomerInfo> {

    public static CustomerRemindFrag newInstance(int inxed) {
        CustomerRemindFrag fragment = new CustomerRemindFrag();
        // Stores the tab position in the fragment arguments, which Android restores when it
        // re-creates the fragment.
        fragment.setArguments(createIndexBundle(inxed));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<CustomerInfo>(remindActivity, ServiceObjectType.Customer) {
            @Override
            public ObjListViewController createViewController() {
                // Every row's view comes from the object-list controller supplied by CrmConfig.
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(CustomerInfo customerInfo) {
        boolean b = false ;
        // Returns true only when an unread customer has just been marked read. A customer already
        // read returns false and is not touched.
        if (customerInfo.isUnRead) {
            customerInfo.isUnRead = false;
            b = true ;
        }
        return b;
    }

    @Override
    protected void afterItemClick(CustomerInfo customerInfo) {
        // The detail screen is opened with only the customerID.
        startActivity(CustomerDetailAct.getIntent(remindActivity, customerInfo.customerID));
    }

    @Override
    public void onRefresh() {
        // First page: count 20, cursor 0L. The same 20 serves as the full-page threshold below.
        CustomerService.getFilingCustomerList(20, 0L, index == 0,
                new WebApiExecutionCallbackWrapper<GetFilingCustomerListResult>(GetFilingCustomerListResult.class) {
            @Override
            public void showToast(String msg) {
                // This showToast hook is where a failed refresh ends the load as unsuccessful,
                // after the toast with this list's fixed text.
                CustomerRemindFrag.this.showToast(msg, "获取待审核的报备客户列表失败");
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetFilingCustomerListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) CustomerRemindFrag.this.adapter).replaceItems(result.customerList);
                    // A full page of 20 keeps loadingMore true, and fewer sets it false. A null
                    // result skips the update but still reports success.
                    loadingMore = result.customerList.size() >= 20;
                }
                onLoadFinished(true, true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The cursor is the createTime of the last customer shown, and the tab flag must match the
        // one onRefresh sends.
        CustomerService.getFilingCustomerList(20, getLastData().createTime, index == 0,
                new WebApiExecutionCallbackWrapper<GetFilingCustomerListResult>(GetFilingCustomerListResult.class) {
            @Override
            public void showToast(String msg) {
                CustomerRemindFrag.this.showToast(msg, "获取待审核的报备客户列表失败");
                // Same failure handling as refresh, except the first argument is false.
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(GetFilingCustomerListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) CustomerRemindFrag.this.adapter).appendItems(result.customerList);
                    // For example, appending 7 customers sets loadingMore false.
                    loadingMore = result.customerList.size() >= 20;
                }
                onLoadFinished(false, true);
            }
        });
    }
}
