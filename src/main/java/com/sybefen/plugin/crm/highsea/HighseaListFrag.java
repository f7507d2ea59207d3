/*
 * Pull-to-refresh list of the user's high seas. It shows any result passed in its arguments, then
 * fetches a fresh GetMyHighSeasResult from HighSeasService when a refresh is triggered. The
 * loading flag allows only one fetch at a time and is cleared by both success and failure. Tapping
 * a row opens CustomerListAct for that high sea, telling it whether the user's role there is
 * ADMIN. Paging is turned off: pull-to-load is disabled, canLoadMore is false and onLoadMore is
 * empty.
 */
package com.sybefen.plugin.crm.highsea;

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
import com.sybefen.plugin.crm.customer.CustomerListAct;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.highsea.api.HighSeasService;
import com.sybefen.plugin.crm.customer.beans.GetMyHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.HSRoleType;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.highsea.adapter.HighseaListAdapter;

import java.util.Date;

public class HighseaListFrag extends XListFragment {
    /**
     * Created once in onCreate and reused if onCreate runs again on the same instance.
     */
    HighseaListAdapter adapter;
    boolean loading = false;

    private GetMyHighSeasResult highSeasResult;

    /**
     * The arguments mirror HighseaListAct's intent extras under the same keys.
     */
    public static HighseaListFrag newInstance(boolean refreshNow, GetMyHighSeasResult highSeasResult) {
        HighseaListFrag frag = new HighseaListFrag();
        final Bundle args = new Bundle();
        args.putBoolean(HighseaListAct.REFRESH_NOW, refreshNow);
        args.putSerializable(HighseaListAct.HIGH_SEA_LIST, highSeasResult);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Only the high-seas result is read back here; it stays null when none was passed.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.highSeasResult = (GetMyHighSeasResult) args.getSerializable(HighseaListAct.HIGH_SEA_LIST);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(this.getArguments());
        if (adapter == null) {
            adapter = new HighseaListAdapter(fragmentActivity);
            setAdapter(adapter);
        }
        // The adapter starts with the passed-in result, which may be null, before any network
        // fetch.
        adapter.setHighSeasResult(highSeasResult);
    }

    public void requestData() {
        // This guards against overlapping requests. The flag clears when a fetch completes or
        // fails.
        if (loading) {
            return;
        }
        loading = true;
        fetchMyHighSeas();
    }

    /**
     * 拉取公海列表
     */
    private void fetchMyHighSeas() {
        // On success the callback hands the result to handleResult, and on failure it clears the
        // flag and reports the error.
        HighSeasService.getMyHighSeas(new WebApiExecutionCallback<GetMyHighSeasResult>() {

            @Override
            public void completed(Date time, GetMyHighSeasResult result) {
                handleResult(time, result);
            }

            // A Jackson TypeReference keeps the full generic type
            // WebApiResponse<GetMyHighSeasResult> for deserializing the response.
            public TypeReference<WebApiResponse<GetMyHighSeasResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetMyHighSeasResult>>() {
                };
            }

            public Class<GetMyHighSeasResult> getTypeReferenceFHE() {
                return GetMyHighSeasResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int statusCode,
                               String errorMessage) {
                // On failure, loading is cleared so the next pull can retry. The refresh indicator
                // is stopped with false, and the server's message is shown as a toast.
                super.failed(failureType, statusCode, errorMessage);
                loading = false;
                stopRefresh(false);
                ToastUtils.show(errorMessage);
            }

            public void handleResult(Date time, GetMyHighSeasResult result) {
                loading = false;
                // A null result leaves the list and the refresh indicator as they are.
                if (result != null) {
                    adapter.setHighSeasResult(result);
                    stopRefresh(true);
                    refreshView();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is disabled to match canLoadMore returning false; removing the divider leaves
        // row spacing to the item layouts.
        getListView().setPullLoadEnable(false);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click positions are one ahead of the adapter's items, so position 1
                // maps to adapter item 0.
                HighSeasInfo info = (HighSeasInfo) adapter.getItem(position - 1);
                Intent i = CustomerListAct.getHighSeasIntent(fragmentActivity,
                        HSRoleType.getRoleType(info.mRoleType) == HSRoleType.ADMIN,
                        info.mHighSeasID, info.mName);
                startActivity(i);
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows the adapter's current data.
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
