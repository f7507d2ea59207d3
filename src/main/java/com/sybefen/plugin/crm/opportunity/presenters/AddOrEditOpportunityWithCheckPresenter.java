/*
 * Drives the add and edit screens for an opportunity, with a server-side duplicate check. The base
 * presenter's hooks onAddSuccess and onEditSuccess submit the field data with isGainCheck true. If
 * the server reports a duplicate, checkDuplicate runs a duplicate search and passes the result to
 * the activity's check-result screen. onAddContinue and onUpdateContinue send the same submission
 * with isGainCheck false. checkOpportunityName separately looks up same-named opportunities under
 * an account and tells the activity whether any is common. Every request shows the loading dialog
 * first and dismisses it in its callbacks. A plain success posts refresh events and closes the
 * activity.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.leads.event.Leads2OpportunityEvent;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityWithCheckAct;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.AddOpportunityResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityByCustomerIDResult;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;
import com.sybefen.plugin.crm.opportunity.beans.UpdateOpportunityResult;
import com.sybefen.plugin.crm.opportunity.contract.AddOrEditOpportunityContract;
import com.sybefen.plugin.crm.opportunity.event.AddOpportunityEvent;
import com.sybefen.plugin.crm.opportunity.event.RefreshOppDetailEvent;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityEvent;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditOpportunityWithCheckPresenter extends BaseAddOrEditPresenter<AddOrEditOpportunityContract.View>
        implements AddOrEditOpportunityContract.Presenter {
    /**
     * The same object passed to super as the view, kept under its concrete type for the activity
     * methods used here.
     */
    private AddOrEditOpportunityWithCheckAct opportunityAct;
    /**
     * Only updateOpportunity reads it, for mOpportunityID, so the edit flow needs it to be
     * non-null.
     */
    private OpportunityInfo opportunity;
    private CrmSourceObject sourceObject;

    public AddOrEditOpportunityWithCheckPresenter(BaseActivity activity, FieldOwnerType ownerType, boolean isLayoutValid, boolean isAltMode,
                                                  List<UserDefineFieldDataInfo> dataInfos, AddOrEditOpportunityWithCheckAct view,
                                                  OpportunityInfo info, CrmSourceObject sourceObject) {
        super(activity, ownerType, isLayoutValid, isAltMode, dataInfos, view);

        this.opportunityAct = view;
        this.opportunity = info;
        this.sourceObject = sourceObject;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> _value) {
        // True asks the server to flag duplicates; a flagged response leads to checkDuplicate
        // instead of saving.
        updateOpportunity(true);
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> _value) {
        addOpportunity(true);
    }

    @Override
    protected void onAddFailed(String failedMessage) {
        opportunityAct.dismissLoading();
        ToastUtils.show(failedMessage);
    }

    @Override
    protected void onEditFailed(String failedMessage) {
        opportunityAct.dismissLoading();
        ToastUtils.show(failedMessage);
    }

    @Override
    public void checkOpportunityName(String accountID, String name) {
        // If either value is empty, no request is sent and the activity's previous check result
        // stays as it is.
        if (!TextUtils.isEmpty(accountID) && !TextUtils.isEmpty(name)) {
            OpportunityService.getOpportunityByCustomerID(accountID, name, new WebApiExecutionCallbackWrapper<GetOpportunityByCustomerIDResult>
                    (GetOpportunityByCustomerIDResult.class) {
                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                }

                @Override
                public void handleResult(GetOpportunityByCustomerIDResult result) {
                    // A null result leaves the previous check result in place.
                    if(result != null){
                        opportunityAct.updateCheckResult(hasCommonOpportunity(result.getOpportunitys()));
                    }
                }
            });
        }
    }

    @Override
    public void onAddContinue() {
        // The same submission as onAddSuccess, but with isGainCheck false instead of true.
        addOpportunity(false);
    }

    @Override
    public void onUpdateContinue() {
        updateOpportunity(false);
    }

    private void addOpportunity(boolean isGainCheck) {
        // When offline, only a toast is shown and no loading dialog, so there is nothing to
        // dismiss.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            opportunityAct.showLoading();

            // One timing session per attempt: started before the request, ended in handleResult
            // even when the result is null, and given an error tick on failure.
            UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Opportunity));
            session.startTick();

            OpportunityService.addOpportunity(fieldDataInfos, null, isGainCheck, new WebApiExecutionCallbackWrapper<AddOpportunityResult>
                    (AddOpportunityResult.class) {

                @Override
                public void failed(WebApiFailureType failType, int errCode, String errMsg) {
                    // This override does not call super, so the error message reaches the user
                    // only through the toast below.
                    session.errorTick(ErrorType.newInstance(errCode, failType.getDetailFailDesc()));
                    
                    opportunityAct.dismissLoading();
                    ToastUtils.show(errMsg);
                }

                @Override
                public void handleResult(AddOpportunityResult result) {
                    session.endTick();

                    opportunityAct.dismissLoading();
                    if (result != null) {
                        // A flagged duplicate posts no events and keeps the screen open while
                        // checkDuplicate searches using the Name field value.
                        if (result.isDuplicate) {
                            checkDuplicate(getOpportunityName(fieldDataInfos));
                        } else {
                            ToastUtils.show("新建成功");
                            PublisherEvent.post(new AddOpportunityEvent());
                            PublisherEvent.post(new Leads2OpportunityEvent());
                            // In alternate mode the new record's detail screen is opened.
                            // Otherwise the activity closes with RESULT_OK and returns the new id
                            // under both "dataID" and "key_add_id", plus the name.
                            if (isAltMode) {
                                opportunityAct.go2ObjDetailAct(FieldOwnerType.OPPORTUNITY, result.opportunityID);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("dataID", result.opportunityID);
                                intent.putExtra("key_add_id", result.opportunityID);
                                intent.putExtra("key_add_name", result.opportunityName);

                                opportunityAct.destroy(Activity.RESULT_OK, intent);
                            }
                        }
                    }
                }
            });
        }
    }

    private void updateOpportunity(boolean isGainCheck) {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            opportunityAct.showLoading();
            // This callback overrides showToast instead of failed, and dismisses the loading
            // dialog there.
            OpportunityService.updateOpportunity(opportunity.mOpportunityID, fieldDataInfos, isGainCheck, new
                    WebApiExecutionCallbackWrapper<UpdateOpportunityResult>(UpdateOpportunityResult.class) {
                @Override
                public void showToast(String msg) {
                    opportunityAct.dismissLoading();
                    ToastUtils.show(msg);
                }

                @Override
                public void handleResult(UpdateOpportunityResult result) {
                    opportunityAct.dismissLoading();
                    if (result != null) {
                        if (result.isDuplicate) {
                            checkDuplicate(getOpportunityName(fieldDataInfos));
                        } else {
                            ToastUtils.show("保存成功");
                            PublisherEvent.post(new UpdateOpportunityEvent());
                            PublisherEvent.post(new RefreshOppDetailEvent());
                            // -1 is the value of Activity.RESULT_OK. No result Intent is returned
                            // on edit.
                            opportunityAct.destroy(-1, null);
                        }
                    }
                }
            });
        }
    }

    private boolean hasCommonOpportunity(List<SimilarOpportunityInfo> infos) {
        // A null or empty list counts as no match. Otherwise it returns true at the first entry
        // whose getIsCommon() is true.
        if (infos == null || infos.size() == 0) {
            return false;
        } else {
            for (SimilarOpportunityInfo info : infos) {
                if (info.getIsCommon()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void checkDuplicate(final String name) {
        // With an empty name nothing is searched and nothing is shown; the caller has already
        // dismissed its loading dialog.
        if (!TextUtils.isEmpty(name)) {
            opportunityAct.showLoading();
            // The search gets the whole field list, not only the name; the name is used only to
            // guard the search and to label the result screen.
            CheckRepeatService.searchDuplicates(ServiceObjectType.Opportunity, null, CheckType.CHECK_NEW, fieldDataInfos, 20, 1, false,
                    new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
                        @Override
                        public void handleResult(DuplicateSearchByTypeResult result) {
                            opportunityAct.dismissLoading();
                            if (result == null) {
                                // A null result goes through onAddFailed with a null message, on
                                // the edit path as well.
                                onAddFailed(null);
                            } else {
                                opportunityAct.go2CheckResult(name, result);
                            }
                        }

                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                            // Dismisses the loading dialog that was shown before the search when
                            // the wrapper reports a message.
                            opportunityAct.dismissLoading();
                            ToastUtils.show(msg);
                        }
                    });
        }
    }

    private String getOpportunityName(List<UserDefineFieldDataInfo> data) {
        // Looks up the value of the field named "Name" in the submitted field list.
        return CustomFieldUtils.getFieldValueByName(data, "Name");
    }
}
