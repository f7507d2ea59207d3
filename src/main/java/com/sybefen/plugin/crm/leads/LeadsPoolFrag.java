/*
 * Shows lead pools in a pull-to-refresh list. It first shows the pool list passed in through the
 * arguments, then requests the first page of pools from LeadsPoolService and swaps the adapter's
 * data when an answer arrives. The `loading` flag guards ensureLoaded so a second request is not
 * started while one is pending, and both the success and failure paths clear it. Tapping a row
 * opens LeadsListActivity for that pool with the admin flag set. Pull-to-load-more is disabled, so
 * only the first page is ever requested.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.leads.adapter.LeadsPoolAdapter;
import com.sybefen.plugin.crm.leads.api.LeadsPoolService;
import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolEntity;

import java.util.Date;

public class LeadsPoolFrag extends XListFragment {
    LeadsPoolAdapter adapter;
    private GetLeadsPoolListResult poolList;
    boolean loading = false;

    /**
     * Both values go into the fragment's arguments, so they are kept when the system re-creates
     * the fragment; loadArguments reads the pool list back in onCreate.
     */
    public static LeadsPoolFrag newInstance(boolean isRefreshNow, GetLeadsPoolListResult poolList) {
        LeadsPoolFrag frag = new LeadsPoolFrag();
        Bundle args = new Bundle();
        args.putBoolean("refresh_now", isRefreshNow);
        args.putSerializable("lead_pool_list", poolList);
        frag.setArguments(args);
        return frag;
    }

    /**
     * A null bundle leaves poolList null, and the adapter then reports zero rows.
     */
    private void loadArguments(Bundle args) {
        if (args != null) {
            poolList = (GetLeadsPoolListResult) args.getSerializable("lead_pool_list");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments(getArguments());

        // The adapter is built only once per instance, but setPoolList runs on every onCreate, so
        // the list from the arguments is on screen before any network answer.
        if (adapter == null) {
            adapter = new LeadsPoolAdapter(context);
            setListAdapter(adapter);
        }

        adapter.setPoolList(poolList);
    }

    /**
     * While a request is pending, further calls do nothing; a pull during loading has its refresh
     * indicator ended by the pending request's handler.
     */
    public void ensureLoaded() {
        if (!loading) {
            loading = true;
            loadPoolList();
        }
    }

    private void loadPoolList() {
        // Requests page 1 with a page size of 20.
        LeadsPoolService.getLeadsPoolList(1, 20, new WebApiExecutionCallback<GetLeadsPoolListResult>() {
            @Override
            public TypeReference<WebApiResponse<GetLeadsPoolListResult>> getTypeReference() {
                // The Jackson TypeReference keeps the generic WebApiResponse type, which erasure
                // would otherwise lose, for parsing the answer.
                return new TypeReference<WebApiResponse<GetLeadsPoolListResult>>() {
                };
            }

            @Override
            public Class<GetLeadsPoolListResult> getTypeReferenceFHE() {
                return GetLeadsPoolListResult.class;
            }

            @Override
            public void completed(Date time, GetLeadsPoolListResult result) {

                handleResult(time, result);
            }

            public void handleResult(Date date, GetLeadsPoolListResult result) {
                // A null result keeps the current rows (from the arguments or an earlier answer)
                // on screen, yet the refresh still ends as successful.
                if (result != null) {
                    adapter.setPoolList(result);
                }
                finishRefresh(true);
                // Clearing the flag after any answer, with or without a result, lets the next
                // pull start a new request.
                loading = false;
                updateEmptyView();
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // The refresh ends as unsuccessful and the flag is cleared before the base
                // handling and the toast, so the next pull can retry.
                finishRefresh(false);
                loading = false;
                super.failed(failureType, httpCode, errorMessage);
                ToastUtils.show(errorMessage);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getXListView().setPullLoadEnable(false);
        getXListView().setDivider(null);
        getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header view takes position 0
                LeadsPoolEntity item = (LeadsPoolEntity) adapter.getItem(position - 1);
                LeadsPoolBaseInfo poolInfo = new LeadsPoolBaseInfo();
                // Every pool opened from this list is marked as admin.
                poolInfo.mIsAdmin = true;
                poolInfo.mPoolId = item.SalesCluePoolID;
                Intent intent = LeadsListActivity.getIntent(context, poolInfo, item.Name);
                startActivity(intent);
            }
        });
        // The first load starts once the list view is set up.
        ensureLoaded();
    }

    @Override
    public void onRefresh() {
        ensureLoaded();

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean isListEmpty() {
        // True both when no pool list is set and when the list has no entries.
        return adapter.isEmpty();
    }

    @Override
    public boolean isPullToLoadEnabled() {
        return false;
    }
}
