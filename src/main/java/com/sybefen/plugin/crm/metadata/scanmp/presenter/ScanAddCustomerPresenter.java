/*
 * Presenter that creates a customer from a scanned business card. start checks whether
 * customerName already matches a customer; a match shows the exists view, otherwise the describe
 * form or the relate view is shown, as showDescribe selects. Saving repeats the name check: a
 * match relates the existing customer to the contact and saves, while no match goes through the
 * filing-checker setting. With that setting on, the presenter fetches checker IDs and opens an
 * employee picker whose choice arrives via setEmpId. addCustomerToServer then sends the object
 * data with that checker ID.
 */
package com.sybefen.plugin.crm.metadata.scanmp.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCrmManagersResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.event.CustomerAddSuccessEvent;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjPresenter;
import com.sybefen.plugin.crm.metadata.customer.api.CustomerMetaService;
import com.sybefen.plugin.crm.metadata.customer.beans.GetAddCustomerResult;
import com.sybefen.plugin.crm.metadata.scanmp.contract.ScanAddCustomerContract;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 描述：名片扫描生成客户
 */
public class ScanAddCustomerPresenter extends BaseAddOrEditObjPresenter<ScanAddCustomerContract.View> implements ScanAddCustomerContract.Presenter {

    private static final String logTag = ScanAddCustomerPresenter.class.getSimpleName().toString().trim();
    /**
     * Starts as the data passed in and is replaced by each non-null saveData argument;
     * addCustomerToServer adds the checker ID to it and sends its map.
     */
    private ObjectData objectData;
    /**
     * An empty name skips both server name checks.
     */
    private String customerName;
    /**
     * Stays 0 until setEmpId is called, so an add with no picked checker sends "0".
     */
    private int empId = 0;

    /**
     * When no existing customer is found, true shows the describe form and loads the object
     * describe; false shows the relate-customer view.
     */
    private boolean showDescribe;

    /**
     * Records the outcome of the initial name check only; saveData's later check does not change
     * it.
     */
    private boolean firstCheckExist;

    public ScanAddCustomerPresenter(Activity activity, ScanAddCustomerContract.View view, boolean isAddAction,
                                    String apiName, String recordType, String layoutType,
                                    MetaDataRepository dataRepository, boolean showDescribeView,
                                    ObjectData objectData,
                                    String customerName) {
        super(activity, view, isAddAction, apiName, recordType, layoutType, dataRepository);
        this.showDescribe = showDescribeView;
        this.objectData = objectData;
        this.customerName = customerName;
    }

    @Override
    public void start() {
        // Reset first so a true left by an earlier start cannot survive the early returns below.
        firstCheckExist = false;
        checkCustomerExist();
    }

    private void checkCustomerExist() {
        // Without a network the toast is the only feedback and no view is switched.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        // Nothing to look up, so the flow goes straight to choosing the form or the relate view.
        if (TextUtils.isEmpty(customerName)) {
            firstCheckExist = false;
            if (this.showDescribe) {
                view.showCustomerDescribeView();
                loadObjectDescribe();
            } else {
                view.showRelateCustomerView(false);
            }
            return;
        }

        view.showLoading();
        CustomerService.checkCustomerNameForScanCard(this.customerName, "", new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(CheckCustomerNameForScanCardResult resultObj) {
                view.dismissLoading();
                // A null result dismisses loading but leaves the current view unchanged.
                if (resultObj == null) {
                    return;
                }
                // A match needs duplicate checking enabled and a non-zero resultType. For example,
                // enabled with resultType 0 counts as not existing, and disabled with any
                // resultType also counts as not existing.
                if (!resultObj.getIsEnableDuplicate() || resultObj.getResultType() == 0) {
                    firstCheckExist = false;
                } else {
                    firstCheckExist = true;
                }
                if (firstCheckExist) {
                    view.onCheckCustomerResult(resultObj);
                    view.showCustomerExistView();
                } else {
                    if (showDescribe) {
                        view.showCustomerDescribeView();
                        loadObjectDescribe();
                    } else {
                        view.showRelateCustomerView(false);
                    }
                }
            }
        });
    }

    @Override
    public void saveData(ObjectData data, Map<String, List<ObjectData>> relatedObjectData) {
        // A null argument keeps the previous objectData and name, so the check below reuses them.
        if (data != null) {
            this.objectData = data;
            customerName = objectData.getName();
            view.setCustomerNameToView(customerName);
        }

        //如果名称为空继续之后的保存流程
        checkDuplicateCustomer();
    }

    public void checkDuplicateCustomer() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }

        // With no name there is nothing to check for duplicates, so the flow moves on to the
        // filing-checker step.
        if (TextUtils.isEmpty(customerName)) {
            checkFilingCheckerSetting();
            return;
        }

        //判断客户是否存在
        view.showLoading();
        CustomerService.checkCustomerNameForScanCard(this.customerName, "",
                new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {
                    @Override
                    public void showToast(String msg) {
                        view.dismissLoading();
                        // Unlike the check in start, an error here shows a dialog and finishes the
                        // activity once the user confirms.
                        DialogFragmentWrapper.showMessageDialog((FragmentActivity) activity, msg, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void handleResult(CheckCustomerNameForScanCardResult resultObj) {
                        view.dismissLoading();
                        if (resultObj == null) {
                            return;
                        }
                        // On a match no new customer is added; the existing one is linked to the
                        // contact and saved instead.
                        if (!resultObj.getIsEnableDuplicate() || resultObj.getResultType() == 0) {
                            checkFilingCheckerSetting();
                        } else {
                            view.onCheckCustomerResult(resultObj);
                            view.showCustomerExistView();
                            view.relateCustomerToContactAndSave();
                        }
                    }
                });
    }

    /**
     * 检查查重审核人开关是否打开
     */
    protected void checkFilingCheckerSetting() {
        view.showLoading();
        BasicSettingHelper.checkCustomerReportEnabled(new BasicSettingHelper.UpdateBSCallback() {
            @Override
            public void onSuccess(String object) {
                view.dismissLoading();
                String result = object;
                // Only the exact string "1" turns the checker step on; any other value, including
                // null, adds the customer directly.
                if ("1".equals(result)) {
                    selectFilingCheckers();
                } else {
                    addCustomerToServer();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // On failure the save stops here and nothing is sent.
                view.dismissLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    protected void selectFilingCheckers() {
        view.showLoading();
        // Uses the plain callback, so it supplies both the fastjson TypeReference and the result
        // class for parsing.
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult>() {
            public void completed(Date expireTime, GetCustomerFilingCheckerIDsResult result) {
                handleCheckerResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>>() {
                };
            }

            @Override
            public Class<GetCustomerFilingCheckerIDsResult> getTypeReferenceFHE() {
                return GetCustomerFilingCheckerIDsResult.class;
            }

            public void handleCheckerResult(Date expireTime, GetCustomerFilingCheckerIDsResult result) {
                view.dismissLoading();
                if (result == null) {
                    ToastUtils.show(activity.getString(R.string.get_filing_checkers_faield));
                    return;
                }
                // The view must be a Fragment for this cast to succeed.
                StartActForResultImpl startActForResult = new StartActForResultImpl((Fragment) view);
                // Opens the picker with request code 257, seeded with the returned checker IDs
                // passed as a raw ArrayList.
                Shell.selectEmployeesForResult(startActForResult, 257, "选择审核人", false, false, true, 1, null, null, null, (ArrayList) result.mEmployeeIDs, false);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                // The base failure handling runs first, and a toast appears only for a non-empty
                // message.
                super.failed(failureType, errCode, errMsg);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
                view.dismissLoading();
            }
        });
    }

    /**
     * 选人后回调
     */
    @Override
    public void setEmpId(int empId) {
        this.empId = empId;
    }

    /**
     * 添加客户到服务器
     */
    @Override
    public void addCustomerToServer() {
        view.showLoading();
        final UeEventSession ueSession = StatEvent.ueEventSession(SFAAvbTickConfig.getBcrAddKey(ServiceObjectType.Customer));
        ueSession.startTick();
        // The checker ID is stored as a string; with no checker chosen this is "0".
        objectData.put("FilingCheckerID", String.valueOf(empId));
        CustomerMetaService.addCustomer(objectData.getMap(),
                new WebApiExecutionCallbackWrapper<GetAddCustomerResult>(GetAddCustomerResult.class) {
                    @Override
                    public void handleResult(GetAddCustomerResult resultObj) {
                        view.dismissLoading();
                        ueSession.endTick();
                        // A missing response or inner result is treated as a failure and shows the
                        // generic add-failed message.
                        if (resultObj == null || resultObj.getResult() == null) {
                            showAddError(null);
                            return;
                        }
                        // When the server marks the result as a duplicate, no event is posted and
                        // the view is not notified.
                        if (!resultObj.getResult().isDuplicate()) {
                            CrmLog.d(logTag, "onAddCustomerSuccess");
                            // Success is broadcast in a fixed order: the event bus first, then
                            // CustomerAction, then the view with the new ID and name.
                            PublisherEvent.post(new CustomerAddSuccessEvent(resultObj.getResult().getCustomerID()));
                            CustomerAction.postCustomerInfoAdd();
                            view.addCustomerSuccess(resultObj.getResult().getCustomerID(), resultObj.getResult().getCustomerName());
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                        view.dismissLoading();
                        super.failed(failureType, errCode, errMsg);
                        // Failures close the stat session with the error code and detail before
                        // the message is shown.
                        ueSession.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                        showAddError(errMsg);
                    }
                });
    }

    private void showAddError(String errMsg) {
        // A null or empty message falls back to the string resource, so a toast is always shown.
        ToastUtils.show(TextUtils.isEmpty(errMsg) ? activity.getString(R.string.customer_add_new_failed) : errMsg);
    }

    /**
     * 获取CRM管理员列表
     */
    @Override
    public void getCrmManagers() {
        view.showLoading();
        CrmCommonService.getCrmManagers(
                new WebApiExecutionCallbackWrapper<GetCrmManagersResult>(GetCrmManagersResult.class) {
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        view.dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetCrmManagersResult resultObj) {
                        view.dismissLoading();
                        if (resultObj == null) {
                            // A null result gets a generic toast instead of an empty list for the
                            // view.
                            ToastUtils.show("未知错误");
                        } else {
                            view.onGetCrmManagersSuccess(resultObj.getEmployeeInfoList());
                        }
                    }
                });
    }

    @Override
    public boolean getFirstCheckExist() {
        return firstCheckExist;
    }
}
