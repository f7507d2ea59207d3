package com.mibetra.fs.bpm.modelviews.presenters;

import android.content.Context;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.modelviews.MyTodoTaskMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewResult;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

public class MyTodoTaskMViewPresenter extends
		BaseModelViewPresenter<TaskMViewArg, BpmMViewResult> {

	@Override
	public boolean accept(Object data) {
		return isOwnTask((TaskMViewArg) data);
	}

	public boolean isOwnTask(TaskMViewArg data) {
		// The instanceof test is false for null, and the isTaskOwner call runs only after both
		// checks have passed.
		return data != null && data.getTaskInfo() != null
				&& data.getTaskInfo() instanceof ObjectUnCompletedTask
				&& ((ObjectUnCompletedTask) data.getTaskInfo()).isTaskOwner();
	}

	@Override
	protected ModelView onCreateView(Context context, Object o) {
		return buildView(context, (TaskMViewArg) o);
	}

	@Override
	protected BpmMViewResult onDealResult(ModelView modelView, Object data,
			boolean fresh) {
		return dealResult(modelView, (TaskMViewArg) data, fresh);
	}

	@Override
	protected void onUpdateView(ModelView modelView, Object data) {
		updateTaskView(modelView, (TaskMViewArg) data);
	}

	protected ModelView buildView(Context context, TaskMViewArg data) {
		return new MyTodoTaskMView(context);
	}

	protected void updateTaskView(ModelView modelView, TaskMViewArg data) {
		// A view of any other type is left unchanged, so only the view kind this presenter creates
		// gets bound.
		if (modelView instanceof MyTodoTaskMView) {
			((MyTodoTaskMView) modelView).bindTask(data);
		}
	}

	protected BpmMViewResult dealResult(ModelView modelView, TaskMViewArg data,
			boolean fresh) {
		// No result is produced, and callers receive null.
		return null;
	}

}
