/*
 * Presenter for the basic order form. Each of its three remote calls shows the activity's loading
 * indicator and hides it again in both the success and the error callback. Results are pushed to
 * the contract view. setRulesConfig decides whether the workflow section is visible, and only when
 * it is enabled does it fetch the workflow definition.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.workflow.api.WorkFlowService;
import com.mibetra.fs.workflow.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.customeraccount.CustomerAccountService;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.OrderDisplayCustomerAccountResult;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.AddOrEditBasicOrderContract;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.GetDefaultOrMainLocationResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class AddOrEditBasicOrderPresenter implements AddOrEditBasicOrderContract.Presenter {

    private BaseActivity activity;
    private AddOrEditBasicOrderContract.View view;

    private boolean newOrderMode;
    /**
     * Stays true until setRulesConfig receives a non-null config.
     */
    private boolean workFlowEnabled = true;

    public AddOrEditBasicOrderPresenter(BaseActivity activity, boolean newOrderMode, AddOrEditBasicOrderContract.View view) {
        this.newOrderMode = newOrderMode;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void start() {

    }

    /**
     * 获取工作流定义信息
     */
    @Override
    public void getWorkFlowDefinitionInfo() {
        activity.showLoading();
        // Loading is shown before the request, and both callbacks dismiss it so the indicator
        // cannot stay up.
        WorkFlowService.getWorkFlowDefinition(2, new WebApiExecutionCallbackWrapper<GetWorkFlowDefinitionResult>(GetWorkFlowDefinitionResult.class) {
            @Override
            public void showToast(String message) {
                activity.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetWorkFlowDefinitionResult getWorkFlowDefinitionResult) {
                activity.dismissLoading();
                // Only the workFlowInfo part of the result is handed to the view.
                view.setWorkFlowDefinitionInfo(getWorkFlowDefinitionResult.workFlowInfo);
            }
        });
    }

    @Override
    public void getReceiverInfo(String accountID, int type) {
        activity.showLoading();
        CustomerLocationService.getDefaultOrMainLocation(accountID, type, new WebApiExecutionCallbackWrapper<GetDefaultOrMainLocationResult>(GetDefaultOrMainLocationResult.class) {
            @Override
            public void showToast(String message) {
                // On error the indicator is dismissed but no message is shown, and the location on
                // screen is left as it was.
                activity.dismissLoading();
            }

            @Override
            public void handleResult(GetDefaultOrMainLocationResult getDefaultOrMainLocationResult) {
                activity.dismissLoading();
                // A null result, or one with no location info, leaves the view untouched.
                if (getDefaultOrMainLocationResult == null || getDefaultOrMainLocationResult.getCustomerLocationInfo() == null) {
                    return;
                }
                view.updateLocationInfo(getDefaultOrMainLocationResult.getCustomerLocationInfo());
            }
        });
    }

    @Override
    public void setRulesConfig(RulesCallBackConfig rulesConfig) {
        // A null config changes nothing, neither the flag nor the view.
        if (rulesConfig != null) {
            workFlowEnabled = rulesConfig.isOrderUserDefineWorkFlow;
            if (workFlowEnabled) {
                view.showFlow(true);
                // The definition is fetched only when the rules enable a user-defined workflow;
                // otherwise the section is just hidden.
                getWorkFlowDefinitionInfo();
            } else {
                view.showFlow(false);
            }
        }
    }

    @Override
    public void updateCustomerAccountData(String customerID, boolean updateContact, boolean updateLocation) {
        this.activity.showLoading();
        CustomerAccountService.getCustomerAccountAndCreditInfo(customerID, new WebApiExecutionCallbackWrapper<OrderDisplayCustomerAccountResult>(OrderDisplayCustomerAccountResult.class) {
            @Override
            public void handleResult(OrderDisplayCustomerAccountResult displayCustomerAccountResult) {
                activity.dismissLoading();
                // A null result leaves the view unchanged, though loading has already been
                // dismissed.
                if (displayCustomerAccountResult == null || displayCustomerAccountResult == null) {
                    return;
                }
                view.updateCustomerAccountData(displayCustomerAccountResult, updateContact, updateLocation);
            }

            @Override
            public void showToast(String message) {
                activity.dismissLoading();
                // On failure the view is still called, with null data and the same flags, and then
                // the message is shown.
                view.updateCustomerAccountData(null, updateContact, updateLocation);
                ToastUtils.show(message);
            }
        });
    }
}
