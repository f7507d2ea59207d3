/*
 * Presenter for the add and edit contact screens, built on the shared custom-field add/edit flow.
 * When the user saves, the base class validates the fields and calls onAddSuccess or onEditSuccess
 * with them. Those methods store the fields in customFields and send an add or update request. If
 * the server reports a duplicate, a duplicate search runs and the view shows its results. From
 * there, onAddContinue or onUpdateContinue re-sends the stored fields with the repeat flag set to
 * false. saveLocal must be set through onSaveClick before the add flow finishes, because the
 * add-success handling reads it.
 */
package com.sybefen.plugin.crm.contact.presenters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.contact.beans.UpdateContactResult;
import com.sybefen.plugin.crm.contact.contracts.AddOrEditContactContract;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.sybefen.synccontacts.utils.SyncContactsUtil;

import java.util.Date;
import java.util.List;

public class AddOrEditContactPresenter extends BaseAddOrEditPresenter<AddOrEditContactContract.View>
        implements AddOrEditContactContract.Presenter {

    /**
     * Supplies the contact ID for updates and the source contact ID for adds; when it is null,
     * both become an empty string.
     */
    protected ContactInfo contactInfo;
    private CrmSourceObject sourceObject;
    /**
     * Holds the last field values passed in by the base class. The continue methods reuse them, so
     * they only work after an earlier onAddSuccess or onEditSuccess.
     */
    private List<UserDefineFieldDataInfo> customFields;
    /**
     * Holds the user's save-locally choice. After a successful add it is persisted, and it decides
     * whether the new contact is also passed to ConnectUserAction.
     */
    private boolean saveLocal;

    public AddOrEditContactPresenter(BaseActivity activity,
                                     FieldOwnerType fieldOwnerType,
                                     boolean isEdit, boolean isAltMode,
                                     ContactInfo contactInfo,
                                     CrmSourceObject sourceObject,
                                     List<UserDefineFieldDataInfo> layouts,
                                     AddOrEditContactContract.View view) {
        super(activity, fieldOwnerType, isEdit, isAltMode, layouts, view);
        this.contactInfo = contactInfo;
        this.sourceObject = sourceObject;
    }

    @Override
    public void start() {
        // Runs the base start first, then starts a contact sync.
        super.start();
        SyncContactsUtil.sync();
    }

    @Override
    public void onEditSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        // Stored before sending because the callback's duplicate check and onUpdateContinue read
        // this field later.
        customFields = fieldDataInfos;
        doUpdateContact(true);
    }

    @Override
    public void onAddSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        customFields = fieldDataInfos;
        doAddContact(true);
    }

    @Override
    public void onEditFailed(String errorMsg) {
        view.dismissLoading();
        // A null or empty message falls back to the default failure string from resources.
        String msg = TextUtils.isEmpty(errorMsg) ? App.getInstance().getString(R.string.update_contact_failed) : errorMsg;
        ToastUtils.show(msg);
    }

    @Override
    public void onAddFailed(String errorMsg) {
        view.dismissLoading();
        String msg = TextUtils.isEmpty(errorMsg) ? App.getInstance().getString(R.string.update_contact_failed) : errorMsg;
        ToastUtils.show(msg);
    }

    /**
     * This private overload is chosen over the public onAddSuccess(List) by its parameter type and
     * handles the server's add result.
     */
    private void onAddSuccess(AddContactResult result) {
        view.dismissLoading();
        ToastUtils.show(App.getInstance().getString(R.string.obj_add_success));

        ContactAction.notifyContactAdded();
        // 更新保存本地的值
        FSContextManager.getGlobalContext().getSPOperator("add_contact_file").save("add_contact_save_local", saveLocal);

        if (saveLocal) {
            ConnectUserAction.addContactInfo(activity, result.contactInfo);
        }

        // In alt mode the new contact's detail page opens; otherwise the caller gets RESULT_OK
        // with the ID under both "dataID" and "key_add_id", plus the name and the whole object.
        if (isAltMode) {
            // 跳转到详情页
            view.go2ObjDetailAct(FieldOwnerType.CONTACT, result.contactInfo.mContactID);
        } else {
            // 返回新建结果
            Intent intent = new Intent();
            intent.putExtra("dataID", result.contactInfo.mContactID);
            intent.putExtra("key_add_id", result.contactInfo.mContactID);
            intent.putExtra("key_add_name", result.contactInfo.mName);
            intent.putExtra("key_add_object", result.contactInfo);
            view.destroy(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onSaveClick(List<CustomFieldModelView> modelViews, boolean saveLocal) {
        // Must be assigned before delegating, because the add callbacks that read it can fire only
        // after the base save flow runs.
        this.saveLocal = saveLocal;
        onSaveClick(modelViews);
    }

    @Override
    public void onAddContinue() {
        // 用户点击重复情况下仍然添加
        doAddContact(false);
    }

    @Override
    public void onUpdateContinue() {
        // 用户点击重复情况下仍然保存
        doUpdateContact(false);
    }

    private void doUpdateContact(boolean ignoreCheckRepeat) {
        view.showLoading();
        final String saveContactID = contactInfo == null ? "" : contactInfo.mContactID;
        ContactService.updateContact(saveContactID, customFields, ignoreCheckRepeat, new WebApiExecutionCallback<UpdateContactResult>() {
            @Override
            public void completed(Date completedDate, UpdateContactResult result) {
                onUpdateResult(completedDate, result);
            }

            public TypeReference<WebApiResponse<UpdateContactResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<UpdateContactResult>>() {
                };
            }

            @Override
            public Class<UpdateContactResult> getTypeReferenceFHE() {
                return UpdateContactResult.class;
            }

            // The spinner is dismissed first on every path; a null result is reported as a failure
            // with the default message.
            void onUpdateResult(Date completedDate, UpdateContactResult result) {
                view.dismissLoading();
                if (result != null) {
                    // For a duplicate, the Name field value becomes the title of the duplicate
                    // search.
                    if (result.isDuplicateSearch) {
                        // 重复提交
                        String title = getNameFieldValue(customFields);
                        checkDuplicate(title);
                    } else {
                        ToastUtils.show(App.getInstance().getString(R.string.update_contact_success));
                        ContactAction.notifyContactUpdated();

                        Intent intent = new Intent();
                        view.destroy(Activity.RESULT_OK, intent);
                    }
                } else {
                    onEditFailed(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                // Runs the wrapper's default failure handling, then dismisses loading and shows
                // the server message or the fallback.
                super.failed(failureType, errCode, errMessage);
                onEditFailed(errMessage);
            }
        });
    }

    private void doAddContact(boolean ignoreCheckRepeat) {
        // Checked before showLoading, so an offline attempt leaves no spinner to dismiss.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        view.showLoading();
        // Experience timing session for a manual contact add: it starts here, ends on any handled
        // result (even null or duplicate), and records an error tick with the code on failure.
        final UeEventSession ueSession = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Contact));
        ueSession.startTick();

        // The source object is forwarded only when it has a sourceType; otherwise null is sent.
        final CrmSourceObject param_sourceObject = sourceObject != null && sourceObject.sourceType != null ? sourceObject : null;
        String sourceContactID = contactInfo == null ? "" : contactInfo.mSourceContactID;
        ContactService.addContactWithOption(customFields, 0, sourceContactID, param_sourceObject, ignoreCheckRepeat, new WebApiExecutionCallbackWrapper<AddContactResult>(AddContactResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                ueSession.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                onAddFailed(errMessage);
            }

            @Override
            public void handleResult(AddContactResult addContactResult) {
                // Ends the timing before inspecting the result, so duplicates and null results
                // still count as completed.
                ueSession.endTick();
                view.dismissLoading();
                if (addContactResult != null) {
                    if (addContactResult.isDuplicate) {
                        String title = getNameFieldValue(customFields);
                        checkDuplicate(title);
                    } else {
                        onAddSuccess(addContactResult);
                    }
                } else {
                    onAddFailed(null);
                }
            }
        });
    }

    /**
     * 检测重复信息
     *
     * @param title
     */
    private void checkDuplicate(final String title) {
        // With an empty or null title nothing is requested, and because the caller already
        // dismissed loading, the screen stays as it is.
        if (!TextUtils.isEmpty(title)) {
            view.showLoading();
            CheckRepeatService.searchDuplicates(ServiceObjectType.Contact, null, CheckType.CHECK_NEW, fieldDataInfos, 20, 1, false,
                    new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
                        @Override
                        public void showToast(String message) {
                            // Dismisses loading and shows the message, so a call that ends here
                            // does not leave the spinner up.
                            super.showToast(message);
                            view.dismissLoading();
                            ToastUtils.show(message);
                        }

                        @Override
                        public void handleResult(DuplicateSearchByTypeResult result) {
                            view.dismissLoading();
                            // A null search result is reported through onAddFailed with the
                            // default message, in the update flow as well.
                            if (result == null) {
                                onAddFailed(null);
                            } else {
                                // Hands the view the title together with the found duplicates; the
                                // user can then continue through onAddContinue or
                                // onUpdateContinue.
                                view.go2CheckResult(title, result);
                            }
                        }
                    });

        }
    }

    /**
     * Looks up the value of the field keyed "Name" in the given list.
     */
    private String getNameFieldValue(List<UserDefineFieldDataInfo> fieldDataInfos) {
        return CustomFieldUtils.getFieldValueByName(fieldDataInfos, "Name");
    }
}
