package com.mibetra.fs.workflow.nodes;

import android.view.View;

/**
 * One step in a flow diagram: its head, name and dash-line views, plus the dash line's width.
 */
public interface IFlowNode {

    View getHeadView();
    View getNameView();
    View getDashLineView();
    int getDashLineWidth();
}
