/*
 * Drives a screen that creates or edits a customer order. start first fetches the order rule; once
 * it arrives, an edit or a passed-in order loads that order's products and then the base class's
 * field data, while a new order loads the fields, fetches the workflow definition and starts with
 * no products. orderRule is shared state: it is null until the rule request succeeds, and while
 * null, isProductOptional treats products as required. After the base class collects the fields,
 * onAddSuccess or onEditSuccess merges them with the view's extra data, sends them through
 * OrderService, posts an event and closes the view with RESULT_OK.
 */
package com.sybefen.plugin.crm.order.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.GetDefaultOrMainLocationResult;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.AddCustomerOrder542Result;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.beans.ModifyCustomerOrder542Result;
import com.sybefen.plugin.crm.order.beans.TradeProductRequest;
import com.sybefen.plugin.crm.order.contracts.AddOrEditOrderContract;
import com.sybefen.plugin.crm.order.events.AddOrder;
import com.sybefen.plugin.crm.order.events.EditOrder;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.mibetra.fs.workflow.api.WorkFlowService;
import com.mibetra.fs.workflow.beans.GetWorkFlowDefinitionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.core.PublisherEvent;

public class AddOrEditOrderPresenter extends BaseAddOrEditPresenter<AddOrEditOrderContract.View> implements AddOrEditOrderContract.Presenter {
    /**
     * Kept next to the base class's view, and used by every callback here for loading indicators,
     * data updates and closing the screen.
     */
    private AddOrEditOrderContract.View mView;

    public AddOrEditOrderPresenter(BaseActivity context, FieldOwnerType fieldOwnerType, boolean isNew, List<UserDefineFieldDataInfo> dataInfoList, CustomerOrderInfo customerOrderInfo, AddOrEditOrderContract.View view) {
        super(context, fieldOwnerType, isNew, false, dataInfoList, view);
        this.customerOrderInfo = customerOrderInfo;
        this.mView = view;
    }

    /**
     * Null until the rule callback stores it; isProductOptional and getOrderRule read it.
     */
    private BasicSettingHelper.OrderRule orderRule;
    private CustomerOrderInfo customerOrderInfo;

    @Override
    public void start() {
        // The base class's start is deferred: it runs only through callSuperLoadData, once the
        // rule, and for edits the products, have arrived.
        loadOrderRule();
    }

    private void loadOrderRule() {
        mView.showLoading();
        BasicSettingHelper.checkOrderRule(Arrays.asList(BasicSettingHelper.ConfigParams.OrderRule.value), new BasicSettingHelper.getOrderRuleCallback() {
            @Override
            public void onSuccess(RulesCallBackConfig result) {
                mView.dismissLoading();
                orderRule = result.orderRule;
                // Either condition takes the product path, and loadProducts then runs the base
                // field load itself. The workflow definition is not fetched on this path.
                if (isEdit || customerOrderInfo != null) {
                    loadProducts();
                } else {
                    // For a new order, fields load at once and the product area starts empty,
                    // marked optional or required by the rule just stored.
                    callSuperLoadData();
                    getWorkFlowDefinitionInfo();
                    mView.updateSelectedProducts(isProductOptional(), new ArrayList<>());
                }
            }

            @Override
            public void onFailed(String msg) {
                mView.dismissLoading();
                ToastUtils.show(msg);
                // A failed rule load closes the screen as cancelled, so the form is never shown
                // without a rule.
                mView.destroy(Activity.RESULT_CANCELED, null);
            }
        });
    }

    void loadProducts() {
        mView.showLoading();
        // Reads customerOrderInfo.customerTradeID, so customerOrderInfo must be non-null here.
        OrderService.getOrderProductList542(customerOrderInfo.customerTradeID,
                new WebApiExecutionCallbackWrapper<GetOrderProductList542Result>(GetOrderProductList542Result.class) {
                    @Override
                    public void handleResult(GetOrderProductList542Result result) {
                        mView.dismissLoading();
                        // The base field load runs before the order's saved products and
                        // user-defined field lists are pushed into the view by combineData.
                        callSuperLoadData();
                        mView.updateSelectedProducts(isProductOptional(), result.orderProducts);
                        mView.combineData(result.userDefineFieldDataLists);
                    }

                    @Override
                    public void showToast(String errorMessage) {
                        // Unlike handleResult, the superclass load and combineData are not run here.
                        // Only the product area is reset to an empty list.
                        mView.updateSelectedProducts(isProductOptional(), new ArrayList<>());
                        mView.dismissLoading();
                    }
                });
    }

    // Products may be left empty when the order amount is entered manually
    boolean isProductOptional() {
        // Only the AmountManulProductNotMust rule makes products optional; a null rule or any
        // other rule returns false.
        return orderRule != null && orderRule == BasicSettingHelper.OrderRule.AmountManulProductNotMust;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        mView.showLoading();
        // Copies the base class's field values, with null treated as empty, then appends the
        // view's expand data, so the request carries both and the incoming list is left unchanged.
        List<UserDefineFieldDataInfo> userDefineFieldDataInfos = new ArrayList<>();
        if (fieldDataInfos != null) {
            userDefineFieldDataInfos.addAll(fieldDataInfos);
        }

        userDefineFieldDataInfos.addAll(mView.getExpandDataInfos());
        // The order ID, the merged fields, the view's list-type field data and its workflow info
        // all go into one modify request.
        OrderService.modifyCustomerOrder(customerOrderInfo.customerTradeID, userDefineFieldDataInfos,
                mView.getUserDefineFieldDataListInfos(),
                mView.getWorkFlowInfo(),
                new WebApiExecutionCallbackWrapper<ModifyCustomerOrder542Result>(ModifyCustomerOrder542Result.class) {
                    @Override
                    public void handleResult(ModifyCustomerOrder542Result result) {
                        mView.dismissLoading();
                        ToastUtils.show("更新成功");
                        // An EditOrder event is posted before the screen closes with RESULT_OK and
                        // no result intent.
                        PublisherEvent.post(new EditOrder());
                        mView.destroy(Activity.RESULT_OK, null);
                    }

                    @Override
                    public void showToast(String errorMessage) {
                        // On failure the screen stays open with the loading indicator hidden, so
                        // the user can submit again.
                        mView.dismissLoading();
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> fieldDataInfos) {
        mView.showLoading();
        List<UserDefineFieldDataInfo> userDefineFieldDataInfos = new ArrayList<>();
        if (fieldDataInfos != null) {
            userDefineFieldDataInfos.addAll(fieldDataInfos);
        }

        userDefineFieldDataInfos.addAll(mView.getExpandDataInfos());
        // Same merge as the edit path, but no order ID is sent, since the order does not exist
        // yet.
        OrderService.addCustomerOrder(userDefineFieldDataInfos,
                mView.getUserDefineFieldDataListInfos(),
                mView.getWorkFlowInfo(),
                new WebApiExecutionCallbackWrapper<AddCustomerOrder542Result>(AddCustomerOrder542Result.class) {
                    @Override
                    public void handleResult(AddCustomerOrder542Result result) {
                        mView.dismissLoading();
                        ToastUtils.show("新建成功，销售订单编号：" + result.orderInfo.tradeCode);
                        PublisherEvent.post(new AddOrder());
                        // The new order's customerTradeID goes under two keys, with its tradeCode
                        // and the whole orderInfo, so whichever screen started this one can read
                        // the created order.
                        Intent intent = new Intent();
                        intent.putExtra("dataID", result.orderInfo.customerTradeID);
                        intent.putExtra("key_add_id", result.orderInfo.customerTradeID);
                        intent.putExtra("key_add_name", result.orderInfo.tradeCode);
                        intent.putExtra("key_add_object", result.orderInfo);
                        mView.destroy(Activity.RESULT_OK, intent);
                    }

                    @Override
                    public void showToast(String errorMessage) {
                        mView.dismissLoading();
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    @Override
    protected void onEditFailed(String errMessage) {
        // Only hides loading and shows the message; the screen stays open.
        mView.dismissLoading();
        ToastUtils.show(errMessage);
    }

    @Override
    protected void onAddFailed(String errMessage) {
        mView.dismissLoading();
        ToastUtils.show(errMessage);
    }

    /**
     * Gives the rule and product callbacks a way to reach the base class's start, which this
     * class's start overrides.
     */
    private void callSuperLoadData() {
        super.start();
    }

    @Override
    public void reCreate() {
        // Clears the base class's field data, then repeats the whole rule-first load sequence.
        super.fieldDataInfos = null;
        start();
    }

    @Override
    protected boolean validateInput(List<CustomFieldModelView> modelViews) {
        List<TradeProductRequest> tradeProductRequestList = mView.getTradeProductRequests();
        // Example: with no products selected and a rule that is null or not
        // AmountManulProductNotMust, validation stops here with a toast and the base custom-field
        // checks never run; under AmountManulProductNotMust, an empty list passes on to those
        // checks.
        if ((tradeProductRequestList == null || tradeProductRequestList.isEmpty()) && !isProductOptional()) {
            ToastUtils.show("请选择产品");
            return false;
        }

        return super.validateInput(modelViews);
    }

    @Override
    public void getWorkFlowDefinitionInfo() {
        mView.showLoading();
        // The fetched workflow definition goes to the view; a failure only shows the message.
        WorkFlowService.getWorkFlowDefinition(2,
                new WebApiExecutionCallbackWrapper<GetWorkFlowDefinitionResult>(GetWorkFlowDefinitionResult.class) {
                    @Override
                    public void handleResult(GetWorkFlowDefinitionResult result) {
                        mView.dismissLoading();
                        view.setWorkFlowDefinitionInfo(result.workFlowInfo);
                    }

                    @Override
                    public void showToast(String errorMessage) {
                        mView.dismissLoading();
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    @Override
    public void setIsUserDefineWorkFlow(boolean isUserDefineWorkFlow) {
        // The flow area is shown or hidden first, and the definition is fetched only when the flag
        // is true, so turning it off sends no request.
        mView.showFlow(isUserDefineWorkFlow);
        if (isUserDefineWorkFlow) {
            getWorkFlowDefinitionInfo();
        }
    }

    @Override
    public BasicSettingHelper.OrderRule getOrderRule() {
        // Returns null until the rule request has succeeded.
        return orderRule;
    }

    @Override
    public void getReceiverInfo(String id, int type) {
        mView.showLoading();
        // Looks up the default or main location for the given id and type; the view is updated
        // only when both the result and its location info are non-null.
        CustomerLocationService.getDefaultOrMainLocation(id, type,
                new WebApiExecutionCallbackWrapper<GetDefaultOrMainLocationResult>(GetDefaultOrMainLocationResult.class) {
                    @Override
                    public void handleResult(GetDefaultOrMainLocationResult result) {
                        mView.dismissLoading();
                        if (result != null && result.getCustomerLocationInfo() != null) {
                            mView.updateLocationInfo(result.getCustomerLocationInfo());
                        }
                    }

                    @Override
                    public void showToast(String errorMessage) {
                        // A failure here only hides the loading indicator, with no toast, unlike
                        // the other requests in this class.
                        mView.dismissLoading();
                    }
                });
    }
}
