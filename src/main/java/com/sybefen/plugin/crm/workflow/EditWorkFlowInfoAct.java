/*
 * Screen for changing the approvers of a workflow's remaining steps. initData splits the steps at
 * the current position into confirmed steps, which are kept aside, and editable steps, which are
 * shown in an AddFlowLayout. The listener classes let the user add, replace or remove steps
 * through list dialogs and an employee picker, and the picker's result comes back through
 * onActivityResult. On confirm the steps are merged back into mWorkFlowInfo and passed to the
 * presenter, and close returns that object to the caller.
 */
package com.sybefen.plugin.crm.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.workflow.contracts.EditWorkFlowInfoContract;
import com.sybefen.plugin.crm.workflow.presenters.EditWorkFlowInfoPresenter;
import com.sybefen.plugin.crm.workflow.views.AddFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EditWorkFlowInfoAct extends BaseActivity implements EditWorkFlowInfoContract.View
{
  /**
   * These keys are shared by the launch Intent, the saved-state bundle and the result Intent;
   * getIntent, onSaveInstanceState and close use the same literals.
   */
  private static final String WORK_FLOW_INFO = "workFlowInfo";
  private static final String DATA_ID = "dataId";
  private static final String CURRENT_POSITION = "currentPosition";
  AddFlowLayout mAddFlowLayout;
  /**
   * Steps before mCurrentPosition; they are never shown in the layout but are put back at the
   * front of the list on confirm.
   */
  List<WorkFlowStepInfo> mConfirmedSteps = new ArrayList();
  WorkFlowInfo mWorkFlowInfo;
  private String mDataId;
  private int mCurrentPosition;
  /**
   * Request codes that the add and edit dialogs pass to the employee picker; onActivityResult uses
   * them to choose between appending a step and replacing one.
   */
  private static final int REQUEST_ADD_FLOW = 19;
  private static final int REQUEST_EDIT_FLOW = 20;
  /**
   * Index of the step whose header was tapped; it is set before editFlow opens its dialog and read
   * again when the edit choice or the picker result arrives.
   */
  int mEditFlowPosition;
  /**
   * Steps from mCurrentPosition onward, used only to fill the layout when the screen is created.
   */
  private List<WorkFlowStepInfo> mEditSteps = new ArrayList();
  EditWorkFlowInfoContract.Presenter mPresenter;
  private AddFlowLayout.HeaderClickCallback mAddFlowClickListener = new EditWorkFlowInfoAct$3(this);

  /**
   * Builds the launch Intent; index is the step position that separates confirmed steps from
   * editable ones. workFlowInfo must be non-null, because initData reads its step list.
   */
  public static Intent getIntent(Context context, WorkFlowInfo workFlowInfo, String dataId, int index)
  {
    Intent intent = new Intent(context, EditWorkFlowInfoAct.class);
    intent.putExtra("workFlowInfo", workFlowInfo);
    intent.putExtra("dataId", dataId);
    intent.putExtra("currentPosition", index);
    return intent;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_change_confirmor);
    // initData must run before initView and updateAddLayout, which rely on the split step lists;
    // the presenter is created last because it needs mDataId.
    this.initData(savedInstanceState);
    this.initView();
    this.updateAddLayout();
    this.mPresenter = new EditWorkFlowInfoPresenter(this, this.mDataId);
  }

  private void initData(Bundle savedInstanceState)
  {
    // A fresh launch reads the Intent; after recreation, the values stored by onSaveInstanceState
    // are used instead.
    if(savedInstanceState == null)
    {
      this.mWorkFlowInfo = (WorkFlowInfo)this.getIntent().getSerializableExtra("workFlowInfo");
      this.mDataId = this.getIntent().getStringExtra("dataId");
      this.mCurrentPosition = this.getIntent().getIntExtra("currentPosition", 0);
    } else {
      this.mWorkFlowInfo = (WorkFlowInfo)savedInstanceState.getSerializable("workFlowInfo");
      this.mDataId = savedInstanceState.getString("dataId");
      this.mCurrentPosition = savedInstanceState.getInt("currentPosition");
    }

    // The loop starts at index 1, so the first step goes into neither list. Example: with five
    // steps and mCurrentPosition 3, steps 1 and 2 become confirmed and steps 3 and 4 become
    // editable.
    for(int i = 1;i < this.mWorkFlowInfo.workFlowSteps.size();++i)
    {
      WorkFlowStepInfo workFlowStepInfo = this.mWorkFlowInfo.workFlowSteps.get(i);
      if(i < this.mCurrentPosition) {
        this.mConfirmedSteps.add(workFlowStepInfo);
      } else {
        this.mEditSteps.add(workFlowStepInfo);
      }
    }

  }

  private void initView()
  {
    this.initTitleCommon();
    this.mCommonTitleView.setTitle("更换确认人");
    this.mCommonTitleView.addLeftBackAction(new EditWorkFlowInfoAct$1(this));
    this.mCommonTitleView.addRightAction("确定", new EditWorkFlowInfoAct$2(this));
    this.mAddFlowLayout = (AddFlowLayout)this.findViewById(R.id.add_flow_layout);
    this.mAddFlowLayout.setHeaderClickCallback(this.mAddFlowClickListener);
  }

  /**
   * Only the workflow, the data id and the position are written here; layout edits that are not
   * yet confirmed are not saved to this bundle.
   */
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putSerializable("workFlowInfo", this.mWorkFlowInfo);
    outState.putString("dataId", this.mDataId);
    outState.putInt("currentPosition", this.mCurrentPosition);
    super.onSaveInstanceState(outState);
  }

  private void updateAddLayout()
  {
    for(int i = 0;i < this.mAddFlowLayout.getChildCount() - 1;++i) {
      this.mAddFlowLayout.removeStepAt(i);
    }

    // Each editable step is added in list order, so the layout shows them in the order initData
    // split them.
    for(WorkFlowStepInfo stepInfo : this.mEditSteps) {
      this.mAddFlowLayout.setStepInfo(stepInfo);
    }

  }

  final void editFlow()
  {
    DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new EditWorkFlowInfoAct$4(this));
  }

  final void addFlow()
  {
    DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new EditWorkFlowInfoAct$5(this));
  }

  /**
   * Collects the approver ids of type-1 steps, the type that onActivityResult uses for a picked
   * employee, as a primitive array for the employee picker. Example: steps of types 1, 2 and 1
   * with ids 7, 0 and 9 give [7, 9].
   */
  final int[] getFlowEmps()
  {
    List<WorkFlowStepInfo> allSteps = this.mAddFlowLayout.getStepInfos();
    List<Integer> flowEmpList = new ArrayList();

    for(WorkFlowStepInfo stepInfo : allSteps) {
      if(stepInfo.approverType == 1) {
        flowEmpList.add(Integer.valueOf(stepInfo.approverID));
      }
    }

    // Unboxes each id into the array; an empty list gives an empty array.
    int[] flowEmps = new int[flowEmpList.size()];
    for(int i = 0;i < flowEmpList.size();++i) {
      flowEmps[i] = flowEmpList.get(i);
    }
    return flowEmps;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, so a cancelled picker leaves the layout unchanged; both branches
    // use only the first selected user, which they read from Shell rather than from the data
    // Intent.
    if(resultCode == RESULT_OK) {
      List users;
      User user;
      if(requestCode == REQUEST_ADD_FLOW) {
        users = Shell.getSelectedUsers();
        if(users != null && !users.isEmpty()) {
          user = (User)users.get(0);
          this.mAddFlowLayout.addUserHeader(user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), user.getName());
        }
      } else if(requestCode == REQUEST_EDIT_FLOW) {
        users = Shell.getSelectedUsers();
        if(users != null && !users.isEmpty()) {
          user = (User)users.get(0);
          // Replaces the approver at mEditFlowPosition with type 1 and the user's id, image and
          // name, which getFlowEmps later collects.
          this.mAddFlowLayout.updateStepApprover(this.mEditFlowPosition, 1, user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), user.getName());
        }
      }
    }

  }

  /**
   * Returns mWorkFlowInfo to the caller under the same key that launched the screen, then finishes
   * with the given result code.
   */
  public void close(int resultCode)
  {
    Intent i = new Intent();
    i.putExtra("workFlowInfo", this.mWorkFlowInfo);
    this.setResult(resultCode, i);
    this.finish();
  }

  /**
   * The presenter is created and stored in onCreate, so nothing is kept here.
   */
  public void setPresenter(EditWorkFlowInfoContract.Presenter presenter)
  {
    ;
  }
}
