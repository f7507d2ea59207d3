/*
 * Contract for choosing a workflow to start. The presenter loads workflows either in general or
 * for one object type. The view shows loading, receives the resulting list and closes.
 */
package com.mibetra.fs.bpm.contracts;

import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;

import java.util.List;

public interface StartInstanceContract {

    interface Presenter extends BasePresenter {
        void loadWorkflows();

        void loadWorkflowsByObject(String objectApiName);
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void refreshDone(boolean fromLocal, List<MAvailableWorkflow> workflows);

        void close(boolean isNeedRefresh);
    }

}
