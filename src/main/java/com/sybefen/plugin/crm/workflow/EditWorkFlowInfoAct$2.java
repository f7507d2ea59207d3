/*
 * Confirm-button listener that rebuilds the workflow's step list from the confirmed steps that
 * initData kept aside, followed by the steps now in the layout, and then asks the presenter to
 * save the result.
 */
package com.sybefen.plugin.crm.workflow;

import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;

import java.util.ArrayList;
import java.util.List;

class EditWorkFlowInfoAct$2 implements View.OnClickListener {

    final EditWorkFlowInfoAct activity;

    EditWorkFlowInfoAct$2(EditWorkFlowInfoAct activity) {
        this.activity = activity;
    }

  public void onClick(View v) {
    List<WorkFlowStepInfo> updateFlows = activity.mAddFlowLayout.getStepInfos();
    // At least one step in the layout is required; an empty layout only shows a toast and sends
    // nothing.
    if(updateFlows != null && !updateFlows.isEmpty()) {
      // A fresh list replaces the old one, so the confirmed steps come first in their original
      // order and the layout's steps follow them.
      activity.mWorkFlowInfo.workFlowSteps = new ArrayList();
      activity.mWorkFlowInfo.workFlowSteps.addAll(activity.mConfirmedSteps);
      activity.mWorkFlowInfo.workFlowSteps.addAll(updateFlows);
      activity.mPresenter.changeConfirmor(activity.mWorkFlowInfo);
    } else {
      ToastUtils.show("审批流程至少包含一个审批人!");
    }

  }
  
}
