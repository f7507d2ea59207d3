/*
 * Submits a new sales lead built from custom field data and reports the outcome to the add-or-edit
 * view. After the parent reports a successful add, the field list is sent with duplicate checking
 * on, and onAddContinue resends the same stored list with checking off. When the add starts from
 * the leads pool list, a pool field is appended once before sending. A non-duplicate success
 * either calls ContactAction.startMp2Page or closes the view with the new ID, depending on the
 * flag set by addLead.
 */
package com.sybefen.plugin.crm.leads.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.leads.ScanAddLeadAct;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AddLeadsResult;
import com.sybefen.plugin.crm.leads.contract.AddOrEditLeadsContract;
import com.sybefen.plugin.crm.leads.event.AddLeadsEvent;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.Date;
import java.util.List;

public class ScanAddLeadPresenter extends AddOrEditLeadsPresenter {
    /**
     * Read only after a non-duplicate add succeeds: true calls ContactAction.startMp2Page, and
     * false finishes the view with RESULT_OK and the new ID.
     */
    protected boolean continueAdding = false;
    private ContactAction.FROMSOURCE fromSource;
    private LeadsPoolEntity leadsPoolEntity;
    /**
     * Holds the last list passed to onAddSuccess. updateLead sends this list and may append to it,
     * so a pool field added on one call is still there on the next.
     */
    private List<UserDefineFieldDataInfo> userDefineFields;

    public ScanAddLeadPresenter(BaseActivity activity, FieldOwnerType fieldOwnerType, String fileServer,
                                boolean isAnonymous, boolean isChancecluePool,
                                List<UserDefineFieldDataInfo> userResultFields, AddOrEditLeadsContract.View view,
                                ContactAction.FROMSOURCE fromSource, LeadsPoolEntity leadsPoolEntity) {
        super(activity, fieldOwnerType, fileServer, isAnonymous, isChancecluePool, userResultFields, view);
        this.fromSource = fromSource;
        this.leadsPoolEntity = leadsPoolEntity;
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> userDefineFields) {
        // Keeps the submitted list so onAddContinue and the duplicate check can reuse it.
        // updateLead reads this field, so it depends on onAddSuccess having stored a list.
        this.userDefineFields = userDefineFields;
        updateLead(true);
    }

    @Override
    public void onAddContinue() {
        // Sends with needCheck false and reuses the list stored by the previous onAddSuccess.
        updateLead(false);
    }

    public void addLead(boolean isAddContinue) {
        // Only records the flag and makes no request; handleResult reads it later.
        continueAdding = isAddContinue;
    }

    private void updateLead(final boolean needCheck) {
        view.showLoading();
        // The pool field is added only for adds that start from the leads pool list with an
        // entity. The scan below keeps it from being appended a second time when onAddContinue
        // resends the same list.
        if (fromSource == ContactAction.FROMSOURCE.LEADSPOOLLIST && leadsPoolEntity != null) {
            boolean isExist = false;
            for (UserDefineFieldDataInfo info : userDefineFields) {
                if (info.mFieldname.equals("SalesCluePoolID")) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                userDefineFields.add(ScanAddLeadAct.makeLeadsPoolUserDefineData(leadsPoolEntity));
            }
        }
        // Timing session for this one request: it is started here, ended in handleResult, or
        // marked with an error in failed.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getBcrAddKey(ServiceObjectType.SalesClue)});
        session.startTick();

        LeadsService.addSalesClue(userDefineFields, needCheck, creatorAddToTeamMember, new WebApiExecutionCallback<AddLeadsResult>() {
            @Override
            public void completed(Date time, AddLeadsResult obj) {
                handleResult(time, obj);
            }

            @Override
            public void failed(WebApiFailureType failureType, int responseCode, String errorMessage) {
                // Records the response code and the failure detail on the session before the base
                // failure handling runs.
                session.errorTick(ErrorType.newInstance(responseCode, failureType.getDetailFailDesc()));
                super.failed(failureType, responseCode, errorMessage);
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            // Anonymous TypeReference subclass keeps the full generic response type, which
            // fastjson needs because the type argument is otherwise erased at runtime.
            public TypeReference<WebApiResponse<AddLeadsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddLeadsResult>>() {
                };
            }

            @Override
            public Class<AddLeadsResult> getTypeReferenceFHE() {
                return AddLeadsResult.class;
            }

            public void handleResult(Date time, AddLeadsResult result) {
                //结束计时
                session.endTick();

                view.dismissLoading();
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    // A duplicate reply runs the repeat check on the same field list, and the add
                    // is not treated as finished.
                    if (result.IsDuplicate) {
                        checkRepeat(getRepeatCheckData(userDefineFields));
                    } else {
                        // On success an AddLeadsEvent is posted for subscribers, and
                        // continueAdding then picks the next screen.
                        ToastUtils.show("新建成功");
                        PublisherEvent.post(new AddLeadsEvent());
                        if (continueAdding) {
                            ContactAction.startMp2Page(activity);
                        } else {
                            // The new SalesClueID is put under both the dataID and key_add_id
                            // extras of the result intent.
                            Intent intent = new Intent();
                            intent.putExtra("dataID", result.SalesClueID);
                            intent.putExtra("key_add_id", result.SalesClueID);
                            view.destroy(Activity.RESULT_OK, intent);
                        }
                    }
                }
            }
        });
    }

}
