/*
 * Flow node that keeps every default view from BaseFlowNode unchanged.
 */
package com.mibetra.fs.workflow.nodes;

import android.content.Context;

public class ApproveFlowNode extends BaseFlowNode {

    public ApproveFlowNode(Context context){
        super(context);
    }
}
