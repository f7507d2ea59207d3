/*
 * Base list fragment for the selected-object page that joins a presenter, an adapter and the host
 * activity. The presenter is created in onCreate. The adapter is created once the list view is
 * ready in onListReady, which then calls presenter.start so the presenter can push data through
 * updateView. The fragment relays the adapter's check-list changes to a listener set by the
 * activity. It also registers the activity's DataSetObserver on the adapter, so adapter changes
 * reach the bottom bar.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import java.util.List;

public abstract class BaseSelectedObjFragment<D> extends XListFragment implements BaseSelectedObjAdapter.OnCheckListChangeListener, SelectedPageContract.SelectedPageView<D> {
    /** 对象数据 */
    protected List<D> items;
    protected BaseSelectedObjAdapter adapter;
    protected SelectedPageContract.SelectedPagePresenter<D> presenter;

    /** Activity */
    private IGetObserver observerProvider;
    /**
     * Set by the host activity; the adapter reports to this fragment, which relays each change
     * here.
     */
    private BaseSelectedObjAdapter.OnCheckListChangeListener checkListener;

    @Override
    public void setPresenter(final SelectedPageContract.SelectedPagePresenter<D> presenter) {
        setSelectedPresenter(presenter);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IGetObserver) {
            observerProvider = (IGetObserver) activity;
            // registerObserver does nothing while adapter is null, so onListReady repeats the call
            // once the adapter exists.
            registerObserver();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterObserver();
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Pull-to-refresh, load-more and the header are turned off, because the list is filled
        // only through updateView.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(false);
        getListView().setPullOutHeadViewEnable(false);
        getListView().getHeaderView().setVisibility(View.GONE);
        adapter = createAdapter();
        setAdapter(adapter);
        // Any items set before the adapter existed are applied here; presenter.start below then
        // delivers the current list through updateView.
        adapter.updateItems(items);
        adapter.setCheckListChangeListener(this);
        registerObserver();
        refreshView();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        return items == null || items.size() < 1;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * MVP中根据当前数据刷新到界面上
     */
    @Override
    public void updateView(final List currentList) {
        // Stores the list so that isEmpty reflects it, then hands it to the adapter if one exists
        // yet.
        items = currentList;
        if (adapter != null) {
            adapter.updateItems(items);
        }
        refreshView();
    }

    public void setSelectedPresenter(final SelectedPageContract.SelectedPagePresenter<D> presenter) {
        this.presenter = presenter;
    }

    /**
     * Activity调用触发子类 adapter.removeSelected()
     */
    @Override
    public void deleteAction() {
        if (adapter != null) {
            adapter.removeSelected();
        }
    }

    /**
     * 全选/反选
     */
    @Override
    public void checkAllAction() {
        if (adapter != null) {
            // Selects all unless all are already selected, in which case it clears them. For
            // example, 3 items with 2 checked become 3 checked, and calling again clears all.
            adapter.selectAll(!adapter.isAllSelected());
        }
    }

    /**
     * 是否全部已经选中
     */
    @Override
    public boolean isAllChecked() {
        return adapter != null && adapter.isAllSelected();
    }

    // ---private method----------//

    private void registerObserver() {
        if (observerProvider != null && adapter != null) {
            adapter.registerDataSetObserver(observerProvider.getDataObserver());
        }
    }

    private void unregisterObserver() {
        if (observerProvider != null && adapter != null) {
            // Uses the same observer instance that the bar fragment caches, so unregistering
            // matches the earlier registration.
            adapter.unregisterDataSetObserver(observerProvider.getDataObserver());
        }
    }

    /**
     * 处理已选数据页是否可以删除的能力
     */
    public boolean hasChecked() {
        return adapter.hasSelection();
    }

    // ---delegate-------
    @Override
    public void onCheckListChanged(final int size, final boolean b) {
        if (checkListener != null) {
            checkListener.onCheckListChanged(size, b);
        }
    }

    public void setCheckListChangeListener(final BaseSelectedObjAdapter.OnCheckListChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    // --abstract method-------
    /**
     * 创建页面的Presenter
     */
    protected abstract SelectedPageContract.SelectedPagePresenter<D> createPresenter();

    /**
     * 跟视图关联的数据及事件监听
     */
    protected abstract BaseSelectedObjAdapter createAdapter();

}
