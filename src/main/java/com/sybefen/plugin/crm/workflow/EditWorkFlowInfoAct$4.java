/*
 * Handles the choice made in the edit-step dialog for the step at mEditFlowPosition.
 */
package com.sybefen.plugin.crm.workflow;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;

class EditWorkFlowInfoAct$4 implements MaterialDialog.ListCallback {

    final EditWorkFlowInfoAct activity;

    EditWorkFlowInfoAct$4(EditWorkFlowInfoAct activity) {
        this.activity = activity;
    }

  @Override
  public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence text) {
    switch(index) {
      case 0:
        // The first two entries set the approver type directly, to 3 or 2, with no approver id,
        // image or name.
        activity.mAddFlowLayout.updateStepApprover(activity.mEditFlowPosition, 3, 0, null, null);
        break;
      case 1:
        activity.mAddFlowLayout.updateStepApprover(activity.mEditFlowPosition, 2, 0, null, null);
        break;
      case 2:
        // Picking a colleague opens the employee picker with request code 20, the value of
        // REQUEST_EDIT_FLOW, and passes along the current employee ids; execution then falls
        // through to default, which does nothing more.
        Shell.selectEmployees(activity, 20, "选择审批人", false, false, true, 0, null, null, activity.getFlowEmps(), null, false);
      default:
        // intentionally left blank
        break;
    }

  }
  
}
