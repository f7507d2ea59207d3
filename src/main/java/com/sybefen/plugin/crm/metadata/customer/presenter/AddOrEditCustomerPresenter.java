/*
 * Saves a customer form and drives the checks around it. Adding starts at saveData. For a source
 * other than high sea, it first fetches the filing setting; if filing is on, it opens an employee
 * picker, and the view's onCheckerIdSelected call performs the add. When the add or edit call
 * answers that the record is a duplicate, searchDuplicates fetches matches for the view's
 * check-result screen, and onAddContinue or onUpdateContinue resubmit the same objectData with
 * duplicate search off. objectData and filingCheckerId are shared state across these calls, so the
 * continue methods only make sense after a save has stored objectData.
 */
package com.sybefen.plugin.crm.metadata.customer.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.customer.AddNewCMSource;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AddCustomerBizWrapper;
import com.sybefen.plugin.crm.customer.beans.GetCustomerStatusByNameResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.event.CustomerAddSuccessEvent;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjPresenter;
import com.sybefen.plugin.crm.metadata.customer.api.CustomerMetaService;
import com.sybefen.plugin.crm.metadata.customer.beans.GetAddCustomerResult;
import com.sybefen.plugin.crm.metadata.customer.beans.GetUpdateCustomerResult;
import com.sybefen.plugin.crm.metadata.customer.contract.AddOrEditCustomerContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 新增编辑客户
 */

public class AddOrEditCustomerPresenter extends BaseAddOrEditObjPresenter<AddOrEditCustomerContract.View> implements AddOrEditCustomerContract.Presenter {

    private static final String logTag = AddOrEditCustomerPresenter.class.getSimpleName().toString();
    /**
     * The last submitted form; the add and update steps write keys into it in place, so a retry
     * sends the earlier keys with IsDuplicateSearch overwritten.
     */
    private ObjectData objectData;
    /**
     * Stays 0 until a checker is picked; non-high-sea adds send it as the string
     * "FilingCheckerID", e.g. "0" when filing is off.
     */
    private int filingCheckerId = 0;

    private AddCustomerBizWrapper bizWrapper;
    private boolean finishOnSuccess;

    /**
     * isCustomer, objectApiName, recordType and dataId go straight to the base presenter.
     */
    public AddOrEditCustomerPresenter(Activity activity, AddOrEditCustomerContract.View view, boolean isCustomer, String objectApiName, String recordType, String dataId, MetaDataRepository repository, AddCustomerBizWrapper bizWrapper, boolean finishOnSuccess) {
        super(activity, view, isCustomer, objectApiName, recordType, dataId, repository);
        this.bizWrapper = bizWrapper;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void saveData(ObjectData objectData, Map<String, List<ObjectData>> relateData) {
        this.objectData = objectData;
        // A first save always runs with duplicate search on.
        checkFilingThenAdd(true);
    }

    /**
     * 公海转出或继续新增时不用判断备案
     */
    private void checkFilingThenAdd(boolean isDuplicateSearch) {
        // Tracing the cases: a high-sea source goes straight to addCustomer; any other source with
        // true runs the filing check; a continue (false) skips the filing check and keeps the
        // checker picked earlier.
        if (bizWrapper.mSource != AddNewCMSource.highsea
                && isDuplicateSearch) {
            checkReportEnabled(isDuplicateSearch);
        } else {
            addCustomer(isDuplicateSearch);
        }
    }

    private void checkReportEnabled(final boolean isDuplicateSearch) {
        CrmLog.d(logTag, "checkCustomerReportEnabled");
        // Both callbacks dismiss this loading before branching, so the picker or toast appears
        // without a spinner.
        view.showLoading();
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallbackWrapper<GetCustomerFilingCheckerIDsResult>(GetCustomerFilingCheckerIDsResult.class) {
            @Override
            public void showToast(String toastMsg) {
                view.dismissLoading();
                onAddFailed(toastMsg);
            }

            @Override
            public void handleResult(GetCustomerFilingCheckerIDsResult getCustomerFilingCheckerIDsResult) {
                view.dismissLoading();
                if (getCustomerFilingCheckerIDsResult != null) {
                    // The filing switch is the string "1"; any other value, including null, means
                    // filing is off and the add runs at once.
                    if ("1".equals(getCustomerFilingCheckerIDsResult.mIsOpenFiling)) {
                        if (getCustomerFilingCheckerIDsResult.mEmployeeIDs != null) {
                            // Single pick limited to mEmployeeIDs, with request 258; the
                            // fragment's onActivityResult then calls onCheckerIdSelected. The cast
                            // needs the view to be a Fragment.
                            Shell.selectEmployeesForResult(new StartActForResultImpl((Fragment) view), 258, "选择审核人", false, false, true, 1, null, null, null, (ArrayList<Integer>) getCustomerFilingCheckerIDsResult.mEmployeeIDs, false);
                        } else {
                            // Without a checker list the save stops here after a toast.
                            ToastUtils.show(activity.getString(R.string.get_filing_checkers_faield));
                        }
                    } else {
                        addCustomer(isDuplicateSearch);
                    }
                } else {
                    ToastUtils.show("未知异常");
                }
            }
        });
    }

    /**
     * 新增
     *
     * @param isDuplicateSearch 是否开启判重规则
     */
    private void addCustomer(final boolean isDuplicateSearch) {
        CrmLog.d(logTag, "addCustomer");
        // Checked before showLoading, so a dropped connection leaves no spinner to dismiss.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        view.showLoading();
        // Times the manual add: endTick on any answer, errorTick with the error code on failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Customer)});
        session.startTick();


        // Tells the server whether to apply duplicate rules to this request.
        objectData.put("IsDuplicateSearch", isDuplicateSearch);
        //公海转出
        if (bizWrapper.mSource == AddNewCMSource.highsea) {
            objectData.put("HighSeasID", bizWrapper.mHighSeaId);
        } else {//新增
            objectData.put("FilingCheckerID", String.valueOf(filingCheckerId));
        }
        CustomerMetaService.addCustomer(objectData.getMap(), new WebApiExecutionCallbackWrapper<GetAddCustomerResult>(GetAddCustomerResult.class) {

            @Override
            public void handleResult(GetAddCustomerResult result) {
                session.endTick();
                if (result != null && result.getResult() != null) {
                    //执行判重
                    if (result.getResult().isDuplicate()) {
                        searchDuplicates();
                    } else {
                        onAddSuccess(result.getResult().getCustomerID(), result.getResult().getCustomerName());
                    }
                } else {
                    // A missing body or result is reported with the default failure text.
                    onAddFailed(null);
                }
            }

            @Override
            public void failed(WebApiFailureType wafType, int errorCode, String errorMessage) {
                super.failed(wafType, errorCode, errorMessage);
                session.errorTick(ErrorType.newInstance(errorCode, wafType.getDetailFailDesc()));
                onAddFailed(errorMessage);
            }
        });
    }

    private void onAddSuccess(String customerId, String customerName) {
        CrmLog.d(logTag, "onAddCustomerSuccess");
        view.dismissLoading();
        PublisherEvent.post(new CustomerAddSuccessEvent(customerId));
        ToastUtils.show(activity.getString(R.string.customer_add_new_success));
        CustomerAction.postCustomerInfoAdd();
        // finishOnSuccess opens the new customer's detail screen and closes the activity;
        // otherwise the view closes with RESULT_OK and the new id and name as extras.
        if (finishOnSuccess) {
            view.go2ObjDetailAct(FieldOwnerType.CUSTOMER, customerId);
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_add_id", customerId);
            intent.putExtra("key_add_name", customerName);
            view.destroy(Activity.RESULT_OK, intent);
        }
    }

    private void onAddFailed(String msg) {
        view.dismissLoading();
        // An empty or null message falls back to the default add-failed string.
        ToastUtils.show(TextUtils.isEmpty(msg) ? activity.getString(R.string.customer_add_new_failed) : msg);
    }

    @Override
    public void saveDataAndExit(ObjectData objectData, Map<String, List<ObjectData>> relateData) {
        this.objectData = objectData;
        // Edits always start with duplicate search on, and skip the filing check and the stats
        // session that adds use.
        updateCustomer(true);
    }

    /**
     * @param isDuplicateSearch 是否判重
     */
    private void updateCustomer(boolean isDuplicateSearch) {
        CrmLog.d(logTag, "updateCustomer");
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        objectData.put("IsDuplicateSearch", isDuplicateSearch);
        //负责人需要置0
        if (bizWrapper.mSource == AddNewCMSource.highsea) {
            objectData.put("EmployeeID", "0");
        }
        view.showLoading();
        CustomerMetaService.editCustomer(objectData.getMap(), new WebApiExecutionCallbackWrapper<GetUpdateCustomerResult>(GetUpdateCustomerResult.class) {

            @Override
            public void handleResult(GetUpdateCustomerResult result) {
                // Same branching as in addCustomer: duplicate leads to the match search, a missing
                // result leads to the default failure text.
                if (result != null && result.getResult() != null) {
                    //执行判重
                    if (result.getResult().isDuplicate()) {
                        searchDuplicates();
                    } else {
                        onUpdateSuccess();
                    }
                } else {
                    onUpdateFailed(null);
                }
            }

            @Override
            public void failed(WebApiFailureType wafType, int errorCode, String errorMessage) {
                super.failed(wafType, errorCode, errorMessage);
                onUpdateFailed(errorMessage);
            }
        });
    }

    private void onUpdateSuccess() {
        view.dismissLoading();
        ToastUtils.show(activity.getString(R.string.customer_update_success));
        CustomerAction.postCustomerInfoUpdate(null);

        Intent intent = new Intent();
        // The edit returns RESULT_OK with an empty intent, unlike an add, which carries the id and
        // name.
        view.destroy(Activity.RESULT_OK, intent);
    }

    private void onUpdateFailed(String msg) {
        view.dismissLoading();
        ToastUtils.show(TextUtils.isEmpty(msg) ? activity.getString(R.string.customer_update_failed) : msg);
    }

    /**
     * 检查客户重复
     */
    @Override
    public void checkCustomerNameDuplicate(String name) {
        // Runs without a loading indicator; recordId comes from the base presenter and goes along
        // with the name. A null result leaves the notice unchanged.
        CustomerService.getCustomerStatusByName(name, recordId, new WebApiExecutionCallbackWrapper<GetCustomerStatusByNameResult>(GetCustomerStatusByNameResult.class) {
            @Override
            public void handleResult(GetCustomerStatusByNameResult getCustomerStatusByNameResult) {
                if (getCustomerStatusByNameResult != null) {
                    view.handleNameCheckResult(getCustomerStatusByNameResult.mStatus, getCustomerStatusByNameResult.mCustomerID);
                }
            }

            @Override
            public void showToast(String toastMsg) {
                super.showToast(toastMsg);
                ToastUtils.show(toastMsg);
            }
        });
    }

    /**
     * 判重
     */
    private void searchDuplicates() {
        // Searches with the submitted form map, which must already hold the user's fields, and
        // dismisses loading in both callbacks.
        CheckRepeatService.searchDuplicatesByMetadata(ServiceObjectType.Customer, new ArrayList(), CheckType.CHECK_NEW, objectData.getMap(), 20, 1, false, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
            @Override
            public void handleResult(DuplicateSearchByTypeResult result) {
                view.dismissLoading();
                // The form's "name" value is passed with the matches; the view uses the matches to
                // open the check-result screen under request 257.
                view.go2CheckResult((String) objectData.get("name"), result);
            }

            @Override
            public void showToast(String toastMsg) {
                super.showToast(toastMsg);
                view.dismissLoading();
                ToastUtils.show(toastMsg);
            }
        });
    }

    /**
     * 继续新增
     */
    @Override
    public void onAddContinue() {
        // Passing false skips the filing check and duplicate rules; the add reuses filingCheckerId
        // from any earlier pick.
        checkFilingThenAdd(false);
    }

    /**
     * 继续修改
     */
    @Override
    public void onUpdateContinue() {
        // Resubmits the same objectData, now with IsDuplicateSearch set to false.
        updateCustomer(false);
    }

    /**
     * 审核人选中
     */
    @Override
    public void onCheckerIdSelected(int checkerId) {
        // Stored so that a later onAddContinue sends the same checker; this add still runs with
        // duplicate search on.
        filingCheckerId = checkerId;
        addCustomer(true);
    }
}
