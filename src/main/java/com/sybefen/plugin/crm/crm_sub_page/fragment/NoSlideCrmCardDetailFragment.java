/*
 * Shows one CRM card list, picked by an integer request type that onRefresh reads from the
 * fragment arguments. CardDetailTypeHelper turns the type into a result class, and requestByType
 * uses that class to pick a HomePageService fetch for the current employee. The callback in
 * loadData styles the list on the first success, then fills or reuses a single
 * SmartCardDetailAdapter. requestType, adapter and headerTitleView are shared between the refresh
 * path and the callbacks, so requestType must be read in onRefresh before any reply builds the
 * adapter.
 */
package com.sybefen.plugin.crm.crm_sub_page.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;
import com.sybefen.plugin.crm.crm_sub_page.adapter.CardDetailTypeHelper;
import com.sybefen.plugin.crm.crm_sub_page.adapter.SmartCardDetailAdapter;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import java.util.Date;

public class NoSlideCrmCardDetailFragment extends XListFragment {

    /**
     * Set from the arguments on each refresh; it selects the result class, the list styling in
     * initListView and the adapter's type.
     */
    private int requestType;
    /**
     * The padding and divider values are 12dp converted to pixels when the fragment is
     * constructed, and only request types 14 to 16 use them.
     */
    private int paddingLeft = FSScreen.dip2px(12);
    private int paddingTop = FSScreen.dip2px(12);
    private int paddingRight = FSScreen.dip2px(12);
    private int paddingBottom = FSScreen.dip2px(12);
    private int dividerHeight = FSScreen.dip2px(12);
    private SmartCardDetailAdapter adapter;

    /**
     * Non-null only after addTitleHeader has run, so completed treats null as "list not styled
     * yet"; for types 14 to 16 it stays null, and initListView reapplies the same padding and
     * divider on every successful reply.
     */
    private TextView headerTitleView;

    /**
     * The type is only read back in onRefresh, so requestType stays 0 until the first refresh
     * runs.
     */
    public static NoSlideCrmCardDetailFragment newInstance(int type) {
        NoSlideCrmCardDetailFragment fragment = new NoSlideCrmCardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoContentViewUtils.setEmptyDrawableForList(fragmentActivity, this, NoContentViewUtils.DrawableType.page);

        // Load-more is off because onLoadMore does nothing and each request returns the whole
        // list.
        getListView().setPullLoadEnable(false);
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setBackgroundColor(Color.parseColor("#f2f2f2"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        CallContactUtil.onCallFinished(fragmentActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Types 7, 8, 9 and 11 get a title header; types 14, 15 and 16 get 12dp padding and a 12dp
     * transparent gap between cards; any other type keeps only the setup from onViewCreated.
     */
    private void initListView() {
        switch (requestType) {
            case 7:
            case 8:
            case 9:
            case 11:
                addTitleHeader("");
                break;
            case 14:
            case 15:
            case 16:
                getListView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
                getListView().setDividerHeight(dividerHeight);
                break;
        }
    }

    private void addTitleHeader(Object type) {
        // The header is inflated with no parent, and its title view is kept so later replies can
        // write the adapter summary into it.
        View headerView = fragmentActivity.getLayoutInflater().inflate(R.layout.crm_subpage_deadline_compact_frag_headerview, null);
        headerTitleView = (TextView) headerView.findViewById(R.id.crm_subpage_headerview_center_title);
        getListView().addHeaderView(headerView);

        switch (requestType){
            default:
                return;
        }
    }

    @Override
    public void onRefresh() {
        requestType = getArguments().getInt("request_type");
        // The result class picked here is the one loadData hands to requestByType and to the
        // parser, so the type-to-class mapping decides which service call is made.
        loadData(CardDetailTypeHelper.getResultClass(requestType));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // True before the first successful load and whenever the latest list came back with no
        // rows.
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * T ties the callback to the class from CardDetailTypeHelper, and getTypeReferenceFHE returns
     * that same class for the response.
     */
    private <T> void loadData(final Class<T> typeClass) {
        requestByType(typeClass, new WebApiExecutionCallback<T>() {
            public TypeReference<WebApiResponse<T>> getTypeReference() {
                return new TypeReference<WebApiResponse<T>>() {
                };
            }

            @Override
            public void completed(Date time, T result) {
                // The reply can arrive after the fragment is no longer active, so no list or
                // header work is done then.
                if (!isActive()) {
                    return;
                }
                if (headerTitleView == null) {
                    initListView();
                }

                // Only the birthday result carries a server time; for every other result 0 is
                // passed to the adapter with the list.
                long serverTime = 0;
                if (result instanceof GetBirthdayListResult) {
                    serverTime = ((GetBirthdayListResult) result).mServerTime;
                }

                // A result that does not implement IGetListHelper leaves the adapter untouched,
                // but the refresh is still stopped below.
                if (result instanceof IGetListHelper) {
                    // The adapter is created and attached once; later refreshes only replace its
                    // data, so setAdapter runs a single time per fragment.
                    if (adapter == null) {
                        adapter = new SmartCardDetailAdapter(requestType, fragmentActivity);
                        adapter.setData(((IGetListHelper) result).getList(), serverTime);
                        setAdapter(adapter);
                    } else {
                        adapter.setData(((IGetListHelper) result).getList(), serverTime);
                    }

                    // Only types with a title header show the summary, for example type 7 after
                    // its first reply.
                    if (headerTitleView != null) {
                        headerTitleView.setText(adapter.getSummary());
                    }
                }
                stopRefresh(true);
                refreshView();
                CrmLog.d("NoSlideCrmCardDetailFragment", typeClass.getName());
            }

            @Override
            public Class<T> getTypeReferenceFHE() {
                return typeClass;
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errMsg) {
                // The base failure handling runs first, even when the fragment is no longer
                // active.
                super.failed(failureType, i, errMsg);
                if (!isActive()) {
                    return;
                }

                CrmLog.e("NoSlideCrmCardDetailFragment", typeClass.getName() + "error=" + errMsg);

                // Clearing the header keeps a summary from an earlier successful load from staying
                // on screen after a failed refresh.
                if (headerTitleView != null) {
                    headerTitleView.setText("");
                }

                // A toast is shown only when the server gave a non-empty message.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
                stopRefresh();
                refreshView();
            }
        });

    }

    @SuppressWarnings("unchecked")
    private void requestByType(Class typeClass, WebApiExecutionCallback callBack) {
        if (typeClass == GetFillingCustomerListResult.class) {
            HomePageService.fetchFillingCustomerList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetPreExpireContractCustomerListResult.class) {
            HomePageService.fetchPreExpireContractCustomerList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetBirthdayListResult.class) {
            HomePageService.fetchBirthdayList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetToBeFinishedCustomerListResult.class) {
            HomePageService.fetchToBeFinishedCustomerList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetUnFollowedCustomerListResult.class) {
            HomePageService.fetchUnFollowedCustomerList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetUnTakeBackCustomerListResult.class) {
            HomePageService.fetchUnTakeBackCustomerList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        } else if (typeClass == GetUnTakeBackPaymentListResult.class) {
            HomePageService.fetchUnTakeBackPaymentList(Integer.parseInt(Shell.getEmployeeId()), true, callBack);
        }
    }
}
