/*
 * Default IBpmMViewFactory: each create method constructs a model view on the given Context, calls
 * init, then binds the BpmMViewArg, and returns the view.
 */
package com.mibetra.fs.bpm;

import android.content.Context;

import com.mibetra.fs.bpm.modelviews.BPMRelatedComMView;
import com.mibetra.fs.bpm.modelviews.TodoTaskMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;

class BpmDefaultMViewFactory implements IBpmMViewFactory {

    @Override
    public TodoTaskMView createTodoTaskView(Context activity, BpmMViewArg bpmMViewArg) {
        // A null argument yields a null to-do view rather than an unbound one.
        if (bpmMViewArg == null) {
            return null;
        }
        TodoTaskMView todoTaskMView = new TodoTaskMView(activity);
        todoTaskMView.init();
        todoTaskMView.bindArg(bpmMViewArg);
        return todoTaskMView;

    }

    @Override
    public BPMRelatedComMView createRelatedComView(Context activity, BpmMViewArg bpmMViewArg) {
        // Unlike the to-do view, there is no null check: the argument is passed through setArg and
        // then bindArg.
        BPMRelatedComMView bpmRelatedComMView = new BPMRelatedComMView(activity);
        bpmRelatedComMView.init();
        bpmRelatedComMView.setArg(bpmMViewArg);
        bpmRelatedComMView.bindArg(bpmMViewArg);
        return bpmRelatedComMView;
    }
}
