/*
 * Handles the choice made in the add-step dialog: the first two entries append a fixed header to
 * the layout, and the third opens the employee picker.
 */
package com.sybefen.plugin.crm.workflow;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.Shell;

class EditWorkFlowInfoAct$5 implements MaterialDialog.ListCallback {

    final EditWorkFlowInfoAct activity;

    EditWorkFlowInfoAct$5(EditWorkFlowInfoAct activity) {
        this.activity = activity;
    }

  @Override
  public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence text) {
    switch(index) {
      case 0:
        activity.mAddFlowLayout.addOrderManagerHeader();
        break;
      case 1:
        activity.mAddFlowLayout.addFinanceStaffHeader();
        break;
      case 2:
        // Request code 19 is REQUEST_ADD_FLOW, so onActivityResult appends the chosen employee as
        // a new step rather than replacing an existing one.
        Shell.selectEmployees(activity, 19, "选择审批人", false, false, true, 0, null, null, activity.getFlowEmps(), null, false);
      default:
        // intentionally left blank
        break;
    }
  }
  
}
