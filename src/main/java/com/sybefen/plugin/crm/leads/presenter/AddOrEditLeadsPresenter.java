/*
 * Drives the lead create and edit form: when the base presenter reports a successful add or edit,
 * addLead or updateLead sends the fields in fieldDataInfos to LeadsService with isContinue set to
 * true. A plain success toasts, posts AddLeadsEvent or EditLeadsEvent and leaves the form; a reply
 * flagged as a duplicate instead runs checkRepeat, which searches for duplicates by the lead name
 * and hands the matches to the view. onAddContinue and onUpdateContinue resend the same fields
 * with isContinue set to false. Requests show the view's loading state while they run.
 */
package com.sybefen.plugin.crm.leads.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AddLeadsResult;
import com.sybefen.plugin.crm.leads.beans.UpdateLeadsResult;
import com.sybefen.plugin.crm.leads.contract.AddOrEditLeadsContract;
import com.sybefen.plugin.crm.leads.event.AddLeadsEvent;
import com.sybefen.plugin.crm.leads.event.EditLeadsEvent;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AddOrEditLeadsPresenter extends BaseAddOrEditPresenter<AddOrEditLeadsContract.View> implements AddOrEditLeadsContract.Presenter {

    /**
     * Sent with every add request and left out of updates; it stays false until
     * setCreatorAddToTeamMember is called.
     */
    protected boolean creatorAddToTeamMember;
    /**
     * ID of the lead being edited, used only by updateLead; a new lead's ID comes back in
     * AddLeadsResult instead.
     */
    protected String salesClueId;

    public AddOrEditLeadsPresenter(BaseActivity context, FieldOwnerType objectType, String salesClueId,
                                   boolean isEdit, boolean isAltMode, List<UserDefineFieldDataInfo> fieldDatas,AddOrEditLeadsContract.View view) {
        super(context, objectType, isEdit, isAltMode, fieldDatas,view);
        this.salesClueId = salesClueId;
    }

    @Override
    public void setCreatorAddToTeamMember(boolean creatorAddToTeamMember) {
        this.creatorAddToTeamMember = creatorAddToTeamMember;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        updateLead(true);
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        addLead(true);
    }

    /**
     * A null message becomes the default "保存失败", which covers the null-result path in addLead as
     * well as network failures.
     */
    @Override
    protected void onAddFailed(String errMsg) {
        ToastUtils.show(errMsg==null?"保存失败":errMsg);
        view.dismissLoading();
    }

    /**
     * Unlike the add path, the message is shown as given, with no default text.
     */
    @Override
    protected void onEditFailed(String errMsg) {
        ToastUtils.show(errMsg);
        view.dismissLoading();
    }

    /**
     * Without a network, only a toast is shown and no loading state or request is started.
     * Otherwise a timing session starts before the request, ends on any reply, and records the
     * error code and failure description on failure.
     */
    private void addLead(final boolean isContinue) {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            view.showLoading();
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.SalesClue));
            session.startTick();

            LeadsService.addSalesClue(fieldDataInfos, isContinue, creatorAddToTeamMember,
                    new WebApiExecutionCallbackWrapper<AddLeadsResult>(AddLeadsResult.class) {

                        @Override
                        public void failed(WebApiFailureType type, int errorCode, String errorMessage) {
                            session.errorTick(ErrorType.newInstance(errorCode, type.getDetailFailDesc()));
                            onAddFailed(errorMessage);
                        }

                        @Override
                        public void handleResult(AddLeadsResult result) {
                            session.endTick();
                            view.dismissLoading();
                            // A null reply counts as a failed add; loading is already dismissed
                            // here and onAddFailed dismisses it again.
                            if (result == null) {
                                onAddFailed(null);
                            } else {
                                // A duplicate flag skips the success path; the duplicate search
                                // runs on the value of the SalesClueName field.
                                if (result.IsDuplicate) {
                                    AddOrEditLeadsPresenter.this.checkRepeat(getRepeatCheckData(fieldDataInfos));
                                } else {
                                    ToastUtils.show("新建成功");
                                    PublisherEvent.post(new AddLeadsEvent());
                                    // In alt mode the new lead's detail screen opens; otherwise
                                    // the screen closes with RESULT_OK and the new ID in both the
                                    // "dataID" and "key_add_id" extras.
                                    if (isAltMode) {
                                        view.go2ObjDetailAct(FieldOwnerType.LEADS,result.SalesClueID);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("dataID", result.SalesClueID);
                                        intent.putExtra("key_add_id", result.SalesClueID);
                                        view.destroy(Activity.RESULT_OK, intent);
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onAddContinue() {
        addLead(false);
    }

    @Override
    public void onUpdateContinue() {
        updateLead(false);
    }

    /**
     * The callback gives both a fastjson TypeReference and a plain class so the response can be
     * parsed either way.
     */
    private void updateLead( final boolean isContinue) {
        view.showLoading();
         LeadsService.updateSalesClue(salesClueId, fieldDataInfos, isContinue, new WebApiExecutionCallback<UpdateLeadsResult>() {

            public TypeReference<WebApiResponse<UpdateLeadsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<UpdateLeadsResult>>() {
                };
            }

            @Override
            public Class<UpdateLeadsResult> getTypeReferenceFHE() {
                return UpdateLeadsResult.class;
            }

            @Override
            public void completed(Date expireTime, UpdateLeadsResult result) {
                handleUpdateResult(expireTime, result);
            }

             @Override
             public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                 // The base failure handling runs first, then loading is dismissed and the raw
                 // message is shown.
                 super.failed(failureType, errCode, errMsg);
                 view.dismissLoading();
                 ToastUtils.show(errMsg);
             }

             public void handleUpdateResult(Date expireTime, UpdateLeadsResult result) {
                view.dismissLoading();
                // A null result only clears loading and keeps the form open; a non-duplicate
                // result closes with RESULT_OK and no data, then posts EditLeadsEvent for
                // subscribers.
                if (result != null) {
                    if (!result.isDuplicateSearch) {
                        view.destroy(Activity.RESULT_OK, null);
                        ToastUtils.show("更新成功");
                        PublisherEvent.post(new EditLeadsEvent());
                    } else {
                        AddOrEditLeadsPresenter.this.checkRepeat(getRepeatCheckData(fieldDataInfos));
                    }
                }
            }
        });
    }

    /**
     * A null or empty name skips the search, so the form just stays open; otherwise the duplicate
     * search uses CHECK_NEW over all current field data and the view receives the name together
     * with the result.
     */
    protected void checkRepeat(String name){
        if (!TextUtils.isEmpty(name)) {
            view.showLoading();
            CheckRepeatService.searchDuplicates(ServiceObjectType.SalesClue, null, CheckType.CHECK_NEW, fieldDataInfos,
                    20, 1, false, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
                        @Override
                        public void handleResult(DuplicateSearchByTypeResult result) {
                            view.dismissLoading();
                            view.go2CheckResult(name,result);
                        }

                        // The base showToast runs first, then loading is dismissed so the form is
                        // usable again.
                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                            view.dismissLoading();
                            ToastUtils.show(msg);
                        }
                    });
        }
    }

    /**
     * Returns the value of the first field named "SalesClueName", or null when the list is null or
     * has no such field; for fields [Mobile, SalesClueName = "Acme"] the result is "Acme".
     */
    protected String getRepeatCheckData(List<UserDefineFieldDataInfo> mUserDefineFieldList) {
        String salesClueName = null;
        if(mUserDefineFieldList != null) {
            Iterator<UserDefineFieldDataInfo> iterator = mUserDefineFieldList.iterator();

            while(iterator.hasNext()) {
                UserDefineFieldDataInfo infos = iterator.next();
                if("SalesClueName".equals(infos.mFieldname)) {
                    salesClueName = infos.mFieldvalue.mValue;
                    break;
                }
            }
        }

        return salesClueName;
    }
}
