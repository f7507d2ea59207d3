/*
 * Lists BPM to-do tasks in two tabs, fetched through the BPM data repository with index != 0 as
 * the tab flag and an empty string as the last argument. pageIndex tracks the last page loaded:
 * refresh fetches page 0 and resets it, and load-more fetches pageIndex + 1 and advances it only
 * on success. Both loads check the network first; when it is unavailable, they stop the list's
 * refresh or load-more state without sending a request. Tab 0 opens the object detail bridge, and
 * other tabs open the BPM instance detail.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.mibetra.fs.bpm.beans.MSimpleTask;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.bpm.navigator.BpmDefaultNavigator;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.metadata.detailbridge.DetailBridgeAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

public class BpmRemindFrag extends BaseRemindFragment<MSimpleTask> {

    /**
     * Zero-based number of the last page loaded; reset by a successful refresh and raised by one
     * on each successful load-more.
     */
    private int pageIndex = 0;

    public static BpmRemindFrag newInstance(int index, CrmRemindKeyType remindType) {
        BpmRemindFrag frag = new BpmRemindFrag();
        frag.setArguments(createArgs(index, remindType));
        return frag;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<MSimpleTask>(remindActivity, ServiceObjectType.BpmRemind) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(MSimpleTask mSimpleTask) {
        // Always true; navigation is done in afterItemClick.
        return true;
    }

    @Override
    protected void afterItemClick(MSimpleTask mSimpleTask) {
        if (index == 0) {
            Intent intent = DetailBridgeAct.getIntent(remindActivity, mSimpleTask.getEntityId(), mSimpleTask.getObjectId());
            remindActivity.startActivity(intent);
        } else {
            // Other tabs open the workflow detail built by the default BPM navigator, keyed by the
            // task's instance id under "instance_id".
            TaskMViewArg taskMViewArg = new TaskMViewArg();
            taskMViewArg.put("instance_id", mSimpleTask.getInstanceId());
            BpmDefaultNavigator defaultNavigator = new BpmDefaultNavigator();
            Intent intent = defaultNavigator.getDetailIntent(remindActivity, taskMViewArg);
            remindActivity.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            // With no network, the refresh stops as unsuccessful and no request is sent;
            // onLoadFinished is not called on this path.
            getListView().stopRefresh(false);
        } else {
            BpmDataRepository.getInstance().getTodoTasks(0, 20, index != 0, "", new BpmDataSource.GetTodoTasksCallBack() {
                @Override
                public void onSuccess(List<MSimpleTask> tasks, int total) {
                    if (tasks != null) {
                        ((BaseObjListAdapter) adapter).replaceItems(tasks);
                        // On refresh, more pages are assumed whenever total is at least 20, the
                        // size of one page.
                        loadingMore = total >= 20;
                        // Reset only when tasks is non-null, so a null list keeps the old page
                        // index along with the old rows.
                        pageIndex = 0;
                    }
                    onLoadFinished(true, true);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(error);
                    onLoadFinished(true, false);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            getListView().stopLoadMore();
        } else {
            BpmDataRepository.getInstance().getTodoTasks(pageIndex + 1, 20, index != 0, "", new BpmDataSource.GetTodoTasksCallBack() {
                @Override
                public void onSuccess(List<MSimpleTask> tasks, int total) {
                    if (tasks != null) {
                        ((BaseObjListAdapter) adapter).appendItems(tasks);
                        // Computed before pageIndex moves. Loading page 1 from pageIndex 0 checks
                        // total > 40, the rows in pages 0 and 1; a total of 45 keeps paging, while
                        // 40 stops it.
                        loadingMore = total > (pageIndex + 2) * 20;
                        // Not advanced on failure or a null list, so the next load-more asks for
                        // the same page again.
                        pageIndex += 1;
                    }
                    onLoadFinished(false, true);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(error);
                    onLoadFinished(false, false);
                }
            });
        }
    }


}
