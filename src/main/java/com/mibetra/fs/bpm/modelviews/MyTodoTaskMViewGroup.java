package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.bpm.controller.TodoTaskMViewCtrl;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewResult;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.modelviews.AutoLinearMViewGroup;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class MyTodoTaskMViewGroup extends
    AutoLinearMViewGroup<TaskMViewArg, BpmMViewResult> {

    public MyTodoTaskMViewGroup(Context context) {
        super(context);
    }

    @Override public ModelViewController<TaskMViewArg, BpmMViewResult> createModelViewController() {
        return new TodoTaskMViewCtrl();
    }

    @Override
    protected void onModelViewRender(ModelViewGroup viewGroup, ModelView modelView,
        int index) {
        super.onModelViewRender(viewGroup, modelView, index);
        // With three cards, indexes 0 and 1 get a gap and index 2 does not.
        if (index != getModelViewCount() - 1) {
            viewGroup.getViewContainer().addView(createDivider());
        }
    }

    /**
     * The spacer has no background, so it only adds 12dp of full-width empty height.
     */
    private View createDivider() {
        View divider = new View(getContext());

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(12));
        divider.setLayoutParams(params);
        return divider;
    }

}
