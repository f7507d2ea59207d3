/*
 * Drives a screen that creates a customer and a linked contact from scanned card data, running
 * server checks and uploads in a fixed order. On start it settles which of the two create rights
 * the user holds, checks the scanned customer name for duplicates, and then loads the custom field
 * definitions for both record types. A save repeats the name check, uploads customer images, may
 * ask for a filing checker, posts the customer, then uploads contact images and posts the contact
 * with a link to that customer. Both uploads end in the same onUploadSuccess callback, so the
 * shared fields customerAddRight, customerDuplicate, saveCheckDuplicate and saveCount decide which
 * step runs next.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCrmManagersResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.contact.Mp2Activity;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.api.CustomFieldService;
import com.sybefen.plugin.crm.custom_field.beans.GetAllUserDefinedFieldListResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.AddRightError;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.contract.ScanAddCustomerAndContactContract;
import com.sybefen.plugin.crm.selectobject.event.MultiSelectObjEvent;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ScanAddCustomerAndContactPresenter extends BaseAddOrEditPresenter<ScanAddCustomerAndContactContract.View> implements ScanAddCustomerAndContactContract.Presenter {
    /**
     * Entry point of the screen: start() runs a different rights check for the contact list, the
     * customer list and the home page, and for any other value, null included, it only resets the
     * save state.
     */
    private ContactAction.FROMSOURCE source;
    /**
     * Name used by both duplicate checks and by the customer link added to the contact;
     * onSaveClick overwrites it with the Name field's value when a new customer is to be made.
     */
    private String customerName;
    /**
     * Employee id sent with addCustomer; it stays 0 unless setEmpId is called before the customer
     * is posted.
     */
    private int empId;
    /**
     * Set by checkFilingEnabled: true only when the server setting reads "1".
     */
    protected boolean filingEnabled;
    /**
     * When true, the saved contact is handed to ConnectUserAction in the onContactSaved branches
     * that also store this choice in shared preferences.
     */
    private boolean saveLocal;
    /**
     * After a successful save, true opens Mp2Activity page 2 for another scan instead of closing
     * this screen with RESULT_OK.
     */
    private boolean continueScan;
    /**
     * Server-ready field lists: customerFieldData is built in onSaveClick and submitAdd,
     * contactFieldData in prepareContactData, and both are kept for the asynchronous callbacks
     * that send them.
     */
    private List<UserDefineFieldDataInfo> customerFieldData;
    private List<UserDefineFieldDataInfo> contactFieldData;

    /**
     * Field views from the last onSaveClick, kept so the later check callbacks can build data from
     * them.
     */
    private List<CustomFieldModelView> customerFields;
    private List<CustomFieldModelView> contactFields;
    /**
     * Result of the check made when the screen opens; true means a customer with this name exists,
     * so a save adds only the contact and no customer.
     */
    private boolean customerDuplicate;
    /**
     * Result of the check repeated at save time, which runs only when the first check found no
     * duplicate.
     */
    private boolean saveCheckDuplicate;
    private int saveCount; // 0 :没点保存按钮,1:点了一次保存按钮
    /**
     * Create rights for customers and contacts; start() seeds them from the entry point, the
     * rights queries refine them, and addCustomer clears customerAddRight when the server refuses
     * for lack of that right.
     */
    private boolean customerAddRight;
    private boolean contactAddRight;

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> data) {

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> data) {

    }

    /**
     * Also called when an upload is already running, and then the message passed in is null.
     */
    @Override
    protected void onAddFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void onEditFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }


    @Override
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * A null or empty name skips the request, counts as no duplicate and goes straight to loading
     * the field definitions.
     */
    public void checkCustomerName(String customerName) {
        if (customerName == null || customerName.equals("")) {
            customerDuplicate = false;
            view.onFirstCheckCustomerName(false);
            refreshViews();
            return;
        }
        view.showLoading();
        CustomerService.checkCustomerNameForScanCard(customerName, "", new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {
            @Override
            public void handleResult(CheckCustomerNameForScanCardResult result) {
                view.dismissLoading();
                // A null result leaves the flag and the form as they were; only the spinner is
                // hidden.
                if (result == null) {
                    return;
                }

                // Duplicate only when the server has duplicate checking on and returns a nonzero
                // result type; for example enabled with type 0 gives false, and disabled gives
                // false whatever the type.
                if (!result.getIsEnableDuplicate()) {
                    customerDuplicate = false;
                } else {
                    if (result.getResultType() != 0) {
                        customerDuplicate = true;
                    } else {
                        customerDuplicate = false;
                    }
                }

                view.onFirstCheckCustomerName(customerDuplicate);
                view.onCheckCustomerResult(result);

                // Field definitions load unless the customer already exists and the user cannot
                // add a contact either, since then nothing could be saved.
                if (!customerDuplicate || contactAddRight) {
                    refreshViews();
                } else {
                    ToastUtils.show("新建失败，客户已存在");
                    view.showSaveCustomerExistView();
                }
            }

            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
                ToastUtils.show(toastText);
            }
        });
    }

    @Override
    public void start() {
        // Runs first so a restarted screen begins at saveCount 0 with both duplicate flags false.
        resetSaveState();
        // The known right is set at once and the other is asked from the server; that query's
        // callback then runs the name check, so the check and the field loading always follow the
        // rights.
        if (source == ContactAction.FROMSOURCE.CONTACTLIST) {  //从联系人列表进入
            customerAddRight = false;
            contactAddRight = true;
            view.onContactAddRightChanged(contactAddRight);
            checkCustomerAddRight();
        } else if (source == ContactAction.FROMSOURCE.CUSTOMERLIST) {  //从客户列表进入
            customerAddRight = true;
            contactAddRight = false;
            view.onCustomerAddRightChanged(customerAddRight);
            checkContactAddRight();
        } else if (source == ContactAction.FROMSOURCE.HOME) {  //首页进入
            checkCustomerName(customerName);
        }
    }

    /**
     * customerDuplicate is cleared too, so the next name check decides it again.
     */
    public void resetSaveState() {
        customerDuplicate = false;
        saveCheckDuplicate = false;
        saveCount = 0;
    }

    /**
     * Same duplicate rule as checkCustomerName, with the outcome stored in saveCheckDuplicate; a
     * null or empty name goes straight to submitAdd without a request.
     */
    public void checkSaveCustomerName(String customerName) {
        if (customerName == null || customerName.equals("")) {
            submitAdd(customerFields);
            return;
        }
        view.showLoading();
        CustomerService.checkCustomerNameForScanCard(customerName, "", new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {
            @Override
            public void handleResult(CheckCustomerNameForScanCardResult result) {
                view.dismissLoading();
                if ((result == null)) {
                    return;
                }
                if (!result.getIsEnableDuplicate()) {
                    saveCheckDuplicate = false;
                } else {
                    if (result.getResultType() != 0) {
                        saveCheckDuplicate = true;
                    } else {
                        saveCheckDuplicate = false;
                    }
                }

                view.onSaveCheckCustomerName(saveCheckDuplicate);
                view.onCheckCustomerResult(result);

                // The outcome of the save-time check is stored in saveCheckDuplicate.
                // customerDuplicate keeps the outcome of the first check made when the screen
                // opened.
                if (saveCheckDuplicate) {  //有重名,且新建联系人权限有
                    if (contactAddRight) {
                        prepareContactData(contactFields);
                    } else {
                        ToastUtils.show("新建失败，客户已存在");
                        view.showSaveCustomerExistView();
                    }
                } else {
                    submitAdd(customerFields);
                }
            }

            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
                // On a failed check the save does not go on: the message is shown in a dialog and
                // its positive button closes the screen.
                DialogFragmentWrapper.showMessageDialog(view.getActivity(), toastText, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        view.finishActivity();
                    }

                });
            }
        });
    }

    /**
     * Loads the definitions for customers and contacts in one request and stores them in
     * fieldInfos before updateViews rebuilds the form; a null result keeps the old definitions and
     * shows a toast.
     */
    public void refreshViews() {
        List<FieldOwnerType> fieldOwnerTypes = new ArrayList<>();
        fieldOwnerTypes.add(FieldOwnerType.CUSTOMER);
        fieldOwnerTypes.add(FieldOwnerType.CONTACT);
        view.showLoading();
        CustomFieldService.getAllUserDefinedFieldList(fieldOwnerTypes
                , new WebApiExecutionCallbackWrapper<GetAllUserDefinedFieldListResult>(GetAllUserDefinedFieldListResult.class) {
                    @Override
                    public void handleResult(GetAllUserDefinedFieldListResult result) {
                        view.dismissLoading();
                        if (result == null) {
                            ToastUtils.show("获取结果失败");
                        } else {
                            fieldInfos = result.mItems;
                            updateViews();
                        }
                    }

                    @Override
                    public void showToast(String toastText) {
                        view.dismissLoading();
                        ToastUtils.show(toastText);
                    }

                });
    }

    /**
     * Three paths: with customer rights and no duplicate on opening, the Name field is read and
     * checked again; with a duplicate found on opening, or without customer rights, only the
     * contact is prepared.
     */
    @Override
    public void onSaveClick(List<CustomFieldModelView> customerFields, List<CustomFieldModelView> contactFields) {
        this.customerFields = customerFields;
        this.contactFields = contactFields;
        if (customerAddRight) {
            if (!customerDuplicate) {
                // Built here only to read the Name value; submitAdd rebuilds customerFieldData for
                // sending.
                customerFieldData = buildFieldData(customerFields);
                for (UserDefineFieldDataInfo info : customerFieldData) {
                    // Only the first field named Name is used; without one, customerName keeps its
                    // earlier value.
                    if (info.mFieldname.equals("Name")) {
                        customerName = info.mFieldvalue.mValue;
                        view.onGetCustomerName(customerName);
                        break;
                    }
                }
            }

            if (customerDuplicate) {  //有重名且客户新建权限有
                prepareContactData(contactFields);
            } else {  //没重名先检测重名，后判断是否新建客户
                checkSaveCustomerName(customerName);
            }

        } else {     //没有客户新建权限
            prepareContactData(contactFields);
        }
    }


    /**
     * isEdit picks getFieldDataList, and adding uses getFieldDataListByRule; the result is always
     * a new list, so callers may add to it, as addContact does.
     */
    protected final List<UserDefineFieldDataInfo> buildFieldData(List<CustomFieldModelView> fieldViewList, int addFrom) {
        List<UserDefineFieldDataInfo> fieldDataInfoList = new ArrayList<>();
        if (isEdit) {
            fieldDataInfoList.addAll(CustomFieldUtils.getFieldDataList(fieldViewList));
        } else {
            fieldDataInfoList.addAll(CustomFieldUtils.getFieldDataListByRule(fieldViewList));
        }
        return fieldDataInfoList;
    }

    /**
     * First step of creating a customer: the customer field images are uploaded, and
     * onUploadSuccess continues from there with saveCount still 0.
     */
    public void submitAdd(List<CustomFieldModelView> fieldList) {
        // Invalid input stops the save with no request, and saveCount and the flags keep their
        // values.
        if (!validateInput(fieldList)) return;

        view.showLoading();
        customerFieldData = buildFieldData(fieldList, 1);
        try {
            // The upload ends in onUploadSuccess or onUploadFailed, and the former picks the next
            // step from the shared flags.
            imageUploader.startUpload(MultiImageUtils.collectMultiImageBeans(customerFieldData));
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            onAddFailed(null);
        }
    }

    /**
     * Posts the field list as a new customer and passes empId along with
     * it.
     */
    public void addCustomer(List<UserDefineFieldDataInfo> fieldDataList) {
        view.showLoading();
        // The timing session is closed with endTick on success or on a missing-right error, and
        // with errorTick on other failures; showToast closes neither.
        UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getBcrAddKey(ServiceObjectType.Customer)});
        session.startTick();
        CustomerService.addCustomer("", fieldDataList, empId, "", "", new WebApiExecutionCallbackWrapper<AddCustomerResult>(AddCustomerResult.class) {
            @Override
            public void handleResult(AddCustomerResult result) {
                session.endTick();
                view.dismissLoading();
                // The count must go up before prepareContactData runs. onUploadSuccess needs the
                // value 1 to send the contact instead of starting the customer save again.
                saveCount++;
                // A null result still counts as success: saveCount rises and the contact step
                // runs, but no customer id reaches the view.
                if (result != null) {
                    view.onGetCustomerId(result.mCustomerID);
                }
                // Without contact rights the save ends here, after the customer alone.
                if (contactAddRight) {
                    prepareContactData(contactFields);
                } else {
                    ToastUtils.show("保存成功");
                    if (continueScan) {
                        // Starts the next scan; this method does not close the screen in that
                        // case.
                        Mp2Activity.startMPPage2(view.getActivity());
                    } else {
                        view.destroy(Activity.RESULT_OK, new Intent());
                    }
                }
            }

            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage, int serviceCode, int serviceSubCode) {
                view.dismissLoading();
                //新建客户权限没有
                if (serviceCode == AddRightError.NoAddCustomerRight.getErrorCode()) {
                    session.endTick();
                    customerAddRight = false;
                } else {
                    session.errorTick(ErrorType.newInstance(httpStatusCode, failureType.getDetailFailDesc()));
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    /**
     * Both uploads end here, so the flags choose the step. Trace with customer right, no
     * duplicates and contact right: the customer upload arrives at saveCount 0 and leads to
     * checkFilingEnabled and addCustomer, whose success sets saveCount to 1 and uploads contact
     * images; that second arrival sends the contact.
     */
    @Override
    protected void onUploadSuccess() {
        view.dismissLoading();
        PrepareDataBeforeNet.prepare(contactFieldData);
        PrepareDataBeforeNet.prepare(customerFieldData);

        // Without customer rights each upload success sends the contact.
        if (!customerAddRight) {  //没有客户新建权限
            addContact(contactFieldData, true);
        } else {
            // With a duplicate, no customer is created; without contact rights nothing is sent
            // here and the spinner is already hidden.
            if (customerDuplicate || saveCheckDuplicate) {
                if (contactAddRight) {
                    addContact(contactFieldData, true);
                }
            } else {  //重名查询通过先保存客户，然后保存联系人
                // saveCount goes to 1 only in addCustomer's success callback, and addContact and
                // onUploadFailed put it back to 0. A save that breaks off anywhere else leaves the
                // count where it was.
                if (saveCount == 0) {  //0还没点保存按钮,1:点了一次保存按钮
                    checkFilingEnabled();
                } else if (saveCount == 1) {
                    addContact(contactFieldData, true);
                }
            }

        }
    }

    @Override
    protected void onUploadFailed() {
        // After the base handling, saveCount goes back to 0, so the next successful upload on the
        // customer path is handled as the first step.
        super.onUploadFailed();
        saveCount = 0;
    }

    /**
     * Second step: the contact images are uploaded, and onUploadSuccess then sends the contact.
     */
    public void prepareContactData(List<CustomFieldModelView> fieldList) {
        // Same guards as submitAdd: invalid contact fields stop the save, and an upload already
        // running reports failure.
        if (!validateInput(fieldList)) return;
        view.showLoading();
        contactFieldData = buildFieldData(fieldList, 2);
        try {
            imageUploader.startUpload(MultiImageUtils.collectMultiImageBeans(contactFieldData));
        } catch (IsUploadRunningException e) {
            e.printStackTrace();
            onAddFailed(null);
        }
    }

    /**
     * noDupCheck is true on a first save and also gates the customer link; onAddContactContinue
     * passes false after the duplicate screen.
     */
    public void addContact(final List<UserDefineFieldDataInfo> fieldDataList, final boolean noDupCheck) {
        // The customer link is added only while customerAddRight holds. A no-right failure in
        // addCustomer clears it, so the contact then goes out without a link. A resend after the
        // duplicate screen reuses the list that already holds the link.
        if (customerAddRight && noDupCheck) {
            UserDefinedFieldInfo fieldInfo = view.getCustomerNameFieldInContact();
            UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
            dataInfo.mFieldname = fieldInfo.mFieldname;
            dataInfo.mFieldtype = fieldInfo.mFieldtype;
            dataInfo.mFieldproperty = fieldInfo.mFieldproperty;
            if (dataInfo.mFieldvalue == null) {
                dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
            }
            // Type 16 fields get the customer id as value and a one-element name list holding
            // customerName; any other type gets the name text as value.
            if (fieldInfo.mFieldtype == 16) {
                dataInfo.mFieldvalue.mValue = view.getCustomerId();
                dataInfo.mFieldvalue.mNames = Arrays.asList(customerName);
            } else {
                dataInfo.mFieldvalue.mValue = customerName;
            }
            // Inserted at index 1, so fieldDataList must already hold at least one entry, or
            // List.add throws IndexOutOfBoundsException.
            fieldDataList.add(1, dataInfo);
        }
        view.showLoading();
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getBcrAddKey(ServiceObjectType.Contact)});
        session.startTick();
        ContactService.addContactWithOption(fieldDataList, 0, "", null, noDupCheck, new WebApiExecutionCallbackWrapper<AddContactResult>(AddContactResult.class) {
            @Override
            public void handleResult(AddContactResult result) {
                session.endTick();
                view.dismissLoading();
                // Reset on every reply, success or failure, so the next save on the customer path
                // starts from the first step again.
                saveCount = 0;
                if (result == null) {
                    return;
                }
                // A duplicate reply does not finish the save: the contact's Name value drives a
                // search for matches, and the view shows them.
                if (result.isDuplicate) {
                    String Name = CustomFieldUtils.getFieldValueByName(fieldDataList, "Name");
                    checkContactDuplicate(ServiceObjectType.Contact, Name);
                } else {
                    onContactSaved(result);
                }
            }

            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage, int serviceCode, int serviceSubCode) {
                view.dismissLoading();
                // An existing contact closes the tick without error; the message names the
                // customer too when customer rights are held.
                if (serviceCode == AddRightError.ContactExistError.getErrorCode()) {    //联系人已存在
                    if (customerAddRight) {
                        CustomerUtils.showMessageDialog(view.getActivity(), "新建失败，联系人和客户均已存在");
                        view.showSaveCustomerExistView();
                    } else {
                        CustomerUtils.showMessageDialog(view.getActivity(), "新建失败，联系人已存在");
                    }
                    session.endTick();
                } else {
                    session.errorTick(ErrorType.newInstance(httpStatusCode, failureType.getDetailFailDesc()));
                    ToastUtils.show(errorMessage);
                }
                saveCount = 0;
            }
        });
    }

    /**
     * Three outcomes: without customer rights, or with a newly created customer, the preference is
     * saved, the contact may go to ConnectUserAction, then a new scan starts or the screen closes;
     * with a duplicate found on opening, the same happens but without the preference step; with a
     * duplicate found only at save, the screen stays open and a dialog says the contact was linked
     * to the existing customer.
     */
    private void onContactSaved(AddContactResult result) {
        if (!customerAddRight) {
            ToastUtils.show("保存成功");
            ContactAction.notifyContactAdded();
            FSContextManager.getGlobalContext().getSPOperator("add_contact_file").save("add_contact_save_local", saveLocal);
            if (saveLocal) {
                ConnectUserAction.addContactInfo(view.getActivity(), result.contactInfo);
            }
            if (continueScan) {
                Mp2Activity.startMPPage2(view.getActivity());
            } else {

                finishWithContact(result);
            }
        } else {
            if (customerDuplicate || saveCheckDuplicate) {
                if (customerDuplicate) {
                    ContactAction.notifyContactAdded();
                    ToastUtils.show("保存成功");
                    if (continueScan) {
                        Mp2Activity.startMPPage2(view.getActivity());
                    } else {
                        finishWithContact(result);
                    }
                } else {
                    ContactAction.notifyContactAdded();
                    view.showSaveCustomerExistView();
                    CustomerUtils.showMessageDialog(view.getActivity(), "存在相同客户，新建联系人与客户已自动关联");
                }
            } else {
                ToastUtils.show("保存成功");
                ContactAction.notifyContactAdded();
                FSContextManager.getGlobalContext().getSPOperator("add_contact_file").save("add_contact_save_local", saveLocal);
                if (saveLocal) {
                    ConnectUserAction.addContactInfo(view.getActivity(), result.contactInfo);
                }
                if (continueScan) {
                    Mp2Activity.startMPPage2(view.getActivity());
                } else {
                    finishWithContact(result);
                }
            }
        }
    }

    /**
     * Returns the new contact's id and name to the caller and posts a MultiSelectObjEvent; when
     * result or its contactInfo is null, nothing is posted and the screen stays open.
     */
    private void finishWithContact(AddContactResult result) {
        if (result != null && result.contactInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("dataID", result.contactInfo.mContactID);
            intent.putExtra("key_add_id", result.contactInfo.mContactID);
            intent.putExtra("key_add_name", result.contactInfo.mName);
            PublisherEvent.post(MultiSelectObjEvent.ofBean(SelectObjectBean.createShortBean(result.contactInfo.mContactID, ServiceObjectType.Contact.value)));
            view.destroy(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void setOnContinueScan(boolean checked) {
        continueScan = checked;
    }

    /**
     * Checks whether customer filing is on. "1" leads to choosing a filing
     * checker; any other value saves the customer right away.
     */
    protected void checkFilingEnabled() {
        view.showLoading();
        BasicSettingHelper.checkCustomerReportEnabled(new BasicSettingHelper.UpdateBSCallback() {
            @Override
            public void onSuccess(String result) {
                view.dismissLoading();
                if ("1".equals(result)) {
                    filingEnabled = true;
                    loadFilingCheckers();
                } else {
                    filingEnabled = false;
                    addCustomer(customerFieldData);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                view.dismissLoading();
                ToastUtils.show(errMsg);

            }
        });
    }

    /**
     * Fetches the allowed filing checkers and opens the employee picker with request code 2314 and
     * their ids; no save happens here, and addCustomerToServer resumes it with the
     * customerFieldData kept from submitAdd.
     */
    protected void loadFilingCheckers() {
        view.showLoading();
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult>() {
            @Override
            public void completed(Date expireTime, GetCustomerFilingCheckerIDsResult result) {
                view.dismissLoading();
                if (result == null) {
                    ToastUtils.show(view.getActivity().getString(R.string.get_filing_checkers_faield));
                } else {
                    Shell.selectEmployees(view.getActivity(), 2314,
                            "选择审核人", false, false, true, 1, null, null, null,
                            (ArrayList) result.mEmployeeIDs, false);
                }
            }

            // The anonymous TypeReference subclass keeps the full generic type
            // WebApiResponse<GetCustomerFilingCheckerIDsResult> for JSON parsing, which a plain
            // class token would lose to erasure.
            public TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>>() {
                };
            }

            @Override
            public Class<GetCustomerFilingCheckerIDsResult> getTypeReferenceFHE() {
                return GetCustomerFilingCheckerIDsResult.class;
            }

            @Override
            public void failed(WebApiFailureType type, int httpErrorCode, String errorMessage) {
                super.failed(type, httpErrorCode, errorMessage);
                // Empty messages show no toast, but the spinner is hidden in both cases.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
                view.dismissLoading();
            }
        });
    }

    /**
     * Must be called before addCustomerToServer for the id to be sent with the customer.
     */
    @Override
    public void setEmpId(int empId) {
        this.empId = empId;
    }

    /**
     * saveCount is still 0 here, and a successful addCustomer moves it to 1 so the contact upload
     * that follows is sent as the contact.
     */
    @Override
    public void addCustomerToServer() {
        addCustomer(customerFieldData);
    }

    /**
     * A null result keeps the right set in start; in both cases the name check follows. If the
     * request fails through showToast, neither the name check nor the field loading runs.
     */
    public void checkCustomerAddRight() {
        view.showLoading();
        CrmCommonService.getFunctionRightListForList(ServiceObjectType.Customer, new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
                ToastUtils.show(toastText);
            }

            @Override
            public void handleResult(GetFunctionRightListForListResult result) {
                view.dismissLoading();
                if (result != null) {
                    customerAddRight = hasAuth(result.mAuthList, AllAuthEnum.Customer_Add);
                    view.onCustomerAddRightChanged(customerAddRight);
                }
                checkCustomerName(customerName);
            }
        });
    }

    /**
     * Counterpart of checkCustomerAddRight for the contact-add right, with the same null and
     * failure handling.
     */
    public void checkContactAddRight() {
        view.showLoading();
        CrmCommonService.getFunctionRightListForList(ServiceObjectType.Contact, new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
            @Override
            public void showToast(String toastText) {
                view.dismissLoading();
                ToastUtils.show(toastText);
            }

            @Override
            public void handleResult(GetFunctionRightListForListResult result) {
                view.dismissLoading();
                if (result != null) {
                    contactAddRight = hasAuth(result.mAuthList, AllAuthEnum.Contact_Add);
                    view.onContactAddRightChanged(contactAddRight);
                }
                checkCustomerName(customerName);
            }
        });
    }

    @Override
    public void getCrmManagers() {
        view.showLoading();
        CrmCommonService.getCrmManagers(new WebApiExecutionCallbackWrapper<GetCrmManagersResult>(GetCrmManagersResult.class) {
            @Override
            public void showToast(String toastText) {
                super.showToast(toastText);
                view.dismissLoading();
                ToastUtils.show(toastText);
            }

            // A null result shows a generic error toast and the view gets no list.
            @Override
            public void handleResult(GetCrmManagersResult result) {
                view.dismissLoading();
                if (result == null) {
                    ToastUtils.show("未知错误");
                    return;
                }
                view.onGetCrmManagersSuccess(result.getEmployeeInfoList());
            }
        });
    }

    /**
     * Linear scan: true at the first entry that passes goodData and has the wanted type; an empty
     * list gives false, and a null list throws NullPointerException.
     */
    private boolean hasAuth(List<AllAuthData> dataList, AllAuthEnum authType) {
        for (AllAuthData data : dataList) {
            if (data.goodData() && data.mAuthType == authType)
                return true;
        }
        return false;
    }

    /**
     * Searches for contacts matching contactFieldData and, on a non-null result, opens the view's
     * duplicate list titled with the given Name; a null result leaves the screen as it is.
     */
    private void checkContactDuplicate(ServiceObjectType objectType, final String Name) {
        view.showLoading();
        CheckRepeatService.searchDuplicates(objectType, null, CheckType.CHECK_NEW, contactFieldData, 20, 1, false, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
            @Override
            public void handleResult(DuplicateSearchByTypeResult result) {
                view.dismissLoading();
                if (result != null) {
                    view.go2ContactMultiAct(Name, result);
                }
            }

            @Override
            public void showToast(String toastText) {
                super.showToast(toastText);
                view.dismissLoading();
                ToastUtils.show(toastText);
            }
        });
    }

    @Override
    public void onAddContactContinue() {
        // Sends the kept contact list again after the duplicate screen, this time without the
        // duplicate check.
        addContact(contactFieldData, false);
    }

    /**
     * Protected, so only subclasses or classes in this package create it; the base presenter gets
     * null for each object argument and false for its flag.
     */
    protected ScanAddCustomerAndContactPresenter() {
        super(null, false, null, null, null);
    }

}
