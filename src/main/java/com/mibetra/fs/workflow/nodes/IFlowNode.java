package com.mibetra.fs.workflow.nodes;

import android.view.View;

/**
 * One step in a flow diagram: its head, name and dash-line views, plus a height.
 */
public interface IFlowNode {

    View getHeadView();
    View getNameView();
    View getDashLineView();
    int getHeight();
}
