/*
 * Horizontal scroller that holds a single HFlowLayout and fills it with flow nodes. setNodes
 * rebuilds the row from a list and detaches the last node's tag view, so nothing trails the final
 * node. scrollToNode later scrolls so that a chosen node sits near the middle of the screen.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.nodes.IFlowNode;

import java.util.ArrayList;

public class HFlowView extends HorizontalScrollView {
    private HFlowLayout flowLayout;

    public HFlowView(Context context) {
        super(context);
        init(context, null);
    }

    public HFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Screen-wide with WRAP_CONTENT (-2) height.
        setLayoutParams(new ViewGroup.LayoutParams(FSScreen.getScreenWidth(),  -2));
        setHorizontalScrollBarEnabled(false);
        flowLayout = new HFlowLayout(context, attrs);
        addView(flowLayout);
        // Default padding of 6dp at the start and 14dp at the end. These are passed in dp because
        // HFlowLayout converts them itself.
        setFlowPadding(6, 14);
    }

    /**
     * 设置布局的左padding和右padding。单位：dp
     */
    public void setFlowPadding(int start, int end) {
        flowLayout.setHorizontalPadding(start, end);
    }

    public void setDatas(ArrayList<IFlowNode> datas) {
        setNodes(datas, null);
    }

    public void setNodes(ArrayList<IFlowNode> nodeList, ArrayList<View> mViews) {
        flowLayout.clearNodes();

        if (nodeList != null) {
            for (int i = 0; i < nodeList.size(); i++) {

                HFlowLayout.NodeModel  nodeModel= flowLayout.addNode(nodeList.get(i));

                // The last node's tag view is removed from the layout and nulled, so HFlowLayout's
                // width sum skips its tag slot.
                if (i== nodeList.size()-1){
                    flowLayout.removeView(nodeModel.tagView);
                    nodeModel.tagView = null;
                }
            }
        }

        // Redraws after the child list has changed.
        invalidate();
    }

    public boolean isEmpty() {
        return flowLayout.isEmpty();
    }

    public void clear() {
        flowLayout.clearNodes();
    }

    /**
     * The node's centre is read 1000 ms after the call. If no layout pass has run by then,
     * getNodeCenterX returns 0.
     */
    public void scrollToNode(final int nodeIndex) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int center = flowLayout.getNodeCenterX(nodeIndex);
                // Subtracting half the screen width brings the node's centre to mid-screen.
                // Example: a centre of 900 on a 720px screen scrolls to x = 540.
                int pos = center -  FSScreen.getScreenWidth() / 2;
                smoothScrollTo(pos,0);
            }
        },1000);
    }
}
