/*
 * Drives the screen that turns a sales lead into a customer, with an optional contact and
 * opportunity. start asks for add privileges, combines them with licence layout rights and then
 * loads the custom field definitions for the view. On commit, each enabled section is validated
 * and its field data is collected, and the multi-image fields are uploaded. When the upload
 * succeeds, the transfer is either submitted at once (existing customer) or, if the server has
 * filing turned on, after a checker is picked through the employee picker. Commit state lives in
 * fields such as existingCustomerId, checkerEmployeeIds, the per-section data lists and the
 * include flags, which later calls read. A duplicate reply from the server leads to a duplicate
 * search and a jump to a list screen.
 */
package com.sybefen.plugin.crm.leads.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCrmManagersResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.api.CustomFieldService;
import com.sybefen.plugin.crm.custom_field.beans.GetAllUserDefinedFieldListResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.AddRightError;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.leads.LeadsLogicUtil;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AddContactInfo;
import com.sybefen.plugin.crm.leads.beans.AddCustomerInfo;
import com.sybefen.plugin.crm.leads.beans.AddOpportunityInfo;
import com.sybefen.plugin.crm.leads.beans.TransformationSaleClueResult;
import com.sybefen.plugin.crm.leads.contract.LeadsTransferContract;
import com.sybefen.plugin.crm.leads.event.TransferLeadsEvent;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityByCustomerIDResult;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeadsTransferPresenter implements LeadsTransferContract.Presenter {

    private static final String TAG = LeadsTransferPresenter.class.getSimpleName();

    /**
     * 选择审核人员的请求码
     */
    private final static int REQUEST_CODE_FILING_CHECKERS = 2135;

    /**
     * Used for dialogs, string resources, the loading text, service binding and launching the
     * employee picker.
     */
    private BaseActivity activity;
    /**
     * Package-private so CustomerStatusCallback can dismiss loading through presenter.view.
     */
    LeadsTransferContract.View view;

    private LeadsEntity leadsEntity;
    private IFileServer fileServer;

    private FsLocationResult location;
    /**
     * Field definitions for all three owner types, stored by loadUserDefinedFields before they are
     * split for the view.
     */
    private List<UserDefinedFieldInfo> userDefinedFields;
    /**
     * Set on each valid commit; a non-empty value means the lead is linked to this customer
     * instead of creating one, which also skips the filing-checker step.
     */
    private String existingCustomerId;
    /**
     * IDs picked in the employee picker; only the first is sent as the filing checker ID, and 0 is
     * sent when the list is null or empty.
     */
    private List<Integer> checkerEmployeeIds;

    /**
     * Rebuilt in onCommit only when no existing customer is chosen; also read by getCustomerName
     * when the server reports a duplicate customer.
     */
    private List<UserDefineFieldDataInfo> customerFieldData;
    /**
     * Read by getContactName when the server reports that the contact already exists.
     */
    private List<UserDefineFieldDataInfo> contactFieldData;
    private List<UserDefineFieldDataInfo> opportunityFieldData;
    /**
     * Overwritten by every commit, including ones that fail validation; when false,
     * buildContactInfo returns null and no contact is sent.
     */
    private boolean includeContact;
    private boolean includeOpportunity;
    private boolean filingEnabled;
    /**
     * Passed to transformSalesClue; each transferLeads call overwrites it.
     */
    private boolean autoTransfer = true;

    /**
     * Concatenation of every section collected in the current commit; it is the source for image
     * upload, PrepareDataBeforeNet and the duplicate search.
     */
    private List<UserDefineFieldDataInfo> allFieldData;
    /**
     * Kept so unBindService can unbind the same connection that bindService registered.
     */
    private ServiceConnection fileServiceConnection;

    public LeadsTransferPresenter(BaseActivity activity, LeadsEntity leadsEntity, LeadsTransferContract.View view) {
        this.activity = activity;
        this.view = view;
        this.leadsEntity = leadsEntity;

        // Registers this presenter with the view before any callbacks can reach it.
        this.view.setPresenter(this);

        // The image uploader reports back through these callbacks: overall success continues the
        // transfer, and either failure hides loading and shows the default error.
        imageUploader = new MultiImageUploadController(new MultiImageUploadController.MultiImageUploadCallback() {
            @Override
            public void onSuccess() {
                CrmLog.d(TAG, "onSuccess");

                // Only the all-done success moves the flow on; the per-file overload below just
                // updates the progress text.
                onAttachmentsUploaded();
            }

            @Override
            public void onSuccess(int uploadIndex, int fileIndex, int totalFileCount) {
                CrmLog.d(TAG, "onSuccess " + "index " + uploadIndex);

                String uploadingTip = activity.getString(R.string.sending_image_state);
                // uploadIndex is zero-based, so the text counts from 1: uploadIndex 0 with
                // totalFileCount 3 gives arguments "1" and "3".
                uploadingTip = String.format(uploadingTip, String.valueOf(uploadIndex + 1), String.valueOf(totalFileCount));
                activity.updateLoadingContent(uploadingTip);
            }

            @Override
            public void onProgress(int uploadIndex, int fileIndex, float percent) {
            }

            @Override
            public void onFailed() {
                CrmLog.d(TAG, "onFailed");

                view.dismissLoading();
                // A null message makes showTransferError fall back to its default failure text.
                showTransferError(null);
            }

            @Override
            public void onFailed(int uploadIndex, int sourceIndex, int targetIndex) {
                CrmLog.d(TAG, "onFailed " + "index " + uploadIndex);

                view.dismissLoading();
                showTransferError(null);
            }
        });
    }


    @Override
    public void start() {
        // First step of the load chain: privileges, then field definitions.
        loadPrivileges();
    }

    /**
     * Runs after the image uploader reports overall success, so any uploaded images are already
     * finished when the transfer request is built.
     */
    protected void onAttachmentsUploaded() {
        // 某些自定义字段在提交时需要经过特殊处理
        PrepareDataBeforeNet.prepare(allFieldData);

        view.dismissLoading();

        // With an existing customer, the filing-checker query is skipped and the transfer is sent
        // straight away.
        if (!TextUtils.isEmpty(existingCustomerId)) {
            transferLeads(true);
        } else {
            loadFilingCheckers();
        }
    }

    /**
     * Asks the server whether customer filing is on and for its default checker IDs; this decides
     * whether the user must pick a checker before the transfer.
     */
    private void loadFilingCheckers() {
        view.showLoading();
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallbackWrapper<GetCustomerFilingCheckerIDsResult>(GetCustomerFilingCheckerIDsResult.class) {
            @Override
            public void showToast(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetCustomerFilingCheckerIDsResult result) {
                view.dismissLoading();

                // mIsOpenFiling comes as a string; only "1" turns filing on, and any other integer
                // such as "0" turns it off.
                int isOpenFilling = Integer.parseInt(result.mIsOpenFiling);
                // 1 是    0 否
                filingEnabled = isOpenFilling == 1;

                // The server's default IDs are cast to ArrayList so they can be passed as the
                // preselection for the picker.
                ArrayList<Integer> defaultCheckerIDs = (ArrayList<Integer>) result.mEmployeeIDs;
                if (filingEnabled) {
                    // The transfer continues in onActivityResult once the user confirms a checker.
                    selectApprovers(defaultCheckerIDs);
                } else {
                    transferLeads(true);
                }
            }
        });
    }

    /**
     * Returns the value of the first field named "Name"; null when the list is null or has no such
     * field.
     */
    private String getCustomerName(List<UserDefineFieldDataInfo> customerFieldData) {
        if (customerFieldData != null) {
            for (UserDefineFieldDataInfo fieldDataInfo : customerFieldData) {
                if ("Name".equals(fieldDataInfo.mFieldname)) {
                    return fieldDataInfo.mFieldvalue.mValue;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getCustomerName, used for the contact section when the server reports a
     * duplicate contact.
     */
    private String getContactName(List<UserDefineFieldDataInfo> contactFieldData) {
        if (contactFieldData != null) {
            for (UserDefineFieldDataInfo fieldDataInfo : contactFieldData) {
                if ("Name".equals(fieldDataInfo.mFieldname)) {
                    return fieldDataInfo.mFieldvalue.mValue;
                }
            }
        }
        return null;
    }

    /**
     * Opens the employee picker under REQUEST_CODE_FILING_CHECKERS, preselecting the given IDs;
     * the choice is read back through Shell.getSelectedUserIds in onActivityResult.
     */
    private void selectApprovers(ArrayList<Integer> employeeIds) {
        Shell.selectEmployees(activity, REQUEST_CODE_FILING_CHECKERS, "选择审核人", false, false, true, 1, null, null, null, employeeIds, false);
    }

    /**
     * Chooses by status: 0 submits a new customer, 1 to 3 ask whether to link to the existing
     * customer, 99 tells the user the customer is voided, and any other value does nothing.
     */
    @Deprecated
    void onCustomerStatusChecked(int status, String customerId) {
        switch (status) {
            case 0: { // 新客户
                AddCustomerInfo customerInfo = buildNewCustomerInfo(checkerEmployeeIds != null && checkerEmployeeIds.size() > 0 ? checkerEmployeeIds.get(0) : 0);
                AddContactInfo contactInfo = buildContactInfo();
                AddOpportunityInfo oppoInfo = buildOpportunityInfo();

                submitTransformation(customerInfo, contactInfo, oppoInfo);
                break;
            }
            case 2:
            case 1:
            case 3: { // 客户已存在
                showLinkCustomerDialog(customerId);
                break;
            }
            case 99: { //已作废
                showAbandonedCustomerDialog(customerId);
                break;
            }
        }
    }

    @Deprecated
    private void showLinkCustomerDialog(final String customerId) {
        DialogFragmentWrapper.showConfirmDialog(activity,
                "客户已存在，是否将本线索与其关联？",
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        AddCustomerInfo customerInfo = buildExistCustomerInfo(customerId);
                        AddContactInfo contactInfo = buildContactInfo();
                        AddOpportunityInfo oppoInfo = buildOpportunityInfo();

                        submitTransformation(customerInfo, contactInfo, oppoInfo);
                    }
                });
    }

    @Deprecated
    private void showAbandonedCustomerDialog(String customerId) {
        DialogFragmentWrapper.showConfirmDialog(activity,
                "客户已作废，无法重复新建",
                "取消",
                "确定",
                new MaterialDialog.ButtonCallback() {
                });
    }

    /**
     * Fetches customer, opportunity and contact field definitions in one request, then hands the
     * view one filtered list per section.
     */
    private void loadUserDefinedFields() {
        List<FieldOwnerType> fieldOwnerTypes = new ArrayList<>();
        fieldOwnerTypes.add(FieldOwnerType.CUSTOMER);
        fieldOwnerTypes.add(FieldOwnerType.OPPORTUNITY);
        fieldOwnerTypes.add(FieldOwnerType.CONTACT);

        view.showLoading();
        CustomFieldService.getAllUserDefinedFieldList(fieldOwnerTypes, new WebApiExecutionCallbackWrapper<GetAllUserDefinedFieldListResult>(GetAllUserDefinedFieldListResult.class) {
            @Override
            public void showToast(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetAllUserDefinedFieldListResult result) {
                view.dismissLoading();

                // A null result leaves the view without fields and only shows a toast.
                if (result == null) {
                    ToastUtils.show("获取结果失败");
                    return;
                }
                userDefinedFields = result.mItems;
                view.updateView(
                        filterCustomerFields(userDefinedFields),
                        filterContactFields(userDefinedFields),
                        filterOpportunityFields(userDefinedFields));
            }
        });
    }

    /**
     * Sends the transfer request and sorts the reply into success, duplicate customer or duplicate
     * contact; it does nothing when leadsEntity is null.
     */
    private void submitTransformation(AddCustomerInfo customerInfo, AddContactInfo contactInfo, AddOpportunityInfo oppoInfo) {
        if (leadsEntity != null) {
            view.showLoading();

            // The stat session times the request: endTick on success or a contact duplicate,
            // errorTick on any other failure.
            final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getTransferSalesClueKey()});
            session.startTick();

            LeadsService.transformSalesClue(leadsEntity.salesClueID,
                    customerInfo,
                    contactInfo,
                    oppoInfo,
                    autoTransfer,
                    LeadsLogicUtil.isAutoSendCm(),
                    new WebApiExecutionCallbackWrapper<TransformationSaleClueResult>(TransformationSaleClueResult.class) {
                        @Override
                        public void failed(WebApiFailureType failureType, int httpCode, String errMsg, int errCode, int retryHttpCode) {
                            view.dismissLoading();

                            // The contact-exists error code is handled as a duplicate: the contact
                            // search runs instead of showing errMsg.
                            if (AddRightError.LeadsTransContactExistError.getErrorCode() == errCode) {
                                session.endTick();
                                //联系人重复
                                checkRepeat(ServiceObjectType.Contact, getContactName(contactFieldData));
                            } else {
                                session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                                ToastUtils.show(errMsg);
                            }
                        }

                        @Override
                        public void handleResult(TransformationSaleClueResult result) {
                            session.endTick();
                            view.dismissLoading();
                            // A null result counts as success; only a result that says it is a
                            // duplicate goes to the customer duplicate search.
                            if (result == null || !result.getIsDuplicate()) {
                                ToastUtils.show("转换成功");
                                view.close();
                                //发送线索转换事件
                                PublisherEvent.post(new TransferLeadsEvent());
                                return;
                            }
                            //客户重复
                            checkRepeat(ServiceObjectType.Customer, getCustomerName(customerFieldData));
                        }
                    });
        }
    }

    /**
     * Linking needs only the customer ID; no field data or checker is attached.
     */
    private AddCustomerInfo buildExistCustomerInfo(String customerId) {
        AddCustomerInfo customerInfo = new AddCustomerInfo();
        customerInfo.setExistCustomerID(customerId);
        return customerInfo;
    }

    /**
     * filingCheckerID is 0 when no checker was picked, for example when filing is off.
     */
    private AddCustomerInfo buildNewCustomerInfo(int filingCheckerID) {
        AddCustomerInfo customerInfo = new AddCustomerInfo();
        customerInfo.setUDFieldDatas(customerFieldData);
        customerInfo.setFilingCheckerID(filingCheckerID);
        return customerInfo;
    }

    /**
     * Returns null when the contact section is excluded, so the request carries no contact.
     */
    private AddContactInfo buildContactInfo() {
        if (!includeContact) return null;
        AddContactInfo contactInfo = new AddContactInfo();
        contactInfo.setUDFieldDatas(contactFieldData);
        return contactInfo;
    }

    private AddOpportunityInfo buildOpportunityInfo() {
        if (!includeOpportunity) return null;
        AddOpportunityInfo opportunityInfo = new AddOpportunityInfo();
        opportunityInfo.setUDFieldDatas(opportunityFieldData);
        return opportunityInfo;
    }

    /**
     * Keeps only fields whose owner type matches, in the given order; the contact and opportunity
     * filters below work the same way for their own owner types.
     */
    public List<UserDefinedFieldInfo> filterCustomerFields(List<UserDefinedFieldInfo> fields) {
        List<UserDefinedFieldInfo> filtered = new ArrayList<>();
        for (UserDefinedFieldInfo fieldInfo : fields) {
            if (fieldInfo.mOwnertype == FieldOwnerType.CUSTOMER.id()) {
                filtered.add(fieldInfo);
            }
        }
        return filtered;
    }

    public List<UserDefinedFieldInfo> filterContactFields(List<UserDefinedFieldInfo> fields) {
        List<UserDefinedFieldInfo> filtered = new ArrayList<>();
        for (UserDefinedFieldInfo fieldInfo : fields) {
            if (fieldInfo.mOwnertype == FieldOwnerType.CONTACT.id()) {
                filtered.add(fieldInfo);
            }
        }
        return filtered;
    }

    public List<UserDefinedFieldInfo> filterOpportunityFields(List<UserDefinedFieldInfo> fields) {
        List<UserDefinedFieldInfo> filtered = new ArrayList<>();
        for (UserDefinedFieldInfo fieldInfo : fields) {
            if (fieldInfo.mOwnertype == FieldOwnerType.OPPORTUNITY.id()) {
                filtered.add(fieldInfo);
            }
        }
        return filtered;
    }


    /**
     * Makes two bindings: the file-server service that provides the attachment uploader, and the
     * image uploader's own binding.
     */
    @Override
    public void bindService() {
        Intent FileServerIntent = new Intent();
        FileServerIntent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        FileServerIntent.setComponent(IFileServer.g_FileServiceComponentName);

        fileServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                fileServer = ((FileServiceBinder) service).getServer();
                // The uploader is registered under this presenter's hashCode string;
                // isUploadFinished looks it up with the same key, so the two must match.
                uploader = AttachUtils.getOrCreateUploader(fileServer, String.valueOf(LeadsTransferPresenter.this.hashCode()));

                // Binding is asynchronous, so the view learns only here that getUploader no longer
                // returns null.
                view.dealUploaderCreateSuccess();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // empty
            }
        };
        activity.bindService(FileServerIntent, fileServiceConnection, Context.BIND_AUTO_CREATE);

        imageUploader.bindFileService();
    }

    /**
     * Undoes bindService: unbinds only if a connection was made, resets and drops the uploader,
     * and releases the image uploader.
     */
    @Override
    public void unBindService() {
        if (fileServiceConnection != null) {
            activity.unbindService(fileServiceConnection);
        }

        if (uploader != null) {
            uploader.reset();
            uploader = null;
        }

        imageUploader.release();
    }


    /**
     * Created in the constructor; uploads the images in multi-image fields before the transfer is
     * sent.
     */
    protected MultiImageUploadController imageUploader;

    /**
     * Validates the enabled sections, stores the commit state, collects field data and starts the
     * image upload; the rest of the flow continues in onAttachmentsUploaded.
     */
    @Override
    public void onCommit(String customerId, boolean includeContact, boolean includeOpportunity, List<CustomFieldModelView> customerFieldViews, List<CustomFieldModelView> contactFieldViews, List<CustomFieldModelView> oppoFieldViews) {
        this.includeContact = includeContact;
        this.includeOpportunity = includeOpportunity;

        boolean isCustomerFieldsValid = true;
        // Validation checks for null, but collection below checks for empty: an empty customerId
        // still validates the customer fields, yet collects no customer data and goes down the
        // new-customer path.
        if (customerId == null) {// 如果已选择客户，就不需要校验了。
            isCustomerFieldsValid = validateFields(customerFieldViews);
        }

        boolean isContactFieldsValid = true;
        if (includeContact) {
            isContactFieldsValid = validateFields(contactFieldViews);
        }

        boolean isOppoValid = true;
        if (includeOpportunity) {
            isOppoValid = validateFields(oppoFieldViews);
        }

        // Every enabled section is validated even after one fails, so each failing section shows
        // its own toast.
        boolean isValid = isCustomerFieldsValid && isContactFieldsValid && isOppoValid;
        if (!isValid) {
            return;
        }

        view.showLoading();

        // Stored only after validation passes, so a rejected commit keeps the previous value.
        existingCustomerId = customerId;

        // Rebuilt on every commit so data from an earlier attempt does not reach the upload or the
        // duplicate search.
        allFieldData = new ArrayList<>();

        // 处理客户字段的数据
        if (TextUtils.isEmpty(customerId)) {
            // Copying into a new list turns a null view list into an empty one before
            // getFieldDataListByRule.
            List<CustomFieldModelView> mainFields = new ArrayList<>();
            if (customerFieldViews != null && customerFieldViews.size() > 0) {
                mainFields.addAll(customerFieldViews);
            }
            customerFieldData = CustomFieldUtils.getFieldDataListByRule(mainFields);
            allFieldData.addAll(customerFieldData);
        }

        if (includeContact) {
            List<CustomFieldModelView> contactFields = new ArrayList<>();
            if (contactFieldViews != null && contactFieldViews.size() > 0) {
                contactFields.addAll(contactFieldViews);
            }
            contactFieldData = CustomFieldUtils.getFieldDataListByRule(contactFields);
            allFieldData.addAll(contactFieldData);
        }

        if (includeOpportunity) {
            List<CustomFieldModelView> opportunityFields = new ArrayList<>();
            if (oppoFieldViews != null && oppoFieldViews.size() > 0) {
                opportunityFields.addAll(oppoFieldViews);
            }
            opportunityFieldData = CustomFieldUtils.getFieldDataListByRule(opportunityFields);
            allFieldData.addAll(opportunityFieldData);
        }

        try {
            // Only the multi-image values in allFieldData are uploaded; an upload already running
            // throws IsUploadRunningException and shows the default error.
            imageUploader.startUpload(MultiImageUtils.collectMultiImageBeans(allFieldData));
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            showTransferError(null);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data leaves the transfer waiting; nothing is submitted.
        if (data == null || Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FILING_CHECKERS: { // 选择审核人员
                // The selection is read from the shell rather than from the result Intent.
                checkerEmployeeIds = Shell.getSelectedUserIds();
                transferLeads(true);
                break;
            }
        }
    }

    @Override
    public void updateLocation(FsLocationResult locationResult) {
        this.location = locationResult;
    }

    /**
     * Null until the file service connects, and reset to null by unBindService.
     */
    private CrmAttachUploadImpl uploader;

    @Override
    public CrmAttachUploadImpl getUploader() {
        return uploader;
    }

    /**
     * A null or empty message falls back to the default transfer-failed text.
     */
    public void showTransferError(String message) {
        ToastUtils.show(TextUtils.isEmpty(message) ? "转换失败" : message);
    }

    /**
     * Fails on the first problem: a required field left empty (its caption is shown in the toast),
     * then attachments still uploading.
     */
    protected boolean validateFields(List<CustomFieldModelView> modelViews) {
        String caption = CustomFieldUtils.getRequiredEmptyFieldCaption(modelViews);
        if (caption != null) {
            ToastUtils.show(App.getInstance().getString(R.string.not_all_input_msg, caption));
            return false;
        }

        // 校验附件上传任务是否完成
        if (!isUploadFinished()) {
            ToastUtils.show(App.getInstance().getResources().getString(R.string.attach_not_uploaded_yet));
            return false;
        }

        return true;
    }

    /**
     * Looks up the uploader under the same hashCode key used in bindService; the upload counts as
     * finished when there is no uploader or its task list is empty.
     */
    protected boolean isUploadFinished() {
        CrmAttachUploadImpl attachUploader = (CrmAttachUploadImpl) fileServer.getFileUploader(String.valueOf(this.hashCode()));

        if (attachUploader == null || attachUploader.getUploadTaskList().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty names are not sent; a null result is ignored, and any other result goes to the view
     * unchanged.
     */
    @Override
    public void checkCustomerName(String customerName) {
        if (!TextUtils.isEmpty(customerName)) {
            CustomerService.checkCustomerNameForScanCard(customerName, "", new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {
                @Override
                public void failed(WebApiFailureType type, int errorCode, String message) {
                    super.failed(type, errorCode, message);
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(CheckCustomerNameForScanCardResult result) {
                    if (result != null) {
                        view.onCheckCustomerResult(result);
                    }
                }
            });
        }
    }

    /**
     * Both the customer ID and the opportunity name must be non-empty; the view only receives
     * whether any similar opportunity is marked common.
     */
    @Override
    public void checkOpportunityName(String customerId, String opportunityName) {
        if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(opportunityName)) {
            OpportunityService.getOpportunityByCustomerID(customerId, opportunityName, new WebApiExecutionCallbackWrapper<GetOpportunityByCustomerIDResult>(GetOpportunityByCustomerIDResult.class) {
                @Override
                public void showToast(String message) {
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(GetOpportunityByCustomerIDResult result) {
                    if (result != null) {
                        view.onCheckOpportunityResult(hasCommonOpportunity(result.getOpportunitys()));
                    }
                }
            });
        }
    }

    /**
     * Returns true on the first common entry, for example [not common, common] gives true; a null
     * or empty list gives false.
     */
    private boolean hasCommonOpportunity(List<SimilarOpportunityInfo> opportunityInfos) {
        if (opportunityInfos == null || opportunityInfos.size() == 0) {
            return false;
        }

        for (SimilarOpportunityInfo info : opportunityInfos) {
            if (info.getIsCommon()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches for duplicates using the current commit's full field data, then opens the customer
     * or contact duplicate list with objectName; a null result just hides loading.
     */
    private void checkRepeat(final ServiceObjectType objectType, final String objectName) {
        view.showLoading();
        CheckRepeatService.searchDuplicates(objectType, null, CheckType.CHECK_NEW, allFieldData, 20, 1, false, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
            @Override
            public void handleResult(DuplicateSearchByTypeResult result) {
                view.dismissLoading();
                if (result != null) {
                    if (ServiceObjectType.Customer == objectType) {
                        view.go2CustomerMultiAct(objectName, result);
                    } else if (ServiceObjectType.Contact == objectType) {
                        view.go2ContactMultiAct(objectName, result);
                    }
                }
            }

            @Override
            public void showToast(String message) {
                super.showToast(message);
                view.dismissLoading();
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Records autoTransfer for submitTransformation, then links to existingCustomerId when it is
     * set or creates a new customer with the first picked checker (0 if none).
     */
    @Override
    public void transferLeads(boolean autoTransfer) {
        this.autoTransfer = autoTransfer;
        AddCustomerInfo customerInfo;
        if (!TextUtils.isEmpty(existingCustomerId)) {
            customerInfo = buildExistCustomerInfo(existingCustomerId);
        } else {
            customerInfo = buildNewCustomerInfo(checkerEmployeeIds != null && checkerEmployeeIds.size() > 0 ? checkerEmployeeIds.get(0) : 0);
        }
        AddContactInfo contactInfo = buildContactInfo();
        AddOpportunityInfo oppoInfo = buildOpportunityInfo();
        submitTransformation(customerInfo, contactInfo, oppoInfo);
    }

    /**
     * The action's own onStart shows loading; both outcomes hide it and report success or failure
     * to the view, with the error message only on failure.
     */
    @Override
    public void receive(String customerId, String reason) {
        CustomerAction.operateSingleCustomer(customerId,
                reason, new CustomerAction.CustomerMoreOpsListner<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        view.dismissLoading();
                        view.onReceiveComplete(true, null);
                    }

                    @Override
                    public void onFail(ErrorType errorType, String errorMsg) {
                        view.dismissLoading();
                        view.onReceiveComplete(false, errorMsg);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }
                });
    }

    /**
     * Asks for the privileges of all three object types in one request; the field definitions load
     * only after this succeeds.
     */
    private void loadPrivileges() {
        view.showLoading();
        List<ServiceObjectType> list = new ArrayList<>();
        list.add(ServiceObjectType.Customer);
        list.add(ServiceObjectType.Contact);
        list.add(ServiceObjectType.Opportunity);
        CrmCommonService.getObjectsPrivilege(list, (WebApiExecutionCallback) new WebApiExecutionCallbackWrapper<HashMap>(HashMap.class) {
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errMsg, int errCode, int retryHttpCode) {
                super.failed(failureType, httpCode, errMsg, errCode, retryHttpCode);
                view.dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void handleResult(HashMap result) {
                view.dismissLoading();
                // The result map is keyed by each type's value as a string; a missing or malformed
                // entry makes hasAuth return false for that type.
                boolean isAddCustomer = hasAuth(result.get(String.valueOf(ServiceObjectType.Customer.value)), AllAuthEnum.Customer_Add);
                boolean isAddContact = hasAuth(result.get(String.valueOf(ServiceObjectType.Contact.value)), AllAuthEnum.Contact_Add);
                boolean isAddOpportunity = hasAuth(result.get(String.valueOf(ServiceObjectType.Opportunity.value)), AllAuthEnum.Opportunity_Add);
                CrmLicenceDataManager crmLicenceDataManager = CrmLicenceDataManager.getInstance();
                // Each server privilege is ANDed with the matching licence layout right;
                // non-short-circuit & means the licence lookup runs even when the privilege is
                // already false.
                isAddCustomer = isAddCustomer & crmLicenceDataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.SalesClue_Convert_Customer);
                isAddContact = isAddContact & crmLicenceDataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.SalesClue_Convert_Contact);
                isAddOpportunity = isAddOpportunity & crmLicenceDataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.SalesClue_Convert_Opportunity);
                view.onCheckPrivilegeResult(isAddCustomer, isAddContact, isAddOpportunity);

                loadUserDefinedFields();
            }
        });
    }

    /**
     * True only when data is a JSON object whose entry for the auth value is a Boolean true; a
     * string "true", a number or a missing key all give false.
     */
    private boolean hasAuth(Object data, AllAuthEnum authEnum) {
        if (data instanceof JSONObject) {
            Object code = ((JSONObject) data).get(String.valueOf(authEnum.value));
            if (code instanceof Boolean) {
                return (boolean) code;
            }
        }
        return false;
    }

    /**
     * Loads the CRM managers for the view; a null result shows an unknown-error toast instead of
     * an empty list.
     */
    @Override
    public void getCrmManagers() {
        view.showLoading();
        CrmCommonService.getCrmManagers(new WebApiExecutionCallbackWrapper<GetCrmManagersResult>(GetCrmManagersResult.class) {
            @Override
            public void showToast(String message) {
                super.showToast(message);
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetCrmManagersResult result) {
                view.dismissLoading();
                if (result == null) {
                    ToastUtils.show("未知错误");
                } else {
                    view.onGetCrmManagersSuccess(result.getEmployeeInfoList());
                }
            }
        });
    }
}
