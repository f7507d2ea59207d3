/*
 * Builds a non-paging list of approval-flow nodes for the instance described by an
 * ApproveListConfig. The config travels through the fragment arguments and is read in initContent.
 * onListReady then sets up the list, adds a spacer header and the adapter, and creates and starts
 * the presenter. The presenter drives the view through the contract methods: loading state, the
 * node list, scrolling to a node and the instance detail. The instance detail is turned into a
 * single MoreOperation for whoever registered an OnMoreOptionsCallback.
 */
package com.mibetra.fs.workflow.frags;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.activities.BaseActivity;
import com.mibetra.fs.workflow.adapters.ApproveFlowListAdapter;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.MoreOperation;
import com.mibetra.fs.workflow.contracts.ApproveFlowListContract;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.presenters.ApproveFlowListPresenter;
import com.mibetra.fs.workflow.presenters.BasePresenter;
import com.sybefen.cmviews.custom_fragment.XListFragment;

import java.util.List;

public class ApproveFlowListFrag extends XListFragment implements ApproveFlowListContract.View {

    /**
     * Holds the node rows. It is created only in onListReady, so isEmpty and showApproveNodes
     * throw a NullPointerException if they run before that.
     */
    private ApproveFlowListAdapter adapter9;
    private ApproveFlowListContract.Presenter presenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast means any presenter that is not an ApproveFlowListPresenter throws
        // ClassCastException here.
        bindPresenter((ApproveFlowListPresenter) presenter);
    }


    /**
     * Receives the first extra operation of the loaded instance, or null when the instance has
     * none.
     */
    public interface OnMoreOptionsCallback {
        public void onMoreOption(MoreOperation op);
    }

    private OnMoreOptionsCallback moreOptionsCallback;

    private ApproveListConfig config;

    /**
     * The config is stored under "key_config", the same key initContent reads back, so it must be
     * Serializable. createArguments(false) supplies the base bundle from XListFragment.
     */
    public static ApproveFlowListFrag newInstance(Context context, ApproveListConfig config) {
        ApproveFlowListFrag frag = new ApproveFlowListFrag();
        Bundle args = createArguments(false);
        args.putSerializable("key_config", config);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        config = (ApproveListConfig) getArguments().getSerializable("key_config");
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Paging and pull-to-refresh are all off. The list loads once, and onRefresh and
        // onLoadMore do nothing.
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);

        getListView().setHeaderDividersEnabled(false);
        getListView().setFooterDividersEnabled(false);
        getListView().setDividerHeight(0);
        // An empty 36-unit-high header spacer sits at list position 0, which pushes every node
        // down one row.
        View header = new View(fragmentActivity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FSScreen.dip2px(36.0F)));
        getListView().addHeaderView(header);
        // The adapter must exist before isEmpty runs below, because isEmpty reads it directly.
        adapter9 = new ApproveFlowListAdapter(fragmentActivity);
        setAdapter(adapter9);

        if (isEmpty() && getEmptyView() != null) {
            getEmptyView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.GONE);
        }
        // The presenter gets this view and the config read in initContent. load() runs once here,
        // since refresh and load-more are no-ops.
        presenter = new ApproveFlowListPresenter(this, this.config);
        presenter.load();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }


    @Override
    public boolean isEmpty() {
        return adapter9.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // Always false, matching the disabled pull-load above.
        return false;
    }


    @Override
    public void showLoading() {
        // The host activity must be a BaseActivity, or the cast throws.
        if (isActive()) {
            ((BaseActivity) fragmentActivity).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (isActive()) {
            ((BaseActivity) fragmentActivity).dismissLoading();
        }
    }

    @Override
    public void showApproveNodes(List list) {
        if (!isEmpty() && getEmptyView() != null) {
            getEmptyView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.GONE);
        }

        // Replaces the adapter's rows with the list the presenter delivered.
        adapter9.setNodeList(list);
    }

    @Override
    public void showInstanceDetail(GetDetailByInstanceIdResult result) {
        // A result arriving while no callback is set is dropped.
        if (moreOptionsCallback != null) {

            // Only the first option is used. With options [A, B], the callback gets A's name,
            // keyed by the instance id. A null result or one with no options sends null.
            if (result != null && result.hasMoreOptions()) {
                MoreOperation op = new MoreOperation();
                op.name = result.getMoreOptions().get(0).getName();
                op.key = result.getId();
                moreOptionsCallback.onMoreOption(op);
            } else {
                moreOptionsCallback.onMoreOption(null);
            }
        }
    }

    @Override
    public void showStatus(final int pos) {
        if (isActive()) {
            //由于有header,所以加1
            getListView().smoothScrollToPosition(pos + 1);
        }
    }

    public void bindPresenter(ApproveFlowListPresenter presenter) {

    }

    /**
     * This can be set at any time. Only results that arrive after it is set reach the callback.
     */
    public void setMoreOptionsCallback(OnMoreOptionsCallback moreOptionCallback) {
        this.moreOptionsCallback = moreOptionCallback;
    }


}
