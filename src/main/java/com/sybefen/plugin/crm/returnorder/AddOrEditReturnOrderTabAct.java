/*
 * Runs the tabbed screen that creates or edits a return order, with a basic-info fragment for the
 * user-defined fields and a product fragment for the returned products. When the view is built it
 * fetches the order rules asynchronously. The rule is pushed to the product fragment and decides
 * whether an empty product list may be submitted; if the fetch fails, the screen closes as
 * cancelled. When the framework delivers the field values, the activity collects the product list
 * and calls the add or modify service according to the edit flag, then posts an event and
 * finishes. It also loads a source order's products when a fragment asks and hands them back to
 * the product fragment.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseTabUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.contracts.GetActViewCallback;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.beans.AddOrEditReturnOrderBean;
import com.sybefen.plugin.crm.returnorder.beans.AddReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ModifyReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.contract.GetOrderProductsCallback;
import com.sybefen.plugin.crm.returnorder.events.AddReturnOrder;
import com.sybefen.plugin.crm.returnorder.events.EditReturnOrder;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements both callback interfaces so the fragments can reach the window root and request an
 * order's products. The two fragment fields are resolved lazily and then reused by later calls.
 */
public class AddOrEditReturnOrderTabAct extends BaseTabUserDefinedAddOrEditAct implements GetActViewCallback,GetOrderProductsCallback{
    /**
     * Intent extra keys. KEY_INFO and KEY_WORK_FLOW_INFO are read only in edit mode, while
     * KEY_ORDER_INFO is read in every mode and stays null when absent.
     */
    private static final String KEY_INFO = "info";
    private static final String KEY_ORDER_INFO = "order_info";
    private static final String TAG_RETURN_ORDER_PRODUCT_TAB = "return_order_product_tag";
    private static final String KEY_WORK_FLOW_INFO = "key_work_flow_info";
    private AddOrEditReturnOrderBasicFrag mBasicFrag;
    private AddOrEditReturnOrderProductFrag mProductTabFrag;
    private ReturnOrderInfo mReturnOrderInfo;
    private CustomerOrderInfo mCustomerOrderInfo;
    /**
     * Field values copied at the most recent delivery; cleared and refilled on each submit
     * attempt.
     */
    private List<UserDefineFieldDataInfo> mCurrUDFDataInfos = new ArrayList<>();
    /**
     * Replaced on every delivery, and may become the product fragment's own list rather than a
     * copy.
     */
    private List<UserDefineFieldDataListInfo> mCurrProductResult = new ArrayList<>();
    private WorkFlowInfo mWorkFlowInfo;
    /**
     * Stays null until the rule check succeeds with a non-null config; while it is null, products
     * are required.
     */
    private BasicSettingHelper.OrderRule mOrderRule;

    //用于新建退货单
    public static Intent getAddIntent(Context context){
        Intent intent = new Intent(context, AddOrEditReturnOrderTabAct.class);
        intent.putExtra("is_edit_model",false);
        return intent;
    }
    //用于新建退货单，成功后进入退货单详情
    public static Intent getAddedToDetailIntent(Context context){
        Intent intent = new Intent(context, AddOrEditReturnOrderTabAct.class);
        intent.putExtra("is_edit_model",false);
        intent.putExtra("is_added_to_detail",true);
        return intent;
    }
    //用于根据订单新建退货单
    public static Intent getAddIntent(Context context, CustomerOrderInfo orderInfo){
        Intent intent = new Intent(context, AddOrEditReturnOrderTabAct.class);
        intent.putExtra("is_edit_model",false);
        intent.putExtra(KEY_ORDER_INFO,orderInfo);
        return intent;
    }
    //用于编辑退货单
    public static Intent getEditIntent(Context context,ReturnOrderInfo returnOrderInfo,ArrayList<UserDefineFieldDataInfo> defineDataInfos, WorkFlowInfo workFlowInfo){
        Intent intent = new Intent(context, AddOrEditReturnOrderTabAct.class);
        intent.putExtra("is_edit_model",true);
        intent.putExtra(KEY_INFO,returnOrderInfo);
        intent.putExtra("defined_data_infos",defineDataInfos);
        intent.putExtra(KEY_WORK_FLOW_INFO, workFlowInfo);
        return intent;
    }
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Present only when the screen was opened from an existing customer order; otherwise it is
        // null and the bean carries null.
        mCustomerOrderInfo = (CustomerOrderInfo) getIntent().getSerializableExtra(KEY_ORDER_INFO);
        if(mIsEditModel){
            mReturnOrderInfo = (ReturnOrderInfo) getIntent().getSerializableExtra(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(KEY_WORK_FLOW_INFO);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The rule check is asynchronous, so the product fragment may not exist yet when it
        // returns, which is why the callback tests it for null.
        checkOrderRules();
    }

    private void checkOrderRules() {
        showLoading();
        // Asks for three config keys, but only the order rule and the return-order workflow flag
        // are used here.
        BasicSettingHelper.checkOrderRule(Arrays.asList(BasicSettingHelper.ConfigParams.OrderRule.value, BasicSettingHelper.ConfigParams.IsOrderUserDefineWorkFlow.value,BasicSettingHelper.ConfigParams.IsReturnOrderUserDefineWorkFlow.value),new BasicSettingHelper.getOrderRuleCallback() {
            @Override
            public void onSuccess(RulesCallBackConfig rulesCallBackConfig) {
                dismissLoading();
                // A null config leaves mOrderRule null, so isProductCanEmpty stays false and
                // products remain mandatory.
                if(rulesCallBackConfig != null){
                    mOrderRule = rulesCallBackConfig.orderRule;
                    if(mProductTabFrag != null){
                        mProductTabFrag.setOrderRule(mOrderRule);
                        mProductTabFrag.updateArrowVisibility();
                    }
                    mBasicFrag.setUserDefineWorkFlow(rulesCallBackConfig.isReturnOrderUserDefineWorkFlow);
                }
            }

            @Override
            public void onFailed(String s) {
                dismissLoading();
                ToastUtils.show(s);
                // Any failure ends the screen with RESULT_CANCELED and no data after showing the
                // message.
                setResult(RESULT_CANCELED,null);
                finish();
            }
        });
    }

    @Override
    protected BaseAddOrEditBean getAddOrEditBean() {
        // Both fragments are built from this one bean: the basic fragment receives it directly,
        // and the product fragment receives it through mAddOrEditBean.
        AddOrEditReturnOrderBean addOrEditBean = new AddOrEditReturnOrderBean();
        addOrEditBean.mCustomerOrderInfo = mCustomerOrderInfo;
        addOrEditBean.mReturnOrderInfo = mReturnOrderInfo;
        addOrEditBean.mWorkFlowInfo = mWorkFlowInfo;
        return addOrEditBean;
    }

    @Override
    protected BaseUserDefinedAddOrEditFrag getBasicInfoFrag(BaseAddOrEditBean baseAddOrEditBean, String s) {
        // Checks the cached field first, then the FragmentManager by tag, so a fragment restored
        // after recreation is reused instead of a second instance being created.
        if(mBasicFrag == null){
            mBasicFrag = (AddOrEditReturnOrderBasicFrag) getSupportFragmentManager().findFragmentByTag(s);
            if(mBasicFrag == null){
                mBasicFrag = AddOrEditReturnOrderBasicFrag.newInstance((AddOrEditReturnOrderBean) baseAddOrEditBean);
            }
        }
        return mBasicFrag;
    }

    @Override
    protected List<String> getOtherFragTags() {
        List<String> tags = new ArrayList<>();
        tags.add(TAG_RETURN_ORDER_PRODUCT_TAB);
        return tags;
    }

    @Override
    protected LinkedHashMap<String, FsFragment> getOtherFrags(List<String> otherTags) {
        LinkedHashMap<String, FsFragment> orderProductTab = new LinkedHashMap<>();
        if(mProductTabFrag == null){
            mProductTabFrag = (AddOrEditReturnOrderProductFrag) getSupportFragmentManager().findFragmentByTag(otherTags.get(0));
            if(mProductTabFrag == null){
                mProductTabFrag = AddOrEditReturnOrderProductFrag.newInstance((AddOrEditReturnOrderBean) mAddOrEditBean);
            }
        }
        // The map holds exactly one entry, keyed by the tab title; LinkedHashMap keeps the tab
        // order stable.
        orderProductTab.put("退单产品",mProductTabFrag);
        return orderProductTab;
    }

    public String getShouldMoney(){
        // Falls back to "0.00" when the product tab has not been created yet.
        return mProductTabFrag == null ? "0.00" : mProductTabFrag.shouldReturnMoney;
    }

    @Override
    protected CoreObjType getObjType() {
        return CoreObjType.ReturnOrder;
    }

    @Override
    public void deliverUDFDataInfos(List<UserDefineFieldDataInfo> list) {
        // The delivered list is copied into the field, so later changes by the caller do not alter
        // what is submitted.
        mCurrUDFDataInfos.clear();
        if(list != null){
            mCurrUDFDataInfos.addAll(list);
        }
        // Defaults to true, so without a product fragment a submit goes through only if the rule
        // allows empty products.
        boolean hasNoProducts = true;
        mCurrProductResult.clear();
        if(mProductTabFrag != null){
            List<UserDefineFieldDataListInfo> productResult = mProductTabFrag.getSubmitDataList();
            if(productResult != null){
                mCurrProductResult = productResult;
            }else{
                mCurrProductResult = new ArrayList<>();
            }
            hasNoProducts = mProductTabFrag.hasNoProducts();
        }
        // For example, with rule AmountManulProductNotMust and no products, the submit proceeds.
        // With any other rule, or a null rule, and no products, only a toast is shown and nothing
        // is sent.
        if(isProductCanEmpty() || !hasNoProducts) {
            if (mIsEditModel) {
                onEdit();
            } else {
                onAdd();
            }
        }else{
            ToastUtils.show("请选择产品");
        }
    }

    private boolean isProductCanEmpty() {
        return mOrderRule != null && mOrderRule == BasicSettingHelper.OrderRule.AmountManulProductNotMust;
    }

    private void onAdd() {
        // Unlike onEdit, the add path checks connectivity first and returns without showing the
        // loading indicator.
        if(CrmUtils.isNetworkUnavailable()){
            CrmUtils.showNetInvalidToast();
        }else{
            showLoading();
            List<UserDefineFieldDataInfo> udfDataInfos = new ArrayList<>();
            udfDataInfos.addAll(mCurrUDFDataInfos);
            // The merge adds the basic fragment's expansion fields; its return value is the list
            // that is sent.
            udfDataInfos = mBasicFrag.mergeExpandDataInfos(udfDataInfos);
            // Times the add request. endTick runs on success, and errorTick runs on failure with
            // the error code and the failure detail.
            final UeEventSession ueEventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.ReturnOrder));
            ueEventSession.startTick();
            ReturnOrderService.addReturnOrder(udfDataInfos,mCurrProductResult, mBasicFrag.getWorkFlowInfo(), new WebApiExecutionCallbackWrapper<AddReturnOrderV542Result>(AddReturnOrderV542Result.class) {
                @Override
                public void failed(WebApiFailureType failureType, int errMsgCode, String s) {
                    ueEventSession.errorTick(ErrorType.newInstance(errMsgCode,failureType.getDetailFailDesc()));
                    dismissLoading();
                    ToastUtils.show(s);
                }

                @Override
                public void handleResult(AddReturnOrderV542Result addReturnOrderV542Result) {
                    ueEventSession.endTick();
                    dismissLoading();
                    if(addReturnOrderV542Result != null && addReturnOrderV542Result.returnOrderInfoOut != null) {
                        ToastUtils.show("新建成功，退货单编号："+addReturnOrderV542Result.returnOrderInfoOut.returnOrderCode);
                    }
                    // Posted even when the result or its order info is null, so listeners refresh
                    // after any successful response.
                    PublisherEvent.post(new AddReturnOrder());
                    if(addReturnOrderV542Result != null && addReturnOrderV542Result.returnOrderInfoOut != null) {
                        // In added-to-detail mode the detail screen opens and no result is set.
                        // Otherwise the new ID is returned under both "dataID" and "key_add_id".
                        if (mIsAddedToDetail) {
                            startActivity(ReturnOrderDetailAct.getIntent(mContext, addReturnOrderV542Result.returnOrderInfoOut.returnOrderID));
                        } else {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("dataID", addReturnOrderV542Result.returnOrderInfoOut.returnOrderID);
                            resultIntent.putExtra("key_add_id", addReturnOrderV542Result.returnOrderInfoOut.returnOrderID);
                            setResult(RESULT_OK, resultIntent);
                        }
                    }
                    // Finishes after every successful response, including a null result, in which
                    // case the default result code stays.
                    finish();
                }
            });
        }
    }

    private void onEdit() {
        showLoading();
        List<UserDefineFieldDataInfo> udfDataInfos = new ArrayList<>();
        udfDataInfos.addAll(mCurrUDFDataInfos);
        udfDataInfos = mBasicFrag.mergeExpandDataInfos(udfDataInfos);
        // mReturnOrderInfo comes from the intent, and this path runs only when mIsEditModel is
        // true.
        ReturnOrderService.modifyReturnOrder(mReturnOrderInfo.returnOrderID,udfDataInfos,mCurrProductResult, mBasicFrag.getWorkFlowInfo(), new WebApiExecutionCallbackWrapper<ModifyReturnOrderV542Result>(ModifyReturnOrderV542Result.class) {
            @Override
            public void showToast(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void handleResult(ModifyReturnOrderV542Result modifyReturnOrderV542Result) {
                dismissLoading();
                ToastUtils.show("更新成功");
                PublisherEvent.post(new EditReturnOrder());
                // Returns RESULT_OK with no data; the EditReturnOrder event is the other signal
                // that the order changed.
                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_add_or_edit_return_product_tab;
    }

    @Override
    public View getActRootView() {
        // The decor view covers the whole window, not only this layout's content.
        return getWindow().getDecorView();
    }

    /**
     * Routes the amount text to the basic fragment; does nothing if that fragment has not been
     * created.
     */
    public void setHideModeViewValues(String viewShouldMoneyText) {
        if(mBasicFrag != null){
            mBasicFrag.updateShouldReturnMoneyView(viewShouldMoneyText);
        }
    }

    @Override
    public void getOrderProducts(final String orderId, final boolean isSelectOrder) {
        // A null or empty order ID does nothing: no request is made and no loading indicator is
        // shown.
        if(!TextUtils.isEmpty(orderId)){
            showLoading();
            OrderService.getOrderProductList542(orderId, new WebApiExecutionCallbackWrapper<GetOrderProductList542Result>(GetOrderProductList542Result.class) {
                @Override
                public void showToast(String errMsg) {
                    dismissLoading();
                    ToastUtils.show(errMsg);
                }

                @Override
                public void handleResult(GetOrderProductList542Result getOrderProductList542Result) {
                    dismissLoading();
                    // The result is dropped if the product fragment is gone. orderId and
                    // isSelectOrder are passed back unchanged so the fragment knows which order
                    // the products belong to and how it was chosen.
                    if(getOrderProductList542Result != null && mProductTabFrag != null){
                        mProductTabFrag.onOrderProductsLoaded(orderId,isSelectOrder,getOrderProductList542Result);
                    }
                }
            });
        }
    }
}
