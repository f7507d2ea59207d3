/*
 * Presenter for the return-order add/edit screen, built on the generic custom-field add/edit
 * presenter. It redraws custom fields through the typed view and manages the workflow section.
 * Enabling a workflow shows the flow area and fetches the workflow definition from WorkFlowService
 * asynchronously. The result is then handed to the view, and a loading indicator is shown for the
 * length of the request.
 */
package com.sybefen.plugin.crm.returnorder.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.workflow.api.WorkFlowService;
import com.mibetra.fs.workflow.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.returnorder.contract.AddOrEditReturnOrderContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class AddOrEditReturnOrderBasicPresenter extends BaseAddOrEditPresenter<AddOrEditReturnOrderContract.View> implements AddOrEditReturnOrderContract.Presenter {
    /**
     * The same view object passed to super, kept with its return-order type so the workflow calls
     * are available.
     */
    private AddOrEditReturnOrderContract.View returnOrderView;
    /**
     * Starts true and is written only by setIsUserDefineWorkFlow.
     */
    private boolean userDefineWorkFlow = true;

    public AddOrEditReturnOrderBasicPresenter(BaseActivity controller, FieldOwnerType fieldOwnerType, boolean isAdd, boolean extendMode, final List<UserDefineFieldDataInfo> dataInfos, ReturnOrderInfo returnOrderInfo, AddOrEditReturnOrderContract.View view) {
        super(controller, fieldOwnerType, isAdd, extendMode, dataInfos, view);
        this.returnOrderView = view;
    }

    @Override
    protected void updateViews() {
        // Redraws the custom field section from the field definitions and values held by the base
        // presenter.
        returnOrderView.updateCustomViews(fieldInfos, fieldDataInfos);
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> editingDatas) {

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> addingDatas) {

    }

    @Override
    protected void onAddFailed(String errorMsg) {

    }

    @Override
    protected void onEditFailed(String errorMsg) {

    }

    @Override
    public void getWorkFlowDefinitionInfo() {
        // Loading is shown before the asynchronous request and dismissed in both the toast and the
        // result callbacks, so neither outcome leaves the indicator up.
        returnOrderView.showLoading();
        WorkFlowService.getWorkFlowDefinition(3, new WebApiExecutionCallbackWrapper<GetWorkFlowDefinitionResult>(GetWorkFlowDefinitionResult.class) {
            @Override
            public void showToast(String message) {
                returnOrderView.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetWorkFlowDefinitionResult result) {
                returnOrderView.dismissLoading();
                returnOrderView.setWorkFlowDefinitionInfo(result.workFlowInfo);
            }
        });
    }

    @Override
    public BasicSettingHelper.OrderRule getOrderRule() {
        return null;
    }

    @Override
    public void setIsUserDefineWorkFlow(boolean isUserDefineWorkFlow) {
        // With true, the flow area is shown and the definition is fetched, which later reaches the
        // view through setWorkFlowDefinitionInfo. With false, the area is only hidden and no
        // request is made.
        userDefineWorkFlow = isUserDefineWorkFlow;
        if (userDefineWorkFlow) {
            returnOrderView.showFlow(true);
            getWorkFlowDefinitionInfo();
        } else {
            returnOrderView.showFlow(false);
        }
    }

}
