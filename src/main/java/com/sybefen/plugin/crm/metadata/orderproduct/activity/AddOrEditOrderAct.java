/*
 * An order create-and-edit screen built on the generic metadata add-or-edit activity. The static
 * factories pack a MetaModifyConfig under "modify_config" into an Intent, along with optional
 * order info, approval info and a copy flag. initData reads these back from the Intent on a fresh
 * launch, or from saved state after recreation, and onSaveInstanceState writes the same three
 * keys. The values feed the master and detail fragments and the presenter built in doStart. Each
 * model update starts an asynchronous order-rules request: success pushes the rules into both
 * fragments and the presenter, and failure closes the screen with RESULT_CANCELED. On save,
 * getMasterData adds the master fragment's approval info to the master map as a JSON object.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.master_detail.IModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyMasterFrag;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.assist.JsonAssist;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.ValidateAccountPriceBookResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.WorkFlowMetaDataInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.AddorEditMDOrderContract;
import com.sybefen.plugin.crm.metadata.orderproduct.fragment.AddorEditMDOrderProductFrag;
import com.sybefen.plugin.crm.metadata.orderproduct.fragment.AddorEditMasterOrderFrag;
import com.sybefen.plugin.crm.metadata.orderproduct.guide.PriceBookGuideDialog;
import com.sybefen.plugin.crm.metadata.orderproduct.presenter.AddorEditMDOrderPresenter;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductService;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.order.beans.OrderCopyVo;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * mutitiForm 新增编辑
 */
public class AddOrEditOrderAct extends MetaDataAddOrEditAct implements AddorEditMDOrderContract.View {
    /**
     * The factories, initData and onSaveInstanceState all use these keys for both Intent extras
     * and saved state, so each key must stay identical across those places.
     */
    private static final String KEY_WORK_FLOW_INFO = "key_work_flow_info";
    private static final String KEY_INFO = "key_info";
    /**
     * Key under which getMasterData stores the converted approval info inside the master data map.
     */
    private static final String KEY_WORK_FLOW_MAP_KEY = "WorkFlowInfo";
    private static final String KEY_IS_FORM_COPY = "key_is_from_copy";
    /**
     * True only when the Intent came from getCopyIntent with an OrderCopyVo; it triggers the
     * copied price book check and is passed to the product fragment.
     */
    private boolean mIsFromCopy;
    private CustomerOrderInfo mOrderInfo;
    private WorkFlowInfo mWorkFlowInfo;
    /**
     * Assigned in createDetailFrag and null until then, so the rules callback checks it before
     * use.
     */
    private AddorEditMDOrderProductFrag mOrderProductFrag;
    private BasicSettingHelper.OrderRule mOrderRule;

    /**
     * Only an OrderCopyVo fills the Intent; any other value yields a bare Intent with no config or
     * copy flag. The copy is built as a new record (edit type false) with toDetailAct true, so
     * go2ObjDetailAct opens the new order's detail screen.
     */
    public static Intent getCopyIntent(Context context, ObjectData objectData, UDFDataCopyAbstractVo commonObjStandardData) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        if (commonObjStandardData instanceof OrderCopyVo) {
            OrderCopyVo copyVo = ((OrderCopyVo) commonObjStandardData);
            intent.putExtra(KEY_INFO, copyVo.getmCustomerOrderInfo());
            intent.putExtra(KEY_WORK_FLOW_INFO, copyVo.getmApprovalInfo());
            intent.putExtra("modify_config",
                    MetaModifyConfig.builder()
                            .setMasterObjectData(objectData)
                            .setDetailObjectData(MDOrderProductUtils.toOrderProductMap(copyVo.getmOrderProductList()))
                            .setEditType(false)
                            .setToDetailAct(true)
                            .build());
            // initData reads this flag back; without it the copy would behave like a plain add.
            intent.putExtra(KEY_IS_FORM_COPY, true);
        }
        return intent;
    }

    /**
     * These overloads pass their missing arguments down as null back-fill, null field values and
     * false for isFromContact.
     */
    protected static Intent getAddIntent(Context context, String recordTypeId) {
        return getAddIntent(context, recordTypeId, (BackFillInfos) null);
    }

    public static Intent getAddIntent(Context context, String recordTypeId,
                                      BackFillInfos backFillInfos) {
        return getAddIntent(context, recordTypeId, backFillInfos, false);
    }

    public static Intent getAddIntent(Context context, String recordTypeId, BackFillInfos backFillInfos, boolean isFromContact) {
        return getAddIntent(context, recordTypeId, null, backFillInfos, isFromContact);
    }

    /**
     * Builds an add config for the Order API name. fieldValue becomes the master data that
     * processData later merges into the described object data through createMasterData, and
     * isFromContact becomes the toDetailAct flag.
     */
    public static Intent getAddIntent(Context context, String recordTypeId, ObjectData fieldValue, BackFillInfos backFillInfos, boolean isFromContact) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("modify_config", MetaModifyConfig.builder().setApiName(CoreObjType.Order.apiName)
                .setRecordTypeId(recordTypeId).setMasterObjectData(fieldValue).setBackFillInfos(backFillInfos)
                .setToDetailAct(isFromContact).setEditType(false).build());
        return intent;
    }

    public static Intent getEditIntent(Context context, ObjectData objectData,
                                       List<ObjectData> detailObjectDatas,
                                       CustomerOrderInfo customerOrderInfo, WorkFlowInfo workFlowInfo) {
        return getEditIntent(context, objectData, detailObjectDatas,
                null, customerOrderInfo, workFlowInfo);
    }

    /**
     * Edit mode: the detail rows are converted to the detail map, and order info and approval info
     * travel as separate extras that initData restores.
     */
    protected static Intent getEditIntent(Context context, ObjectData objectData,
                                          List<ObjectData> detailObjectDatas,
                                          BackFillInfos backFillInfos, CustomerOrderInfo customerOrderInfo, WorkFlowInfo workFlowInfo) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("modify_config", MetaModifyConfig.builder().setBackFillInfos(backFillInfos)
                .setMasterObjectData(objectData).setDetailObjectData(MDOrderProductUtils.toOrderProductMap(detailObjectDatas))
                .setEditType(true).build());
        intent.putExtra(KEY_INFO, customerOrderInfo);
        intent.putExtra(KEY_WORK_FLOW_INFO, workFlowInfo);
        return intent;
    }

    /**
     * Like getAddIntent, but the caller chooses the API name and the back-fill infos are built
     * from the source object for that API name.
     */
    protected static Intent getAddIntentWithRO(Context context, String apiName, String type, ObjectData data, CrmSourceObject crmSourceObject, boolean isFromContact) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("modify_config", MetaModifyConfig.builder().setApiName(apiName)
                .setRecordTypeId(type).setMasterObjectData(data)
                .setBackFillInfos(MDOrderProductUtils.buildBackFillInfos(crmSourceObject, apiName))
                .setToDetailAct(isFromContact).setEditType(false).build());
        return intent;
    }

    /**
     * Returns false without touching the fields when the base initialisation fails. Missing extras
     * leave the info fields null and the copy flag false.
     */
    @Override
    protected boolean initData(Bundle savedInstanceState) {
        if (!super.initData(savedInstanceState)) return false;
        if (savedInstanceState == null) {
            mOrderInfo = (CustomerOrderInfo) getIntent().getSerializableExtra(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(KEY_WORK_FLOW_INFO);
            mIsFromCopy = getIntent().getBooleanExtra(KEY_IS_FORM_COPY, false);
        } else {
            mOrderInfo = (CustomerOrderInfo) savedInstanceState.getSerializable(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) savedInstanceState.getSerializable(KEY_WORK_FLOW_INFO);
            mIsFromCopy = savedInstanceState.getBoolean(KEY_IS_FORM_COPY);
        }
        return true;
    }

    /**
     * Mirrors the saved-state branch of initData so a recreated activity gets back the same order
     * info, approval info and copy flag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_INFO, mOrderInfo);
        outState.putSerializable(KEY_WORK_FLOW_INFO, mWorkFlowInfo);
        outState.putBoolean(KEY_IS_FORM_COPY, mIsFromCopy);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected IModifyMasterFrag createMasterFrag(MetaDataModifyMasterFrag.ModifyMasterFragArg arg) {
        return AddorEditMasterOrderFrag.newInstance(arg, mOrderInfo, mWorkFlowInfo);
    }

    /**
     * Keeps a reference so the rules callback can later push the rules config into the product
     * fragment.
     */
    @Override
    protected IModifyDetailFrag createDetailFrag(MetaDataModifyDetailFrag.ModifyDetailFragArg arg) {
        mOrderProductFrag = AddorEditMDOrderProductFrag.newInstance(arg, mIsFromCopy);
        return mOrderProductFrag;
    }

    /**
     * The presenter is only built when a config exists. Without master data the record id passed
     * is "". The customer-account flag is false while no rules config has arrived;
     * setPaymentPromptEnabled updates it after the rules callback. A recreated activity builds the
     * presenter but does not start it.
     */
    @Override
    protected void doStart() {
        if (mConfig != null) {
            mPresenter = new AddorEditMDOrderPresenter(this, this, isEditType(), CoreObjType.Order.apiName,
                    mConfig.getRecordTypeId(), MetaDataRepository.getInstance(), mConfig.getObjectData() != null ? mConfig.getObjectData().getID() : "", mConfig.isToDetailAct(), mWorkFlowInfo, mRulesCallBackConfig != null ? mRulesCallBackConfig.isOpenCustomerAcount : false);
            if (!isInitFromReCreate) mPresenter.start();
        }
    }

    @Override
    public void updateModelViews(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
        // Each call sends a new rules request and shows the loading indicator again, so repeated
        // model updates repeat the query.
        super.updateModelViews(objectDescribe, layout, objectData, detailObjectDescribes);
        //先异步查询规则, 在异步显示
        checkOrderRules();
    }

    /**
     * Last rules config received in checkOrderRules; it stays null until the first success, and
     * doStart reads it when building the presenter.
     */
    private RulesCallBackConfig mRulesCallBackConfig;

    private void checkOrderRules() {
        showLoading();
        // Asks for five settings in one request: order rule, the two user-defined workflow
        // switches, price book and customer account.
        List<Integer> ruleType = Arrays.asList(
                BasicSettingHelper.ConfigParams.OrderRule.value,
                BasicSettingHelper.ConfigParams.IsOrderUserDefineWorkFlow.value,
                BasicSettingHelper.ConfigParams.IsReturnOrderUserDefineWorkFlow.value,
                BasicSettingHelper.ConfigParams.IsOpenPriceBook.value,
                BasicSettingHelper.ConfigParams.IsOpenCustomerAccount.value);
        BasicSettingHelper.checkOrderRule(ruleType, new BasicSettingHelper.getOrderRuleCallback() {
            @Override
            public void onSuccess(RulesCallBackConfig rulesCallBackConfig) {
                dismissLoading();
                mRulesCallBackConfig = rulesCallBackConfig;
                // A null config only dismisses the loading indicator; nothing is applied to the
                // fragments or the presenter.
                if (rulesCallBackConfig != null) {
                    if (rulesCallBackConfig.isOpenPriceBook) {
                        String name = Shell.getEnterpriseEmployeeKey();
                        PriceBookGuideDialog.showIfFirstUse(AddOrEditOrderAct.this, name);
                    }
                    if (mOrderProductFrag != null)
                        mOrderProductFrag.applyRulesConfig(rulesCallBackConfig);
                    if (mMasterFrag instanceof AddorEditMasterOrderFrag) {
                        ((AddorEditMasterOrderFrag) mMasterFrag).applyRulesConfig(rulesCallBackConfig);
                    }

                    // A copied order keeps its old price book, so it is checked against the
                    // account only when price books are switched on.
                    if (mIsFromCopy && rulesCallBackConfig.isOpenPriceBook) {
                        checkCopyPriceBook();
                    }

                    if (rulesCallBackConfig.isOpenCustomerAcount) {
                        if (mMasterFrag instanceof AddorEditMasterOrderFrag) {
                            ((AddorEditMasterOrderFrag) mMasterFrag).refreshCustomerAccount(mIsFromCopy);
                        }
                    }
                    // Tells the presenter whether to enable the payment prompt, using the same
                    // customer-account flag as the refresh above.
                    if (mPresenter != null && mPresenter instanceof AddorEditMDOrderPresenter) {
                        ((AddorEditMDOrderPresenter) mPresenter).setPaymentPromptEnabled(rulesCallBackConfig.isOpenCustomerAcount);
                    }
                }


            }

            @Override
            public void onFailed(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
                // 规则查询错误关闭界面
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });
    }

    /**
     * Reads account_id and price_book_id from the config's master data and sends no request when
     * either is empty, so the copy keeps its price book. A result of true keeps it, and false
     * clears it in handlePriceBookCopyInfo.
     */
    private void checkCopyPriceBook() {
        if (mConfig == null || mConfig.getObjectData() == null) return;
        ObjectData objectData = mConfig.getObjectData();
        String accountId = objectData.getString("account_id");
        String pricebookId = objectData.getString("price_book_id");
        if (TextUtils.isEmpty(pricebookId) || TextUtils.isEmpty(accountId)) return;
        showLoading();
        MDOrderProductService.validateAccountPriceBook(accountId, pricebookId, new WebApiExecutionCallbackWrapper<ValidateAccountPriceBookResult>(ValidateAccountPriceBookResult.class) {

            @Override
            public void handleResult(ValidateAccountPriceBookResult result) {
                dismissLoading();
                // A null result, or the error path through showToast, leaves the copied price book
                // and rows untouched.
                if (result != null) {
                    handlePriceBookCopyInfo(result.result);
                }
            }

            @Override
            public void showToast(String s) {
                dismissLoading();
                ToastUtils.show(s);
            }
        });
    }

    /**
     * When the price book is unusable, clears the master fragment's price book and every copied
     * detail row held in the config, then asks the user to pick a price book again.
     */
    private void handlePriceBookCopyInfo(boolean canUsed) {
        if (canUsed) return;
        if (mMasterFrag instanceof AddorEditMasterOrderFrag) {
            ((AddorEditMasterOrderFrag) mMasterFrag).clearPriceBook();
        }
        // Clears the config's detail map in place rather than replacing it.
        if (mConfig != null && mConfig.getDetailObjectData() != null) {
            mConfig.getDetailObjectData().clear();
        }
        ToastUtils.show("原价目表不可用，请重新选择价目表");
    }

    /**
     * The merge runs before the base processing so the base sees the merged master values.
     * Stripping product_id runs afterwards on the same describe list.
     */
    @Override
    protected void processData(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
        createMasterData(objectData, mConfig.getObjectData());
        super.processData(objectDescribe, layout, objectData, detailObjectDescribes);
        handleDetailLayoutBeforeUpdate(detailObjectDescribes);
    }

    /**
     * 在更新model之前,去除图谱界面中的产品字段,不显示
     */
    private void handleDetailLayoutBeforeUpdate(List<DetailObjectDescribe> detailObjectDescribes) {
        // A null list is skipped; otherwise product_id is removed from every detail describe's
        // layouts.
        if (detailObjectDescribes != null) {
            for (DetailObjectDescribe detailObjectDescribe : detailObjectDescribes) {
                MDOrderProductUtils.removeFieldsFromLayouts(detailObjectDescribe, "product_id");
            }
        }
    }

    /**
     * Copies each non-null entry of masterObjData into objectData's map, overwriting keys that
     * already exist. For example, target {a:1, b:2} and master {b:5, c:null} give {a:1, b:5}. A
     * null object or map on either side makes it do nothing.
     */
    private void createMasterData(ObjectData objectData, ObjectData masterObjData) {
        if (objectData == null || objectData.getMap() == null || masterObjData == null || masterObjData.getMap() == null) {
            return;
        }
        Map<String, Object> masterMap = masterObjData.getMap();
        Map<String, Object> map = objectData.getMap();
        for (Map.Entry<String, Object> entry : masterMap.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Adds the master fragment's approval info under "WorkFlowInfo" as a parsed JSON object. If no
     * approval info is set, or the conversion fails, the data is returned without that entry.
     */
    @Override
    protected ObjectData getMasterData() {
        ObjectData objectData = super.getMasterData();
        Map<String, Object> map = objectData.getMap();
        if (mMasterFrag != null && mMasterFrag instanceof AddorEditMasterOrderFrag) {
            WorkFlowInfo workFlowInfo = ((AddorEditMasterOrderFrag) mMasterFrag).getWorkFlowInfo();
            if (workFlowInfo != null) {
                WorkFlowMetaDataInfo workFlowMetaDataInfo = MDOrderProductUtils.toWorkFlowMetaDataInfo(workFlowInfo);
                try {
                    // Serialises the converted info to a JSON string, then parses it back with the
                    // double-quote option so the map holds an object rather than a string.
                    map.put(KEY_WORK_FLOW_MAP_KEY, JsonAssist.parseJsonObject(JsonHelper.toJsonString(workFlowMetaDataInfo), JsonAssist.TransParam.doubleQuotes));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show("审批流数据转换出错");
                }
            }
        }

        return objectData;
    }

    @Override
    public void destroy(int result, Intent dataIntent) {
        // The result and data go back to whoever started this screen for a result before it
        // closes.
        setResult(result, dataIntent);
        finish();
    }

    @Override
    public AddorEditMDOrderContract.Presenter getPresenter() {
        return (AddorEditMDOrderContract.Presenter) mPresenter;
    }

    @Override
    public void go2ObjDetailAct(FieldOwnerType fieldOwnerType, String orderId) {
        // Opens the order detail only when there is no config or toDetailAct is true. For example,
        // an add started with isFromContact false opens nothing.
        if (mConfig == null || mConfig.isToDetailAct()) {
            startActivity(OrderDetailAct.getIntent(mContext, orderId));
        }
    }
}
