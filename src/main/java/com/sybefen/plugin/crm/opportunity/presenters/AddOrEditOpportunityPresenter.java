/*
 * Saves an opportunity form's custom-field values by creating a new opportunity or updating an
 * existing one through OpportunityService, depending on which save hook the base presenter calls.
 * Each save first shows the activity's loading indicator, and both callback outcomes dismiss it.
 * On failure the server message is toasted. On success a fixed message is toasted, event-bus
 * events are posted so other screens can refresh, and the activity is closed through act.destroy
 * with -1. An add also passes the new opportunity's ID and name back in an Intent.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CrmSourceObject;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.leads.event.Leads2OpportunityEvent;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityAct;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.AddOpportunityResult;
import com.sybefen.plugin.crm.opportunity.beans.UpdateOpportunityResult;
import com.sybefen.plugin.crm.opportunity.contract.AddOrEditOpportunityContract;
import com.sybefen.plugin.crm.opportunity.event.AddOpportunityEvent;
import com.sybefen.plugin.crm.opportunity.event.RefreshOppDetailEvent;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditOpportunityPresenter extends BaseAddOrEditPresenter<AddOrEditOpportunityContract.View> implements AddOrEditOpportunityContract.Presenter {
    AddOrEditOpportunityAct act;
    /**
     * Only the edit path reads this, for mOpportunityID, so it must be non-null whenever saveEdit
     * runs.
     */
    private OpportunityInfo opportunity;
    private CrmSourceObject sourceObject;

    public AddOrEditOpportunityPresenter(BaseActivity activity, FieldOwnerType fieldOwnerType, boolean isAdd, List<UserDefineFieldDataInfo> mUdfielddatas, AddOrEditOpportunityAct act, OpportunityInfo opportunity, CrmSourceObject sourceObject) {
        super(activity, fieldOwnerType, isAdd, mUdfielddatas, act);
        this.act = act;
        this.opportunity = opportunity;
        this.sourceObject = sourceObject;
    }

    @Override
    protected void saveEdit(List<UserDefineFieldDataInfo> fieldDatas) {
        act.showLoading();
        // The update is keyed by the existing opportunity's ID, and only the collected field data
        // is sent with it.
        OpportunityService.updateOpportunity(opportunity.mOpportunityID, fieldDatas, new WebApiExecutionCallbackWrapper<UpdateOpportunityResult>(UpdateOpportunityResult.class) {
            @Override
            public void onFailed(String errMsg) {
                act.dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(UpdateOpportunityResult result) {
                act.dismissLoading();
                ToastUtils.show("\u4fdd\u5b58\u6210\u529f");
                // Two separate events are posted: one for listeners of opportunity updates and one
                // for the opportunity detail view.
                PublisherEvent.post(new UpdateOpportunityEvent());
                PublisherEvent.post(new RefreshOppDetailEvent());
                // Edit closes with no result data, unlike the add path, which returns the new
                // record's ID and name.
                act.destroy(-1, null);
            }
        });
    }

    @Override
    protected void saveAdd(List<UserDefineFieldDataInfo> fieldDatas) {
        act.showLoading();
        // The second argument is passed as null, and the new record's ID comes only from the
        // server response.
        OpportunityService.addOpportunity(fieldDatas, null, new WebApiExecutionCallbackWrapper<AddOpportunityResult>(AddOpportunityResult.class) {

            @Override
            public void onFailed(String errMsg) {
                act.dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(AddOpportunityResult result) {
                act.dismissLoading();
                ToastUtils.show("\u65b0\u5efa\u6210\u529f");
                PublisherEvent.post(new AddOpportunityEvent());
                // Posted on every successful add, with no check of how the screen was opened.
                PublisherEvent.post(new Leads2OpportunityEvent());
                Intent data = new Intent();
                // The same ID is written under two keys, so callers that read either "dataID" or
                // "key_add_id" get it.
                data.putExtra("dataID", result.opportunityID);
                data.putExtra("key_add_id", result.opportunityID);
                data.putExtra("key_add_name", result.opportunityName);
                act.destroy(-1, data);
            }
        });
    }

    /**
     * These base-class failure hooks do the same cleanup as the callbacks' onFailed, so the
     * loading indicator is dismissed on every failure path.
     */
    @Override
    protected void onEditFailed(String errMsg) {
        act.dismissLoading();
        ToastUtils.show(errMsg);
    }

    @Override
    protected void onAddFailed(String errMsg) {
        act.dismissLoading();
        ToastUtils.show(errMsg);
    }
}
