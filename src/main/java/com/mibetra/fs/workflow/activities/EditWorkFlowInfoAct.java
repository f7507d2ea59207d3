/*
 * Lets the user replace the approvers of a workflow's not-yet-confirmed steps and then save the
 * result. The steps before the current position are kept fixed, and the rest are loaded into a
 * CrmAddFlowLayout. There the user adds, removes or re-targets steps through a three-item list
 * dialog, or through the Shell employee picker, whose answer returns in onActivityResult.
 * Confirming joins the fixed steps with the layout's steps and hands the workflow to the
 * presenter. close then returns that workflow to the caller as a result extra.
 */
package com.mibetra.fs.workflow.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.contracts.EditWorkFlowInfoContract;
import com.mibetra.fs.workflow.presenters.EditWorkFlowInfoPresenter;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.CrmAddFlowLayout;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class EditWorkFlowInfoAct extends BaseActivity implements EditWorkFlowInfoContract.View {

	private static final String WORK_FLOW_INFO = "workFlowInfo";
	private static final String DATA_ID = "dataId";
	private static final String CURRENT_POSITION = "currentPosition";
	private static final String EDIT_STEPS = "editSteps";
	private static final String EDIT_FLOW_POSITION = "editFlowPosition";
	private static final int REQUEST_ADD_FLOW = 19;
	private static final int REQUEST_EDIT_FLOW = 20;


	private WorkFlowInfo mWorkFlowInfo;
	/**
	 * Steps before mCurrentPosition that this screen shows but never edits; they are prepended
	 * unchanged on save.
	 */
	private List<WorkFlowStepInfo> mConfirmedSteps = new ArrayList<WorkFlowStepInfo>();
	/**
	 * Steps fed into the layout on start; after a restore this is replaced by the layout's saved
	 * list.
	 */
	private List<WorkFlowStepInfo> mEditSteps = new ArrayList<WorkFlowStepInfo>();
	private CrmAddFlowLayout mAddFlowLayout;
	private int mCurrentPosition;
	private String mDataId;
	/**
	 * Layout index of the step whose header was tapped last; it survives restarts so a picker
	 * result can still find its target.
	 */
	private int mEditFlowPosition;
	private EditWorkFlowInfoContract.Presenter mPresenter;

	public static Intent getIntent(Context context, WorkFlowInfo workFlowInfo, String dataId, int currentPosition) {
		Intent intent = new Intent(context, EditWorkFlowInfoAct.class);
		intent.putExtra(WORK_FLOW_INFO, workFlowInfo);
		intent.putExtra(DATA_ID, dataId);
		intent.putExtra(CURRENT_POSITION, currentPosition);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_confirmor);
		// initData must run first because initView reads mCurrentPosition, and updateAddLayout
		// needs the layout that initView looks up.
		initData(savedInstanceState);
		initView();
		updateAddLayout();
		mPresenter = new EditWorkFlowInfoPresenter(this, mDataId);
	}

	private void initData(Bundle savedInstanceState) {
		if(savedInstanceState == null) {
			mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(WORK_FLOW_INFO);
			mDataId = getIntent().getStringExtra(DATA_ID);
			mCurrentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
		} else {
			mWorkFlowInfo = (WorkFlowInfo) savedInstanceState.getSerializable(WORK_FLOW_INFO);
			mDataId = savedInstanceState.getString(DATA_ID);
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		}
		//跳过0位置的步骤
		for (int i = 1; i < mWorkFlowInfo.workFlowSteps.size(); i++) {
			WorkFlowStepInfo stepInfo = mWorkFlowInfo.workFlowSteps.get(i);
			//当前位置之前的步骤为已确认步骤，其余为可编辑步骤
			if(i < mCurrentPosition) {
				mConfirmedSteps.add(stepInfo);
			} else {
				mEditSteps.add(stepInfo);
			}
		}
		// A restored editable list overrides the one just derived, so in-progress edits outlive
		// recreation; the confirmed list is always rebuilt from the workflow.
		if(savedInstanceState != null && savedInstanceState.containsKey(EDIT_STEPS)) {
			mEditSteps = (List<WorkFlowStepInfo>) savedInstanceState.getSerializable(EDIT_STEPS);
			mEditFlowPosition = savedInstanceState.getInt(EDIT_FLOW_POSITION);
		}
	}

	private void initView() {
		initTitleCommon();
		mCommonTitleView.setTitle("更换确认人");
		mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<WorkFlowStepInfo> stepInfos = mAddFlowLayout.getStepInfos();
				// An empty layout is rejected, so a saved workflow has at least one editable step
				// after the confirmed ones.
				if(stepInfos != null && !stepInfos.isEmpty()) {
					//新建列表，避免修改mConfirmedSteps
					mWorkFlowInfo.workFlowSteps = new ArrayList<WorkFlowStepInfo>();
					mWorkFlowInfo.workFlowSteps.addAll(mConfirmedSteps);
					mWorkFlowInfo.workFlowSteps.addAll(stepInfos);
					mPresenter.save(mWorkFlowInfo);
				} else {
					ToastUtils.show("审批流程至少包含一个审批人!");
				}
			}
		});
		mAddFlowLayout = (CrmAddFlowLayout) findViewById(R.id.add_flow_layout);
		mAddFlowLayout.setHeaderClickCallback(mAddFlowClickListener);
		// Minus one because step 0 was skipped: original index mCurrentPosition is the first entry
		// after the confirmed ones.
		mAddFlowLayout.setStartPosition(mCurrentPosition - 1);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(WORK_FLOW_INFO, mWorkFlowInfo);
		outState.putString(DATA_ID, mDataId);
		outState.putInt(CURRENT_POSITION, mCurrentPosition);
		List<WorkFlowStepInfo> editSteps = mAddFlowLayout.getStepInfos();
		if(editSteps != null) {
			// Copied into an ArrayList because putSerializable needs a Serializable, which the
			// returned List type does not promise.
			outState.putSerializable(EDIT_STEPS, new ArrayList<WorkFlowStepInfo>(editSteps));
		}
		outState.putInt(EDIT_FLOW_POSITION, mEditFlowPosition);
		super.onSaveInstanceState(outState);
	}

	private void updateAddLayout() {
		for (int i = 0; i < mAddFlowLayout.getChildCount() - 1; i++) {
			mAddFlowLayout.removeStep(i);
		}
		for (WorkFlowStepInfo stepInfo : mEditSteps) {
			mAddFlowLayout.bindStepInfo(stepInfo);
		}
	}

	private CrmAddFlowLayout.HeaderClickCallback mAddFlowClickListener = new CrmAddFlowLayout.HeaderClickCallback() {
		@Override
		public void onHeaderClick(int index, WorkFlowStepInfo workFlowStepInfo) {
			mEditFlowPosition = index;
			editFlow();
		}

		@Override
		public void onCloseClick(int index, WorkFlowStepInfo workFlowStepInfo) {
			mAddFlowLayout.removeStep(index);
		}

		@Override
		public void onAddClick() {
			addFlow();
		}
	};

	private void editFlow() {
		// First entry sets approver type 3, second sets type 2, and the third opens the employee
		// picker. The picker's answer becomes a type 1 step at mEditFlowPosition in
		// onActivityResult.
		DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				switch (which) {
					case 0:
						mAddFlowLayout.updateStep(mEditFlowPosition, 3, 0,null, null);
						break;
					case 1:
						mAddFlowLayout.updateStep(mEditFlowPosition, 2, 0,null, null);
						break;
					case 2:
						// The ids of the current type 1 steps from getFlowEmps go along to the
						// picker.
						Shell.selectEmployees(EditWorkFlowInfoAct.this, REQUEST_EDIT_FLOW, "选择审批人", false,
								false, true, 0, null, null, getFlowEmps(), null, false);
						break;

				}
			}
		});
	}

	private void addFlow() {
		DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
				switch (which) {
					case 0:
						mAddFlowLayout.addOrderManager();
						break;
					case 1:
						mAddFlowLayout.addFinanceStaff();
						break;
					case 2:
						Shell.selectEmployees(EditWorkFlowInfoAct.this, REQUEST_ADD_FLOW, "选择审批人", false,
								false, true, 0, null, null, getFlowEmps(), null, false);
						break;
				}
			}
		});
	}

	/**
	 * Collects approverID of every type 1 step into a primitive array, in layout order.
	 */
	private int[] getFlowEmps() {
		List<Integer> arrayList = new ArrayList<Integer>();
		List<WorkFlowStepInfo> stepInfos = mAddFlowLayout.getStepInfos();
		for (WorkFlowStepInfo step : stepInfos) {
			if(step.approverType == 1) {
				arrayList.add(step.approverID);
			}
		}
		int[] result = new int[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			result[i] = arrayList.get(i);
		}
		return result;
	}



	/**
	 * The request code tells whether the picked colleague becomes a new step or replaces the step
	 * at mEditFlowPosition. Only the first selected user is used, and an empty selection changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_ADD_FLOW) {
				List<User> users = Shell.getSelectedUsers();
				if (users != null && !users.isEmpty()) {
					User user = users.get(0);
					mAddFlowLayout.addUserStep(user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(),4), user.getName());
				}
			} else if (requestCode == REQUEST_EDIT_FLOW) {
				List<User> users = Shell.getSelectedUsers();
				if (users != null && !users.isEmpty()) {
					User user = users.get(0);
					mAddFlowLayout.updateStep(mEditFlowPosition, 1, user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(),4), user.getName());
				}
			}
		}
	}

	@Override
	public void setPresenter(EditWorkFlowInfoContract.Presenter presenter) {

	}

	@Override
	public void close(int resultCode) {
		Intent data = new Intent();
		data.putExtra(WORK_FLOW_INFO, mWorkFlowInfo);
		setResult(resultCode, data);
		finish();
	}
}
