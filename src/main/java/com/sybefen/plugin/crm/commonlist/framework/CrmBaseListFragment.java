/*
 * Base fragment for CRM lists that share sorting and filtering and differ only in where their data
 * comes from. Arguments built by createArguments carry the filter data and the search flag;
 * onCreate reads them, and initContent asks the subclass for a presenter and hands it that data,
 * which starts the first refresh outside search mode. Once the list is ready, the fragment listens
 * to the host activity's sort and filter views and forwards their choices, pull gestures and
 * search text to the presenter. Five event types from the event bus all restart the list through
 * startRefresh.
 */
package com.sybefen.plugin.crm.commonlist.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.ChangeOwnerOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.event.ListRefreshEvent;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有CRM列表的基类，包括：
 * 带有排序和检索功能的列表页面，只是在数据来源上有所区别。
 */
public abstract class CrmBaseListFragment<T extends CrmBaseListAbstract.Presenter> extends XListFragment
        implements CrmBaseListAbstract.View, CrmSortView.OnItemClickListener, CrmFilterView.OnButtonClickListener {

    /**
     * Set by initContent from buildPresenter, and also by setPresenter, which
     * CrmBaseListPresenter's constructor calls with itself.
     */
    protected T presenter;

    private String searchKeyword; // 搜索关键字
    public boolean searchMode;
    /**
     * Null when the arguments carry no filter data; it is passed to the presenter unchanged.
     */
    private GetFiltersByTableNameResult filterResult;//搜索模式不需要过滤、排序

    /**
     * @param isSearch 是否是搜索模式
     */
    public static Bundle createArguments(GetFiltersByTableNameResult filterData, boolean isSearch) {
        // These keys must match the ones read in onCreate: "filter" and "search".
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter", filterData);
        bundle.putBoolean("refresh_now", false);
        bundle.putBoolean("search", isSearch);
        return bundle;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // All five subscribers react on the main thread in the same way, by calling startRefresh;
        // any new event type that should reload the list needs its own entry here.
        List<ISubscriber> subscribers = new ArrayList<>();
        subscribers.add(new MainSubscriber<ListRefreshEvent>() {
            @Override
            public void onEventMainThread(ListRefreshEvent event) {
                startRefresh();
            }
        });
        //放弃
        subscribers.add(new MainSubscriber<AbolishOpsEvent>() {
            @Override
            public void onEventMainThread(AbolishOpsEvent event) {
                startRefresh();
            }
        });
        //删除
        subscribers.add(new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<ChangeOwnerOpsEvent>() {
            @Override
            public void onEventMainThread(ChangeOwnerOpsEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<RecoverOpsEvent>() {
            @Override
            public void onEventMainThread(RecoverOpsEvent event) {
                startRefresh();
            }
        });
        return subscribers;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, filterResult stays null and searchMode stays false, so the presenter
        // treats this as a normal list and starts refreshing.
        if (getArguments() != null) {
            filterResult = (GetFiltersByTableNameResult) getArguments().getSerializable("filter");
            searchMode = getArguments().getBoolean("search");
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        //presenter由子类创建
        presenter = buildPresenter();
        if (presenter != null) {
            // setSortAndFilterData runs right after the presenter is created, so outside search
            // mode the first load starts here.
            presenter.setSortAndFilterData(getSortAndFilterData(), searchMode);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast is unchecked; presenters reach this method from their own constructor, before
        // buildPresenter returns.
        this.presenter = (T) presenter;
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        // Listeners are registered only in a live CrmBaseListActivity host; in any other host,
        // sort and filter choices never reach this fragment.
        if (isFragmentActive() && fragmentActivity instanceof CrmBaseListActivity) {
            ((CrmBaseListActivity) fragmentActivity).getCrmSortView().addOnItemClickListener(this);
            ((CrmBaseListActivity) fragmentActivity).getCrmFilterView().addButtonClickListener(this);
        }

        // In search mode the empty view shows a search-specific image. Otherwise it gets a reset
        // button that calls reset(true) on the host's filter view.
        if (searchMode) {
            // 如果是搜索模式，需要对Empty View单独进行设置
            getEmptyView().setImageResource(R.drawable.search_empty);
        } else {
            NoContentView noContentView = getEmptyView();
            if (noContentView != null) {
                noContentView.showButton("重置筛选项", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFragmentActive() && fragmentActivity instanceof CrmBaseListActivity) {
                            ((CrmBaseListActivity) fragmentActivity).getCrmFilterView().reset(true);
                        }
                    }
                });
            }
        }

        // The button starts hidden in both modes and is shown only after a filter completes
        // successfully, in onFilterCompleteClick.
        getEmptyView().setButtonShown(false);
    }

    /**
     * 返回参数中传入的排序和筛选数据
     */
    @Override
    public GetFiltersByTableNameResult getSortAndFilterData() {
        return filterResult;
    }

    @Override
    public void stopLoadMore() {
        super.stopLoadMore();
    }

    @Override
    public void onSortItemClick(OrderbyInfo orderbyInfo) {
        if (presenter != null) {
            presenter.refreshBySort(orderbyInfo);
        }
    }

    @Override
    public void onFilterCompleteClick(boolean success, FilterMainInfo filterMainInfo, List<FilterConditionInfo> conditions) {
        // The presenter reloads whether or not the filter succeeded; success only decides whether
        // the empty view offers the reset button.
        if (success) {
            getEmptyView().setButtonShown(true);
        } else {
            getEmptyView().setButtonShown(false);
        }
        if (presenter != null) {
            presenter.refreshByFilter(filterMainInfo, conditions);
        }
    }

    @Override
    public void onRefresh() {
        // Without a presenter, the refresh indicator is stopped at once instead of waiting for a
        // load that never starts. onLoadMore does the same for loading more.
        if (presenter != null) {
            presenter.pullToRefresh();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.pullToLoadMore();
        } else {
            stopLoadMore();
        }
    }

    @Override
    public boolean isEmpty() {
        // With no presenter, the list is reported as not empty, and canLoadMore reports
        // false.
        if (presenter != null) {
            return presenter.isDataEmpty();
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        if (presenter != null) {
            return presenter.haveMoreData();
        }
        return false;
    }

    /**
     * Both loading helpers do nothing unless the fragment is active and its host implements
     * ILoadingView.
     */
    public void showLoading() {
        if (isFragmentActive() && fragmentActivity instanceof ILoadingView) {
            ((ILoadingView) fragmentActivity).showLoading();
        }
    }

    public void dismissLoading() {
        if (isFragmentActive() && fragmentActivity instanceof ILoadingView) {
            ((ILoadingView) fragmentActivity).dismissLoading();
        }
    }

    protected boolean isFragmentActive() {
        // Requires a host activity, attachment, and a host that is not finishing; calls into the
        // activity from this class are guarded by this check.
        return fragmentActivity != null && isAdded() && !fragmentActivity.isFinishing();
    }

    /**
     * Filter item clicks get no handling at this level.
     */
    @Override
    public void onFilterItemClick(int itemType) {

    }

    public void applySearch(String searchStr) {
        // The keyword is handed to the presenter before startRefresh, so the reload uses the new
        // search text.
        this.searchKeyword = searchStr;
        if (presenter != null) {
            presenter.setSearchStr(searchStr);
        }
        startRefresh();
    }

    @Override
    public void showErrorToast(String errorMessage, String defaultErrorMessage) {
        // The first non-empty message wins; if both are empty, nothing is shown.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage);
        } else if (!TextUtils.isEmpty(defaultErrorMessage)) {
            ToastUtils.show(defaultErrorMessage);
        }
    }

    @Override
    public CommonQueryInfo getCurrCommonQueryInfo() {
        // Outside search mode, the host activity's query info is used when it is available.
        // Otherwise the result has an empty filter ID and null conditions, which
        // CrmBaseListPresenter treats as absent and replaces with its own sort and filter state.
        if (!searchMode && isActive() && fragmentActivity instanceof CrmBaseListActivity) {
            return ((CrmBaseListActivity) fragmentActivity).getCommonQueryInfo();
        } else {
            return new CommonQueryInfo("", null);
        }
    }

    /**
     * Called from initContent. A null result is tolerated: refresh and load-more then end at once,
     * and the list counts as non-empty.
     */
    protected abstract T buildPresenter();
}
