/*
 * Declares the callback types that data source requests report through. Most extend the generic
 * data or action callbacks in RequestCallBack. The two callbacks for paged lists declare their own
 * onSuccess, which takes a page and a total count, and an onFailure with an error string.
 */
package com.mibetra.fs.bpm.data.source;

import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.bpm.beans.MSimpleTask;
import com.mibetra.fs.bpm.beans.MTaskLog;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.SimpleWorkflow;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;

import java.util.List;

public interface BpmDataSource {

    interface GetAllDefinitionCallBack extends RequestCallBack.DataCallBack<List<SimpleWorkflow>> {

    }

    interface GetAvailableWorkflowCallBack extends RequestCallBack.DataCallBack<List<MAvailableWorkflow>> {

    }

    interface GetAvailableWorkflowByObjCallBack
            extends RequestCallBack.DataCallBack<List<MAvailableWorkflow>> {

    }

    interface CancelInstanceCallBack extends RequestCallBack.ActionCallBack {

    }

    interface StartInstanceCallBack extends RequestCallBack.ActionCallBack {

    }

    /**
     * Carries totalCount alongside the page so callers can compute whether more instances exist
     * past the current offset and limit.
     */
    interface GetInstanceListCallBack {
        void onSuccess(List<WorkflowInstanceVO> data, int totalCount);

        void onFailure(String error);
    }

    interface CompleteTaskCallBack extends RequestCallBack.ActionCallBack {

    }

    interface UpdateAndCompleteCallBack extends RequestCallBack.ActionCallBack {

    }

    interface UpdateDataCallBack extends RequestCallBack.ActionCallBack {

    }

    interface GetLogCallBack extends RequestCallBack.DataCallBack<List<MTaskLog>> {

    }

    /**
     * Has the same paged shape as GetInstanceListCallBack, applied to to-do tasks.
     */
    interface GetTodoTasksCallBack {
        void onSuccess(List<MSimpleTask> data, int totalCount);

        void onFailure(String error);
    }

    interface GetTodoTasksByObjectCallBack extends
            RequestCallBack.DataCallBack<List<ObjectUnCompletedTask>> {

    }

    interface ChangeTaskHandlerCallBack extends RequestCallBack.ActionCallBack {

    }

    interface GetObjectDataOwnerCallBack extends RequestCallBack.DataCallBack<List<String>> {

    }


}
