/*
 * Back-button listener that finishes the editing screen with result code 0 (RESULT_CANCELED) and
 * no data Intent.
 */
package com.sybefen.plugin.crm.workflow;

import android.view.View;

class EditWorkFlowInfoAct$1 implements View.OnClickListener {

    final EditWorkFlowInfoAct activity;

    EditWorkFlowInfoAct$1(EditWorkFlowInfoAct activity) {
        this.activity = activity;
    }

  public void onClick(View v) {
    activity.setResult(0);
    activity.finish();
  }
  
}
