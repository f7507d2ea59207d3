/*
 * Contract for building the two BPM model views from a Context and a BpmMViewArg;
 * BpmMViewFactories supplies the default implementation.
 */
package com.mibetra.fs.bpm;

import android.content.Context;

import com.mibetra.fs.bpm.modelviews.BPMRelatedComMView;
import com.mibetra.fs.bpm.modelviews.TodoTaskMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;

public interface IBpmMViewFactory {
    TodoTaskMView createTodoTaskView(Context context, BpmMViewArg bpmMViewArg);
    BPMRelatedComMView createRelatedComView(Context context, BpmMViewArg bpmMViewArg);
}
