/*
 * List fragment for object selection, used both as the normal list and, through newSearchInstance,
 * as the search-result list. The picker comes from the counter in initContent, before onListReady
 * builds the adapter over it. Refresh and load-more go to the injected presenter with the current
 * keyword. The presenter answers through updateViews and getDataSucc or getDataFail. A row tap
 * asks the presenter to toggle that bean. The picker observer then redraws the rows, and in
 * single-choice mode it confirms right away through the host's IBarConfirm.
 */
package com.sybefen.plugin.crm.selectobject.fragment;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;
import com.sybefen.plugin.crm.selectobject.adapter.SelectObjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对象界面用到的列表fragment
 */
public class SelectObjectFrag extends XListFragment
        implements Clearable, SelectObjectContract.View {
    private boolean isSearch;
    private CrmObjectSelectConfig config;
    private String keyword;
    /**
     * Must be injected with setPresenter or bindPresenter before the list refreshes, loads more or
     * handles a tap, since those call it without a null check.
     */
    private SelectObjectContract.Presenter presenter;
    private List<SelectObjectBean> beans;
    /**
     * Last value reported by the presenter; canLoadMore returns it to drive the load-more footer.
     */
    private boolean hasMore;
    private IBarConfirm confirmListener;
    private SelectObjectAdapter adapter;
    private MOPCounter counter;
    private CrmMultiObjectPicker picker;
    private DataSetObserver pickObserver;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The generic contract hook narrows to the selection presenter; another BasePresenter type
        // would fail the cast.
        bindPresenter((SelectObjectContract.Presenter) presenter);
    }

    public static SelectObjectFrag newInstance(CrmObjectSelectConfig config, MOPCounter counter) {
        SelectObjectFrag frag = new SelectObjectFrag();
        Bundle args = new Bundle();
        args.putBoolean("key_is_search", false);
        args.putSerializable("key_config", config);
        args.putSerializable("key_counter", counter);
        args.putBoolean("refresh_now", false);
        frag.setArguments(args);
        return frag;
    }

    public static SelectObjectFrag newSearchInstance(CrmObjectSelectConfig config, MOPCounter counter) {
        SelectObjectFrag frag = new SelectObjectFrag();
        // The search variant starts from XListFragment's own argument bundle; both variants turn
        // off immediate refresh through refresh_now.
        Bundle args = XListFragment.createArguments(false);
        args.putBoolean("key_is_search", true);
        args.putSerializable("key_config", config);
        args.putSerializable("key_counter", counter);
        args.putBoolean("refresh_now", false);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (fragmentActivity instanceof IBarConfirm) {
            confirmListener = (IBarConfirm) fragmentActivity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that a later pick change cannot confirm into an activity that is
        // gone.
        confirmListener = null;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            this.isSearch = getArguments().getBoolean("key_is_search");
            this.config = (CrmObjectSelectConfig) getArguments().getSerializable("key_config");
            this.counter = (MOPCounter) getArguments().getSerializable("key_counter");
            this.picker = MOPController.obtainCrmPicker(counter);
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        // Without a picker, which happens when no arguments were set, no adapter, click handling
        // or observer is installed.
        if (picker != null) {
            adapter = new SelectObjectAdapter(fragmentActivity, config, picker);

            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectObjectBean bean = (SelectObjectBean) parent.getItemAtPosition(position);
                    // Positions that return no bean are ignored; otherwise the presenter toggles
                    // the bean's pick state.
                    if (bean != null) {
                        presenter.reversePick(bean);
                    }

                }
            });

            setAdapter(adapter);


            pickObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    adapter.notifyDataSetChanged();
                    // In single-choice mode, each pick change immediately confirms with a null
                    // View, so choosing one row ends the selection.
                    if (config.mOnlyChooseOne && confirmListener != null) {
                        confirmListener.onClickConfirm(null);
                    }
                }
            };
            picker.registerPickObserver(pickObserver);
        }
    }

    @Override
    public void onRefresh() {
        // The keyword is null until search() sets it, so a plain list refresh queries without one.
        presenter.refresh(keyword);
    }

    @Override
    public void onLoadMore() {
        // Load-more goes through the presenter's upload method with the same keyword as the
        // refresh, so pages continue the same query.
        presenter.upload(keyword);
    }

    @Override
    public boolean isEmpty() {
        // A list that was never delivered and an empty list both count as empty.
        if (beans == null || beans.size() < 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public void updateViews(List data, boolean hasMore) {
        // The list and flag are kept for isEmpty and canLoadMore.
        this.beans = data;
        this.hasMore = hasMore;
        adapter.replaceItems(data);
    }

    @Override
    public void getDataSucc(boolean isLoadMore) {
        // Only the indicator that matches the request kind is stopped; a refresh is stopped with a
        // success flag of true.
        if (isLoadMore) {
            stopLoadMore();
        } else {
            stopRefresh(true);
        }
        refreshView();
    }

    @Override
    public void getDataFail(boolean isloadMore, String msg, int errorCode) {
        if (isloadMore) {
            stopLoadMore();
        } else {
            // A failed refresh is stopped with false, the list is redrawn, and the message is then
            // shown as a toast.
            stopRefresh(false);
        }
        refreshView();
        ToastUtils.show(msg);
    }

    @Override
    public void setFilterData(FilterMainInfo info) {
    }


    public void bindPresenter(SelectObjectContract.Presenter p) {
        this.presenter = p;
    }

    /**
     * The keyword is stored before startRefresh, so later onRefresh and onLoadMore calls send it
     * to the presenter.
     */
    public void search(String k) {
        this.keyword = k;
        startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        picker.unregisterPickObserver(pickObserver);
    }

    @Override
    public void clear() {
        // Only the adapter is emptied; beans and hasMore keep their last values until the next
        // updateViews.
        if (adapter != null) {
            adapter.replaceItems(new ArrayList<SelectObjectBean>());
        }
    }

}
