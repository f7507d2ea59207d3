/*
 * Drives the add and edit screen for a visit. The base presenter hands collected field values to
 * onAddSuccess or onEditSuccess, and this class turns them into VisitService requests. It reports
 * the result to the user, posts an add or edit event, and closes or redirects the screen. Edits to
 * a visit from a visit plan may first ask whether the change should also reach future unfinished
 * visits, which becomes the isAffectSetting flag. getVisitFormList separately loads the available
 * forms and splits them into a default-or-required list and a full list for the view.
 */
package com.sybefen.plugin.crm.visit.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.AddVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.EditVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.AddVisitResult;
import com.sybefen.plugin.crm.visit.beans.EditVisitResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitFormListResult;
import com.sybefen.plugin.crm.visit.beans.SimpleCustomerLocationInfo;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;
import com.sybefen.plugin.crm.visit.contracts.AddOrEditVisitContract;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddOrEditVisitPresenter extends BaseAddOrEditPresenter<AddOrEditVisitContract.View> implements
        AddOrEditVisitContract.Presenter {
    /**
     * The visit being edited. When it is null, onEditSuccess only dismisses loading; otherwise its
     * id, time and plan id drive the edit request and the scope dialog.
     */
    protected VisitInfo visitInfo;

    public AddOrEditVisitPresenter(BaseActivity activity, FieldOwnerType objType, boolean isAlt, boolean keepAlive, boolean
            refreshFollow, List<UserDefineFieldDataInfo> data, AddOrEditVisitContract.View view, VisitInfo visitInfo) {
        super(activity, objType, isAlt, keepAlive, refreshFollow, data, view);
        this.visitInfo = visitInfo;
    }

    @Override
    protected void onEditSuccess(final List<UserDefineFieldDataInfo> udf) {
        view.dismissLoading();
        if (visitInfo != null) {
            // Stays 0 if no field is named VisitTime; only the first matching field is read.
            long newVisitTime = 0;
            for (UserDefineFieldDataInfo info : udf) {
                if (TextUtils.equals(info.mFieldname, "VisitTime")) {
                    newVisitTime = ReflectXUtils.parseLong(info.mFieldvalue.mValue);
                    break;
                }
            }
            // The window is 23 * 3600 * 1000 = 82,800,000 ms. Moving a plan visit from 9:00 to
            // 17:00 the same day (8 h) shows the dialog. Moving it by a full day (86,400,000 ms)
            // saves directly with isAffectSetting false. A missing VisitTime field also saves
            // directly when the stored time is an epoch timestamp, since the gap is then the whole
            // stored value.
            if (Math.abs(visitInfo.visitTime - newVisitTime) < 23L * 3600 * 1000 && !TextUtils.isEmpty(visitInfo.visitSettingId)) {
                // 只有当修改前后的预计拜访时间相差不足23小时且拜访来自拜访计划时，才需要显示弹窗
                DialogFragmentWrapper.showListDialog(activity, new String[]{"仅修改当前拜访",
                        "修改当前及将来未完成拜访", "取消"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                            text) {
                        // Index 0 saves only this visit and 1 also changes the plan's future
                        // unfinished visits. Index 2 (cancel) saves nothing and leaves the screen
                        // open with loading already dismissed.
                        switch (which) {
                            case 0:
                                saveVisit(visitInfo.visitId, udf, false);
                                break;
                            case 1:
                                saveVisit(visitInfo.visitId, udf, true);
                                break;
                        }
                    }
                });
            } else {
                saveVisit(visitInfo.visitId, udf, false);
            }
        }
    }

    /**
     * Sends the edited fields with the scope flag. On success it opens the visit detail when
     * extraFlag is set, or finishes with RESULT_OK otherwise, and then posts EditVisitEvent. On
     * failure the screen stays open and the server message is shown.
     */
    private void saveVisit(final String visitId, final List<UserDefineFieldDataInfo> udf, boolean isAffectSetting) {
        view.showLoading();
        VisitService.modifyVisit(visitId, udf, isAffectSetting, new WebApiExecutionCallback<EditVisitResult>() {
            @Override
            public Class<EditVisitResult> getTypeReferenceFHE() {
                return EditVisitResult.class;
            }

            // The anonymous subclass captures the full generic type, so the response wrapper keeps
            // its EditVisitResult parameter at runtime.
            public TypeReference<WebApiResponse<EditVisitResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EditVisitResult>>() {
                };
            }

            @Override
            public void completed(Date result, EditVisitResult objResponse) {
                onEditCompleted(result, objResponse);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                view.dismissLoading();
                ToastUtils.show(s);
            }

            public void onEditCompleted(Date result, EditVisitResult objResponse) {
                view.dismissLoading();
                if (extraFlag) {
                    view.go2ObjDetailAct(FieldOwnerType.VISIT, visitId);
                } else {
                    view.destroy(Activity.RESULT_OK, null);
                }

                // Posted after the screen has been told to navigate or close, so the event goes
                // out whichever branch ran.
                PublisherEvent.post(new EditVisitEvent());
            }
        });
    }

    @Override
    protected void onAddSuccess(final List<UserDefineFieldDataInfo> udf) {
        // Checked before the spinner and the stat session start, so an offline attempt leaves no
        // open session or loading state.
        if(CrmUtils.isNetworkUnavailable()){
            CrmUtils.showNetInvalidToast();
            return;
        }
        view.showLoading();
        // Timed under the manual-add key for visits; endTick on success and errorTick on failure
        // close the session.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Visit)});
        session.startTick();
        ArrayList<SimpleCustomerLocationInfo> customerLocationInfos = new ArrayList<>();
        // A visit started from a temporary customer sends exactly one location, built from the
        // view's temporary id, coordinates and address; otherwise every location the view lists is
        // sent.
        if (view.isFromTemporary()) {
            SimpleCustomerLocationInfo customerLocationInfo = new SimpleCustomerLocationInfo();
            customerLocationInfo.setCustomerID(view.getTemporaryCustomerId());
            customerLocationInfo.setLongitude(view.getTemporaryLongitude());
            customerLocationInfo.setLatitude(view.getTemporaryLatitude());
            customerLocationInfo.setAddress(view.getTemporaryAddress());
            customerLocationInfos.add(customerLocationInfo);
        } else {
            customerLocationInfos.addAll(view.getCustomerLocationList());
        }

        VisitService.addVisit(udf, customerLocationInfos, new WebApiExecutionCallback<AddVisitResult>() {
            @Override
            public Class<AddVisitResult> getTypeReferenceFHE() {
                return AddVisitResult.class;
            }

            public TypeReference<WebApiResponse<AddVisitResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddVisitResult>>() {
                };
            }

            @Override
            public void completed(Date result, AddVisitResult objResponse) {
                onAddCompleted(result, objResponse);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                super.failed(failureType, i, s);
                view.dismissLoading();
                ToastUtils.show(s);
            }

            // Shows the created-visit toast and posts AddVisitEvent before the result intent is
            // built.
            public void onAddCompleted(Date result, AddVisitResult objResponse) {
                session.endTick();
                view.dismissLoading();
                ToastUtils.show("创建拜访完成!");
                PublisherEvent.post(new AddVisitEvent());
                Intent intent = new Intent();
                // Several created visits return their id list under key_add_id_list. A single
                // visit returns its id under both dataID and key_add_id. In alt mode it then opens
                // the detail through the view; when started from a temporary customer it starts
                // VisitDetailAct instead. A null response still closes with RESULT_OK and an empty
                // intent.
                if (objResponse != null) {
                    if (objResponse.multiIds()) {
                        intent.putExtra("key_add_id_list", (Serializable) objResponse.visitIdList);
                    } else {
                        intent.putExtra("dataID", objResponse.visitId);
                        intent.putExtra("key_add_id", objResponse.visitId);
                        if (isAltMode) {
                            view.go2ObjDetailAct(FieldOwnerType.VISIT, objResponse.visitId);
                        } else if (view.isFromTemporary()) {
                            activity.startActivity(VisitDetailAct.getIntent(activity, objResponse.visitId));
                        }
                    }
                }
                view.destroy(Activity.RESULT_OK, intent);
            }
        });
    }

    /**
     * Failures reported by the base clear the spinner and show the given text; nothing is retried.
     */
    @Override
    protected void onAddFailed(String failedDesc) {
        view.dismissLoading();
        ToastUtils.show(failedDesc);
    }

    @Override
    protected void onEditFailed(String failedDesc) {
        view.dismissLoading();
        ToastUtils.show(failedDesc);
    }

    /**
     * Loads the forms for formType and sends the view two lists: those marked default or required,
     * and all of them. For forms A (default), B (neither) and C (required), choiceForms is [A, C]
     * and visitForms is [A, B, C]. Types 1 and 2 are handled the same way; any other value only
     * dismisses loading.
     */
    @Override
    public void getVisitFormList(final int formType) {
        view.showLoading();
        VisitService.getVisitFormList(formType, new WebApiExecutionCallback<GetVisitFormListResult>() {
            @Override
            public Class<GetVisitFormListResult> getTypeReferenceFHE() {
                return GetVisitFormListResult.class;
            }

            public TypeReference<WebApiResponse<GetVisitFormListResult>> getTypeReference() {
                return null;
            }

            @Override
            public void completed(Date result, GetVisitFormListResult objResponse) {
                onFormListCompleted(result, objResponse);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                ToastUtils.show(s);
                view.dismissLoading();
            }

            public void onFormListCompleted(Date result, GetVisitFormListResult objResponse) {
                view.dismissLoading();
                switch (formType) {
                    case 1:
                        if (objResponse != null) {
                            ArrayList<SimpleVisitFormInfo> visitForms = new ArrayList<>();
                            ArrayList<SimpleVisitFormInfo> choiceForms = new ArrayList<>();
                            if (!objResponse.visitForms.isEmpty()) {
                                for (SimpleVisitFormInfo info : objResponse.visitForms) {
                                    if (info.isDafault || info.isNecessary) {
                                        choiceForms.add(info);
                                    }
                                    visitForms.add(info);
                                }
                            }
                            view.updateActionView(formType, choiceForms, visitForms);
                        } else {
                            // A null response for type 1 or 2 shows a generic unknown-error toast
                            // and leaves the view unchanged.
                            ToastUtils.show("未知错误");
                        }
                        break;
                    case 2:
                        if (objResponse != null) {
                            ArrayList<SimpleVisitFormInfo> visitForms = new ArrayList<>();
                            ArrayList<SimpleVisitFormInfo> choiceForms = new ArrayList<>();
                            if (!objResponse.visitForms.isEmpty()) {
                                for (SimpleVisitFormInfo info : objResponse.visitForms) {
                                    if (info.isDafault || info.isNecessary) {
                                        choiceForms.add(info);
                                    }
                                    visitForms.add(info);
                                }
                            }
                            view.updateActionView(formType, choiceForms, visitForms);
                        } else {
                            ToastUtils.show("未知错误");
                        }
                        break;
                }
            }
        });

    }
}
