/*
 * Paged list of workflow instances narrowed by a workflow, a filter bean and a keyword. Each
 * setter stores its criterion, may mark the filter active, and calls startRefresh; onRefresh then
 * requests page 1 from BpmDataRepository and onLoadMore requests pageIndex, both mapping the
 * filter to a CircleType or an InstanceState. Results go into a RefreshInfosManager, through
 * setInfos on refresh and setCacheInfos on load more, and the adapter is rebuilt from its
 * contents. A BpmRefreshDetailEvent on the main thread defers a refresh through refreshCode, and
 * tapping a row opens BpmDetailWebAct with the instance id.
 */
package com.mibetra.fs.bpm.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.adapters.BpmListAdapter;
import com.mibetra.fs.bpm.beans.CircleType;
import com.mibetra.fs.bpm.beans.InstanceState;
import com.mibetra.fs.bpm.beans.RightFilterBean;
import com.mibetra.fs.bpm.beans.SimpleWorkflow;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * 流程列表
 */

public class BpmListFragment extends XListFragment {
    /**
     * Rows requested per call, for refresh and load more alike.
     */
    private final int pageSize = 20;
    /**
     * Next page for load more; a successful refresh sets it to 2 because refresh always asks for
     * page 1, and each successful load more adds one.
     */
    private int pageIndex = 1;
    private RefreshInfosManager<WorkflowInstanceVO> infosManager;
    private SimpleWorkflow workflow;
    private RightFilterBean filter;
    private String keyword;
    /**
     * Kept so onListReady can push it to the empty view, which may not exist yet when
     * setFilterActive is first called.
     */
    private boolean filterActive = false;
    /**
     * Called by the empty view's reset button; nothing happens while it is null.
     */
    private View.OnClickListener resetClickListener;
    private BpmListAdapter adapter3;
    /**
     * Deferred action id posted by the event subscriber and matched in onDeferredAction.
     */
    protected final int refreshCode = 1;

    /**
     * 创建实例
     */
    public static BpmListFragment newInstance(boolean refreshNow) {
        BpmListFragment fragment = new BpmListFragment();
        Bundle bundle = new Bundle();
        // Only the refresh_now flag is passed; criteria are supplied later through the setters.
        bundle.putBoolean("refresh_now", refreshNow);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置重置筛选项按钮的点击监听
     */
    public void setResetClickListener(View.OnClickListener resetClickListener) {
        this.resetClickListener = resetClickListener;
    }

    /**
     * 初始化内容
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        infosManager = new RefreshInfosManager<>();

        adapter3 = new BpmListAdapter(getContext());
        setAdapter(adapter3);
    }

    @Override
    protected void onListReady() {
        // Reapplies the filter state stored before the empty view existed.
        setFilterActive(filterActive);
        getEmptyView().getButton().setText("重置筛选项");
        setEmptyText("无匹配结果");
        // The empty view's button forwards to resetClickListener, so clearing the criteria is left
        // to whoever set it.
        getEmptyView().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != resetClickListener) {
                    resetClickListener.onClick(v);
                }
            }
        });

        getListView().setDividerHeight(1);
        getListView().setDivider(null);
        getListView().setVerticalScrollBarEnabled(true);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is cast to WorkflowInstanceVO and only its id is passed, as
                // instance_id, to the detail page.
                WorkflowInstanceVO info = (WorkflowInstanceVO) parent.getItemAtPosition(position);
                TaskMViewArg taskMViewArg = new TaskMViewArg();
                taskMViewArg.put("instance_id", info.getId());
                startActivity(BpmDetailWebAct.getIntent(getContext(), taskMViewArg));
            }
        });
    }

    /**
     * 设置是否激活状态
     */
    public void setFilterActive(boolean isActive) {
        this.filterActive = isActive;
        // The null check covers calls before the list is ready; onListReady reapplies the stored
        // flag.
        if (null != getEmptyView()) {
            getEmptyView().setFilterState(this.filterActive);
        }
    }

    /**
     * 清除所有筛选条件并重新刷新
     */
    public void clearFiltersAndRefresh() {
        // Resets the flag and all three criteria before a single refresh.
        setFilterActive(false);
        workflow = null;
        filter = null;
        keyword = null;

        startRefresh();
    }

    /**
     * 设置流转类型
     */
    public void setWorkflow(SimpleWorkflow workflow) {
        this.workflow = workflow;
        // Only a workflow with a non-empty sourceWorkflowId turns the state on; null or an empty
        // id leaves the current state unchanged rather than clearing it.
        if (null != workflow
                && !TextUtils.isEmpty(workflow.sourceWorkflowId)) {
            setFilterActive(true);
        }
        startRefresh();
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String keyword) {
        // The keyword never changes the filter-active state; an empty keyword is sent as null.
        this.keyword = keyword;

        startRefresh();
    }

    /**
     * 设置过滤器
     */
    public void setFilter(RightFilterBean filter) {
        // Only a non-default filter turns the state on; a default or null filter leaves it as it
        // was.
        this.filter = filter;
        if (null != filter
                && !filter.isDefault()) {
            setFilterActive(true);
        }

        startRefresh();
    }

    @Override
    public void onRefresh() {
        // A null workflow sends a null workflow id, meaning no workflow criterion in the request.
        String workflowId = null == workflow ? null : workflow.sourceWorkflowId;
        CircleType circleType = null;
        InstanceState instanceState = null;
        // Type 2 filters carry a CircleType and type 1 an InstanceState, so at most one of the two
        // is set; any other type or a null filter sends both as null.
        if (null != filter) {
            if (filter.getType() == 2) {
                instanceState = null;
                circleType = (CircleType) filter.getValue();
            } else if (filter.getType() == 1) {
                instanceState = (InstanceState) filter.getValue();
                circleType = null;
            }
        }
        String keywordValue = TextUtils.isEmpty(keyword) ? null : keyword;

        // Refresh always asks for page 1 with pageSize 20, whatever pageIndex holds.
        BpmDataRepository.getInstance().getInstanceListByCircle(pageSize, 1, null, null,
                workflowId, circleType, instanceState, keywordValue,
                new BpmDataSource.GetInstanceListCallBack() {
                    @Override
                    public void onSuccess(List<WorkflowInstanceVO> result, int totalRecord) {
                        // Results are applied only while the fragment is active; afterwards
                        // pageIndex is 2 so the next load more asks for the second page.
                        if (isActive()) {
                            pageIndex = 2;
                            infosManager.setInfos(result);
                            adapter3.updateItems(infosManager.getInfos());
                            refreshView();
                            stopRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failure stops the refresh as unsuccessful and shows the error text.
                        stopRefresh(false);
                        ToastUtils.show(error);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Same filter mapping as onRefresh; keep the two in step.
        String workflowId = null == workflow ? null : workflow.sourceWorkflowId;
        CircleType circleType = null;
        InstanceState instanceState = null;
        if (null != filter) {
            if (filter.getType() == 2) {
                instanceState = null;
                circleType = (CircleType) filter.getValue();
            } else if (filter.getType() == 1) {
                instanceState = (InstanceState) filter.getValue();
                circleType = null;
            }
        }
        String keywordValue = TextUtils.isEmpty(keyword) ? null : keyword;

        // Asks for pageIndex: after a refresh it is 2, and after two successful load mores it is
        // 4.
        BpmDataRepository.getInstance().getInstanceListByCircle(pageSize, pageIndex, null, null,
                workflowId, circleType, instanceState, keywordValue,
                new BpmDataSource.GetInstanceListCallBack() {
                    @Override
                    public void onSuccess(List<WorkflowInstanceVO> result, int totalRecord) {
                        if (isActive()) {
                            // Incremented only on success, so a failed load more retries the same
                            // page next time.
                            pageIndex++;
                            infosManager.setCacheInfos(result);
                            adapter3.updateItems(infosManager.getInfos());
                            refreshView();
                            stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        stopLoadMore();
                        ToastUtils.show(error);
                    }
                });
    }

    /**
     * 判断是否为空
     */
    @Override
    public boolean isEmpty() {
        // Emptiness and more-data checks both come from infosManager, the list the adapter is fed
        // from.
        return infosManager.getInfosSize() == 0;
    }

    /**
     * 是否可以加载更多
     */
    @Override
    public boolean canLoadMore() {
        return infosManager.haveMoreInfos();
    }

    /**
     * 推迟执行操作
     */
    @Override
    protected void onDeferredAction(int action) {
        // The base class sees every action first; only refreshCode restarts the list here and
        // other codes are ignored.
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
