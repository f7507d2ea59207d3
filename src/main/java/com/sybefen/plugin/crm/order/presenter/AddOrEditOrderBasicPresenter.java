/*
 * Presenter for the add or edit order form, built on BaseAddOrEditPresenter. It pushes the custom
 * field definitions and values to the view. It shows or hides the workflow section and loads the
 * workflow definition when one is needed. It also fetches the customer's default or main location
 * for the receiver fields.
 */
package com.sybefen.plugin.crm.order.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.api.WorkFlowService;
import com.mibetra.fs.workflow.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.GetDefaultOrMainLocationResult;
import com.sybefen.plugin.crm.order.contracts.AddOrEditOrderContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class AddOrEditOrderBasicPresenter extends BaseAddOrEditPresenter<AddOrEditOrderContract.View> implements AddOrEditOrderContract.Presenter {
    private AddOrEditOrderContract.View view2;
    private boolean userDefineWorkFlow;


    /**
     * Drops the current field values before calling the base class's start(), so the restart does
     * not carry over the previous values.
     */
    @Override
    public void reCreate() {
        fieldDataInfos = null;
        start();

    }

    @Override
    public BasicSettingHelper.OrderRule getOrderRule() {
        return null;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> infoList2Submit) {

    }

    /**
     * Sends the field definitions and their values to the view together.
     */
    @Override
    protected void updateViews() {
        view.updateCustomViews(fieldInfos, fieldDataInfos);

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> infoList2Submit) {

    }

    @Override
    protected void onAddFailed(String detailDesc) {

    }

    @Override
    protected void onEditFailed(String detailDesc) {

    }

    /**
     * The loading indicator is dismissed in both callbacks, so it ends on success and on failure.
     * A failure also shows its message as a toast.
     */
    @Override
    public void getWorkFlowDefinitionInfo() {
        view.showLoading();
        WorkFlowService.getWorkFlowDefinition(2, new WebApiExecutionCallbackWrapper<GetWorkFlowDefinitionResult>(GetWorkFlowDefinitionResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetWorkFlowDefinitionResult getWorkFlowDefinitionResult) {
                view.dismissLoading();
                view.setWorkFlowDefinitionInfo(getWorkFlowDefinitionResult.workFlowInfo);
            }
        });
    }

    /**
     * Passing true shows the workflow section and immediately requests its definition. Passing
     * false only hides the section and sends no request.
     */
    @Override
    public void setIsUserDefineWorkFlow(boolean isUserDefineWorkFlow) {
        this.userDefineWorkFlow = isUserDefineWorkFlow;

        if (userDefineWorkFlow) {
            view.showFlow(true);
            getWorkFlowDefinitionInfo();
        } else {
            view.showFlow(false);
        }
    }

    /**
     * A failure here only dismisses the loading indicator and shows no toast, unlike the workflow
     * request.
     */
    @Override
    public void getReceiverInfo(String accountId, int flag) {
        view.showLoading();
        CustomerLocationService.getDefaultOrMainLocation(accountId, flag, new WebApiExecutionCallbackWrapper<GetDefaultOrMainLocationResult>(GetDefaultOrMainLocationResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
            }

            @Override
            public void handleResult(GetDefaultOrMainLocationResult getDefaultOrMainLocationResult) {
                view.dismissLoading();
                // If the result or its location info is null, the view keeps its current receiver
                // location.
                if (getDefaultOrMainLocationResult != null && getDefaultOrMainLocationResult.getCustomerLocationInfo() != null) {
                    view.updateLocationInfo(getDefaultOrMainLocationResult.getCustomerLocationInfo());
                }
            }
        });
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create
     * instances; it passes null and false to every base argument.
     */
    protected AddOrEditOrderBasicPresenter() {
        super(null, false, null, null, null);
    }
}
