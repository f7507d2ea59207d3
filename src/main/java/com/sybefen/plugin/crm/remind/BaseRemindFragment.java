/*
 * Provides a generic list fragment for reminder items of type T, built on XListFragment, whose
 * subclasses supply the adapter and the click handling. initContent reads the index and reminder
 * type back from the arguments or saved state. onListReady builds the adapter and routes item
 * clicks to handleItemClick and afterItemClick, and onLoadFinished ends a refresh or load-more
 * pass. The hosting activity must be a RemindActivity, since onAttach casts to it.
 */
package com.sybefen.plugin.crm.remind;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;

public abstract class BaseRemindFragment<T> extends XListFragment {
    protected int index;
    protected CrmRemindKeyType remindType;
    protected BaseAdapter adapter;
    protected RemindActivity remindActivity;
    /**
     * canLoadMore returns this flag as-is, and it starts false, so load-more stays off until a
     * subclass sets it true.
     */
    protected boolean loadingMore = false;

    /**
     * Only the index is stored, so remindType stays null in initContent for fragments built from
     * this bundle.
     */
    protected static Bundle createIndexBundle(int index) {
        Bundle b = new Bundle();
        b.putInt("index", index);
        return b;
    }

    protected static Bundle createArgs(int index, CrmRemindKeyType type) {
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putSerializable("crm_remind_type", type);
        return b;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity throws ClassCastException.
        remindActivity = (RemindActivity) activity;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        // Arguments take precedence; saved state is read only when the fragment has no arguments.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            remindType = (CrmRemindKeyType) getArguments().getSerializable("crm_remind_type");
        } else if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            remindType = (CrmRemindKeyType) savedInstanceState.getSerializable("crm_remind_type");
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The adapter is first assigned here, so isEmpty and getLastData must not run
        // before onListReady.
        adapter = createAdapter();
        setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = (T) getListView().getItemAtPosition(position);
                // When the subclass returns true, the adapter redraws the clicked row into its
                // current view, using position - 1 as the adapter index; afterItemClick runs
                // either way.
                if (handleItemClick(item)) {
                    adapter.getView(position - 1, view, getListView());
                }
                afterItemClick(item);
            }
        });
    }

    protected T getLastData() {
        // Callers should check isEmpty first, since an empty adapter gives index -1 here.
        return (T) adapter.getItem(adapter.getCount() - 1);
    }

    /**
     * 加载完毕
     *
     * @param isFresh 刷新还是加载更多
     * @param isListEmpty 列表是否为空
     */
    protected void onLoadFinished(boolean isFresh, boolean isListEmpty) {
        // isListEmpty only reaches stopRefresh and a load-more pass ignores it; refreshView runs
        // after either.
        if (isFresh) {
            stopRefresh(isListEmpty);
        } else {
            stopLoadMore();
        }

        refreshView();
    }

    /**
     * 显示提示信息
     */
    protected void showToast(String msg, String defaultMsg) {
        // msg wins over defaultMsg, and when both are empty no toast is shown.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        } else if (!TextUtils.isEmpty(defaultMsg)) {
            ToastUtils.show(defaultMsg);
        }
    }

    /**
     * 列表是否为空
     */
    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return loadingMore;
    }

    /**
     * Item的点击事件
     *
     * @param item item数据
     * @return true 则执行对应position的getView方法
     */
    protected abstract boolean handleItemClick(T item);

    protected abstract void afterItemClick(T item);

    /**
     * 配置适配器
     */
    protected abstract BaseAdapter createAdapter();
}
