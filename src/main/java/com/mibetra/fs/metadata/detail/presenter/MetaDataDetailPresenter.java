/*
 * Loads one object record for its detail screen and passes each result to the view. refresh
 * fetches describe, data and layout, then loadRefObjects fetches the reference tabs. Only after
 * that, on success or failure, loadAllBpmData starts four independent workflow and approval
 * requests. Every callback first checks isViewSafe and drops its result when that returns false.
 * Results are kept in public fields so later callbacks redraw with the same layout, describe and
 * data.
 */
package com.mibetra.fs.metadata.detail.presenter;

import android.text.TextUtils;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.contract.MetaDataDetailContract;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class MetaDataDetailPresenter implements MetaDataDetailContract.Presenter {
    protected String objectId;
    protected String apiName;
    public MetaDataDetailContract.View view;
    protected MetaDataRepository repository;

    /**
     * Null until the first successful refresh, and written only from callbacks.
     */
    public ObjectDescribe objectDescribe;
    public ObjectData objectData;
    public Layout layout;
    public List<RefTabObject> refTabObjects;

    public MetaDataDetailPresenter(String apiName, String objectId, MetaDataDetailContract.View view, MetaDataRepository repository) {
        this.objectId = objectId;
        this.apiName = apiName;
        this.view = view;
        this.repository = repository;
        // Registers itself with the view during construction, so the view can reach the presenter
        // before start is called.
        this.view.setPresenter(this);
    }

    public static boolean isEditOption(ButtonOption btn) {
        return btn != null && "Edit".equals(btn.action);
    }

    public static List<ButtonOption> filterButtons(List<ButtonOption> raw, boolean reverse) {
        // reverse为false时表示去掉编辑按钮; 否则去掉非编辑按钮
        List<ButtonOption> buttonOptions = new ArrayList<>();
        if (raw != null) {
            for (ButtonOption btn : raw) {
                // Keeps a button when its edit status equals reverse. For [Edit, Delete], reverse
                // true gives [Edit] and reverse false gives [Delete]. A null entry counts as
                // non-edit, so it is kept only when reverse is false.
                if (!(isEditOption(btn) ^ reverse)) {
                    buttonOptions.add(btn);
                }
            }
        }
        return buttonOptions;
    }

    @Override
    public void start() {
        // Only asks the view to refresh; the data request itself is made by refresh().
        view.refresh();
    }

    public boolean isViewSafe() {
        return view != null && view.isUiSafety();
    }

    @Override
    public void refresh() {
        repository.getObjectDetail(apiName, objectId, new MetaDataSource.GetObjectDetailCallBack() {
            @Override
            public void onSuccess(ObjectDescribe describe, ObjectData data, Layout _layout, boolean hasMasterDetail) {
                if (isViewSafe()) {
                    // The fields are set before updateTitle, which reads objectDescribe from the
                    // field rather than from the parameter.
                    MetaDataDetailPresenter.this.objectDescribe = describe;
                    MetaDataDetailPresenter.this.objectData = data;
                    MetaDataDetailPresenter.this.layout = _layout;
                    view.updateTitle(objectDescribe);
                    view.updateDetailHead(_layout, describe, data);
                    // Edit buttons go to the top bar and all other buttons to the bottom bar. A
                    // null layout passes an empty button list to both.
                    view.updateTopOpts(filterButtons(_layout != null ? _layout.getButtonMetadatas() : null, true));
                    // The tabs are drawn first with no reference tabs, then redrawn once
                    // loadRefObjects returns them.
                    view.updateTabAndPager(_layout, describe, data, null);
                    view.updateBottomOpts(OperationItem.getOperationItems(filterButtons(_layout != null ? _layout.getButtonMetadatas() : null, false)));
                    view.setHaveMasterDetailField(hasMasterDetail);
                    // onRefreshComplete is left to loadRefObjects, so the refresh indicator ends
                    // only after the reference tabs have loaded or failed.
                    loadRefObjects();
                }
            }

            @Override
            public void onFailure(String s) {
                if (isViewSafe()) {
                    view.onRefreshComplete();
                    // An empty message is replaced by a fixed fallback text.
                    view.showErrorDialog(TextUtils.isEmpty(s) ? "该自定义对象不存在" : s, true);
                }
            }
        });
    }

    public void loadBpmTodoTasks() {
        BpmDataRepository.getInstance().getTodoTasksByObject(apiName, objectId, new BpmDataSource.GetTodoTasksByObjectCallBack() {
            @Override
            public void onSuccess(List<ObjectUnCompletedTask> data) {
                if (isViewSafe()) {
                    view.updateBpmHeadView(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isViewSafe()) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    public void loadBpmInstances() {
        BpmDataRepository.getInstance().getInstanceList((Integer) 2, (Integer) 1, apiName, null, objectId, null, new BpmDataSource.GetInstanceListCallBack() {
            @Override
            public void onSuccess(List<WorkflowInstanceVO> workflowInstanceVOs, int totalRecords) {
                if (isViewSafe()) {
                    view.updateBpmRelatedView(workflowInstanceVOs, totalRecords);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewSafe()) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void loadWorkFlowProgress() {
        ApproveInstanceService.getProgress(apiName, objectId, new WebApiExecutionCallbackWrapper<ProgressResult>(ProgressResult.class) {
            @Override
            public void onFailure(String errorMsg) {
                if (isViewSafe()) {
                    ToastUtils.show(errorMsg);
                    // A failed progress load still calls updateWorkFlowHeadView, with null, after
                    // the toast.
                    view.updateWorkFlowHeadView(null);
                }
            }

            @Override
            public void onSuccess(ProgressResult progressResult) {
                if (isViewSafe()) {
                    view.updateWorkFlowHeadView(progressResult);
                }
            }
        });
    }

    public void loadApproveInstances() {
        ApproveInstanceService.getInstancesByObjectId(apiName, objectId, new WebApiExecutionCallbackWrapper<GetApproveInstancesByObjectIdResult>(GetApproveInstancesByObjectIdResult.class) {
            @Override
            public void onSuccess(GetApproveInstancesByObjectIdResult getApproveInstancesByObjectIdResult) {
                if (isViewSafe()) {
                    view.updateWorkFlowRelatedView(getApproveInstancesByObjectIdResult);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isViewSafe()) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    protected void loadRefObjects() {
        fetchRefObjects(new MetaDataSource.GetRefObjectsCallBack() {
            @Override
            public void onSuccess(List<RefTabObject> data) {
                if (isViewSafe()) {
                    MetaDataDetailPresenter.this.refTabObjects = data;
                    view.updateTabAndPager(layout, objectDescribe, objectData, data);
                    // Either outcome starts the BPM loads and ends the refresh, so a failed
                    // reference fetch does not block workflow data.
                    loadAllBpmData();
                    view.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String s) {
                if (isViewSafe()) {
                    ToastUtils.show(s);
                    loadAllBpmData();
                    view.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Overridable hook that decides where the reference tabs come from. loadRefObjects relies only
     * on the callback being called.
     */
    protected void fetchRefObjects(MetaDataSource.GetRefObjectsCallBack callback) {
        repository.getRefObjects(apiName, objectId, 2, 0, callback);
    }

    /**
     * Four requests start back to back. Each reports through its own callback, and nothing orders
     * their replies.
     */
    protected void loadAllBpmData() {
        loadWorkFlowProgress();
        loadBpmTodoTasks();
        loadBpmInstances();
        loadApproveInstances();
    }
}
