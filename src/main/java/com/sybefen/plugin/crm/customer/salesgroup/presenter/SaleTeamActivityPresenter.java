/*
 * Drives a SalesGroupActivity through three server calls on one business object: loading its team
 * members, adding the users selected in Shell as members, and saving the member list held by
 * SalesGroupPicker. The object type and id sit in fields filled by the setters, and each request
 * sends them as they are, so the setters must run before any call. Every call shows the activity's
 * loading indicator and dismisses it in both the success and the failure callback. Success hands
 * the result to the activity or refreshes its page; failure shows the server message as a toast.
 */
package com.sybefen.plugin.crm.customer.salesgroup.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.customer.salesgroup.SalesGroupActivity;
import com.sybefen.plugin.crm.customer.salesgroup.api.SaleTeamService;
import com.sybefen.plugin.crm.customer.salesgroup.beans.GetAllTeamMembersResult;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.List;

public class SaleTeamActivityPresenter {
    private SalesGroupActivity activity;
    private ServiceObjectType objectType;
    private String objectId;

    public SaleTeamActivityPresenter(BaseActivity activity) {
        // The cast means only a SalesGroupActivity may be passed; any other BaseActivity fails
        // here with a ClassCastException.
        this.activity = (SalesGroupActivity) activity;
    }

    public void loadTeamMembers() {
        activity.showLoading();
        // The failure path for loading is the showToast override, which gets the error text
        // already chosen by the wrapper.
        SaleTeamService.getAllTeamMembers(objectType, objectId, new WebApiExecutionCallbackWrapper<GetAllTeamMembersResult>(GetAllTeamMembersResult.class) {
            @Override
            public void handleResult(GetAllTeamMembersResult result) {
                activity.dismissLoading();
                activity.handleLoadDataSuccess(result);
            }

            @Override
            public void showToast(String errorMsg) {
                activity.dismissLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    public void setObjectType(ServiceObjectType objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }


    public void updateTeamMemberRoles(List<Integer> teamMemberType, int accessType, List<Integer> transferOption) {
        List<Integer> selectedUserIds = Shell.getSelectedUserIds();
        // With no selected users it returns before showing the loading indicator, so no request is
        // sent and no stat session is opened.
        if (selectedUserIds == null || selectedUserIds.size() < 1) {
            return;
        }

        activity.showLoading();

        // Times the add request: the tick starts before the call and ends with endTick on success
        // or errorTick on failure, under a key chosen per object type.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCmnConfig.getSalesgroupAddKey(objectType)});
        session.startTick();

        SaleTeamService.addTeamMembers(objectType, selectedUserIds, objectId, teamMemberType, accessType, transferOption, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void handleResult(Object result) {
                session.endTick();
                activity.dismissLoading();
                activity.showNormalPage(true);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // super.failed runs first so the wrapper's own failure handling still happens,
                // then the error code and failure description are recorded on the session.
                super.failed(failureType, errorCode, errorMessage);
                session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                activity.dismissLoading();
                ToastUtils.show(errorMessage);
            }

        });
    }

    public void saveSelectedMembers() {
        List<TeamMemberInfo> selectedMembers = SalesGroupPicker.getSelectedMembers();
        activity.showLoading();
        SaleTeamService.modifyTeamMembers(objectType, objectId, selectedMembers, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void handleResult(Object result) {
                activity.dismissLoading();
                // On success a fixed confirmation message is shown and the page is redrawn through
                // showNormalPage(true).
                ToastUtils.show("保存成功");
                activity.showNormalPage(true);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                activity.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

}
