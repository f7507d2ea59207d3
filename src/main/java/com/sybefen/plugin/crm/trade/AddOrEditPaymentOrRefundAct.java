/*
 * Shows a form for creating or editing a payment or a refund on a customer trade, built from the
 * user-defined fields cached for that record type, and submits it to the matching trade service.
 * parseIntent picks payment or refund, add or edit, and quick-add mode from the launch extras;
 * initData loads the field definitions for that type; initView builds the title bar, the optional
 * customer and trade pickers, and the field views. On submit, required fields are checked and the
 * field values collected. The upload helper then uploads attachments, and only on success does
 * addPR or updatePR send the request. Picker results come back through onActivityResult and update
 * the customer, trade and belonger state that the submit step reads.
 */
package com.sybefen.plugin.crm.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CustomerSelectConfig;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.associate_customer.SelectCrmCustomersAct;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper$UploadPicsCallback;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.trade.payment.beans.AddTradePaymentResult;
import com.sybefen.plugin.crm.trade.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.trade.payment.beans.UpdateTradePaymentResult;
import com.sybefen.plugin.crm.trade.refund.api.TradeRefundService;
import com.sybefen.plugin.crm.trade.refund.beans.AddTradeRefundResult;
import com.sybefen.plugin.crm.trade.refund.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.trade.refund.beans.UpdateTradeRefundResult;
import com.sybefen.plugin.crm.utils.HelperDocManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建或编辑回款、退款
 */
public class AddOrEditPaymentOrRefundAct extends BaseActivity {

    /**
     * Result extra from SelectTradeActivity; onActivityResult reads a CustomerTradeCardInfo under
     * this key.
     */
    public static final String KEY_TRADE_REQUEST = "trade";
    /**
     * Result extra from SelectCrmCustomersAct; onActivityResult reads a CustomerSimpleInfo under
     * this key.
     */
    public static final String KEY_CUSTOMER_REQUEST = "customer";
    // 负责人相关
    public static final String KEY_CUSTOMER_CHARGER_ID = "mCustomerChargerId";
    /**
     * Read together with KEY_CUSTOMER_CHARGER_ID by initBelonger to build the initial belonger
     * user.
     */
    public static final String KEY_CUSTOMER_CHARGER_NAME = "mCustomerChargerName";
    // 客户相关
    private static final String KEY_CUSTOMER = "mCustomerTradeId";

    /**
     * In add mode this extra holds the trade ID; in edit mode it holds the payment ID. parseIntent
     * reads it by the literal "payment", so the two must stay equal.
     */
    private static final String KEY_PAYMENT = "payment";
    /**
     * Same dual use as KEY_PAYMENT, for refunds; parseIntent reads it by the literal "refund".
     */
    private static final String KEY_REFUND = "refund";

    // 是否编辑模式
    private static final String IS_EDIT_MODEL = "is_edit_model";
    /**
     * Type codes passed to addPR and updatePR; any value other than PAYMENT takes the refund
     * branch.
     */
    private static final int PAYMENT = 1;
    private static final int DEFUND = 2;

    /**
     * Serializable list of existing field values, sent only by the edit intents and used to
     * prefill the field views.
     */
    private static final String DEFINED_DATA_INFOS = "defined_data_infos";
    /**
     * Request codes handled directly in onActivityResult; any other code is forwarded to the field
     * views' controller.
     */
    private static final int GO_TO_SELECT_CUSTOMER = 201;
    private static final int GO_TO_SELECT_TRADE = 202;
    private static final int GO_TO_SELECT_BELONGER = 203;
    /**
     * Header pickers, created only in quick-add mode, so they stay null otherwise.
     */
    private ClickModel mCustomerModel;
    private ClickModel mTradeModel;
    /**
     * Set by initCustomViews only when the field list contains "Remark"; showDialog checks it for
     * null.
     */
    private EditTextModel mRemarkModel;
    /**
     * Set only when the field list contains "BelongerID"; it is null-checked wherever a picked
     * belonger is shown.
     */
    private ClickModel mBelongerModel;

    /**
     * Values collected by onAddClick and held until the upload finishes, when addPR reads and
     * sends them.
     */
    private List<UserDefineFieldDataInfo> mNewDataInfos;
    /**
     * Filled from the server response after a successful add or update.
     */
    TradePaymentInfo mTradePayment;
    TradeRefundInfo mTradeRefund;

    // 新建、编辑标志
    boolean mIsEditModel = false;
    // 是否是快速新建
    boolean mIsFromQuickAdd = false;
    // 回款相关
    String mCustomerId;
    /**
     * Trade the record belongs to; it comes from the intent in add mode or from the trade picker
     * in quick-add mode. It is cleared whenever a new customer is picked.
     */
    String mCustomerTradeId;

    // 编辑回款相关
    private String mTradePaymentID;
    /**
     * Set only in edit mode; it is the ID updatePR sends for a payment or a refund respectively.
     */
    private String mTradeRefundID;

    // 追加新建 客户、成交
    private CustomerSimpleInfo mCustomerInfo = null;
    /**
     * Last choices from the customer and trade pickers; mTradeInfo is reset to null when the
     * customer changes.
     */
    private CustomerTradeCardInfo mTradeInfo = null;
    // 追加新建的客户、成交
    private View mHeaderView;

    // 来源类型
    public enum AddSource {
        payment, refund
    }

    /**
     * Decides payment versus refund for every branch, title and field owner type; it is set in
     * parseIntent before anything reads it.
     */
    AddSource mSource;

    /**
     * Controller for the custom-field area; it is recreated on each initCustomViews call and
     * receives forwarded new intents and activity results.
     */
    private ModelViewsController mViewsController;
    /**
     * Field definitions for the current type, first from the cache and replaced when
     * updateDefinedFields succeeds.
     */
    List<UserDefinedFieldInfo> mFieldInfos;
    /**
     * Prefilled values from the intent in edit mode. onUpdateClick overwrites them with the
     * collected values, which updatePR then sends.
     */
    private List<UserDefineFieldDataInfo> mDataInfos;
    /**
     * The field views built in initCustomViews; they are used both for the required-field check
     * and for value collection.
     */
    private List<ModelView> mModelViewList;

    /**
     * Carries no extras, so parseIntent finds neither a payment nor a refund ID and opens
     * quick-add payment mode with customer and trade pickers.
     */
    public static Intent getAddPaymentIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditPaymentOrRefundAct.class);
        return intent;
    }

    /**
     * 新建回款
     */
    public static Intent getAddPaymentIntent(Context context, String customerTradeId, String customerId, int ownerID, String ownerName) {
        // A non-empty trade ID here makes parseIntent choose add-payment mode; an empty one falls
        // through to quick-add mode.
        Intent intent = new Intent(context, AddOrEditPaymentOrRefundAct.class);
        intent.putExtra(KEY_PAYMENT, customerTradeId);
        intent.putExtra(KEY_CUSTOMER, customerId);
        intent.putExtra(KEY_CUSTOMER_CHARGER_ID, ownerID);
        intent.putExtra(KEY_CUSTOMER_CHARGER_NAME, ownerName);
        return intent;
    }

    /**
     * 新建退款
     */
    public static Intent getAddRefundIntent(Context context, String customerTradeId, String customerId, int ownerID, String ownerName) {
        // A non-empty trade ID here selects add-refund mode; the customer ID and owner are read
        // back in parseIntent and initBelonger.
        Intent intent = new Intent(context, AddOrEditPaymentOrRefundAct.class);
        intent.putExtra(KEY_REFUND, customerTradeId);
        intent.putExtra(KEY_CUSTOMER, customerId);
        intent.putExtra(KEY_CUSTOMER_CHARGER_ID, ownerID);
        intent.putExtra(KEY_CUSTOMER_CHARGER_NAME, ownerName);
        return intent;
    }

    /**
     * 编辑回款
     */
    public static Intent getEditPaymentIntent(Context context,
                                              String tradePaymentID, ArrayList<UserDefineFieldDataInfo> dataInfos,
                                              int ownerID, String ownerName) {
        // The edit flag makes parseIntent treat the "payment" extra as a payment ID rather than a
        // trade ID, and the list prefills the fields.
        Intent intent = new Intent(context, AddOrEditPaymentOrRefundAct.class);
        intent.putExtra(IS_EDIT_MODEL, true);
        intent.putExtra(KEY_PAYMENT, tradePaymentID);
        intent.putExtra(DEFINED_DATA_INFOS, dataInfos);

        intent.putExtra(KEY_CUSTOMER_CHARGER_ID, ownerID);
        intent.putExtra(KEY_CUSTOMER_CHARGER_NAME, ownerName);
        return intent;
    }

    /**
     * 编辑退款
     */
    public static Intent getEditRefundIntent(Context context,
                                             String tradeRefundID, ArrayList<UserDefineFieldDataInfo> dataInfos,
                                             int ownerID, String ownerName) {
        // Same as the payment edit intent, but the ID goes under the refund key, so parseIntent
        // selects refund mode.
        Intent intent = new Intent(context, AddOrEditPaymentOrRefundAct.class);
        intent.putExtra(IS_EDIT_MODEL, true);
        intent.putExtra(KEY_REFUND, tradeRefundID);
        intent.putExtra(DEFINED_DATA_INFOS, dataInfos);

        intent.putExtra(KEY_CUSTOMER_CHARGER_ID, ownerID);
        intent.putExtra(KEY_CUSTOMER_CHARGER_NAME, ownerName);
        return intent;
    }

    /**
     * The order matters: parseIntent sets mSource and the edit flag that initData and initTitleEx
     * read, and initData must load mFieldInfos before initView builds the field views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_or_edit_payment_or_refund);
        this.parseIntent(this.getIntent());
        this.initData(savedInstanceState);
        this.initView();

        // A refresh is needed when a prior add or update failed (onAddFailed and onUpdateFailed
        // set this flag); the views are rebuilt when the new fields arrive.
        if (SyncInfoManager.isFieldsOutdated(mSource == AddSource.payment ? FieldOwnerType.TRADE_PAYMENT : FieldOwnerType.TRADE_REFUND)) {
            this.updateDefinedFields();
        }
        // Paired with unbindFileServer in onDestroy; attachment uploads in submit depend on this
        // binding.
        mUploadHelper.bindFileServer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Field views may rely on new intents delivered to this activity, so they are forwarded to
        // the controller when it exists.
        super.onNewIntent(intent);
        if (mViewsController != null) {
            mViewsController.dispatchIntent(intent);
        }
    }

    /**
     * Decides the mode from which extra is non-empty. For example, "payment"="t1" without the edit
     * flag gives add-payment with mCustomerTradeId "t1"; no payment or refund extra gives
     * quick-add payment.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mIsEditModel = intent.getBooleanExtra(IS_EDIT_MODEL, false);
            String tradePaymentId = intent.getStringExtra("payment");

            if (TextUtils.isEmpty(tradePaymentId)) { // 退款或快速新建
                String tradeRefundId = intent.getStringExtra("refund");
                if (TextUtils.isEmpty(tradeRefundId)) {
                    mSource = AddSource.payment;
                    mIsFromQuickAdd = true;
                    // Quick add returns early, so no belonger and no prefilled values are read;
                    // the belonger is later taken from the picked customer's owner.
                    return;
                } else {
                    mSource = AddSource.refund;
                    if (mIsEditModel) {
                        // Edit mode keeps only the refund ID; mCustomerId and mCustomerTradeId
                        // stay null because updatePR does not send them.
                        mTradeRefundID = intent.getStringExtra("refund");
                    } else {
                        mCustomerTradeId = intent.getStringExtra("refund");
                        // The customer ID is read under KEY_CUSTOMER's value, which is what the
                        // add intents write it under.
                        mCustomerId = intent.getStringExtra("mCustomerTradeId");
                    }
                    // Called for both add and edit refund; a missing owner ID becomes 0 and a
                    // missing name becomes null.
                    this.initBelonger(intent);
                }
            } else {
                mSource = AddSource.payment;
                if (mIsEditModel) {
                    mTradePaymentID = tradePaymentId;
                } else {
                    mCustomerTradeId = tradePaymentId;
                    mCustomerId = intent.getStringExtra("mCustomerTradeId");
                }
                this.initBelonger(intent);
            }

            // Only the edit intents put this list, so it is null in add mode. The list is read
            // from getIntent(), the launch intent.
            this.mDataInfos = (ArrayList<UserDefineFieldDataInfo>) this.getIntent()
                    .getSerializableExtra(DEFINED_DATA_INFOS);
        }
    }

    /**
     * Wraps the owner extras in a User so that submission and the belonger field show and send the
     * same person.
     */
    private void initBelonger(Intent intent) {
        AEmpSimpleEntity entity = new AEmpSimpleEntity();
        entity.employeeID = intent.getIntExtra(KEY_CUSTOMER_CHARGER_ID, 0);
        entity.name = intent.getStringExtra(KEY_CUSTOMER_CHARGER_NAME);
        mBelongerUser = new User(entity);
    }

    /**
     * Chooses the cached field definitions by owner type; the list may be stale until
     * updateDefinedFields replaces it.
     */
    private void initData(Bundle savedInstanceState) {
        mFieldInfos = DataManager.getInstance().getFieldCache()
                .getFieldInfos(mSource == AddSource.payment ? FieldOwnerType.TRADE_PAYMENT : FieldOwnerType.TRADE_REFUND);
    }

    /**
     * initTitleEx runs first because it only needs mode flags, while the header and field sections
     * depend on quick-add mode and mFieldInfos.
     */
    private void initView() {
        this.initTitleEx();

        mHeaderView = this.findViewById(R.id.ll_header);

        //快速新建回款时才需要选择客户和成交
        if (mIsFromQuickAdd) {
            // Only quick add needs the pickers, because the other add intents already carry the
            // customer and trade IDs.
            mHeaderView.setVisibility(View.VISIBLE);
            this.addSelectCustomerView();
        } else {
            mHeaderView.setVisibility(View.GONE);
        }

        this.initCustomViews();
    }

    /**
     * Uses its own controller on the header container, separate from mViewsController, so
     * rebuilding the custom fields leaves these pickers untouched.
     */
    private void addSelectCustomerView() {
        ModelViewsController controller = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_header));
        List<ModelView> mViewList = new ArrayList<>();

        // 选择客户
        DivTextModel model121 = new DivTextModel(this);
        model121.setText("客户信息");
        mViewList.add(model121);

        mCustomerModel = createClickModel("成交客户");
        mCustomerModel.setHint("请选择(必填)");
        mCustomerModel.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSelectConfig config = new CustomerSelectConfig.Builder().autoHideBar(true).from(3).followFrom(1)
                        .serveFrom(1).singleChoice(true).setBizType(7).build();
                // The customer result comes back in onActivityResult under GO_TO_SELECT_CUSTOMER.
                startActivityForResult(SelectCrmCustomersAct.getIntent(mContext, config), GO_TO_SELECT_CUSTOMER);
            }
        });
        mViewList.add(mCustomerModel);

        // 选择成交
        mTradeModel = createClickModel("成交信息");
        mTradeModel.setHint("请选择(必填)");
        mTradeModel.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trade list is scoped to one customer, so the trade picker stays blocked until
                // a customer has been chosen.
                if (TextUtils.isEmpty(mCustomerId)) {
                    ToastUtils.show("请先选择客户");
                } else {
                    Intent intent = SelectTradeActivity.getIntent(mContext, mCustomerId);
                    startActivityForResult(intent, GO_TO_SELECT_TRADE);
                }
            }
        });
        mViewList.add(mTradeModel);

        controller.addModelViews(mViewList);
    }


    /**
     * Builds a titled ClickModel; click handling is attached by the caller.
     */
    private ClickModel createClickModel(String label) {
        ClickModel model = new ClickModel(this);
        model.setTitle(label);
        return model;
    }

    /**
     * Clears the container first so a rebuild after updateDefinedFields replaces the old views
     * rather than adding a second set.
     */
    final void initCustomViews() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.rl_pr_layout);
        layout.removeAllViews();

        mViewsController = new ModelViewsController(this, layout);

        // Views are built from the definitions plus, in edit mode, the prefilled values; each view
        // is tagged with its UserDefinedFieldInfo.
        mModelViewList = CustomFieldUtils.createModelViews(this, mFieldInfos, mDataInfos,
                AddOrEditPaymentOrRefundAct.class);

        mViewsController.addModelViews(mModelViewList, true);

        for (int i = 0, size = mModelViewList.size(); i < size; i++) {
            ModelView modelView = mModelViewList.get(i);
            UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) modelView.getTag();

            // Matching is by the exact field name; fields with other names get no special handling
            // here.
            if (fieldInfo.mFieldname.equals("Remark")) {
                // 备注
                mRemarkModel = (EditTextModel) modelView;
                continue;
            }
            if (fieldInfo.mFieldname.equals("BelongerID")) {
                // 归属人
                mBelongerModel = (ClickModel) modelView;
                mBelongerModel.setHint("请选择(必填)");
                // Shows the belonger from the intent, or from a customer picked before a rebuild;
                // it stays empty in quick add until a customer is chosen.
                if (mBelongerUser != null) {
                    mBelongerModel.setContent(mBelongerUser.getName());
                }
                mBelongerModel.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is not returned in the result intent; onActivityResult
                        // reads it back through Shell.getSelectedUsers.
                        Shell.selectEmployees(AddOrEditPaymentOrRefundAct.this, GO_TO_SELECT_BELONGER, "选择归属人", false, false, true, 1, null, null, null, null, false);
                    }
                });
                continue;
            }
        }
    }

    /**
     * Shows a loading state while fresh definitions are fetched for the current type.
     */
    private void updateDefinedFields() {
        showLoading();
        CustomFieldHelper
                .updateCustomFields(mSource == AddSource.payment ? FieldOwnerType.TRADE_PAYMENT : FieldOwnerType.TRADE_REFUND,
                        new CustomFieldHelper.UpdateCustomFieldCallback() {
                            @Override
                            public void onSuccess(List<UserDefinedFieldInfo> fields) {
                                dismissLoading();
                                mFieldInfos = fields;
                                // The views are rebuilt from the new definitions with the same
                                // mDataInfos, and the Remark and BelongerID references are
                                // re-bound.
                                initCustomViews();
                            }

                            @Override
                            public void onFailure() {
                                // On failure the cached definitions and the views built from them
                                // remain in use.
                                dismissLoading();
                            }
                        });
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // 帮助文档
        if (mIsEditModel && mSource == AddSource.payment) {
            // The help action appears only when editing a payment.
            mCommonTitleView.addRightImageAction(R.drawable.ico_help,
                    getResources().getDimensionPixelSize(R.dimen.common_title_right_btn_padding_right),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HelperDocManager.showHelperDoc(AddOrEditPaymentOrRefundAct.this, HelperDocManager.HelperDoc.NEW_PAYMENT);
                        }
                    });
        }
        if (mIsEditModel) {
            mCommonTitleView.setTitle(mSource == AddSource.payment ? "编辑回款" : "编辑退款");
        } else {
            mCommonTitleView.setTitle(mSource == AddSource.payment ? "新建回款" : "新建退款");
        }
        // Cancel asks for confirmation first when the remark has text; see showDialog.
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Submit picks update or add based on the mode flag fixed in parseIntent.
        mCommonTitleView.addRightAction("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEditModel) {
                    onUpdateClick();
                } else {
                    //快速创建回款时过滤
                    if (mIsFromQuickAdd && mSource == AddSource.payment) {
                        // Quick add must have both a customer and a trade chosen, since addPR
                        // sends mCustomerId and mCustomerTradeId.
                        if (TextUtils.isEmpty(mCustomerId)) {
                            ToastUtils.show("请选择客户");
                            return;
                        }

                        if (TextUtils.isEmpty(mCustomerTradeId)) {
                            ToastUtils.show("请选择成交");
                            return;
                        }
                    }
                    // Other add modes already got their IDs from the intent, so they skip the
                    // picker checks.
                    onAddClick();
                }
            }
        });
    }

    /**
     * A non-null title means a required field is empty; its title is shown and nothing is
     * submitted. Otherwise the values are collected and the upload starts, and onUploadSuccess
     * continues with addPR.
     */
    final void onAddClick() {
        String title = CustomFieldUtils.checkRequiredFields(mModelViewList);
        if (title != null) {
            ToastUtils.show(getString(R.string.has_not_conform_required_premise, title));
        } else {
            mNewDataInfos = CustomFieldUtils.collectDataInfosForAdd(mModelViewList);
            try {
                mUploadHelper.startUpload(mNewDataInfos);
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                // If an upload is already running, the attempt is reported as failed, which also
                // marks the fields outdated for the next launch.
                this.onAddFailed();
            }
        }
    }

    /**
     * Runs after attachments upload. Before sending, it writes the belonger's ID into the last
     * collected entry, relying on that entry being the belonger field.
     */
    final void addPR(int type) {
        if (type == PAYMENT) {
            showLoading();
            if (mBelongerUser != null) {
                // For example, a belonger with ID 42 sets the last entry's value to "42",
                // replacing whatever the field view collected.
                mNewDataInfos.get(mNewDataInfos.size() - 1).mFieldvalue.mValue = String
                        .valueOf(mBelongerUser.getId());
            }
            // The add call sends the trade and customer IDs along with all the collected values.
            TradePaymentService.addTradePayment(mCustomerTradeId, mCustomerId, mNewDataInfos,
                    new WebApiExecutionCallback<AddTradePaymentResult>() {
                        @Override
                        public void completed(Date time, AddTradePaymentResult data) {
                            AddTradePaymentResult result = (AddTradePaymentResult) data;
                            handleResult(time, result);
                        }

                        public TypeReference<WebApiResponse<AddTradePaymentResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<AddTradePaymentResult>>() {
                            };
                        }

                        public Class<AddTradePaymentResult> getTypeReferenceFHE() {
                            return AddTradePaymentResult.class;
                        }

                        void handleResult(Date time, AddTradePaymentResult result) {
                            // On a non-null result the caller gets RESULT_OK and the screen
                            // closes; on a null result the form stays open.
                            if (result != null) {
                                mTradePayment = result.tradePayment;
                                ToastUtils.show("提交成功，请等待财务人员确认");
                                setResult(Activity.RESULT_OK, null);
                                finish();
                            }
                            // Loading is dismissed on both paths, including after finish().
                            dismissLoading();
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                            dismissLoading();
                            FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + error);
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.show(error);
                            }
                        }
                    });
        } else {
            showLoading();
            if (mBelongerUser != null) {
                mNewDataInfos.get(mNewDataInfos.size() - 1).mFieldvalue.mValue = String
                        .valueOf(mBelongerUser.getId());
            }
            // The refund branch mirrors the payment branch but uses TradeRefundService and keeps
            // the result in mTradeRefund.
            TradeRefundService.addTradeRefund(mCustomerTradeId, mCustomerId, mNewDataInfos,
                    new WebApiExecutionCallback<AddTradeRefundResult>() {
                        @Override
                        public void completed(Date time, AddTradeRefundResult data) {
                            AddTradeRefundResult result = (AddTradeRefundResult) data;
                            handleResult(time, result);
                        }

                        public TypeReference<WebApiResponse<AddTradeRefundResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<AddTradeRefundResult>>() {
                            };
                        }

                        public Class<AddTradeRefundResult> getTypeReferenceFHE() {
                            return AddTradeRefundResult.class;
                        }

                        void handleResult(Date time, AddTradeRefundResult result) {
                            if (result != null) {
                                mTradeRefund = result.tradeRefund;
                                ToastUtils.show("提交成功，请等待财务人员确认");
                                setResult(Activity.RESULT_OK, null);
                                finish();
                            }
                            dismissLoading();
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                            dismissLoading();
                            FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + error);
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.show(error);
                            }
                        }
                    });
        }
    }

    /**
     * Same validation and upload flow as onAddClick, but the values are collected for update into
     * mDataInfos, which updatePR later sends.
     */
    final void onUpdateClick() {
        String title = CustomFieldUtils.checkRequiredFields(mModelViewList);
        if (title != null) {
            ToastUtils.show(getString(R.string.has_not_conform_required_premise, title));
        } else {
            mDataInfos = CustomFieldUtils.collectDataInfosForUpdate(mModelViewList);
            try {
                mUploadHelper.startUpload(mDataInfos);
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                this.onUpdateFailed();
            }
        }
    }

    /**
     * Sends only the record ID and the field values; like addPR, it overwrites the last entry with
     * the belonger's ID.
     */
    final void updatePR(int type) {
        if (type == PAYMENT) {
            if (mBelongerUser != null) {
                mDataInfos.get(mDataInfos.size() - 1).mFieldvalue.mValue = String
                        .valueOf(mBelongerUser.getId());
            }
            TradePaymentService.updateTradePayment(mTradePaymentID, mDataInfos,
                    new WebApiExecutionCallback<UpdateTradePaymentResult>() {
                        @Override
                        public void completed(Date time, UpdateTradePaymentResult data) {
                            UpdateTradePaymentResult result = (UpdateTradePaymentResult) data;
                            handleResult(time, result);
                        }

                        public TypeReference<WebApiResponse<UpdateTradePaymentResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<UpdateTradePaymentResult>>() {
                            };
                        }

                        public Class<UpdateTradePaymentResult> getTypeReferenceFHE() {
                            return UpdateTradePaymentResult.class;
                        }

                        void handleResult(Date time, UpdateTradePaymentResult result) {
                            if (result != null) {
                                mTradePayment = result.tradePayment;
                                ToastUtils.show("提交成功，请等待财务人员确认");
                                // Posts the updated record as a short-info event so that other
                                // screens can refresh, then returns RESULT_OK.
                                TradeAction.postPRUpdateEvent(TradeAction.toPaymentShortInfo(mTradePayment));
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                            // There is no loading state on this path to dismiss; only the log and
                            // the optional error toast happen.
                            FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + error);
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.show(error);
                            }
                        }
                    });
        } else {
            if (mBelongerUser != null) {
                mDataInfos.get(mDataInfos.size() - 1).mFieldvalue.mValue = String
                        .valueOf(mBelongerUser.getId());
            }
            TradeRefundService.updateTradeRefund(mTradeRefundID, mDataInfos,
                    new WebApiExecutionCallback<UpdateTradeRefundResult>() {
                        @Override
                        public void completed(Date time, UpdateTradeRefundResult data) {
                            UpdateTradeRefundResult result = (UpdateTradeRefundResult) data;
                            handleResult(time, result);
                        }

                        public TypeReference<WebApiResponse<UpdateTradeRefundResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<UpdateTradeRefundResult>>() {
                            };
                        }

                        public Class<UpdateTradeRefundResult> getTypeReferenceFHE() {
                            return UpdateTradeRefundResult.class;
                        }

                        void handleResult(Date time, UpdateTradeRefundResult result) {
                            if (result != null) {
                                mTradeRefund = result.tradeRefund;
                                ToastUtils.show("提交成功，请等待财务人员确认");
                                // The refund counterpart of the payment update event, built with
                                // toRefundShortInfo.
                                TradeAction.postPRUpdateEvent(TradeAction.toRefundShortInfo(mTradeRefund));
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                            FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   error:" + error);
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils.show(error);
                            }
                        }
                    });
        }
    }


    /**
     * Marking the fields outdated makes the next onCreate refetch the definitions through
     * updateDefinedFields.
     */
    final void onAddFailed() {
        SyncInfoManager.setFieldsOutdated(mSource == AddSource.payment ? FieldOwnerType.TRADE_PAYMENT : FieldOwnerType.TRADE_REFUND,
                true);
        ToastUtils.show("新建" + (mSource == AddSource.payment ? "回款" : "退款") + "失败");
    }

    /**
     * Same outdated marking as onAddFailed, with an update-specific message.
     */
    final void onUpdateFailed() {
        SyncInfoManager.setFieldsOutdated(mSource == AddSource.payment ? FieldOwnerType.TRADE_PAYMENT : FieldOwnerType.TRADE_REFUND,
                true);
        ToastUtils.show("更新" + (mSource == AddSource.payment ? "回款" : "退款") + "失败");
    }

    /**
     * Back always reports RESULT_CANCELED, with no confirmation prompt, unlike the title bar's
     * cancel action.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Asks for confirmation only when the remark field exists and holds text; otherwise the screen
     * closes at once.
     */
    final void showDialog() {
        if (mRemarkModel != null && mRemarkModel.getEditText().getText().toString().length() > 0) {
            DialogFragmentWrapper.showConfirmDialog(AddOrEditPaymentOrRefundAct.this, getString(R.string.pr_cancel), getString(R.string.confirm),
                    getString(R.string.cancel), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate binds it. Its callbacks route
     * to add or update by the mode flag.
     */
    private CustomFieldUploadHelper mUploadHelper = new CustomFieldUploadHelper(this,
            new CustomFieldUploadHelper$UploadPicsCallback() {
                @Override
                public void onUploadSuccess() {
                    if (mIsEditModel) {
                        // The upload finished, so the record is sent with the collected values
                        // that now reference the uploaded files.
                        updatePR(mSource == AddSource.payment ? PAYMENT : DEFUND);
                    } else {
                        addPR(mSource == AddSource.payment ? PAYMENT : DEFUND);
                    }
                }

                @Override
                public void onUploadFailure() {
                    // An upload failure goes through the same failure handling as a running-upload
                    // conflict.
                    if (mIsEditModel) {
                        onUpdateFailed();
                    } else {
                        onAddFailed();
                    }
                }
            });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        mUploadHelper.unbindFileServer();
    }

    /**
     * The belonger sent on submit: set from the intent owner, from the picked customer's owner, or
     * from the employee picker, with the latest of these winning.
     */
    private User mBelongerUser;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_SELECT_CUSTOMER) {
            //  客户
            if (resultCode == Activity.RESULT_OK) {
                // Picking a customer also resets the trade, because a trade belongs to one
                // customer and the old mCustomerTradeId would not match.
                mCustomerInfo = (CustomerSimpleInfo) data.getSerializableExtra(KEY_CUSTOMER_REQUEST);
                mCustomerModel.setContent(mCustomerInfo.name);
                //取交易客户id
                mCustomerId = mCustomerInfo.customerID;
                mTradeModel.setContent("");
                mCustomerTradeId = null;
                mTradeInfo = null;
                mTradeModel.setEnabled(true);
                //设置负责人
                AEmpSimpleEntity entity = new AEmpSimpleEntity();
                // The customer's owner becomes the new belonger, replacing any earlier pick from
                // the employee picker.
                entity.employeeID = mCustomerInfo.ownerID;
                entity.name = mCustomerInfo.ownerName;
                mBelongerUser = new User(entity);
                if (mBelongerModel != null) {
                    mBelongerModel.setContent(mBelongerUser.getName());
                }
            }
        } else if (requestCode == GO_TO_SELECT_TRADE) {
            // 成交
            if (resultCode == Activity.RESULT_OK) {
                // Only the trade ID is kept for submission; the picker row shows the trade's money
                // value.
                mTradeInfo = (CustomerTradeCardInfo) data.getSerializableExtra(KEY_TRADE_REQUEST);
                mTradeModel.setContent(mTradeInfo.mTradeMoney);
                mCustomerTradeId = mTradeInfo.mCustomerTradeID;
            }
        } else if (requestCode == GO_TO_SELECT_BELONGER) {
            // 重新选择归属
            List<User> users = Shell.getSelectedUsers();
            // The result code is not checked here; an empty or null selection leaves the current
            // belonger unchanged.
            if (users != null && users.size() > 0) {
                mBelongerUser = users.get(0);
                if (mBelongerUser != null && mBelongerModel != null) {
                    mBelongerModel.setContent(mBelongerUser.getName());
                }
            }
        } else {
            // Other request codes belong to the custom-field views, for example attachment
            // pickers, so they are passed on to the controller.
            if (mViewsController != null) {
                mViewsController.dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
