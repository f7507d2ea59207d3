/*
 * Container that splits a record's uncompleted tasks by each task's isTaskOwner flag into own
 * tasks and other tasks. bindArg clears the layout and builds one TaskMViewArg per task through
 * filterTasks. Own-task cards are moved out of their group straight into this layout, with 12dp
 * gaps between them. The other-task group is added below them as one collapsible block. Both
 * groups are created in onCreateView, so setMultiContext forwards its context to them only after
 * that has run.
 */
package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.ArrayList;
import java.util.List;

public class TodoTaskMView extends ModelView {

    protected MyTodoTaskMViewGroup myTodoGroup;
    protected OtherTodoTaskMViewGroup otherTodoGroup;

    public TodoTaskMView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        myTodoGroup = new MyTodoTaskMViewGroup(context);
        otherTodoGroup = new OtherTodoTaskMViewGroup(context);

        return layout;
    }

    public ViewGroup getLayout() {
        return (ViewGroup)getView();
    }

    public void bindArg(BpmMViewArg arg) {
        setArg(arg);
        // Clears earlier content so that rebinding does not stack the groups twice.
        getLayout().removeAllViews();
        List<TaskMViewArg> myTodoList = filterTasks(arg, true);
        if (myTodoList != null && !myTodoList.isEmpty()) {
            myTodoGroup.setArgs(myTodoList);
            addGroupViews(getLayout(), myTodoGroup);
        }

        List<TaskMViewArg> otherTodoList = filterTasks(arg, false);
        if (otherTodoList != null && !otherTodoList.isEmpty()) {
            otherTodoGroup.setArgs(otherTodoList);
            // A 12dp top margin is added only when own-task cards sit above; alone, the block is
            // flush at the top.
            if (getLayout().getChildCount() != 0) {
                ModelViewUtils.setTopMarginDp(otherTodoGroup.getView(), 12);
            } else {
                ModelViewUtils.setTopMarginDp(otherTodoGroup.getView(), 0);
            }
            // The whole group view is added here, unlike own tasks, whose cards are taken out of
            // their group.
            getLayout().addView(otherTodoGroup.getView());
        }
    }

    private void addGroupViews(ViewGroup container, ModelViewGroup group) {
        int count = group.getModelViewCount();
        if (count > 0) {
            // The group's container is emptied so that each card view can be re-parented here,
            // since a view with a parent cannot be added to another.
            group.getViewContainer().removeAllViews();
            for (int i = 0; i < count; i++) {
                View view = group.getModelViews().get(i).getView();
                // Only cards before the last get a bottom margin: with three cards, the first two
                // get 12dp.
                if (i < count - 1) {
                    ModelViewUtils.setBottomMarginDp(view, 12);
                }
                container.addView(view);
            }
        }
    }

    private List<TaskMViewArg> filterTasks(BpmMViewArg arg, boolean isTaskOwner) {
        // Returns null when there is no argument or task list, and an empty list when no task
        // matches; bindArg treats both as nothing to show.
        List<TaskMViewArg> list = null;
        if (arg != null && arg.getUnCompleteTaskList() != null) {
            list = new ArrayList<>();
            for (ObjectUnCompletedTask task : arg.getUnCompleteTaskList()) {
                if (task.isTaskOwner() == isTaskOwner) {
                    TaskMViewArg taskArg = new TaskMViewArg();
                    taskArg.copyBaseData(arg);
                    taskArg.put("task_info", task).put("instance_id",
                        task.getInstanceId());
                    list.add(taskArg);
                }
            }
        }
        return list;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);

        // The groups exist only after onCreateView, so each is checked before the context is
        // forwarded.
        if (myTodoGroup != null) {
            myTodoGroup.setMultiContext(multiContext);
        }

        if (otherTodoGroup != null) {
            otherTodoGroup.setMultiContext(multiContext);
        }
    }

}
