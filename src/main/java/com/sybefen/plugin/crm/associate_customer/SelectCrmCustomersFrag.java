/*
 * One tab of the customer picker. It fetches customers from AssociateCustomerService in pages of
 * PAGE_SIZE and shows them through a SelectCustomersAdapter. onCreate derives the server list type
 * from the config and the tab index src; search mode replaces that type when search is called.
 * Paging uses the lastFollowTime of the last row as the cursor for the next request. Row taps are
 * passed to the listener set by the activity. The fragment observes CustomerPicker between
 * onAttach and onDetach, so a change in the selection redraws its rows.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectCustomersAdapter;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectSingleCustomerAdapter;
import com.sybefen.plugin.crm.associate_customer.api.AssociateCustomerService;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.associate_customer.beans.GetCustomerListByTypeResult;
import com.sybefen.plugin.crm.associate_customer.controller.CustomerPicker;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择CRM客户列表
 */
public class SelectCrmCustomersFrag extends SelectCrmCustomersBaseFrag implements Clearable {
    /**
     * A page holding at least this many rows means more may follow. For example, 20 returned rows
     * enable load-more and 13 rows end it.
     */
    private final int PAGE_SIZE = 20;

    private CustomerSelectConfig mConfig;
    private boolean mSearchMode = false;
    private SelectCustomersAdapter mAdapter;

    // 页面的状态参数
    private int mListType = 1;
    /**
     * Holds the cursor of the last load-more request; a refresh always starts from 0 instead.
     */
    private long mLastFollowTime = 0;
    private boolean mHasMore = false;
    private String mSearchKeyword = "";
    /**
     * Stays 0 unless mFrom is 1 or 4, in which case it is taken from the config in onCreate.
     */
    private int mOwnerId = 0;
    private int mSrc = 0;
    private int mBizFlag = 0;

    private SelectCustomersAdapter.OnCustomerOperationListener mListener;

    public static SelectCrmCustomersFrag newInstance(CustomerSelectConfig config, boolean isSearchMode, int src) {
        SelectCrmCustomersFrag fragment = new SelectCrmCustomersFrag();
        Bundle args = new Bundle();
        args.putSerializable("customerSelectConfig", config);
        args.putBoolean("search", isSearchMode);
        // The tab does not load on creation; the base class starts the first refresh when the tab
        // becomes current.
        args.putBoolean("refresh_now", false);
        args.putInt("src", src);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectCrmCustomersFrag newDefaultInstance(CustomerSelectConfig config, boolean isSearchMode) {
        SelectCrmCustomersFrag fragment = newInstance(config, isSearchMode, 0);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CustomerPicker.registerObserver(mDataSetObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchMode = getArguments().getBoolean("search");
        mConfig = (CustomerSelectConfig) getArguments().getSerializable("customerSelectConfig");
        mSrc = getArguments().getInt("src", 0);

        // The owner filter applies only when mFrom is 1 or 4; every other caller sends 0.
        if ((mConfig.mFrom == 1) || (mConfig.mFrom == 4)) {
            mOwnerId = mConfig.mOwnerId;
        }

        resolveListType();
    }

    /**
     * The type depends on src and the config. For src 0: mFrom 0, 1, 2 or 4 gives 1; mFrom 3 gives
     * 12; any other value keeps the default 1. For src 1: mFollowFrom 0 gives 5, 1 gives 6,
     * anything else gives -1. For src 2: mServeFrom 0 gives 8, 1 gives 7, anything else gives -1.
     * A type of -1 means the tab makes no requests.
     */
    private void resolveListType() {
        if (mSrc == 0) { // 负责
            mBizFlag = 0;

            if ((mConfig.mFrom == 0) || (mConfig.mFrom == 1) ||
                    (mConfig.mFrom == 4) || (mConfig.mFrom == 2)) {
                mListType = 1;
            } else if ((mConfig.mFrom == 3)) {
                mListType = 12;
            }
        } else if (mSrc == 1) { // 参与
            // mBizFlag is 1 whenever a bizType other than -1 is configured, so the request carries
            // that type as a filter.
            mBizFlag = mConfig.bizType != -1 ? 1 : 0;
            if (mConfig.mFollowFrom == 0) {
                mListType = 5;
            } else if (mConfig.mFollowFrom == 1) {
                mListType = 6;
            } else {
                mListType = -1;
            }
        } else {// 服务
            mBizFlag = mConfig.bizType != -1 ? 1 : 0;
            if (mConfig.mServeFrom == 0) {
                mListType = 8;
            } else if (mConfig.mServeFrom == 1) {
                mListType = 7;
            } else {
                mListType = -1;
            }
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        if (mSearchMode) {
            NoContentViewUtils.setEmptyDrawableForListWithText(fragmentActivity, this, NoContentViewUtils.DrawableType.search, getString(R.string.no_search_result_info));
        } else {
            NoContentViewUtils.setEmptyDrawableForList(fragmentActivity, this, NoContentViewUtils.DrawableType.page);
        }

        // The adapter gets mode 2 when onlyChooseOne is set and mode 1 otherwise.
        int choiceMode = 1;
        if (mConfig.onlyChooseOne) {
            choiceMode = 2;
        }
        mAdapter = new SelectCustomersAdapter(fragmentActivity, choiceMode);
        mAdapter.setUseSections(false);

        mAdapter.setOnCustomerOperationListener(new SelectCustomersAdapter.OnCustomerOperationListener() {
            @Override
            public void onCustomerClick(int position, CustomerSimpleInfo customer) {
                // The activity's listener may change the picker or finish the screen; the row
                // redraw afterwards updates the selection marks either way.
                if (null != mListener) {
                    mListener.onCustomerClick(position, customer);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        setAdapter(mAdapter);
    }


    @Override
    public void setOnCustomerOperationListener(SelectCustomersAdapter.OnCustomerOperationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setSingleCustomerOperationListener(SelectSingleCustomerAdapter.OnCustomerOperationListener listener) {

    }

    @Override
    public void search(String keyword) {
        if (mSearchMode) {
            mSearchKeyword = keyword;
            mBizFlag = 0;

            // 搜索时按来源选用单独的列表类型
            if (mConfig.mServeFrom == 2) {
                mListType = 2;
            } else if (mConfig.mFrom == 0) {
                mListType = 9;
            } else if (mConfig.mFrom == 1) {
                mListType = 10;
            } else if (mConfig.mFrom == 2) {
                mListType = 9;
            } else if (mConfig.mFrom == 3) {
                mListType = 11;
            } else if (mConfig.mFrom == 4) {
                mListType = 10;
            }
            startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A tab with no list type makes no request; after 500 ms it ends the refresh as
        // unsuccessful and redraws.
        if (-1 == mListType) {
            postDelayedIfActive(new Runnable() {
                @Override
                public void run() {
                    stopRefresh(false);
                    refreshView();
                }
            }, 500);
        } else {
            // An offset of 0 requests the first page; the keyword, owner and business filters come
            // from the current state.
            AssociateCustomerService.getCustomerListByType(PAGE_SIZE, mListType, 0, mSearchKeyword, mOwnerId, mConfig.bizType, mBizFlag, new WebApiExecutionCallback<GetCustomerListByTypeResult>() {
                @Override
                public TypeReference<WebApiResponse<GetCustomerListByTypeResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetCustomerListByTypeResult>>() {
                    };
                }

                @Override
                public Class<GetCustomerListByTypeResult> getTypeReferenceFHE() {
                    return GetCustomerListByTypeResult.class;
                }

                @Override
                public void completed(Date date, GetCustomerListByTypeResult result) {
                    stopRefresh(true);
                    if (result != null && result.customerList != null) {
                        // A successful refresh replaces all rows instead of appending them.
                        mAdapter.setCustomers(result.customerList);
                        mHasMore = result.customerList.size() >= PAGE_SIZE;
                    } else {
                        mHasMore = false;
                    }

                    refreshView();
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s) {
                    super.failed(failureType, i, s);
                    mHasMore = false;
                    stopRefresh(false);
                    // On failure the list is emptied and mHasMore is cleared, so load-more stops
                    // until the next successful refresh. The cast selects the List overload of
                    // setCustomers.
                    mAdapter.setCustomers((List<CustomerSimpleInfo>) null);
                    ToastUtils.show(s);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // The adapter must hold at least one row here, because index getCount() - 1 is read to get
        // the cursor.
        mLastFollowTime = mAdapter.getCustomer(mAdapter.getCount() - 1).lastFollowTime;
        AssociateCustomerService.getCustomerListByType(PAGE_SIZE, mListType, mLastFollowTime, mSearchKeyword, mOwnerId, mConfig.bizType, mBizFlag, new WebApiExecutionCallback<GetCustomerListByTypeResult>() {
            @Override
            public TypeReference<WebApiResponse<GetCustomerListByTypeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerListByTypeResult>>() {
                };
            }

            @Override
            public Class<GetCustomerListByTypeResult> getTypeReferenceFHE() {
                return GetCustomerListByTypeResult.class;
            }

            @Override
            public void completed(Date date, GetCustomerListByTypeResult result) {
                stopLoadMore();
                if (result != null && result.customerList != null) {
                    // Rows from a later page are appended to the rows already shown.
                    mAdapter.addCustomers(result.customerList);
                    mHasMore = result.customerList.size() >= PAGE_SIZE;
                } else {
                    mHasMore = false;
                }

                refreshView();
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // A failed page keeps the rows already loaded but stops further paging.
                mHasMore = false;
                stopLoadMore();
                ToastUtils.show(s);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Reads mAdapter, which is created only in onListReady.
        return mAdapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return mHasMore;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here balances the registration in onAttach, so the picker does not keep
        // this detached fragment.
        CustomerPicker.unregisterObserver(mDataSetObserver);
    }

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void clear() {
        if (null != mAdapter) {
            // The adapter is checked for null because clear can run before onListReady has created
            // it; the rows are emptied by setting a new empty list.
            mAdapter.setCustomers(new ArrayList<CustomerSimpleInfo>());
        }
    }
}
