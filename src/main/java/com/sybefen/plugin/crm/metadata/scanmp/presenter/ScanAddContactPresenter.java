/*
 * Presenter for the card-scan contact screen. Once the base add flow succeeds, it inserts the
 * related-customer field and posts the contact to the server, timing the request with a stat
 * session. A duplicate answer starts a duplicate search whose hits the view opens. A clean answer
 * toasts, notifies ContactAction, stores the save-locally flag and, when that flag is set, passes
 * the returned contact to ConnectUserAction. Each request shows the view's loading indicator and
 * dismisses it in its callbacks.
 */
package com.sybefen.plugin.crm.metadata.scanmp.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.AddRightError;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.metadata.scanmp.contract.ScanAddContactContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.List;

public class ScanAddContactPresenter extends BaseAddOrEditPresenter<ScanAddContactContract.View> implements ScanAddContactContract.Presenter {
    /**
     * Read from the "add_contact_file" preference key "add_contact_save_local" at construction,
     * and written back to the same key only after a non-duplicate add succeeds.
     */
    private boolean saveLocal;

    public ScanAddContactPresenter(BaseActivity activity, FieldOwnerType ownerType, boolean isAltMode, boolean isAddAction, List<UserDefineFieldDataInfo> dataInfoList, ScanAddContactContract.View view) {
        super(activity, ownerType, isAltMode, isAddAction, dataInfoList, view);
        // This screen has no save-locally box of its own, so it follows the choice last made on the
        // add-contact screen.
        saveLocal = FSContextManager.getGlobalContext().getSPOperator("add_contact_file").getBoolean("add_contact_save_local");
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> fieldDataInfoList) {

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> fieldDataInfoList) {
        // Puts the related-customer entry at index 1, right after the first field, so the list
        // must already hold at least one element.
        fieldDataInfoList.add(1, view.getRelatedCustomerDataInfo());
        // This first submit always passes true for beIntelligentRepeat.
        addContact2Server(true);
    }

    @Override
    public void addContact2Server(final boolean beIntelligentRepeat) {
        view.showLoading();
        // The session ends normally on a server result or on the contact-exists error, and records
        // an error tick on any other failure.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getBcrAddKey(ServiceObjectType.Contact));
        session.startTick();
        ContactService.addContactWithOption(fieldDataInfos, 0, "", null, beIntelligentRepeat, new WebApiExecutionCallbackWrapper<AddContactResult>(AddContactResult.class) {
            @Override
            public void showToast(String msg) {
                // Only the loading indicator is dismissed here; no message is shown and the stat
                // session is left open.
                view.dismissLoading();
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg, int errorCodeLevel1, int errorCodeLevel2) {
                view.dismissLoading();
                // A contact-exists code in errorCodeLevel1 gets a blocking dialog and counts as a
                // normal session end, not an error tick.
                if (errorCodeLevel1 == AddRightError.ContactExistError.getErrorCode()) {
                    CustomerUtils.showMessageDialog(activity, "新建失败，联系人已存在");
                    session.endTick();
                } else {
                    session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public void handleResult(AddContactResult resultObj) {
                session.endTick();
                view.dismissLoading();
                // A duplicate answer skips the success path and starts a duplicate search keyed by
                // the "Name" field value, so the view is not told of success.
                if (resultObj.isDuplicate) {
                    checkDuplicateContacts(ServiceObjectType.Contact, CustomFieldUtils.getFieldValueByName(fieldDataInfos, "Name"), fieldDataInfos);
                } else {
                    ToastUtils.show("保存成功");
                    ContactAction.notifyContactAdded();
                    // Saving the flag here makes the next add screen start with this choice.
                    FSContextManager.getGlobalContext().getSPOperator("add_contact_file").save("add_contact_save_local", saveLocal);
                    if (saveLocal) {
                        ConnectUserAction.addContactInfo(activity, resultObj.contactInfo);
                    }
                    view.onAddContactSuccess(resultObj);
                }
            }
        });
    }

    /**
     * Searches for duplicates using the same field list, and opens the multi-contact view only
     * when the result is non-null.
     */
    private void checkDuplicateContacts(ServiceObjectType objectType, final String contactName, List<UserDefineFieldDataInfo> fieldDataInfos) {
        view.showLoading();
        CheckRepeatService.searchDuplicates(objectType, null, CheckType.CHECK_NEW, fieldDataInfos, 20, 1, false,
                new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {

                    @Override
                    public void handleResult(DuplicateSearchByTypeResult result) {
                        view.dismissLoading();
                        if (result != null) {
                            view.go2ContactMultiAct(contactName, result);
                        }
                    }

                    @Override
                    public void showToast(String msg) {
                        // The base handling runs first, then the loading indicator is dismissed
                        // and the message is shown.
                        super.showToast(msg);
                        view.dismissLoading();
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    protected void onAddFailed(String errMsg) {
        view.dismissLoading();
        ToastUtils.show(errMsg);
    }

    @Override
    protected void onEditFailed(String errMsg) {
        view.dismissLoading();
        ToastUtils.show(errMsg);
    }

}
