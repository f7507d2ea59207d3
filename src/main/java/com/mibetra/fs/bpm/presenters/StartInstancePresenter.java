/*
 * Lets the user start a workflow for one object. loadWorkflows asks the repository for the
 * workflows available to the object's apiName and ID, and reports the outcome through refreshDone.
 * loadWorkflowsByObject starts an instance of the chosen workflow ID and closes the view with the
 * result. start does nothing, so the view drives both calls.
 */
package com.mibetra.fs.bpm.presenters;

import com.mibetra.fs.bpm.BPMBizTick;
import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.bpm.contracts.StartInstanceContract;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.common_utils.ToastUtils;

import java.util.List;

public class StartInstancePresenter implements StartInstanceContract.Presenter {

    StartInstanceContract.View view;
    private String objectId;
    private String apiName;

    public StartInstancePresenter(StartInstanceContract.View view, String objectId, String apiName) {
        this.view = view;
        this.objectId = objectId;
        this.apiName = apiName;
        this.view.setPresenter(this);
    }

    @Override
    public void loadWorkflowsByObject(String workflowID) {
        // Only starting shows loading. The view closes in both callbacks, with true on success and
        // with false after a toast on error.
        view.showLoading();
        // The start event is recorded before the request, so it is counted even when starting
        // fails.
        BPMBizTick.buildDetailEvent("StartBPM", apiName).tick();
        // The fourth argument is passed as null.
        BpmDataRepository.getInstance().startInstance(workflowID, objectId, apiName, null, new BpmDataSource.StartInstanceCallBack() {
            @Override
            public void onSuccess() {
                view.close(true);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                view.close(false);
            }
        });
    }

    @Override
    public void loadWorkflows() {

        // No loading indicator is shown for this request; note that the repository call takes
        // apiName before objectId.
        BpmDataRepository.getInstance().getAvailableWorkflowByObj(apiName,objectId, new BpmDataSource.GetAvailableWorkflowByObjCallBack() {
            @Override
            public void onSuccess(List<MAvailableWorkflow> availableWorkflows) {
                view.refreshDone(true, availableWorkflows);
            }

            @Override
            public void onError(String message) {
                // The error message is dropped, and the view gets false with a null list.
                view.refreshDone(false, null);
            }
        });
    }

    @Override
    public void start() {

    }
}
