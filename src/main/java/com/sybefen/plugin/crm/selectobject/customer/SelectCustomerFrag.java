/*
 * Shows a pickable, paged list of customers fetched from CustomerService, either as a keyword
 * search with an empty query or under the host activity's current filter. The host activity
 * supplies the filter through FilterCallback, and the picked set and click handling through
 * ISelectCustomerAction. onAttach captures both, onCreate registers adapterObserver and onDestroy
 * unregisters it. onRefresh loads the first page of 20 into refreshInfosManager and the adapter.
 * onLoadMore asks for the next page using a cursor taken from the last cached customer and appends
 * it. A customer id set beforehand is clicked once when a refresh brings that customer in.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.commonlist.SortFieldUtil;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.selectobject.customer.contract.FilterCallback;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomerFrag extends XListFragment implements Clearable{
    /**
     * Null until onListReady builds it, yet onRefresh, onLoadMore and clearItems dereference it.
     */
    private BaseObjListAdapter<CustomerInfo> adapter;
    private boolean mSearchMode = false;
    /**
     * Sent with every request, starting empty; only search changes it.
     */
    private String mSearchKeyword = "";
    private FilterCallback filterCallback;
    /**
     * Holds the loaded customers. Its last entry supplies the paging cursor, and isEmpty and
     * canLoadMore are answered from it.
     */
    private RefreshInfosManager<CustomerInfo> refreshInfosManager = new RefreshInfosManager();
    private ISelectCustomerAction customerAction;
    /**
     * One-shot id that selectPendingCustomer consumes after a successful refresh.
     */
    private String mNeedFocusCustomerId;
    private SelectVisitCustomerConfig.Geography geography;
    private SelectVisitCustomerConfig config;

    /**
     * Forwards the host's change notices to the adapter so check marks redraw when the picked set
     * changes. adapter is only built in onListReady, so a notice can arrive before it exists.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if(adapter !=null){
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The arguments written here are read back by initContent. A null config is left out of the
     * bundle, so it reads back as null and requests then send a null select entry.
     */
    public static SelectCustomerFrag newInstance(boolean searchMode, SelectVisitCustomerConfig.Geography geography, SelectVisitCustomerConfig config) {

        Bundle args = new Bundle();
        args.putBoolean("search", searchMode);
        args.putSerializable("key_geography", geography);
        if (config != null) {
            args.putSerializable("key_config", config);
        }
        SelectCustomerFrag fragment = new SelectCustomerFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host implementing neither interface leaves both fields null: filter-mode refreshes
        // stop without a request, and clicks and pick checks do nothing.
        if (activity instanceof FilterCallback)
            filterCallback = (FilterCallback) activity;
        if (activity instanceof ISelectCustomerAction) {
            customerAction = (ISelectCustomerAction) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run by now, so customerAction is set here if the host implements
        // it.
        if (customerAction != null) {
            customerAction.addObserver(adapterObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filterCallback = null;
        if (customerAction != null) {
            customerAction.removeObserver(adapterObserver);
            customerAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // initContent prefers this saved state over the arguments, so search mode, geography and
        // config survive recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("search", mSearchMode);
        outState.putSerializable("key_geography", geography);
        outState.putSerializable("key_config", config);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if(savedInstanceState != null){
            mSearchMode = savedInstanceState.getBoolean("search");
            geography = (SelectVisitCustomerConfig.Geography) savedInstanceState.getSerializable("key_geography");
            config = (SelectVisitCustomerConfig) savedInstanceState.getSerializable("key_config");
        }else if(getArguments() != null){
            mSearchMode = getArguments().getBoolean("search", false);
            geography = (SelectVisitCustomerConfig.Geography) getArguments().getSerializable("key_geography");
            config = (SelectVisitCustomerConfig) getArguments().getSerializable("key_config");
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Search mode only swaps the empty image. Filter mode gives the empty view a reset button
        // that asks the host to reset its filters.
        if (mSearchMode) {// 搜索时
            getEmptyView().setImageResource(R.drawable.search_empty);
        } else {
            NoContentView view = getEmptyView();
            if (view != null)
                view.showButton("重置筛选项", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterCallback != null)
                            filterCallback.onFilterResetClick();
                    }
                });
        }
        // Hidden in both modes for now; setLoadingState shows it later.
        getEmptyView().setButtonShown(false);
        adapter = new BaseObjListAdapter<CustomerInfo>(fragmentActivity, ServiceObjectType.SelectCustomer) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
        adapter.setCheckable(true);
        // Each row asks the host whether its customer is picked, and onlyChooseOne returning false
        // allows several picks.
        adapter.setPicker(new BaseObjListAdapter.CheckedPicker() {
            @Override
            public boolean isPicked(Object o) {
                return isInfoPicked((CustomerInfo) o);
            }

            public boolean isInfoPicked(CustomerInfo data) {
                return customerAction != null && customerAction.isCustomerPicked(data);
            }

            @Override
            public boolean onlyChooseOne() {
                return false;
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition resolves the position through the list view's own adapter,
                // which accounts for any header rows.
                CustomerInfo data = (CustomerInfo) getListView().getItemAtPosition(position);
                if (customerAction != null) {
                    customerAction.onCustomerClick(data);
                }
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        CommonQueryInfo currQueryInfo = null;
        // Search mode sends an empty query so only the keyword narrows results. Filter mode uses
        // the host's query. With neither, the refresh ends without a request.
        if (mSearchMode) {
            currQueryInfo = new CommonQueryInfo("", null);
        } else if (filterCallback != null) {
            currQueryInfo = filterCallback.getCurrQueryInfo();
        } else {
            stopRefresh(false);
            return;
        }

        // Page size 20 at offset 0 asks for the first page. The empty trailing distance reflects
        // that there is no previous customer yet.
        CustomerService.getCustomerListWithFilter(currQueryInfo, 20, 0,
                mSearchKeyword, -1, "", getUserLocation(), true, config != null ? config.mSelectEntry : null, "",
                new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {
                    @Override
                    public void showToast(String msg) {
                        stopRefresh();
                        ToastUtils.show(msg);
                        refreshView();
                    }

                    @Override
                    public void handleResult(GetCustomerListResult result) {
                        if (result != null) {
                            // The cache is replaced first, then the adapter shows the manager's
                            // list, then the pending customer is looked up in it.
                            stopRefresh(true);
                            refreshInfosManager.setInfos(result.customerList);
                            adapter.replaceItems(refreshInfosManager.getInfos());
                            selectPendingCustomer(refreshInfosManager.getInfos());
                        }else {
                            // A null result ends the refresh without the success flag and leaves
                            // the current items shown.
                            stopRefresh();
                        }
                        refreshView();
                    }
                });
    }

    /**
     * Only the freshly loaded page is searched. The id is cleared whether or not it matched, so a
     * customer beyond the first page is never clicked. An empty page leaves the id pending.
     */
    private void selectPendingCustomer(List<CustomerInfo> infos) {
        if (!TextUtils.isEmpty(mNeedFocusCustomerId) && infos != null && !infos.isEmpty()) {
            for (int i = 0; i < infos.size(); i++) {
                CustomerInfo info = infos.get(i);
                if (info.customerID.equals(mNeedFocusCustomerId)) {
                    if (customerAction != null) {
                        customerAction.onCustomerClick(info);
                    }
                    break;
                }
            }
            mNeedFocusCustomerId = null;
        }
    }

    @Override
    public void onLoadMore() {
        CommonQueryInfo currQueryInfo = null;
        // The cursor comes from the last cached customer.
        CustomerInfo lastFollowedCustomer = refreshInfosManager.getLastInfo();
        long maxVersion;
        // Search mode pages by that customer's lastFollowTime. Filter mode reads the long field
        // named by the current sort field.
        if (mSearchMode) {
            currQueryInfo = new CommonQueryInfo("", null);
            maxVersion = lastFollowedCustomer.lastFollowTime;
        } else if (filterCallback != null) {
            currQueryInfo = filterCallback.getCurrQueryInfo();
            maxVersion = resolveLastFollowTime(lastFollowedCustomer, currQueryInfo.sortField, lastFollowedCustomer.lastFollowTime, false);
            // isSortValid rejects the cursor value -17 with a toast, so the load ends without a
            // request.
            if (!isSortValid(maxVersion)) {
                stopLoadMore();
                return;
            }
        } else {
            stopLoadMore();
            return;
        }

        // The last customer's distance goes along as a second cursor next to maxVersion.
        CustomerService.getCustomerListWithFilter(currQueryInfo, 20,
                maxVersion, mSearchKeyword, -1, "", getUserLocation(), true, config != null ? config.mSelectEntry : null, lastFollowedCustomer == null ? "" : lastFollowedCustomer.distance,
                new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {

                    @Override
                    public void showToast(String msg) {
                        stopLoadMore();
                        ToastUtils.show(msg);
                        refreshView();
                    }

                    @Override
                    public void handleResult(GetCustomerListResult result) {
                        // Stopped before the result check, so the footer stops on both outcomes.
                        stopLoadMore();
                        if (result != null) {
                            // The new page is handed to the manager, which backs the next cursor
                            // and canLoadMore, and is also appended to the adapter.
                            refreshInfosManager.setCacheInfos(result.customerList);
                            adapter.appendItems(result.customerList);
                        }
                        refreshView();
                    }
                });
    }

    /**
     * A null or empty key is ignored and the previous keyword is kept. Otherwise a refresh starts
     * with the new keyword.
     */
    public void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            mSearchKeyword = key;
            startRefresh();
        }
    }


    /**
     * Toggles the empty view's reset button, then always starts a refresh.
     */
    public void setLoadingState(boolean isLoading) {
        if (getEmptyView() != null) {
            if (isLoading) {
                getEmptyView().setButtonShown(true);
            } else {
                getEmptyView().setButtonShown(false);
            }
        }
        startRefresh();
    }

    @Override
    public boolean isEmpty() {
        return refreshInfosManager.getInfosSize() == 0;
    }


    @Override
    public boolean canLoadMore() {
        return refreshInfosManager.haveMoreInfos();
    }

    /**
     * In search mode the passed time comes back unchanged. Otherwise null data gives 0, and a
     * customer gives the long field named by sortField. An empty sortField falls back to
     * "LastFollowTime", so sortField "" reads that field.
     */
    protected long resolveLastFollowTime(Object data, String sortField, long lastFollowedTime, boolean isServiceObj) {
        if (!mSearchMode) {
            if (data == null) {
                lastFollowedTime = 0L;
            }else {
                lastFollowedTime = SortFieldUtil.findLongField(data, TextUtils.isEmpty(sortField) ? "LastFollowTime" : sortField, isServiceObj);
            }
        }
        return lastFollowedTime;
    }

    /**
     * -17 is the only value rejected; every other cursor, including 0, is allowed.
     */
    protected boolean isSortValid(long maxVersion) {
        if (maxVersion == -17) {
            ToastUtils.show("排序字段异常，请联系星桥客服");
            return false;
        }
        return true;
    }

    /**
     * Clears both the adapter and the cache so isEmpty and canLoadMore agree with what is
     * shown.
     */
    public void clearItems() {
        // Uses a raw ArrayList.
        adapter.setItems(new ArrayList());
        refreshInfosManager.setInfos(new ArrayList<>());
    }

    @Override
    public void clear() {
        clearItems();
    }

    /**
     * Cleared by the next successful refresh, whether or not that page contains the customer.
     */
    public void setPendingCustomerId(String customerId) {
        mNeedFocusCustomerId = customerId;
    }

    private String getUserLocation() {
        // A geography whose latitude and longitude are both 0 counts as unknown and sends an empty
        // string. Otherwise longitude comes first, then latitude, joined by "#%$": longitude 116.4
        // and latitude 39.9 give "116.4#%$39.9".
        if (geography == null || (geography.mLatitude == 0 && geography.mLongitude == 0)) {
            return "";
        } else {
            return geography.mLongitude + "#%$" + geography.mLatitude;
        }
    }
}
