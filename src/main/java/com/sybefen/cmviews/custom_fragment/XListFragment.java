/*
 * Hosts a pull-to-refresh, load-more XListView with a NoContentView shown when empty, and keeps
 * refresh and load-more requests in step with the fragment's resume state through listState.
 * onCreateView inflates the layout, calls initContent, wires a listener that sets listState to
 * REFRESHING or LOADING_MORE and calls the abstract onRefresh or onLoadMore, then calls
 * onListReady. Subclasses finish with stopRefresh, stopLoadMore or refreshView; refreshView also
 * resets listState to STOP and reruns updateFooterState. startRefresh and startLoadMore called
 * while paused, detached or before the view exists record WAIT_REFRESHING or WAIT_LOAD_MORE, which
 * onResume turns into a real start.
 */
package com.sybefen.cmviews.custom_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.xlistview.XListView;

public abstract class XListFragment extends FsFragment {
    /**
     * Set in onAttach and cleared in onDetach; onCreateView inflates through it, so it must be
     * attached first. The cast expects a FragmentActivity host.
     */
    protected FragmentActivity fragmentActivity;
    /**
     * Kept so an adapter given before onCreateView is attached when the list view is created.
     */
    private ListAdapter adapter;
    private XListView listView;
    protected NoContentView emptyView;
    /**
     * Replaced in onCreateView by the "refresh_now" argument when arguments exist.
     */
    protected boolean refreshOnStart = true;
    protected boolean emptyEnabled = true;
    public String noMoreText = "无更多内容";
    public String emptyText = "暂时没有内容";
    public int emptyIcon = R.drawable.empty_icon_new;
    // 1 初始化
    // 2 首次刷新(wait_refres)-->refresh
    // 3 refresh end --> stop
    // 4 load end---->stop
    public enum XListStat {STOP, WAIT_REFRESHING, REFRESHING, WAIT_LOAD_MORE, LOADING_MORE}

    protected XListStat listState = XListStat.STOP;
    /**
     * Starts true, so startRefresh or startLoadMore called before the first onResume only records
     * a WAIT state.
     */
    private boolean paused = true;
    private boolean activity2 = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentActivity = null;
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void onListReady() {
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    public NoContentView getEmptyView() {
        return emptyView;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();

    /**
     * The "refresh_now" key must match the one onCreateView reads.
     */
    public static Bundle createArguments(boolean refreshOnStart) {
        Bundle args = new Bundle();
        args.putBoolean("refresh_now", refreshOnStart);
        return args;
    }

    /**
     * @return 是否显示空内容视图
     */
    public abstract boolean isEmpty();

    /**
     * @return 是否允许上拉加载更多
     */
    public abstract boolean canLoadMore();


    protected int getLayoutId() {
        return R.layout.layout_xlist_frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses fragmentActivity rather than the inflater passed in, and inflates with no parent.
        View view = LayoutInflater.from(fragmentActivity).inflate(getLayoutId(), null);
        listView = (XListView) view.findViewById(R.id.x_list);
        // Attaches an adapter given to setAdapter before the view existed.
        listView.setAdapter(adapter);
        emptyView = (NoContentView) view.findViewById(R.id.empty_view);
        //子类初始化
        initContent(savedInstanceState);
        //刷新emptyView
        if (emptyView != null) {
            emptyView.setImageResource(emptyIcon);
            emptyView.setText(emptyText);
        }
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A second pull while REFRESHING does not call onRefresh again; the state holds
                // until stopRefresh or refreshView.
                if (listState != XListStat.REFRESHING) {
                    listState = XListStat.REFRESHING;
                    XListFragment.this.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // Same guard for load-more; a refresh that starts during LOADING_MORE still
                // replaces the state.
                if (listState != XListStat.LOADING_MORE) {
                    listState = XListStat.LOADING_MORE;
                    XListFragment.this.onLoadMore();
                }

            }
        });
        listView.setPullLoadEnable(true);
        listView.setEnablePullLoad(false);
        listView.setFootTextEx(noMoreText);
        // Has effect only if an adapter is already set and listState is STOP.
        updateFooterState();
        listView.stopLoadMore();
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the key is absent, and overrides any value a subclass put in
            // the field.
            refreshOnStart = args.getBoolean("refresh_now", true);
        }
        if (refreshOnStart) {
            // Only marks the wait; onResume performs the refresh.
            listState = XListStat.WAIT_REFRESHING;
        }
        onListReady();
        return view;
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so that deferred actions run there can call startRefresh
        // or startLoadMore and start at once.
        paused = false;
        super.onResume();
        // Replays a refresh or load-more that was requested while paused or before the view
        // existed.
        if (listState == XListStat.WAIT_REFRESHING) {
            startRefresh();
        } else if (listState == XListStat.WAIT_LOAD_MORE) {
            startLoadMore();
        }
    }

    @Override
    public void onPause() {
        // Set before super.onPause so later start calls are recorded as waits.
        paused = true;
        super.onPause();
    }

    public void resetListView(){
        if (listView != null) {
            listView.setRefreshing();
            listView.setSelection(0);
        }
    }

    public void startRefresh() {
        // All three must hold; otherwise the request is kept as WAIT_REFRESHING for onResume.
        if (!paused && isAdded() && listView != null) {
            resetListView();
            listView.startRefresh();
        } else {
            listState = XListStat.WAIT_REFRESHING;
        }
    }

    public void startLoadMore() {
        if (!paused && isAdded() && listView != null) {
            listView.startLoadMore();
        } else if (listState != XListStat.WAIT_REFRESHING) {
            listState = XListStat.WAIT_LOAD_MORE;
        }
    }

    public XListView getListView() {
        return listView;
    }

    public void stopRefresh() {
        stopRefresh(false);
    }

    /**
     * Resets listState, but unlike refreshView it does not rerun updateFooterState.
     */
    public void stopRefresh(boolean showInfo) {
        listState = XListStat.STOP;
        if (listView != null) {
            listView.stopRefresh(showInfo);
        }
    }

    public void stopLoadMore() {
        listState = XListStat.STOP;
        if (listView != null) {
            listView.finishLoadMore();
        }
    }

    /**
     * Meant to be called after the data changes, so the empty view and footer are re-evaluated
     * against isEmpty and canLoadMore.
     */
    public void refreshView() {
        listState = XListStat.STOP;
        updateFooterState();
    }

    private void updateFooterState() {
        // Does nothing while a refresh or load is pending or running, or before an adapter is set.
        if (adapter != null && listState == XListStat.STOP) {
            if (emptyView != null) {
                if (isEmpty()  && emptyEnabled) {
                    emptyView.setVisibility(View.VISIBLE);
                    // When the empty view's button is visible, the empty view goes on top so the
                    // button can be tapped; otherwise the list stays above it.
                    if (emptyView.button != null && emptyView.button.getVisibility() == View.VISIBLE) {
                        emptyView.bringToFront();
                    } else {
                        listView.bringToFront();
                    }
                    emptyView.setText(emptyText);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            if (canLoadMore()) {
                listView.setPullLoadEnable(true);
            } else {
                // Without more data, the pull is disabled, footer clicks are removed and any load
                // in progress is stopped.
                listView.setEnablePullLoad(false);
                listView.getFooterView().setOnClickListener(null);
                listView.stopLoadMore();
            }
        }
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        // The stored value is also applied later by onCreateView if the view does not exist yet.
        if (emptyView != null) {
            emptyView.setText(this.emptyText);
        }
    }

    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
        if (emptyView != null) {
            emptyView.setImageResource(this.emptyIcon);
        }
    }

    public void setFootText(String footText) {
        // Before the view exists the text is dropped, not stored; noMoreText stays what
        // onCreateView will apply.
        if(isAdded() && listView != null){
            listView.setFootTextEx(footText);
        }
    }

}
