/*
 * Drives the screen that creates or edits a return order. loadData first fetches the order rule.
 * For an existing order it then loads the order's products, builds the base form and merges the
 * product field lists into it. For a new order it shows an empty product list, builds the form and
 * fetches the workflow definition. The rule, kept in orderRule, decides whether products may be
 * left empty during validation. Saving sends the form data, the product field lists and the
 * workflow info to ReturnOrderService. On success it posts an event and closes the screen with
 * RESULT_OK.
 */
package com.sybefen.plugin.crm.returnorder.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderAct;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.beans.AddReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderProductListV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ModifyReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.returnorder.contract.AddOrEditReturnOrderContract;
import com.sybefen.plugin.crm.returnorder.events.AddReturnOrder;
import com.sybefen.plugin.crm.returnorder.events.EditReturnOrder;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.workflow.api.WorkFlowService;
import com.sybefen.plugin.crm.workflow.beans.GetWorkFlowDefinitionResult;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.core.PublisherEvent;

public class AddOrEditReturnOrderPresenter extends BaseAddOrEditPresenter<AddOrEditReturnOrderContract.View> implements AddOrEditReturnOrderContract.Presenter {
    /**
     * Given for an existing order. loadProducts reads its returnOrderID.
     */
    ReturnOrderInfo returnOrderInfo;
    /**
     * The same screen handed to the base class, kept with its own type for the product and
     * workflow methods used here.
     */
    AddOrEditReturnOrderAct act;
    /**
     * Stays null until loadOrderRule succeeds. Until then isProductOptional returns false.
     */
    BasicSettingHelper.OrderRule orderRule;

    public AddOrEditReturnOrderPresenter(BaseActivity act, FieldOwnerType fieldOwnerType, boolean isModify, List<UserDefineFieldDataInfo> itemDataInfos, ReturnOrderInfo returnOrderInfo,
                                         AddOrEditReturnOrderAct addOrEditReturnOrderAct) {
        super(act, fieldOwnerType, isModify, itemDataInfos, addOrEditReturnOrderAct);
        this.returnOrderInfo = returnOrderInfo;
        this.act = addOrEditReturnOrderAct;
    }

    @Override
    protected boolean validateFields(List<ModelView> modelViews) {
        // The base checks run first. The product check runs only if they pass, so at most one of
        // them shows a message.
        boolean flag = super.validateFields(modelViews);

        if (flag) {
            // A rule of AmountManulProductNotMust with no products passes. Any other rule, or no
            // rule yet, with no products fails with a toast.
            if (act.isProductEmpty() && !isProductOptional()) {
                ToastUtils.show("请选择退货产品");
                flag = false;
            }
        }

        return flag;
    }

    @Override
    protected void loadData() {
        loadOrderRule();
    }

    /**
     * 加载订单规则
     */
    void loadOrderRule() {
        act.showLoading();
        BasicSettingHelper.getOrderRule(new BasicSettingHelper.getOrderRuleCallback() {
            @Override
            public void onSuccess(BasicSettingHelper.OrderRule rule) {
                act.dismissLoading();
                // The rule is stored before branching, because both branches call
                // isProductOptional.
                orderRule = rule;

                // For an existing order the products are loaded first, and the base form is built
                // only after they arrive.
                if (isModify || returnOrderInfo != null) {
                    loadProducts();
                } else {
                    act.updateSelectedProducts(isProductOptional(), null, null);
                    // The qualified super call runs the base form loading from inside the
                    // anonymous callback, skipping this class's override.
                    AddOrEditReturnOrderPresenter.super.loadData();

                    // Only the new-order path fetches the workflow definition here.
                    getWorkFlowDefinitionInfo();
                }
            }

            @Override
            public void onFailed(String message) {
                act.dismissLoading();
                ToastUtils.show(message);
                // If the rule fails to load, the screen closes with result code 0, the value of
                // RESULT_CANCELED.
                act.destroy(0, null);
            }
        });
    }

    void loadProducts() {
        // The loader from the rule request is hidden again, and no loader is shown while the
        // product list loads.
        act.dismissLoading();

        ReturnOrderService.getReturnOrderProductListV542(returnOrderInfo.returnOrderID, 1, new WebApiExecutionCallbackWrapper<GetReturnOrderProductListV542Result>(GetReturnOrderProductListV542Result.class) {
            @Override
            public void onFailure(String message) {
                act.dismissLoading();
                // A failed product load shows the message and closes the screen with result
                // code 0.
                ToastUtils.show(message);
                act.destroy(0, null);
            }

            @Override
            public void onSuccess(GetReturnOrderProductListV542Result result) {
                act.dismissLoading();
                // The base form is built before the product data is applied, so combineData can
                // merge the per-product field lists into fields that already exist.
                AddOrEditReturnOrderPresenter.super.loadData();

                act.updateSelectedProducts(isProductOptional(), result.returnOrderProducts, result.userDefineFieldDataLists);
                act.combineData(result.userDefineFieldDataLists);
            }
        });
    }

    boolean isProductOptional() {
        // Products are optional only under AmountManulProductNotMust. A null rule gives false.
        return orderRule != null && orderRule == BasicSettingHelper.OrderRule.AmountManulProductNotMust;
    }

    @Override
    protected void updateData(List<UserDefineFieldDataInfo> dataInfos) {
        act.showLoading();

        // The caller's list is copied into a new list, so null becomes an empty list. What the
        // screen's updateDataInfos returns is what gets sent.
        List<UserDefineFieldDataInfo> modelDataInfoList = new ArrayList<>();
        if (dataInfos != null) {
            modelDataInfoList.addAll(dataInfos);
        }
        dataInfos = act.updateDataInfos(modelDataInfoList);

        // The order ID comes from the screen's mReturnOrderInfo, not from this presenter's
        // returnOrderInfo field.
        ReturnOrderService.modifyReturnOrder(act.mReturnOrderInfo.returnOrderID, dataInfos, act.getUserDefineFieldDataListInfos(),
                act.getWorkFlowInfo(), new WebApiExecutionCallbackWrapper<ModifyReturnOrderV542Result>(ModifyReturnOrderV542Result.class) {
                    @Override
                    public void onFailure(String s) {
                        // On failure the screen stays open with the user's input, so the save can
                        // be retried.
                        act.dismissLoading();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onSuccess(ModifyReturnOrderV542Result result) {
                        act.dismissLoading();
                        ToastUtils.show("更新成功");
                        // The edit event is posted before the screen closes, so subscribers learn
                        // of the change.
                        PublisherEvent.post(new EditReturnOrder());
                        act.destroy(Activity.RESULT_OK, null);
                    }
                });
    }

    @Override
    protected void addData(List<UserDefineFieldDataInfo> dataInfos) {
        act.showLoading();

        List<UserDefineFieldDataInfo> modelDataInfoList = new ArrayList<>();
        if (dataInfos != null) {
            modelDataInfoList.addAll(dataInfos);
        }
        dataInfos = act.updateDataInfos(modelDataInfoList);

        ReturnOrderService.addReturnOrder(dataInfos, act.getUserDefineFieldDataListInfos(), act.getWorkFlowInfo(),
                new WebApiExecutionCallbackWrapper<AddReturnOrderV542Result>(AddReturnOrderV542Result.class) {
                    @Override
                    public void onFailure(String s) {
                        act.dismissLoading();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onSuccess(AddReturnOrderV542Result result) {
                        act.dismissLoading();
                        // The success message shows the new code returned by the server.
                        ToastUtils.show("新建成功，退货单编号：" + result.returnOrderInfoOut.returnOrderCode);
                        PublisherEvent.post(new AddReturnOrder());
                        Intent intent = new Intent();
                        // The new order's ID goes back under two extra keys, "dataID" and
                        // "key_add_id", so either can be read by the caller.
                        intent.putExtra("dataID", result.returnOrderInfoOut.returnOrderID);
                        intent.putExtra("key_add_id", result.returnOrderInfoOut.returnOrderID);
                        act.destroy(Activity.RESULT_OK, intent);
                    }
                });
    }

    @Override
    protected void showUpdateError(String message) {
        // Used as the base class's update error path. It only hides the loader and shows the
        // message, leaving the screen open.
        act.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void showAddError(String message) {
        // The add error path behaves the same as the update error path.
        act.dismissLoading();
        ToastUtils.show(message);
    }

    /**
     * Fetches the workflow definition and passes its workFlowInfo to the screen. A failure only
     * shows the message, while a failed rule or product load closes the screen.
     */
    @Override
    public void getWorkFlowDefinitionInfo() {
        act.showLoading();
        WorkFlowService.getWorkFlowDefinition(3,
                new WebApiExecutionCallbackWrapper<GetWorkFlowDefinitionResult>(GetWorkFlowDefinitionResult.class) {
                    @Override
                    public void onFailure(String s) {
                        act.dismissLoading();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onSuccess(GetWorkFlowDefinitionResult result) {
                        act.dismissLoading();
                        act.setWorkFlowDefinitionInfo(result.workFlowInfo);
                    }
                });
    }
}
