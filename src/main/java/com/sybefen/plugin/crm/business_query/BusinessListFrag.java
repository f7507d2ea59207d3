/*
 * Shows business-query search results for a keyword in a refreshable list and opens the detail
 * activity for a tapped row. setKeyWord stores the keyword and starts a refresh, and onRefresh
 * runs queryBusinessList. For an empty keyword that stops at once; otherwise it calls
 * BusinessService.queryCustomers and loads the results into infosManager and the adapter. The
 * fill-back flag from the arguments decides whether the detail screen is started for a result, so
 * a chosen number can reach the hosting activity.
 */
package com.sybefen.plugin.crm.business_query;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.business_query.adapter.BusinessListAdapter;
import com.sybefen.plugin.crm.business_query.api.BusinessService;
import com.sybefen.plugin.crm.business_query.bean.BusinessQueryInfo;
import com.sybefen.plugin.crm.business_query.bean.GetCustomerByBusinessQueryResult;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;

public class BusinessListFrag extends XListFragment implements Clearable {

    private BusinessListAdapter adapter;
    /**
     * Holds the current results; isEmpty and canLoadMore are answered from it rather than from the
     * adapter.
     */
    private RefreshInfosManager<BusinessQueryInfo> infosManager = new RefreshInfosManager<>();

    private String keyWord;
    private boolean needBackFill;

    public static BusinessListFrag newInstance(String keyWord, boolean needBackFill) {

        BusinessListFrag fragment = new BusinessListFrag();
        Bundle args = new Bundle();
        // The literal "key_word" equals BusinessSearchAct.KEY_WORD, and onCreate reads it back
        // with the same literal.
        args.putString("key_word", keyWord);
        args.putBoolean(BusinessSearchAct.KEY_NEED_BACK_FILL, needBackFill);
        fragment.setArguments(args);
        return fragment;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        // Each new keyword restarts the refresh; the request itself is made in onRefresh through
        // queryBusinessList.
        startRefresh();
    }

    public void queryBusinessList() {
        // A null or empty keyword makes no request: the refresh stops with false and the list is
        // redrawn, so earlier results stay.
        if (TextUtils.isEmpty(keyWord)) {
            stopRefresh(false);
            refreshView();
        } else {
            BusinessService.queryCustomers(keyWord, new WebApiExecutionCallbackWrapper<GetCustomerByBusinessQueryResult>(GetCustomerByBusinessQueryResult.class) {


                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                    // A failed request ends the refresh with false and keeps the old items.
                    stopRefresh(false);
                    refreshView();
                }

                @Override
                public void handleResult(GetCustomerByBusinessQueryResult getCustomerByBusinessQueryResult) {
                    // The refresh ends before the null check, so a null result still stops it but
                    // leaves the adapter unchanged.
                    stopRefresh(true);
                    if (getCustomerByBusinessQueryResult != null) {

                        // The stored results are replaced, and the adapter gets both the new items
                        // and the keyword that produced them.
                        infosManager.setInfos(getCustomerByBusinessQueryResult.getResults());
                        adapter.updateItems(infosManager.getInfos());
                        adapter.setKeyword(keyWord);
                        refreshView();
                    }
                }
            });
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("key_word");
            needBackFill = bundle.getBoolean(BusinessSearchAct.KEY_NEED_BACK_FILL);
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The adapter only exists from here on, which is why clear checks it for null.
        adapter = new BusinessListAdapter(fragmentActivity);
        setAdapter(adapter);
        getEmptyView().setImageResource(R.drawable.search_empty);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                // Only BusinessQueryInfo items react; any other item at the tapped position is
                // ignored.
                if (obj instanceof BusinessQueryInfo) {
                    BusinessQueryInfo businessQueryInfo = (BusinessQueryInfo) obj;
                    // In fill-back mode the detail screen is started through the activity with
                    // REQUEST_CODE_BUSINESS_INFO_ACT, so BusinessSearchAct.onActivityResult
                    // receives the chosen number; otherwise it is a plain start with no result.
                    if (needBackFill) {
                        fragmentActivity.startActivityForResult(
                                BusinessInfoAct.getIntent(fragmentActivity, businessQueryInfo.getNo(), needBackFill),
                                BusinessSearchAct.REQUEST_CODE_BUSINESS_INFO_ACT);
                    } else {
                        fragmentActivity.startActivity(BusinessInfoAct.getIntent(fragmentActivity, businessQueryInfo.getNo(), needBackFill));
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        queryBusinessList();
    }

    @Override
    public void onLoadMore() {
        // No paging happens here: a load-more request is ended at once.
        stopLoadMore();
        refreshView();
    }

    @Override
    public boolean isEmpty() {

        // clear empties only the adapter, so after clear this still reports the results held in
        // infosManager.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return infosManager.haveMoreInfos();
    }

    @Override
    public void clear() {
        // Before onListReady the adapter is null and nothing is cleared.
        if (adapter != null) {
            adapter.updateItems(new ArrayList<BusinessQueryInfo>());
            adapter.setKeyword((String) null);

        }
    }
}
