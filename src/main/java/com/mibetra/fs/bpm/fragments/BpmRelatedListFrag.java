/*
 * Paged list of workflow instances related to one object, shown inside a workflow detail.
 * initContent takes the object id from the BpmMViewArg argument; onRefresh asks
 * BpmDataRepository.getInstanceList for page 1 and onLoadMore for pageIndex, 20 rows each. Results
 * are kept in a RefreshInfosManager whose page count is set to the same 20, and the adapter is
 * rebuilt from it after each success. Tapping a row opens BpmDetailWebAct with the list's base arg
 * data plus the chosen instance, and a BpmRefreshDetailEvent defers a refresh through refreshCode.
 */
package com.mibetra.fs.bpm.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.adapters.BpmRelatedListAdapter;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * 流程详情关联流程列表
 *
 */

public class BpmRelatedListFrag extends XListFragment {
    private BpmMViewArg arg;
    private String objectId;
    private RefreshInfosManager<WorkflowInstanceVO> infosManager = new RefreshInfosManager<>();
    /**
     * Next page for load more: set to 2 by a successful refresh and raised by one on each
     * successful load more.
     */
    private int pageIndex = 1;
    /**
     * Created in onListReady; the success handlers write to it.
     */
    BpmRelatedListAdapter adapter4;
    protected final int refreshCode = 1;

    /**
     * 创建关联列表实例
     */
    public static BpmRelatedListFrag newInstance(BpmMViewArg arg) {
        Bundle data = new Bundle();
        BpmRelatedListFrag relatedListFrag = new BpmRelatedListFrag();
        data.putSerializable("task_arg_key", arg);
        // refresh_now is always true, so the list starts loading without a caller flag.
        data.putBoolean("refresh_now", true);
        relatedListFrag.setArguments(data);
        return relatedListFrag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Page 1 of 20 rows for objectId, which stays null when the argument held no BpmMViewArg.
        BpmDataRepository.getInstance().getInstanceList(20, 1, null, null, objectId, null,
                new BpmDataSource.GetInstanceListCallBack() {
                    @Override
                    public void onSuccess(List<WorkflowInstanceVO> result, int totalRecord) {
                        // pageIndex becomes 2 so the next load more asks for the second page.
                        pageIndex = 2;
                        infosManager.setInfos(result);
                        onRefreshSucceeded();
                    }

                    @Override
                    public void onFailure(String error) {
                        onRefreshError(error);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        BpmDataRepository.getInstance().getInstanceList(20, pageIndex, null, null, objectId, null,
                new BpmDataSource.GetInstanceListCallBack() {
                    @Override
                    public void onSuccess(List<WorkflowInstanceVO> result, int totalRecord) {
                        // Incremented only on success, so a failed load more retries the same
                        // page; refresh then two load mores requests pages 1, 2 and 3.
                        pageIndex++;
                        infosManager.setCacheInfos(result);
                        onLoadMoreSucceeded();
                    }

                    @Override
                    public void onFailure(String error) {
                        onLoadMoreError(error);
                    }
                });
    }

    /**
     * 判断是否为空
     */
    @Override
    public boolean isEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    /**
     * 是否可以加载更多
     */
    @Override
    public boolean canLoadMore() {
        return infosManager.haveMoreInfos();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        arg = (BpmMViewArg) this.getArguments().getSerializable("task_arg_key");
        if (null != arg) {
            // objectId is the only value taken from arg here; the whole arg is also kept for
            // building the detail page's argument on row taps.
            objectId = arg.getObjectID();
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        // Page count matches the 20 rows requested in onRefresh and onLoadMore.
        infosManager.setPageCount(20);
        adapter4 = new BpmRelatedListAdapter(fragmentActivity);
        getListView().setDividerHeight(1);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                WorkflowInstanceVO info = (WorkflowInstanceVO) parent.getItemAtPosition(position);

                // Rows without an item are ignored.
                if (null != info) {
                    TaskMViewArg taskArg = new TaskMViewArg();
                    // Copies base data from this list's own arg, then adds the chosen instance and
                    // its id as task_info and instance_id.
                    taskArg.copyBaseData(arg);
                    taskArg.put("task_info", info).put("instance_id", info.getId());
                    startActivity(BpmDetailWebAct.getIntent(fragmentActivity, taskArg));
                }
            }
        });

        setAdapter(adapter4);
    }

    /**
     * 刷新成功后更新列表
     */
    public void onRefreshSucceeded() {
        adapter4.updateItems(infosManager.getInfos());
        stopRefresh(true);
        refreshView();
    }

    /**
     * 刷新错误显示
     */
    public void onRefreshError(String error) {
        stopRefresh();

        // Falls back to a fixed message when the error text is empty.
        String message = TextUtils.isEmpty(error) ? "刷新失败" : error;
        ToastUtils.show(message);
    }

    /**
     * 加载更多成功后更新列表
     */
    public void onLoadMoreSucceeded() {
        // The list is updated only while the fragment is active; otherwise the loaded data stays
        // in infosManager alone.
        if (isActive()) {
            adapter4.updateItems(infosManager.getInfos());
            stopLoadMore();
            refreshView();
        }
    }

    /**
     * 加载更多错误显示
     */
    public void onLoadMoreError(String error) {
        if (isActive()) {
            stopLoadMore();
            // Falls back to a fixed message when the error text is empty.
            error = TextUtils.isEmpty(error) ? "加载更多失败" : error;
            ToastUtils.show(error);
        }
    }

    /**
     * 推迟执行操作
     */
    @Override
    protected void onDeferredAction(int action) {
        // The base class sees every action first; only refreshCode restarts the list here.
        super.onDeferredAction(action);
        switch (action) {
            case refreshCode:
                startRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 创建订阅者
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds to the base list so the inherited subscribers stay registered.
        List<ISubscriber> iSubscribers = super.createSubscribers();
        iSubscribers.add(new MainSubscriber<BpmRefreshDetailEvent>() {
            @Override
            public void onEventMainThread(BpmRefreshDetailEvent event) {
                // The refresh is deferred rather than started directly; it runs when refreshCode
                // reaches onDeferredAction.
                deferAction(refreshCode);
            }
        });
        return iSubscribers;
    }
}
