/*
 * Model-view controller for to-do task views. It registers one presenter for the user's own to-do
 * tasks and one for other users' tasks, and it turns on result caching keyed by each argument's
 * instance ID.
 */
package com.mibetra.fs.bpm.controller;

import com.mibetra.fs.bpm.modelviews.beans.BpmMViewResult;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.bpm.modelviews.presenters.MyTodoTaskMViewPresenter;
import com.mibetra.fs.bpm.modelviews.presenters.OtherTodoTaskMViewPresenter;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.IArgIdProvider;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class TodoTaskMViewCtrl extends ModelViewController<TaskMViewArg, BpmMViewResult> {

    public TodoTaskMViewCtrl() {
        super(new ControllerConfig.Builder()
                .addViewPresenter(new MyTodoTaskMViewPresenter())
                .addViewPresenter(new OtherTodoTaskMViewPresenter())
                .cache(true, new IArgIdProvider<TaskMViewArg>() {
                    @Override
                    public String getId(TaskMViewArg arg) {
                        // A null instance ID maps to the empty string, so every argument without
                        // an ID shares a single cache key.
                        return arg.getInstanceID() == null ? "" : arg.getInstanceID();
                    }
                })
                .build()
        );
    }
}
