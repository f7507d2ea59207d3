/*
 * Adds team members to one related record in two picker steps. execute opens an employee selector
 * under request 1001. The 1001 result reads the chosen ids from Shell and opens the role and
 * permission screen under 1002. The 1002 result sends ids, roles, permission and shared object
 * types to SaleTeamService. The inherited selectedIds field is filled at step 1001 and read at
 * step 1002, so the two results must arrive in that order.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.metadata.actions.AbsAddTeamMemberAction;
import com.mibetra.fs.metadata.actions.LoadingContext;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.customer.salesgroup.SelectMemberTypeAndPermissionActivity;
import com.sybefen.plugin.crm.customer.salesgroup.api.SaleTeamService;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.List;

public class CrmAddTeamMemberAction extends AbsAddTeamMemberAction<LoadingContext> {


	private ServiceObjectType objectType;
	private String relatedId;

	public CrmAddTeamMemberAction(Activity context, String apiName, String relatedId) {
		super(context);
		this.relatedId = relatedId;
		// The same ServiceObjectType drives the permission screen, the statistics key and the save
		// request.
		objectType = ServiceObjectType.valueOfapiName(apiName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (1001 == requestCode) {//解析员工选择结果
				selectedIds = Shell.getSelectedUserIds();
				// A null or empty selection stops here, so the permission screen never opens.
				if (selectedIds == null || selectedIds.isEmpty()) {
					return;
				}
				Intent i = SelectMemberTypeAndPermissionActivity.getIntent(getContext(), objectType);
				startActivityForResult(i, 1002);
			} else if (1002 == requestCode) {
				if (data == null) {
					return;
				}
				// The permission extra is unboxed straight to int, so it must be present; roles
				// and object types are unchecked casts of serializable lists.
				int permission = (int) data.getSerializableExtra("key_team_member_permission");
				List<Integer> selectedRoles = (List<Integer>) data.getSerializableExtra("key_team_member_type");
				List<Integer> shareRelateObjs = (List<Integer>) data.getSerializableExtra("key_object_types");
				saveTeamMembers(selectedIds,
						selectedRoles,
						permission,
						shareRelateObjs);
			}

		}
	}

	@Override
	public void execute(LoadingContext loadingContext) {
		// Keeps the loading context in data so saveTeamMembers can show and dismiss loading later.
		this.data = loadingContext;
		// This local array, separate from the inherited selectedIds list, copies memberIds to
		// preselect current members; with no members, null is passed.
		int[] selectedIds = null;
		if (memberIds != null && !memberIds.isEmpty()) {
			selectedIds = new int[memberIds.size()];
			for (int i = 0; i < memberIds.size(); i++) {
				selectedIds[i] = memberIds.get(i);
			}
		}
		pushToStack();
		Shell.selectEmployees(getActivity(),
				1001,
				"添加团队成员",
				false,
				false,
				false,
				-1,
				null,
				null,
				selectedIds,
				null,
				false);
	}


	private void saveTeamMembers(List<Integer> selectedIds,
	                             List<Integer> selectedRoles, int permission, List<Integer> shareRelateObjs) {
		// The statistics session brackets the request: startTick before sending, endTick on
		// success, errorTick with the HTTP status and failure description on failure.
		final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCmnConfig.getSalesgroupAddKey(objectType)});
		session.startTick();
		data.showLoading();
		SaleTeamService.addTeamMembers(objectType,
				selectedIds,
				relatedId,
				selectedRoles,
				permission,
				shareRelateObjs,
				new WebApiExecutionCallbackWrapper<Object>(Object.class) {


					@Override
					public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
						super.failed(failureType, httpStatusCode, errorMessage);
						session.errorTick(ErrorType.newInstance(httpStatusCode, failureType.getDetailFailDesc()));
						data.dismissLoading();
						// customerCallback may be null, so both outcomes check it before
						// reporting.
						if (customerCallback != null) {
							customerCallback.onFailure(errorMessage);
						}
					}

					@Override
					public void handleResult(Object result) {
						session.endTick();
						data.dismissLoading();
						if (customerCallback != null) {
							customerCallback.onSuccess();
						}
					}
				});

	}

}
