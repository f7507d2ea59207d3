/*
 * Card that lists the business workflow instances linked to a record. bindArg stores the argument,
 * writes the total into countText and passes the instance list to setInstanceList. setInstanceList
 * clears the previous rows and adds one BPMRelatedItemMView per instance, with a divider between
 * neighbours. Each row gets its own TaskMViewArg built from the card's argument plus that instance
 * and its id. Clicking the total-count area opens BpmRelatedListAct with the card's argument.
 */
package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.bpm.activity.BpmRelatedListAct;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.BaseCardComMView;

import java.util.List;
import java.util.ListIterator;

/**
 * 关联的业务流程视图组件
 */
public class BPMRelatedComMView extends BaseCardComMView implements View.OnClickListener {
    public BPMRelatedComMView(Context context) {
        super(context);
    }

    @Override
    public ViewGroup onCreateView(Context context) {
        ViewGroup view = super.onCreateView(context);
        setTitle("业务流程");
        setDescWithCount("查看全部业务流程", 0);

        return view;
    }

    public void bindArg(BpmMViewArg arg) {
        setArg(arg);

        if (arg == null) {
            countText.setText(String.valueOf(0));
            // A null argument still clears the old rows, because setInstanceList removes them
            // before it checks the list.
            setInstanceList((List<WorkflowInstanceVO>)null);
        } else {
            // The number shown comes from getTotalCount, not from the size of the instance list.
            countText.setText(String.valueOf(arg.getTotalCount()));
            setInstanceList(arg.getWorkFlowInstanceList());
        }
    }

    /**
     * 根据流程实例列表，添加视图
     */
    public void setInstanceList(List<WorkflowInstanceVO> list) {

        removeAllModelViews();

        if (list != null && !list.isEmpty()) {

            ListIterator<WorkflowInstanceVO> iterator = list.listIterator();

            while (iterator.hasNext()) {
                WorkflowInstanceVO instanceVO = iterator.next();
                TaskMViewArg arg = new TaskMViewArg();
                // getArg must already hold a BpmMViewArg, because this cast would fail otherwise;
                // bindArg sets it before calling here.
                arg.copyBaseData((BpmMViewArg)getArg());
                arg.put("task_info", instanceVO)
                    .put("instance_id", instanceVO.getId());
                addItemView(arg);

                // Dividers go only between rows: three instances get two dividers and none after
                // the last.
                if (iterator.hasNext()) {
                    getViewContainer().addView(createDivider());
                }
            }
        }
    }

    private void addItemView(TaskMViewArg arg) {
        BPMRelatedItemMView itemMView = new BPMRelatedItemMView(getContext());
        itemMView.bindTask(arg);
        addModelView(itemMView);
    }

    @Override
    public void onClick(View v) {
        if (v == totalCountLayout) {
            startActivity(BpmRelatedListAct.getIntent(getContext(), (BpmMViewArg)getArg()));
        }
    }
}
