/*
 * Drives the create and edit customer screen once the base presenter has validated the fields. For
 * a new customer, onAddFieldsValidated starts addCustomerFlow. That either goes straight to the
 * add call or first reads the report setting, which may open employee selection for a reviewer.
 * For an existing customer, onFieldsValidated starts updateCustomer. The two paths branch on the
 * source and high-sea id held in bizWrapper. Each path shows loading before its remote call,
 * reports the outcome as a toast, and on success closes the view with RESULT_OK and a result
 * intent. needFilingCheck is written by the report-setting callback and read later when the
 * success toast is chosen.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.custom_field.CascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.AddNewCustomerAct;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AddCustomerBizWrapper;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;
import com.sybefen.plugin.crm.customer.beans.AddHSCustomerResult;
import com.sybefen.plugin.crm.customer.beans.UpdateCustomerResult;
import com.sybefen.plugin.crm.customer.beans.UpdateHSCustomerResult;
import com.sybefen.plugin.crm.customer.contract.AddOrEditCustomerContract;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.leads.event.Leads2CustomerEvent;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建/编辑客户页面 控制类
 */
public class AddOrEditCustomerPresenter extends BaseAddOrEditPresenter<AddOrEditCustomerContract.View> implements AddOrEditCustomerContract.Presenter {
    private final static String TAG = AddOrEditCustomerPresenter.class.getSimpleName().toString();
    /**
     * Holds the source (leads, high sea or other), the high-sea id, the leads id and the contact
     * id, all read when choosing and filling the add or update call.
     */
    private AddCustomerBizWrapper bizWrapper;
    /**
     * Identifies the record to change; only the two update calls read it, so it is not consulted
     * when adding.
     */
    private String customerId;
    /**
     * Set by checkCustomerReport's callback and read in finishAddCustomer. It stays false on the
     * high-sea path, which skips the setting check, so that path always gets the plain success
     * toast.
     */
    protected boolean needFilingCheck=false;

    /**
     * The first five arguments go to the base presenter, which fills fieldDatas and calls back the
     * onXxxValidated hooks below; the last two are kept here for the add and update branching.
     */
    public AddOrEditCustomerPresenter(BaseActivity activity, FieldOwnerType ownerType, boolean editFlag, List<UserDefineFieldDataInfo> userDefineFieldInfos,
                                      AddOrEditCustomerContract.View viewAction, String customerId, AddCustomerBizWrapper bizWrapper) {
        super(activity, ownerType, editFlag, userDefineFieldInfos, viewAction);
        this.customerId = customerId;
        this.bizWrapper = bizWrapper;
    }

    @Override
    protected boolean isFilingRequired() {
        return false;
    }

    @Override
    protected void initCascadeData() {
        // The base setup runs first, then the country list is taken from the sync cache unless a
        // sync is pending or the cache has no entry. In those cases it is loaded remotely instead.
        super.initCascadeData();
        if(SyncInfoManager.isNeedSync(SyncInfoType.CASCADE_COUNTRY)) {
            loadCascadeCountries();
        }
        else {
            List<EnumDetailInfo> countries = DataManager.getInstance().getSyncInfoCache().getEnumDetailInfos(SyncInfoType.CASCADE_COUNTRY);
            if(countries == null) {
                loadCascadeCountries();
            }
            else {
                // onCascadeDataReady is reached only after the view has the countries, both here
                // and in loadCascadeCountries. A failed remote load never reaches it.
                view.updateCascadeInfo(countries);
                onCascadeDataReady();
            }
        }
    }

    private void addCustomerFlow() {
        CrmLog.d(TAG, "addCustomer");
        // A high-sea source skips the report-setting check and calls addNewCustomer(0) directly.
        // Any other source, such as leads, goes through checkCustomerReport first.
        if (bizWrapper.mSource == AddNewCustomerAct.AddNewCMSource.highsea) {
            addNewCustomer(0);
        }
        else {
            checkCustomerReport();
        }
    }

    /**
     * 判断是否开启客户报备功能
     */
    protected void checkCustomerReport() {
        CrmLog.d(TAG, "checkCustomerReportEnabled");
        view.showLoading();
        // The setting value "1" means reviewers must be picked, and the add is deferred to the
        // employee selection. Any other value, including null, adds at once with 0. A failure is
        // reported through onAddCustomerFailed, so its fallback text depends on the source.
        BasicSettingHelper.getCustomerReportSetting(new BasicSettingHelper.UpdateBSCallback() {
            @Override
            public void onSuccess(String value) {
                view.dismissLoading();
                if("1".equals(value))  {
                    needFilingCheck = true;
                    loadFilingCheckers();
                }
                else {
                    needFilingCheck = false;
                    addNewCustomer(0);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                onAddCustomerFailed(errorMessage);
            }
        });
    }

    protected void loadFilingCheckers() {
        CrmLog.d(TAG, "getCustomerFilingCheckers");
        view.showLoading();
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult>() {
            @Override
            public void completed(Date expireTime, GetCustomerFilingCheckerIDsResult result) {
                // A null result, for example an empty payload, is treated like a failure and shows
                // the generic load-failed toast.
                handleResult(expireTime, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>>(){};
            }

            @Override
            public Class<GetCustomerFilingCheckerIDsResult> getTypeReferenceFHE() {
                return GetCustomerFilingCheckerIDsResult.class;
            }

            public void handleResult(Date expireTime, GetCustomerFilingCheckerIDsResult result) {
                if(result != null) {
                    onFilingCheckersLoaded(result);
                }
                else {
                    onFilingCheckersFailed();
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                super.failed(failureType, i, errorMessage);
                // A non-empty server message is shown as a toast; otherwise the generic message is shown.
                if(!TextUtils.isEmpty(errorMessage)) {
                    view.dismissLoading();
                    ToastUtils.show(errorMessage);
                }
                else {
                    onFilingCheckersFailed();
                }
            }
        });
    }

    /**
     * 显示出选择员工界面，选择审核人
     */
    protected void onFilingCheckersLoaded(GetCustomerFilingCheckerIDsResult result) {
        CrmLog.d(TAG, "onGetFilingCheckersSuccess");
        view.dismissLoading();
        // Opens employee selection limited to the returned employee ids. The 2314 argument and the
        // flags are passed through as given, and the add itself is not issued here.
        Shell.selectEmployees(activity, 2314, "选择审核人", false,
                false, true, 1,
                null, null, null, (ArrayList) result.mEmployeeIDs, false);
    }

    protected void onFilingCheckersFailed() {
        CrmLog.d(TAG, "onGetFilingCheckersFailed");
        view.dismissLoading();
        ToastUtils.show(activity.getString(R.string.get_filing_checkers_faield));
    }

    /**
     * 新建常规客户和公海客户的统一入口
     */
    @Override
    public void addNewCustomer(int didnotCheck) {
        CrmLog.d(TAG, "addNewCustomer");
        // The target endpoint is chosen by the high-sea id, not by the source. A wrapper with
        // mHighSeaId "abc" adds to the high sea even if mSource is leads, while an empty or null
        // id adds a normal customer passing didnotCheck.
        if(TextUtils.isEmpty(bizWrapper.mHighSeaId)) {
            addNormalCustomer(didnotCheck);
        }
        else {
            addHighSeaCustomer();
        }
    }

    private void addNormalCustomer(int didnotCheck) {
        CrmLog.d(TAG, "addNormalCustomer");
        view.showLoading();
        // The leads id and contact id from the wrapper go with the field data, so a leads
        // conversion is sent through this same call.
        CustomerService.addCustomer(bizWrapper.mLeadsId, fieldDatas,
                didnotCheck, null, bizWrapper.mContactId, new WebApiExecutionCallback<AddCustomerResult>() {
                    @Override
                    public void completed(Date expireTime, AddCustomerResult result) {
                        handleResult(expireTime, result);
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                        super.failed(failureType, i, errorMessage);
                        onAddCustomerFailed(errorMessage);
                    }

                    @Override
                    public TypeReference<WebApiResponse<AddCustomerResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<AddCustomerResult>>(){};
                    }

                    @Override
                    public Class<AddCustomerResult> getTypeReferenceFHE() {
                        return AddCustomerResult.class;
                    }

                    public void handleResult(Date expireTime, AddCustomerResult result) {
                        if(result != null) {
                            // Every non-null normal-add result posts Leads2CustomerEvent, whatever
                            // the source; finishAddCustomer posts it again when the source is
                            // leads.
                            PublisherEvent.post(new Leads2CustomerEvent());
                            onAddCustomerSuccess(result.mMessage, result.mCustomerID, result.mCustomerName);
                        }
                        else {
                            // A null result falls back to the source-specific failure text,
                            // because onAddCustomerFailed replaces an empty message.
                            onAddCustomerFailed(null);
                        }
                    }
                });
    }

    private void addHighSeaCustomer()  {
        view.showLoading();
        CustomerService.addHighSeaCustomer(fieldDatas, bizWrapper.mHighSeaId, new WebApiExecutionCallback<AddHSCustomerResult>() {
            @Override
            public void completed(Date expireTime, AddHSCustomerResult result) {
                handleResult(expireTime, result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                super.failed(failureType, i, errorMessage);
                onAddCustomerFailed(errorMessage);
            }

            @Override
            public TypeReference<WebApiResponse<AddHSCustomerResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddHSCustomerResult>>(){};
            }

            @Override
            public Class<AddHSCustomerResult> getTypeReferenceFHE() {
                return AddHSCustomerResult.class;
            }

            public void handleResult(Date expireTime, AddHSCustomerResult result) {
                if(result != null) {
                    // The high-sea add result is not used for a name, so the returned intent
                    // carries an empty customer name.
                    onAddCustomerSuccess(result.mMessage, result.mCustomerID, "");
                }
                else {
                    onAddCustomerFailed(null);
                }
            }
        });
    }

    /**
     * 新建常规客户和公海客户调接口成功
     */
    final void onAddCustomerSuccess(String alertMsg, final String customerId, final String customerName) {
        CrmLog.d(TAG, "onAddCustomerSuccess");
        view.dismissLoading();
        if(!TextUtils.isEmpty(alertMsg)) {
            // show the server's message first and finish once it is dismissed
            DialogFragmentWrapper.FsDialogFragment fragment = new DialogFragmentWrapper.FsDialogFragment();
            MaterialDialog dlg = new MaterialDialog.Builder(activity).b(alertMsg)
                    .c(activity.getString(R.string.ok)).e();
            fragment.a(dlg);
            fragment.a(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishAddCustomer(customerId, customerName);
                }
            });
            fragment.show(activity.getSupportFragmentManager(), null);
        }
        else {
            finishAddCustomer(customerId, customerName);
        }
    }

    private void finishAddCustomer(String customerId, String customerName) {
        // The toast depends on the source and then on needFilingCheck. A leads source gets the
        // conversion text, a source that passed the report check gets the awaiting-review text,
        // and any other source gets the standard success text.
        if (bizWrapper.mSource == AddNewCustomerAct.AddNewCMSource.leads) {
            PublisherEvent.post(new Leads2CustomerEvent());
            ToastUtils.show(activity.getString(R.string.leads_to_customer_success));
        }
        else {
            if(needFilingCheck) {
                ToastUtils.show("新建成功，等待审核");
            }
            else {
                ToastUtils.show(activity.getString(R.string.customer_add_new_success));
            }
        }

        // Other parts of the app are told about the new customer before the screen closes.
        CustomerAction.notifyCustomerAdded();

        Intent returnIntent = new Intent();
        // The same id goes under two keys so callers reading either one find it, and the name sits
        // beside it for callers that need to show it.
        returnIntent.putExtra("dataID", customerId);
        returnIntent.putExtra("key_add_id", customerId);
        returnIntent.putExtra("key_add_name", customerName);
        view.destroy(Activity.RESULT_OK, returnIntent);
    }

    /**
     * 新建常规客户和公海客户调接口失败
     */
    private void onAddCustomerFailed(String errMsg) {
        view.dismissLoading();
        // An empty or null message is replaced by a source-specific default. A server message of
        // "duplicate name" is shown as is, but null from a leads conversion shows the leads
        // conversion failure text.
        if(TextUtils.isEmpty(errMsg)) {
            if (bizWrapper.mSource == AddNewCustomerAct.AddNewCMSource.leads) {
                errMsg = activity.getString(R.string.leads_to_customer_failed);
            }
            else {
                errMsg = activity.getString(R.string.customer_add_new_failed);
            }
        }
        ToastUtils.show(errMsg);
    }

    /**
     * 更新客户的统一入口
     */
    private void updateCustomer() {
        // Unlike adding, the update branches on the source alone. Only a high-sea source uses the
        // high-sea update, and every other source, leads included, uses the normal update with
        // customerId.
        if (bizWrapper.mSource != AddNewCustomerAct.AddNewCMSource.highsea) {
            updateNormalCustomer();
        }
        else {
            updateHighSeaCustomer();
        }
    }

    private void updateNormalCustomer() {
        view.showLoading();
        CustomerService.updateCustomer(customerId, fieldDatas, new WebApiExecutionCallback<UpdateCustomerResult>() {
            @Override
            public void completed(Date expireTime, UpdateCustomerResult result) {
                handleResult(expireTime, result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                super.failed(failureType, i, errorMessage);
                onSaveFailed(errorMessage);
            }

            @Override
            public TypeReference<WebApiResponse<UpdateCustomerResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<UpdateCustomerResult>>(){};
            }

            @Override
            public Class<UpdateCustomerResult> getTypeReferenceFHE() {
                return UpdateCustomerResult.class;
            }

            public void handleResult(Date expireTime, UpdateCustomerResult result) {
                if(result != null) {
                    // The server's updated customer and field values are passed on, so the caller
                    // receives the saved data rather than the local fieldDatas.
                    onUpdateCustomerSuccess(result.mCustomer, result.mUserDefineFieldDatas);
                }
                else {
                    onSaveFailed("");
                }
            }
        });
    }

    private void updateHighSeaCustomer() {
        view.showLoading();
        // The 0 argument is passed as given alongside customerId and the field data.
        CustomerService.updateHighSeaCustomer(customerId, 0, fieldDatas, new WebApiExecutionCallback<UpdateHSCustomerResult>() {
            @Override
            public void completed(Date expireTime, UpdateHSCustomerResult result) {
                handleResult(expireTime, result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                super.failed(failureType, i, errorMessage);
                onSaveFailed(errorMessage);
            }

            @Override
            public TypeReference<WebApiResponse<UpdateHSCustomerResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<UpdateHSCustomerResult>>(){};
            }

            @Override
            public Class<UpdateHSCustomerResult> getTypeReferenceFHE() {
                return UpdateHSCustomerResult.class;
            }

            public void handleResult(Date expireTime, UpdateHSCustomerResult result) {
                if(result != null) {
                    onUpdateCustomerSuccess(result.mCustomer, result.mUserDefineFieldDatas);
                }
                else {
                    onSaveFailed("");
                }
            }
        });
    }

    private void onUpdateCustomerSuccess(CustomerInfo customerInfo, List<UserDefineFieldDataInfo> udfInfos) {
        view.dismissLoading();
        ToastUtils.show(activity.getString(R.string.customer_update_success));
        // The update is broadcast before the view closes, so listeners see the new CustomerInfo
        // while the result intent is still being built.
        CustomerAction.notifyCustomerUpdated(customerInfo);

        Intent i = new Intent();
        // The cast requires the server's list to be an ArrayList at run time; a null list goes
        // into the intent as null.
        i.putExtra("defined_data_infos", (ArrayList<UserDefineFieldDataInfo>)udfInfos);
        view.destroy(Activity.RESULT_OK, i);
    }

    protected void loadCascadeCountries() {
        view.showLoading();
        // Used both when the cache is stale and when it is empty. On failure only the loading
        // indicator is cleared, so the view gets no countries and onCascadeDataReady is not
        // called.
        CascadeDataHelper.updateCountryCascadeData(new CascadeDataHelper.UpdateCascadeDataCallback() {
            @Override
            public void onSuccess(List<EnumDetailInfo> countries) {
                view.dismissLoading();
                view.updateCascadeInfo(countries);
                onCascadeDataReady();
            }

            @Override
            public void onFailed() {
                view.dismissLoading();
            }
        });
    }

    @Override
    protected void onFieldsValidated(List<UserDefineFieldDataInfo> udfInfos) {
        // The base presenter calls this after validating the fields of an existing customer; here
        // it only picks between the two update endpoints.
        updateCustomer();
    }

    @Override
    protected void onAddFieldsValidated(List<UserDefineFieldDataInfo> udfdInfos) {
        // Called after validating a new customer's fields; fieldDatas is already filled when
        // addCustomerFlow reads it.
        addCustomerFlow();
    }

    @Override
    protected void onValidationFailed(String failedMessage) {
        // Loading is cleared here too because validation may end after loading was shown, and the
        // message is shown exactly as the base presenter built it.
        view.dismissLoading();
        ToastUtils.show(failedMessage);
    }

    @Override
    protected void onSaveFailed(String errMsg) {
        // Used by both update paths. Unlike onAddCustomerFailed, it applies no default text and
        // shows the message exactly as passed.
        view.dismissLoading();
        ToastUtils.show(errMsg);
    }
}
