/*
 * Base row holder: inflates a layout, finds the shared head icon and connector line, and stores
 * itself as the row view's tag so the adapter can recover it from recycled views. Subclasses call
 * super.bind first so the line is set.
 */
package com.mibetra.fs.workflow.adapters.nodes;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.views.ApproveFlowNodeHeadView;

public class BaseViewHolder {
    public View itemView;
    public ApproveFlowNodeHeadView headView;
    public View lineView;

    public BaseViewHolder(LayoutInflater inflater, int resId, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself.
        itemView = inflater.inflate(resId, parent, false);

        headView = (ApproveFlowNodeHeadView)itemView.findViewById(R.id.head);
        lineView = itemView.findViewById(R.id.line);
        itemView.setTag(this);
    }

    public Context getContext(){
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    public View findViewById(int resid) {
        return itemView.findViewById(resid);
    }

    public void bind(ApproveNodeData nd, int index, int allLength) {
        // The line is hidden only on the last row; with 5 rows, index 4 hides it.
        lineView.setVisibility(index == (allLength -1) ? View.GONE : View.VISIBLE);
    }

    /**
     * The rect runs from the left edge to full screen width and 36dp down, in topView's
     * coordinates, and touches there are forwarded to innerView.
     */
    protected void setExpandTouchArea(View topView, View innerView) { //把顶部一整行的触摸事件交给内部视图
        Rect r = new Rect();
        r.left = 0;
        r.top = 0;
        r.right = FSScreen.getScreenWidth();
        r.bottom = FSScreen.dip2px(36f);
        topView.setTouchDelegate(new TouchDelegate(r, innerView));
    }
}
