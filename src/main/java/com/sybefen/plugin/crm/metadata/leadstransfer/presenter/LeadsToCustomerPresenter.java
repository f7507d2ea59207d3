/*
 * Presents the customer step of a lead transfer. Saving runs as a chain: saveData keeps the object
 * data, and checkFilingEnabled asks the server whether customer filing is on. If filing is off,
 * the customer is added at once; if it is on, an employee picker opens, and its choice must come
 * back through onCheckerIdSelected before addCustomer runs. addCustomer writes lead-transfer
 * fields onto the stored object data and reports the new customer ID to the view. The presenter
 * also checks customer names, runs a single-customer operation through receive and loads CRM
 * managers.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.presenter;

import android.app.Activity;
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
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCrmManagersResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjPresenter;
import com.sybefen.plugin.crm.metadata.customer.api.CustomerMetaService;
import com.sybefen.plugin.crm.metadata.customer.beans.GetAddCustomerResult;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToCustomerContract;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeadsToCustomerPresenter extends BaseAddOrEditObjPresenter<LeadsToCustomerContract.View> implements LeadsToCustomerContract.Presenter {

    private static final String TAG = LeadsToCustomerPresenter.class.getSimpleName().toString();

    /**
     * Sent with every add as SalesClusID.
     */
    private final String salesClusId;
    /**
     * Set by saveData and read by addCustomer, so saveData must run before any add.
     */
    private ObjectData objectData;
    private int filingCheckerId = 0; // 客户备案审核人 ID

    public LeadsToCustomerPresenter(Activity activity, LeadsToCustomerContract.View view,
                                    String salesClusId, boolean isEdit, String apiName, String dataId, String objDescribeId, MetaDataRepository repository) {
        super(activity, view, isEdit, apiName, dataId, objDescribeId, repository);
        this.salesClusId = salesClusId;
    }

    @Override
    public void start() {
        // Only loads the object description; everything else is started by calls from the view.
        loadObjectDescribe();
    }

    @Override
    public void checkCustomerName(String customerName) {
        // An empty name sends no request, and the second argument is always empty here. A failure
        // shows the server message, and a null result is dropped without telling the view.
        if (!TextUtils.isEmpty(customerName)) {
            CustomerService.checkCustomerNameForScanCard(customerName, "", new WebApiExecutionCallbackWrapper<CheckCustomerNameForScanCardResult>(CheckCustomerNameForScanCardResult.class) {

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                    super.failed(failureType, httpCode, errorMessage);
                    ToastUtils.show(errorMessage);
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

    @Override
    public void receive(String objectID, String lifeStatus) {
        // The action's onStart shows the loading indicator, and both outcomes clear it. The view
        // gets success with a null message, or failure with the error text.
        CustomerAction.operateSingleCustomer(objectID, lifeStatus, new CustomerAction.CustomerMoreOpsListner<Object>() {
            @Override
            public void onSuccess(Object o) {
                view.dismissLoading();
                view.onReceiveComplete(true, null);
            }

            @Override
            public void onFail(ErrorType type, String msg) {
                view.dismissLoading();
                view.onReceiveComplete(false, msg);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void getCrmManagers() {
        // The loading indicator is cleared on both the error path and the result path. A null
        // result shows a generic toast instead of calling the view.
        view.showLoading();
        CrmCommonService.getCrmManagers(new WebApiExecutionCallbackWrapper<GetCrmManagersResult>(GetCrmManagersResult.class) {
            @Override
            public void showToast(String errorMsg) {
                super.showToast(errorMsg);
                view.dismissLoading();
                ToastUtils.show(errorMsg);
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

    @Override
    public void saveData(ObjectData objectData, Map<String, List<ObjectData>> dirtyDatas) {
        // The related dirty data is not used; only the main object is kept for the later add.
        this.objectData = objectData;
        checkFilingEnabled();
    }

    private void checkFilingEnabled() {
        CrmLog.d(TAG, "checkCustomerReportEnabled");
        view.showLoading();
        // showToast is overridden without calling super, and the error is shown through
        // showAddFailed, which falls back to the generic add-failed text.
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallbackWrapper<GetCustomerFilingCheckerIDsResult>(GetCustomerFilingCheckerIDsResult.class) {
            @Override
            public void showToast(String errorMsg) {
                view.dismissLoading();
                showAddFailed(errorMsg);
            }

            @Override
            public void handleResult(GetCustomerFilingCheckerIDsResult result) {
                view.dismissLoading();
                if (result != null) {
                    // Filing counts as on only for the exact string "1". Any other value,
                    // including null, adds the customer at once with filingCheckerId at its
                    // current value: 0, unless a checker was picked in an earlier save.
                    if ("1".equals(result.mIsOpenFiling)) { // 备案功能已打开
                        if (result.mEmployeeIDs != null) {
                            // The view must be a support Fragment for this cast. The picker's
                            // result is not handled here, so the add goes on only if
                            // onCheckerIdSelected is called. A null checker list ends the flow
                            // with a toast.
                            Shell.selectEmployeesForResult(new StartActForResultImpl((Fragment) view), 257, "选择审核人", false, false, true, 1, null, null, null, (ArrayList) result.mEmployeeIDs, false);
                        } else {
                            ToastUtils.show(activity.getString(R.string.get_filing_checkers_faield));
                        }
                    } else {
                        addCustomer();
                    }
                } else {
                    ToastUtils.show("未知异常");
                }
            }
        });
    }

    private void addCustomer() {
        CrmLog.d(TAG, "addCustomer");
        // With no network the add stops after a toast, and no loading indicator is shown.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            view.showLoading();
            // Starts a timing session for manual customer adds. A result ends it, and a failure
            // marks it with the HTTP code and failure detail.
            final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Customer)});
            session.startTick();
            // These keys are written into the stored object data itself, so they stay on it if
            // addCustomer runs again. FilingCheckerID is sent as a string, for example "0" when no
            // checker was chosen.
            objectData.put("From", 5);
            objectData.put("SalesClusID", salesClusId);//所属销售线索ＩＤ
            objectData.put("IsDuplicateSearch", false);
            objectData.put("FilingCheckerID", String.valueOf(filingCheckerId));
            CustomerMetaService.addCustomer(objectData.getMap(), new WebApiExecutionCallbackWrapper<GetAddCustomerResult>(GetAddCustomerResult.class) {
                @Override
                public void handleResult(GetAddCustomerResult result) {
                    view.dismissLoading();
                    session.endTick();
                    // A null result or a null payload counts as a failure. A duplicate result only
                    // clears the loading state and calls nothing on the view.
                    if (result == null || result.getResult() == null) {
                        showAddFailed(null);
                    } else if (!result.getResult().isDuplicate()) {
                        view.onAddCustomerSuccess(result.getResult().getCustomerID());
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                    super.failed(failureType, httpCode, errorMessage);
                    session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                    showAddFailed(errorMessage);
                }
            });
        }
    }

    /**
     * Also clears the loading indicator. Example: null or "" shows the add-failed resource string,
     * and any other text is shown as it is.
     */
    private void showAddFailed(String errorMsg) {
        view.dismissLoading();
        ToastUtils.show(TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.customer_add_new_failed) : errorMsg);
    }

    @Override
    public void onCheckerIdSelected(int checkerId) {
        this.filingCheckerId = checkerId;
        addCustomer();
    }
}
