/*
 * Searches for customers near a fixed coordinate by keyword and customer type, shows the rows, and
 * returns a tapped row to the hosting activity as its result. newInstance packs the coordinates,
 * scope and device location into arguments, and onListReady reads them back and builds the
 * adapter. setKeyword and switchType store the keyword, type and mode and then call startRefresh,
 * and search runs from onRefresh. Each response goes either straight to showResult or, in
 * noReceiveMode, to handleResult, which can issue a second request for the other type before
 * anything is shown. showResult fills both infosManager and the adapter and asks the host activity
 * to show the tab for the current type.
 */
package com.sybefen.plugin.crm.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.availabilitytick.AvbCustomerConfig;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;
import com.sybefen.plugin.crm.customer.beans.NearCustomerType;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.map.adapter.NearCustomerAdapter;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;

public class NearCustomerSearchFrag extends XListFragment implements Clearable {
    /**
     * The coordinates are kept as strings because search only joins them, longitude first, into
     * one location argument for the request.
     */
    private String latitude;
    private String longitude;
    /**
     * The radius argument is passed unchanged to every request; it is 0 when the fragment was
     * created without arguments.
     */
    private int searchScope;
    private RefreshInfosManager<CustomerAddressInfo> infosManager = new RefreshInfosManager<>();
    /**
     * The device location is handed to the adapter, which measures each row's distance from it.
     */
    private FsLocationResult location;
    private NearCustomerAdapter nearAdapter;
    /**
     * An empty keyword makes search stop the refresh without sending any request.
     */
    private String keyword = ""; //关键字
    /**
     * The customer type that the next request asks for; handleResult may change it between chained
     * requests.
     */
    private NearCustomerType type = NearCustomerType.FOLLOWING;
    /**
     * These cache the last response of each type during one keyword search in noReceiveMode, and
     * setKeyword clears both.
     */
    private GetNearbyFCustomersExResult followingResult;
    private GetNearbyFCustomersExResult noReceiveResult;
    /**
     * When true, responses go through handleResult's fallback between types; switchType(type) with
     * one argument resets this to false.
     */
    private boolean noReceiveMode;

    /**
     * The keys written here must match the ones read back in onListReady.
     */
    public static NearCustomerSearchFrag newInstance(String latitude, String longitude, int searchScope, FsLocationResult location) {
        NearCustomerSearchFrag instance = new NearCustomerSearchFrag();
        Bundle bundle = new Bundle();
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        bundle.putInt("search_scope", searchScope);
        bundle.putParcelable("location", location);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        setEmptyIcon(R.drawable.search_empty);
        // showResult calls this adapter without a null check, so responses are expected only after
        // this method has run.
        nearAdapter = new NearCustomerAdapter(fragmentActivity);
        // onLoadMore never requests anything, so the list only ever holds the rows of the latest
        // single response.
        infosManager.setPageCount(20);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: null coordinates, scope 0 and no
        // location.
        if (bundle != null) {
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            searchScope = bundle.getInt("search_scope");
            location = bundle.getParcelable("location");
        }
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every list item is a CustomerAddressInfo. The row goes back
                // under "selected_customer" with RESULT_OK and the activity finishes, so this list
                // acts as a picker.
                CustomerAddressInfo addressInfo = (CustomerAddressInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("selected_customer", addressInfo);
                fragmentActivity.setResult(Activity.RESULT_OK, intent);
                fragmentActivity.finish();
            }
        });
        setAdapter(nearAdapter);
    }

    /**
     * A new keyword always starts in fallback mode with both caches empty, so handleResult begins
     * from the current type with no earlier answers.
     */
    public void setKeyword(String keyword) {
        noReceiveMode = true;
        followingResult = null;
        noReceiveResult = null;
        this.keyword = keyword;
        startRefresh();
    }

    public void switchType(NearCustomerType type) {
        switchType(type, false);
    }

    /**
     * The cached responses are left in place here, because handleResult calls this overload
     * mid-search and later reads followingResult.
     */
    public void switchType(NearCustomerType type, boolean noReceiveMode) {
        this.noReceiveMode = noReceiveMode;
        this.type = type;
        startRefresh();
    }

    private void search() {
        // The network check comes before the keyword check, so an empty keyword while offline
        // still shows the offline toast.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopRefresh(false);
            refreshView();
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            stopRefresh();
            refreshView();
            return;
        }
        // The timing session spans the request: endTick runs on a result and errorTick runs on a
        // failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCustomerConfig.getNearbyKey()});
        session.startTick();
        // The location argument joins the two strings with the literal separator, for example
        // longitude "120.1" and latitude "30.2" give "120.1#%$30.2".
        CustomerService.getNearbyCustomersEx(keyword, longitude + "#%$" + latitude, 100, 1, searchScope, type,
                new WebApiExecutionCallback<GetNearbyFCustomersExResult>() {
                    @Override
                    public void completed(Date expiredTime, GetNearbyFCustomersExResult result) {
                        onResult(expiredTime, result);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetNearbyFCustomersExResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetNearbyFCustomersExResult>>() {
                        };
                    }

                    @Override
                    public Class<GetNearbyFCustomersExResult> getTypeReferenceFHE() {
                        return GetNearbyFCustomersExResult.class;
                    }

                    public void onResult(Date date, GetNearbyFCustomersExResult result) {
                        session.endTick();
                        stopRefresh(true);
                        // A null body is treated like a failure and shows the default error text.
                        if (result != null) {
                            if (noReceiveMode) {
                                handleResult(result);
                            } else {
                                showResult(result);
                            }
                        } else {
                            showError(null);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        // The error is recorded on the session first, then the default failure
                        // handling runs, then a toast shows errorMessage, or the fixed
                        // load-failure text if errorMessage is empty.
                        session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        super.failed(failureType, errorCode, errorMessage);
                        showError(errorMessage);
                    }
                });
    }

    @Override
    public void onRefresh() {
        search();
    }

    @Override
    public void onLoadMore() {
        stopRefresh();
        refreshView();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged from infosManager, not from the adapter, which clear can empty on
        // its own.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    private void showResult(GetNearbyFCustomersExResult result) {
        // mCustomerList goes unchanged to both holders; the adapter counts a null list as zero
        // rows.
        infosManager.setInfos(result.mCustomerList);
        nearAdapter.setData(result.mCustomerList, location);
        refreshView();
        Activity activity = getActivity();
        // The cast assumes the host is a NearCustomerSearchAct; a detached fragment skips the tab
        // update.
        if (activity != null) {
            ((NearCustomerSearchAct) activity).showTab(type);
        }
    }

    private void showError(String errorDesc) {
        stopRefresh();
        ToastUtils.show(TextUtils.isEmpty(errorDesc) ? "加载失败" : errorDesc);
        refreshView();
    }

    /**
     * Only the adapter is emptied. infosManager keeps its rows, so isEmpty still reports the old
     * count.
     */
    @Override
    public void clear() {
        if (nearAdapter != null) {
            this.nearAdapter.setData(new ArrayList<CustomerAddressInfo>(), location);
        }
    }

    /**
     * Example: FOLLOWING returns no rows, so the code switches to NO_RECEIVE, still in this mode.
     * If that request returns 3 rows, the cached FOLLOWING result is empty, so the 3 rows are
     * shown under the NO_RECEIVE tab. For a type that is neither of these two, nothing is shown.
     */
    private void handleResult(GetNearbyFCustomersExResult result) {
        boolean hasResult = result.mCustomerList != null && !result.mCustomerList.isEmpty();
        if (type == NearCustomerType.FOLLOWING) {
            followingResult = result;
            if (hasResult) {
                showResult(followingResult);
            } else {
                // This sends a second request, and its response comes back into this method
                // because the mode stays true.
                switchType(NearCustomerType.NO_RECEIVE, true);
            }
        } else if (type == NearCustomerType.NO_RECEIVE) {
            noReceiveResult = result;
            if (hasResult) {
                if (followingResult == null) {
                    // This overload turns the mode off, so the FOLLOWING response that comes back
                    // is shown directly by showResult.
                    switchType(NearCustomerType.FOLLOWING);
                } else if (followingResult.mCustomerList != null && !followingResult.mCustomerList.isEmpty()) {
                    // type is set back before showing so that showResult selects the tab matching
                    // the rows displayed.
                    type = NearCustomerType.FOLLOWING;
                    showResult(followingResult);
                } else {
                    showResult(noReceiveResult);
                }
            } else if (followingResult == null) {
                switchType(NearCustomerType.FOLLOWING);
            } else {
                type = NearCustomerType.FOLLOWING;
                showResult(followingResult);
            }
        }
    }
}
