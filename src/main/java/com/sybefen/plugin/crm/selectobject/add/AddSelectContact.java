/*
 * Handles adding a contact from an object picker, which offers several ways in rather than one
 * creation screen. A lazily built menu offers manual entry, picking a device contact, or the card
 * page, and a title-bar add button goes straight to manual entry. Results come back through
 * handleAddResponse, keyed by request code. A new contact's ids are fetched and posted as a
 * MultiSelectObjEvent, a picked device contact opens a prefilled creation form, and web-imported
 * contacts are uploaded in one batch. The activity and config fields, assigned in
 * specifyTitleRightOpsViews, are shared by every callback here.
 */
package com.sybefen.plugin.crm.selectobject.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.BatchImportAddressBookResult;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.contact.controller.ContactAddWMController;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.selectobject.SelectObjectByAddUtil;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;
import com.sybefen.plugin.crm.selectobject.event.MultiSelectObjEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class AddSelectContact extends BaseAddSelectObject {
    /**
     * Created on the first showAddMenu call and then reused, so its items and target stay fixed
     * for the life of this helper.
     */
    private WebMenuProvider2 webMenuProvider;
    private List<WebMenuItem2> webMenuItems;
    /**
     * Receives the option chosen in the add menu. The manual, import and card handlers each log a
     * tracking action before starting their flow, while onICAdd does nothing.
     */
    private ContactAddWMController addController = new ContactAddWMController() {
        @Override
        public void onICAdd() {
        }

        @Override
        public void onManualAdd() {
            // Passing two nulls opens an empty creation form with no prefilled fields.
            BizHelper.trackListAction(getObjectType(), BizAction.AddManual);
            startAddContact(null, null);
        }

        @Override
        public void onSelectLocalContact() {
            // Both phone-state and contacts read access must already be held before the device
            // contact picker opens.
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
            if (!PermissionExecuter.hasAllPermissions(activity, permissions)) {
                // The granted callback re-enters this method, so the same permission check runs
                // again before the picker is reached.
                new PermissionExecuter().requestPermissions(activity, permissions, new GrantedExecuter() {
                    @Override
                    public void exe() {
                        onSelectLocalContact();
                    }
                });
            } else {
                BizHelper.trackListAction(getObjectType(), BizAction.AddImport);
                // The picked contact comes back through the activity's result and is read in
                // handleAddResponse.
                ContactAction.selectLocalContact(activity);
            }
        }

        @Override
        public void onMp() {
            BizHelper.trackListAction(getObjectType(), BizAction.AddBcr);
            // The action is logged under AddBcr before this page opens.
            ContactAction.startMp2Page(activity);
        }
    };

    @Override
    public void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config) {
        // Shows the option menu instead of opening a creation screen directly, unlike the
        // single-screen helpers in this package.
        super.defaultAddObject(activity, config);
        showAddMenu();
    }

    /**
     * Builds the menu only on the first call. It anchors the popup to the R.id.title view, and any
     * exception from show is printed and swallowed, so a failed popup leaves the screen as it was.
     */
    private void showAddMenu() {
        if (webMenuProvider == null) {
            webMenuItems = ContactAction.getContactMenuItems(false);
            webMenuProvider = new WebMenuProvider2(activity, webMenuItems);
            webMenuProvider.setTarget(addController);
        }
        try {
            webMenuProvider.show(activity.findViewById(R.id.title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contact;
    }

    @Override
    public void handleAddResponse(int requestCode, int resultCode, Intent data, SelectObjectContract.Presenter presenter) {
        // A result is handled only when it is OK and a presenter is supplied. Cancelled results,
        // or a null presenter, are ignored in every branch.
        if (resultCode == Activity.RESULT_OK && presenter != null) {
            // This is the request code that startAddContact uses, so this branch sees only a
            // contact that was just created.
            if (getObjectType().value == requestCode) {
                //新建的结果，通过event传递对象
                List<String> addIds = getAddIds(data);
                // The full selectable objects for the new ids are fetched here. Success and
                // failure both dismiss the loading shown in onStart.
                SelectObjectByAddUtil.fetchSelectObjects(CoreObjType.Contact, addIds, new SelectObjectByAddUtil.IProcessCrmObj() {
                        @Override
                        public void onStart() {
                            activity.showLoading();
                        }

                        @Override
                        public void onSuccess(List<SelectObjectBean> selected) {
                            activity.dismissLoading();
                            MultiSelectObjEvent event = MultiSelectObjEvent.ofList(selected);
                            PublisherEvent.post(event);
                        }

                        @Override
                        public void onFail(String error) {
                            activity.dismissLoading();
                            // On failure an empty event is still posted, so whoever listens always
                            // gets a reply.
                            PublisherEvent.post(MultiSelectObjEvent.create());
                        }
                    });
            } else if (1023 == requestCode) {
                //选择本地联系人的结果，携带本地的联系人和名片路径，跳转到联系人添加
                if (data != null) {
                    LocalContactEntity localContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                    // If the extra is missing, a null entity and an empty path are passed on, and
                    // startAddContact then opens a form with no prefill.
                    String mp = localContactEntity != null ? localContactEntity.getMpPath() : "";
                    startAddContact(localContactEntity, mp);
                }
            } else if (10935 == requestCode) {
                if (data != null) {
                    //从web页导入联系人后，将数据上传到后台并刷新列表数据
                    ArrayList batchInfos = (ArrayList) data.getSerializableExtra("result_data");
                    // The raw serialized list from the web page is turned into typed import
                    // records before upload.
                    List<ImportAddressBookInfo> importResult = ContactUtils.convertToImportInfos(batchInfos);
                    importContacts(importResult);
                }
            }
        }
    }

    /**
     * 批量导入联系人并刷新数据。
     */
    private void importContacts(List<ImportAddressBookInfo> importResult) {
        // The loading shown here is dismissed in both the error and the success callback.
        activity.showLoading();
        // When the object being added for yields a customer id, every import record is tagged with
        // it. An empty id leaves the records unchanged.
        String cusId = ObjRelationUtils.getCustomerId(config.mForAddObject);
        if (!TextUtils.isEmpty(cusId)) {
            for (ImportAddressBookInfo info : importResult) {
                info.mCustomerID = cusId;
            }
        }
        // Uploads all records in one request. The server's error message is shown as a toast, and
        // a success toast is shown before the result is posted.
        ContactService.batchImportAddressBook(importResult, new WebApiExecutionCallbackWrapper<BatchImportAddressBookResult>(BatchImportAddressBookResult.class) {
            @Override
            public void showToast(String errorMsg) {
                activity.dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(BatchImportAddressBookResult result) {
                activity.dismissLoading();
                ToastUtils.show(activity.getString(R.string.import_contacts_success));
                postImportResult(result);
            }
        });
    }

    /**
     * Posts only when the server returned a contact id list. The event is created empty, so the
     * ids themselves are not put into it, and dismissOnSelect is turned off.
     */
    private void postImportResult(BatchImportAddressBookResult result) {
        if (result == null || result.mContactIDs == null) {
            return;
        }
        MultiSelectObjEvent event = MultiSelectObjEvent.create();
        event.dismissOnSelect = false;
        applyCustomerFlag(event);
        PublisherEvent.post(event);
    }

    /**
     * Sets cancelled only when the source object type is Customer. A null event or config leaves
     * everything untouched.
     */
    private void applyCustomerFlag(MultiSelectObjEvent event) {
        if (event == null || config == null) {
            return;
        }
        if (CoreObjType.Customer == config.mSourceObjectType) {//来源对象是客户
            event.cancelled = true;
        }
    }


    /**
     * Builds the add intent with the same source object the other add helpers use. For a device
     * contact, the prefilled fields built from the entity and mp go under "defined_data_infos".
     * The intent is started with Contact's type value, the code that handleAddResponse's first
     * branch matches.
     */
    final void startAddContact(LocalContactEntity localContactEntity, String mp) {
        CrmSourceObject sourceObject = CrmSourceObject.addSelect(config.mForAddObject, config.mExtendBean);
        Intent intent = AddOrEditContactActivity.getAddIntent(activity, null, sourceObject);
        if (localContactEntity != null) {
            intent.putExtra("defined_data_infos", ContactUtils.buildUserDefineFields(localContactEntity, mp));
        }
        activity.startActivityForResult(intent, getObjectType().value);
    }

    /**
     * 自定义标题栏右侧按钮
     */
    @Override
    public List<TitleButtonDesc> specifyTitleRightOpsViews(BaseActivity activity, CrmObjectSelectConfig config) {
        // These fields are what the menu handlers, startAddContact and importContacts read later,
        // so they must be set before any button is pressed.
        this.activity = activity;
        this.config = config;
        List<TitleButtonDesc> result = new ArrayList<>();
        // The add button logs a tracking action when a source type is set, then goes straight to
        // manual entry without the menu.
        result.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddSelectContact.this.config != null && AddSelectContact.this.config.mSourceObjectType != null) {
                    // Stays null unless the object being added for implements ICrmBizDesc, and is
                    // passed to tracking as null in that case.
                    String sourceId = null;
                    if (AddSelectContact.this.config.mForAddObject instanceof ICrmBizDesc) {
                        sourceId = ((ICrmBizDesc) AddSelectContact.this.config.mForAddObject).id();
                    }
                    //埋点
                    BizHelper.trackDetailActionWithCardType(ServiceObjectType.valueOfCore(AddSelectContact.this.config.mSourceObjectType), BizAction.CardAdd, ServiceObjectType.valueOfCore(AddSelectContact.this.config.mSelectObjectType), sourceId);
                }
                addController.onManualAdd();
            }
        }));
        // The more button logs exactly the same CardAdd action as the add button, then shows the
        // full option menu.
        result.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AddSelectContact.this.config != null && AddSelectContact.this.config.mSourceObjectType != null) {
                    String sourceId = null;
                    if (AddSelectContact.this.config.mForAddObject instanceof ICrmBizDesc) {
                        sourceId = ((ICrmBizDesc) AddSelectContact.this.config.mForAddObject).id();
                    }
                    //埋点
                    BizHelper.trackDetailActionWithCardType(ServiceObjectType.valueOfCore(AddSelectContact.this.config.mSourceObjectType), BizAction.CardAdd, ServiceObjectType.valueOfCore(AddSelectContact.this.config.mSelectObjectType), sourceId);
                }
                // Reuses the menu built by an earlier call if there was one.
                showAddMenu();
            }
        }));
        return result;
    }
}
