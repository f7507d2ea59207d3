/*
 * Customer list fragment that connects a lazily created presenter, item taps that open the
 * customer detail screen, and filter actions. A filter passed to setFilterInfo is copied into the
 * presenter each time getPresenter runs, so it must be set before buildPresenter if the presenter
 * is to start with it. Several customer events posted elsewhere each trigger the same
 * pull-to-refresh. A successful refresh hands its first remark to the hosting
 * CustomerListActivity.
 */
package com.sybefen.plugin.crm.customer;

import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.QuickListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailApproveAndChangeOwnerSuccessEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailBackHighseaEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailChangeApproverEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.customer.presenter.NewCustomerListPresenter;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class NewCustomerListFragment extends QuickListFragment<CustomerInfo> {
    /**
     * Created on the first getPresenter call and reused after that; until then it is null, which
     * onRefresh checks for.
     */
    private NewCustomerListPresenter customerListPresenter;
    /**
     * Pending filter, copied into the presenter on every getPresenter call.
     */
    private FilterMainInfo filterInfo;

    @Override
    public CrmBaseListAbstract.Presenter buildPresenter() {
        return getPresenter();
    }

    public static NewCustomerListFragment newInstance(GetFiltersByTableNameResult filtersResult, boolean hadFilter) {
        NewCustomerListFragment customerListFragment = new NewCustomerListFragment();
        setFilterArguments(customerListFragment, filtersResult, hadFilter);
        return customerListFragment;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Customer;
    }

    public NewCustomerListPresenter getPresenter() {
        if (customerListPresenter == null) {
            customerListPresenter = new NewCustomerListPresenter(this);
        }
        customerListPresenter.setFilterInfo(filterInfo);
        return customerListPresenter;
    }

    /**
     * Reads the presenter's copy rather than the local field, so the presenter must already exist.
     */
    public FilterMainInfo getFilterInfo() {
        return customerListPresenter.getFilterInfo();
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item still opens the detail screen, but with an empty customer ID.
                CustomerInfo customerInfo = (CustomerInfo) getListView().getItemAtPosition(position);
                startActivity(CustomerDetailAct.getIntent(fragmentActivity, customerInfo == null ? "" : customerInfo.customerID));
            }
        });

        setAdapter(listAdapter);
    }

    public void setFilterInfo(FilterMainInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    @Override
    public void onRefresh() {
        // Does nothing until the presenter has been created.
        if (customerListPresenter != null) {
            customerListPresenter.pullToRefresh();
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds main-thread subscribers for the back-to-highsea, add, approve-and-change-owner,
        // update and change-approver events, each of which reloads the list through onRefresh.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<CustomerDetailBackHighseaEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailBackHighseaEvent event) {
                onRefresh();
            }
        });
        subscribers.add(new MainSubscriber<CustomerInfoAddEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoAddEvent addEvent) {
                onRefresh();
            }
        });
        subscribers.add(new MainSubscriber<CustomerDetailApproveAndChangeOwnerSuccessEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailApproveAndChangeOwnerSuccessEvent addEvent) {
                onRefresh();
            }
        });
        subscribers.add(new MainSubscriber<CustomerInfoUpdateEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoUpdateEvent updateEvent) {
                onRefresh();
            }
        });
        //改变审批人后要刷新列表
        subscribers.add(new MainSubscriber<CustomerDetailChangeApproverEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailChangeApproverEvent changeApproverEvent) {
                onRefresh();
            }
        });
        return subscribers;
    }

    @Override
    public void onFilterCompleteClick(boolean isFilteringMode, FilterMainInfo filterInfo,
                                      List listFilterItems) {

        // Sets the empty view's filter state from isFilteringMode, then has the presenter reload
        // with the new filter and items; the presenter must already exist.
        if (isFilteringMode) {
            getEmptyView().setFilterState(true);
        } else {
            getEmptyView().setFilterState(false);
        }

        customerListPresenter.refreshByFilter(filterInfo, listFilterItems);
    }

    @Override
    public void onRefreshSuccess(List<CustomerInfo> dataList, String... remarks) {
        super.onRefreshSuccess(dataList, remarks);
        // Only a resumed, active fragment hosted by CustomerListActivity passes the first remark
        // to updateRule. Whenever the array is non-null, remarks[0] is read, so it must then hold
        // at least one value.
        if (getState() == Stat.RESUME && isActive() && fragmentActivity instanceof CustomerListActivity) {
            CustomerListActivity activity = (CustomerListActivity) fragmentActivity;
            if (activity != null && remarks != null) {
                activity.updateRule(remarks[0]);
            }
        }
    }
}
