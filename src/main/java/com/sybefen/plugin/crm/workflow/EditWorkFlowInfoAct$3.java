/*
 * Receives taps from the step layout: a header tap records that step's position for editFlow's
 * dialog, the close icon removes the step at once, and the add button opens addFlow's dialog.
 */
package com.sybefen.plugin.crm.workflow;

import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.workflow.views.AddFlowLayout;

class EditWorkFlowInfoAct$3 implements AddFlowLayout.HeaderClickCallback {

    final EditWorkFlowInfoAct activity;

    EditWorkFlowInfoAct$3(EditWorkFlowInfoAct activity) {
        this.activity = activity;
    }

  public void onHeaderClick(int position, WorkFlowStepInfo workFlowStepInfo) {
    // Stored before the dialog opens, so the later choice, including an employee picked on another
    // screen, updates this position.
    activity.mEditFlowPosition = position;
    activity.editFlow();
  }

  public void onCloseClick(int position, WorkFlowStepInfo workFlowStepInfo) {
    activity.mAddFlowLayout.removeStepAt(position);
  }

  public void onAddClick() {
    activity.addFlow();
  }
  
}
