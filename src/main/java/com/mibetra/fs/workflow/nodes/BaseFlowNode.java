/*
 * Default flow node: the constructor builds the head, name and dash-line views once through the
 * create methods, and the getters return those cached instances.
 */
package com.mibetra.fs.workflow.nodes;

import android.content.Context;
import android.view.View;

import com.mibetra.fs.workflow.views.ApproveHeadView;
import com.mibetra.fs.workflow.views.DashLineView;
import com.mibetra.fs.workflow.views.NameTextView;

public class BaseFlowNode implements IFlowNode{

    protected Context context;
    protected View headView;
    protected View nameView;
    protected View dashLineView;

    /**
     * The create methods are called from here, so a subclass override runs before the subclass's
     * own fields are set and must not rely on them.
     */
    protected BaseFlowNode(Context context) {
        this.context = context;
        headView = createHeadView();
        nameView = createNameView();
        dashLineView = createDashLineView();
    }

    public View createHeadView(){
        return new ApproveHeadView(context);
    }

    public View createNameView(){
        return new NameTextView(context);
    }

    public View createDashLineView(){
        return new DashLineView(context);
    }

    @Override
    public View getHeadView() {
        return headView;
    }

    @Override
    public View getNameView() {
        return nameView;
    }

    @Override
    public View getDashLineView() {
        return dashLineView;
    }

    /**
     * Fixed value for every node unless a subclass overrides it.
     */
    @Override
    public int getDashLineWidth() {
        return 18;
    }
}
