/*
 * Builds a screen for creating or editing a payment record on top of a base add-or-edit activity
 * that renders user-defined field views and hands loading and saving to AddOrEditPaymentPresenter.
 * Launch values come from one of the static intent builders, are read in initData or restored from
 * saved state, and are passed to the presenter. As the base renders fields, this class inserts its
 * own views after the order, payment-type and payment-money fields and captures those field views
 * by name. Once all views are shown, listeners link customer, order and payment-type choices to
 * the order-money summary and to the prepay and rebate panels. Prepay and rebate amounts are
 * checked against balances that the presenter pushes back through updateAvailablePreMoney, both on
 * focus loss and before saving.
 */
package com.sybefen.plugin.crm.payment;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.SettleTypeEnum;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ExpandModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.payment.contracts.AddOrEditPaymentContract;
import com.sybefen.plugin.crm.payment.presenters.AddOrEditPaymentPresenter;
import com.sybefen.plugin.crm.payment.views.PreMoneyExpandModelView;
import com.sybefen.plugin.crm.payment.views.PrePayRebaseShowModelView;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 新建、编辑回款的Activity
 */
public class AddOrEditPaymentAct extends BaseUserDefinedAddOrEditAct<AddOrEditPaymentContract.Presenter> implements
        AddOrEditPaymentContract.View {
    /**
     * Extra and saved-state key. getAddFromOrderPayment sets it, initData copies it into mIsToPay,
     * and getPresenter passes it to the presenter.
     */
    public static final String IS_TO_PAY = "is_to_pay";                         // 为true则在保存后跳转到支付页
    /**
     * These keys serve both as intent extras and as saved-instance keys, so initData reads the
     * same names from either source. None of the static builders here put ORDER_ID or CUSTOMER_ID,
     * so launches through them leave both null and initData derives the customer id instead.
     */
    private static final String KEY_INFO = "key_info";
    private static final String ORDER_ID = "order_id";
    private static final String CUSTOMER_ID = "customer_id";
    public static final String KEY_IS_FROM_ADD_ORDER = "is_from_add_order"; // 新建回款是否从新建订单而来
    public static final String KEY_CUSTOMER_ORDER_INFO = "customer_order_info"; // 客户或订单信息

    /**
     * The payment being edited, or null for a new one. In edit mode initView reads its status
     * without a null check, so edit launches must carry it under KEY_INFO.
     */
    private TradePaymentInfo mPaymentInfo;

    private String mOrderId;
    private String mCustomerId;
    private boolean mIsToPay;  // 是否新建回款之后，立即到支付页

    private TextView mOrderTotalText;                   //订单总金额
    private TextView mWaitPaymentMoneyText;             //待回款金额
    private TextView mWaitConfirmPaymentMoneyText;      //待确认回款金额

    /**
     * Set in IsHasRightAndRefreshMoney to the wait-payment amount minus the wait-confirm amount,
     * for example 1000 - 300 = 700. It stays null until an order's amounts are loaded and is set
     * back to null by resetMoneyView.
     */
    private Double mSuggestPaymentMoney;                //建议回款金额

    /**
     * Parsed amounts that isMoneyMeetRule checks against. They start at 0 and keep their last
     * parsed value when a later order masks them as '*****'.
     */
    private Double mWaitPaymentMoney = 0d;              //待回款金额
    private Double mWaitForConfirmPaymentMoney = 0d;    //待确认回款金额

    /**
     * Captured by field name in onModelViewDisplayed. Each stays null if the layout lacks the
     * field or its view has another type, which is why every use checks for null first.
     */
    private LookupModel mCustomerIDModel;               // 客户信息(用户自定义字段，需要特殊处理)
    private LookupModel mCustomerTradeIDModel;          // 订单信息(用户自定义字段，需要特殊处理)
    private EditTextModel mPaymentMoneyModel;           // 回款金额(用户自定义字段，需要特殊处理)
    private SingleChoiceModel mPaymentTypeModel;        // 回款类型，标准字段（普通回款、预存款回款、返利回款）
    private Double mPaymentMoney;                       // 输入的回款金额

    /**
     * True only when both waiting amounts were present and visible. refreshMoneyInfos then writes
     * the suggested amount into the payment-money field.
     */
    private boolean isShowSuggestMoney;
    /**
     * Created only in add mode by createMoneyModelViews and null when editing, so
     * showOrHideSpecialModelViews checks it before use.
     */
    private View mMoneyView;                            // 累计型布局View
    /**
     * Divider rendered with mMoneyItemListModel and captured in onModelViewDisplayed so it can be
     * made visible together with the money view.
     */
    private View mExpandDividerView;
    private ExpandModelView mMoneyItemListModel;        // 累计型布局，待回款金额信息
    /**
     * Set by the order lookup listener from the selected order's settle type.
     */
    private boolean mIsPrePayType = false;              // 选择的订单是否为预付款订单
    /**
     * Set only in edit mode when the stored type is one of the three stored-money codes. While
     * true, the save-time balance checks are skipped.
     */
    private boolean mPaymentTypeDisabled = false;       // 回款类型是否已禁止编辑

    /**
     * Filled by updateAvailablePreMoney. Before saving, each is compared with
     * PrePayRebaseShowModelView.invalidAmount to detect a failed balance load.
     */
    private double mPrePayAvailMoney;                   // 预付款可用余额
    private double mPreRebateAvailMoney;                // 返利可用余额
    private PrePayRebaseShowModelView mPreMoneyMView;   // 预存款和返利的布局：展示预存款和返利可用金额，以及刷新按钮
    private PreMoneyExpandModelView mPrePayMView;       // 预存款输入框
    private PreMoneyExpandModelView mPreRebateMView;    // 返利输入框
    private boolean mCustomerAccountEnable;             // 客户账户是否启用

    /**
     * Cleared when the selector returns a different customer and replaced when it returns an
     * order, so it follows the latest selection.
     */
    private CustomerOrderInfo mCustomerOrderInfo;       // 选择的客户或订单信息
    private boolean mIsFromAddOrder;                    // 是否是从新建订单跳转而来

    /**
     * Add-mode intent with no prefilled customer or order, so the money summary shows '-' until
     * something is selected.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditPaymentAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Same as getAddIntent, plus the is_added_to_detail flag.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditPaymentAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * Add intent that carries a related source object under relatedObjectSourceObject, plus the
     * IS_TO_PAY flag that initData copies into mIsToPay.
     */
    public static Intent getAddFromOrderPayment(Context context, CrmSourceObject mSourceObject, boolean isToPay) {
        Intent intent = new Intent(context, AddOrEditPaymentAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("relatedObjectSourceObject", mSourceObject);
        intent.putExtra(IS_TO_PAY, isToPay);
        return intent;
    }

    /**
     * 新建订单页面跳转过来的回款编辑页
     *
     * @param context              {@link Context}
     * @param customerOrderInfo    客户或订单信息
     * @param isFromAddOrderAbility 是否从新建订单界跳转而来
     * @return intent {@link Intent}
     */
    public static Intent getAddIntentFromAddOrder(Context context, CustomerOrderInfo customerOrderInfo, boolean isFromAddOrderAbility) {
        // initData reads both extras back. When the flag is true and the info is present,
        // initAndDisableModelViewWhenFromAddOrder prefills the customer and order fields and locks
        // them.
        Intent intent = new Intent(context, AddOrEditPaymentAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra(KEY_CUSTOMER_ORDER_INFO, customerOrderInfo);
        intent.putExtra(KEY_IS_FROM_ADD_ORDER, isFromAddOrderAbility);
        return intent;
    }

    public static Intent getEditIntent(Context context, TradePaymentInfo paymentInfo, ArrayList<UserDefineFieldDataInfo>
            mUserChooseDefinedDataInfo) {
        // defined_data_infos carries the current custom-field values. KEY_INFO carries the
        // payment, which initView dereferences in edit mode.
        Intent intent = new Intent(context, AddOrEditPaymentAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, paymentInfo);
        intent.putExtra("defined_data_infos", mUserChooseDefinedDataInfo);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means a fresh start, so values come from the launch intent. Otherwise they
        // come from the bundle that onSaveInstanceState filled under the same keys.
        if (savedInstanceState == null) {
            mPaymentInfo = (TradePaymentInfo) getIntent().getSerializableExtra(KEY_INFO);
            mOrderId = getIntent().getStringExtra(ORDER_ID);
            mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
            mIsToPay = getIntent().getBooleanExtra(IS_TO_PAY, false);
            mCustomerOrderInfo = (CustomerOrderInfo) getIntent().getSerializableExtra(KEY_CUSTOMER_ORDER_INFO);
            mIsFromAddOrder = getIntent().getBooleanExtra(KEY_IS_FROM_ADD_ORDER, false);
        } else {
            mPaymentInfo = (TradePaymentInfo) savedInstanceState.getSerializable(KEY_INFO);
            mOrderId = savedInstanceState.getString(ORDER_ID);
            mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
            mIsToPay = savedInstanceState.getBoolean(IS_TO_PAY);
            mCustomerOrderInfo = (CustomerOrderInfo) savedInstanceState.getSerializable(KEY_CUSTOMER_ORDER_INFO);
            mIsFromAddOrder = savedInstanceState.getBoolean(KEY_IS_FROM_ADD_ORDER);
        }
        // Fallback order for the customer id: the edited payment's customer, then the customer in
        // the passed customer-order info. For a blank new payment it can stay null, and
        // getCustomerId later reads it from the customer lookup.
        if (mCustomerId == null) {
            if (mPaymentInfo != null) {
                mCustomerId = mPaymentInfo.customerID;
            } else if (mCustomerOrderInfo != null) {
                mCustomerId = mCustomerOrderInfo.customerID;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mCommonTitleView.setTitle(mIsEditModel ? "编辑回款" : "新建回款");

        // The right area is cleared first, so the title bar ends up with a single save action.
        mCommonTitleView.getRightLayout().removeAllViews();
        String text = null;
        if (mIsEditModel) {
            // When editing, a payment whose status equals TURN_DOWN's key gets the submit label
            // and any other status gets add_new_str. New payments get submit.
            text = mPaymentInfo.status == PaymentStat.TURN_DOWN.key
                    ? getString(R.string.submit) : getString(R.string.add_new_str);
        } else {
            text = getString(R.string.submit);
        }
        // The action goes through this class's onSaveClick, so the prepay and rebate check runs
        // before the base save.
        mCommonTitleView.addRightAction(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });

        // The order-money summary exists only for new payments. Building it here gives
        // dealModelViewsBeforeRender a view to insert after the order field.
        if (!mIsEditModel) {
            createMoneyModelViews();
        }

        // Prepay and rebate views are created in both modes. In edit mode
        // disablePreMoneyMViewWhenPrePayType later collapses and locks the inputs.
        createPrePayRebateExpandModeView();
    }

    @Override
    protected void onSaveClick() {
        // 保存之前，检查预存款和返利数据
        if (!checkPrePayPreRebateValid()) {
            // A failed check has already shown its toast, so returning here simply skips the base
            // save.
            return;
        }
        super.onSaveClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Every launch value is stored under the key initData reads back, so a recreated activity
        // builds the presenter from the same arguments.
        savedInstanceState.putSerializable(KEY_INFO, mPaymentInfo);
        savedInstanceState.putSerializable(ORDER_ID, mOrderId);
        savedInstanceState.putSerializable(CUSTOMER_ID, mCustomerId);
        savedInstanceState.putBoolean(IS_TO_PAY, mIsToPay);
        savedInstanceState.putSerializable(KEY_CUSTOMER_ORDER_INFO, mCustomerOrderInfo);
        savedInstanceState.putBoolean(KEY_IS_FROM_ADD_ORDER, mIsFromAddOrder);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        // Also passed to the presenter as its field owner type.
        return FieldOwnerType.TRADE_PAYMENT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PAYMENT;
    }

    @Override
    protected String getAttachDataId() {
        // Attachments are tied to the existing payment id. A new payment has none, so null is
        // returned.
        return mPaymentInfo == null ? null : mPaymentInfo.tradePaymentID;
    }

    @Override
    protected AddOrEditPaymentContract.Presenter getPresenter() {
        // Reads fields that initData sets, so it gives correct arguments only after initData has
        // run. The activity itself is passed in two parameter positions.
        return new AddOrEditPaymentPresenter(this,
                getFieldOwnerType(),
                mIsEditModel,                           // 是否为编辑模式
                mIsAddedToDetail,                       // 是否为添加到详情页
                mDataInfos,
                mPaymentInfo,                           // 回款信息
                mCustomerId,                            // 客户id
                mOrderId,                               // 订单id
                this,
                mIsToPay);                              // 是否需要去支付页
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> defineFieldDataInfos) {
        super.updateCustomViews(fieldInfos, defineFieldDataInfos);
        // 如果回款编号为空，则显示为--
        if (mIsEditModel && mPaymentInfo != null && TextUtils.isEmpty(mPaymentInfo.tradePaymentCode)) {
            // Applies only to edited payments with an empty code, which then show '--' in the
            // read-only code field.
            CustomFieldModelView modelView = getUnEditableModelView("TradePaymentCode");
            if (modelView != null && modelView instanceof EditTextModel) {
                ((EditTextModel) modelView).setContentText("--");
            }
        }

        // 如果回款单据为空，则显示为--
        CustomFieldModelView modelView = getUnEditableModelView("CustomerTradeID");
        // For the read-only order field: when editing a payment with no trade code, it shows '--'.
        // In add mode, the first preselected order id is sent to the presenter to load that
        // order's details.
        if (modelView != null && modelView instanceof LookupModel) {
            if (mIsEditModel && mPaymentInfo != null && TextUtils.isEmpty(mPaymentInfo.tradeCode)) {
                ((LookupModel) modelView).setSingleSelected("", "--");
            } else if (!mIsEditModel) {
                // 非编辑模式下请求已选订单的详情
                List<String> selectedIds = ((LookupModel) modelView).getSelectedIds();
                if (selectedIds != null && selectedIds.size() > 0) {
                    String orderId = selectedIds.get(0);
                    if (!TextUtils.isEmpty(orderId)) {
                        mPresenter.getOrderDetailInfo(orderId);
                    }
                }
            }
        }
    }

    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> originModelViews) {
        // Builds a new list in the original order and appends custom views right after the field
        // they belong to. Example in add mode: [CustomerTradeID, PaymentType, PaymentMoney]
        // becomes [CustomerTradeID, money summary, PaymentType, balance panel, PaymentMoney,
        // prepay input, rebate input].
        List<CustomFieldModelView> fieldModelViews = new ArrayList<>();
        for (CustomFieldModelView originModelView : originModelViews) {
            fieldModelViews.add(originModelView);
            UserDefinedFieldInfo fieldInfo = originModelView.getTag();
            // Views without field info are kept, but nothing is inserted after them.
            if (fieldInfo == null) {
                continue;
            }
            // 在特定字段后面插入自定义的模块
            if ("CustomerTradeID".equals(fieldInfo.mFieldname)) {
                // 添加金额栏
                if (!mIsEditModel) {
                    // Guarded because mMoneyItemListModel is created only in add mode and is null
                    // when editing.
                    fieldModelViews.add(mMoneyItemListModel);
                }

            } else if ("PaymentType".equals(fieldInfo.mFieldname)) {
                // 回款类型
                fieldModelViews.add(mPreMoneyMView);

            } else if ("PaymentMoney".equals(fieldInfo.mFieldname)) {
                // 回款金额
                // 根据回款类型的选择情况展开（当为预存款回款、返利回款）
                fieldModelViews.add(mPrePayMView);
                // Both inputs are inserted here. updatePrePayAndPreRebateMView expands them only
                // for the combined prepay-plus-rebate code.
                fieldModelViews.add(mPreRebateMView);
            }
        }

        return fieldModelViews;
    }

    private boolean checkPrePayPreRebateValid() {
        boolean result = true;
        // If any of the four views is missing, there is nothing to check and saving proceeds.
        if (mPaymentMoneyModel == null || mPrePayMView == null || mPreRebateMView == null
                || mPaymentTypeModel == null) {
            return result;
        }

        // The type codes are tested with the helpers: isPrePayCode matches '10000',
        // isPreRebateCode matches '10001' and isPrePayRebateCode matches '10002'.
        boolean isUsePrePay = isPrePayCode(mPaymentTypeModel.getResult());
        boolean isUseRebate = isPreRebateCode(mPaymentTypeModel.getResult());
        boolean isUsePreMoney = isPrePayRebateCode(mPaymentTypeModel.getResult());
        // The checks apply only to stored-money types that are not locked. Ordinary types, and
        // types locked in edit mode, pass.
        if ((isUsePrePay || isUseRebate || isUsePreMoney) && !mPaymentTypeDisabled) {
            // Switching an existing payment to a stored-money type while editing is refused with a
            // toast.
            if (mIsEditModel) {
                result = false;
                ToastUtils.show(getString(R.string.payment_not_prepay_type_on_edit));
            } else {
                // Both balances must have loaded, even when the chosen type uses only one of them.
                if (mPrePayAvailMoney == PrePayRebaseShowModelView.invalidAmount
                        || mPreRebateAvailMoney == PrePayRebaseShowModelView.invalidAmount) {
                    result = false;
                    ToastUtils.show("可用余额获取失败，请重新加载");
                } else {
                    if (isUsePreMoney) {
                        // Combined type: each part must be positive and within its balance, and
                        // the two parts must add up exactly to the payment money.
                        double prepayAmount = mPrePayMView.getMoney();
                        double rebateAmount = mPreRebateMView.getMoney();
                        if (!checkPrepayMoneyValid(prepayAmount)) {
                            result = false;
                        } else if (!checkRebateMoneyValid(rebateAmount)) {
                            result = false;
                        } else {
                            // The typed payment money has its trailing dot stripped and is parsed,
                            // with 0 as the fallback value.
                            double moneyTotal = ReflectXUtils.parseDouble(CrmStrUtils.stripTrailingDot
                                    (mPaymentMoneyModel.getContentText()), 0f);
                            // BigDecimal.valueOf uses each double's decimal string, and compareTo
                            // ignores scale. So 300.1 + 199.9 gives 500.0, which equals 500, where
                            // adding the raw doubles could miss by a rounding error.
                            if (BigDecimal.valueOf(prepayAmount).add(BigDecimal.valueOf(rebateAmount))
                                    .compareTo(BigDecimal.valueOf(moneyTotal)) != 0) {
                                result = false;
                                ToastUtils.show("预存款+返利总额需等于回款金额");
                            }
                        }
                    } else {
                        // Single-type case: the whole payment must fit within the matching
                        // balance.
                        result = checkPaymentMoneyValid();
                    }
                }
            }
        }
        return result;
    }

    // 检查输入返利金额是否合法，是否小于可用返利金额
    private boolean checkRebateMoneyValid(double rebateMoney) {
        boolean result = true;
        if (rebateMoney <= 0) {
            result = false;
            ToastUtils.show("返利不能小于0");
        } else if (rebateMoney > mPreRebateAvailMoney) {
            result = false;
            ToastUtils.show("返利使用额度不能大于返利可用余额");
        }
        return result;
    }

    // 检查输入预存款金额是否合法，是否小于可用预存金额
    private boolean checkPrepayMoneyValid(double prepayMoney) {
        boolean result = true;
        if (prepayMoney <= 0) {
            result = false;
            ToastUtils.show("预存款不能小于0");
        } else if (prepayMoney > mPrePayAvailMoney) {
            result = false;
            ToastUtils.show("预存款使用金额不能大于预存款可用余额");
        }
        return result;
    }

    // 检查回款金额是否合法，是否小于可用预存金额/返利
    private boolean checkPaymentMoneyValid() {
        boolean result = true;
        if (mPaymentTypeModel != null) {
            String paymentStr = CrmStrUtils.stripTrailingDot(mPaymentMoneyModel.getContentText());
            // Example: with a prepay balance of 1000, a typed 1200 fails and 1000 passes.
            double payment = ReflectXUtils.parseDouble(paymentStr, 0f);
            if (isPrePayCode(mPaymentTypeModel.getResult())) {
                if (payment > mPrePayAvailMoney) {
                    result = false;
                    ToastUtils.show("回款金额不能大于预存款可用余额");
                }
            } else if (isPreRebateCode(mPaymentTypeModel.getResult())) {
                if (payment > mPreRebateAvailMoney) {
                    result = false;
                    ToastUtils.show("回款金额不能大于返利可用余额");
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached id if one exists. Otherwise takes the first id selected in the customer
     * lookup and caches it in mCustomerId.
     */
    private String getCustomerId() {
        if (!TextUtils.isEmpty(mCustomerId)) {
            return mCustomerId;
        }
        if (mCustomerIDModel != null) {
            List<String> ids = mCustomerIDModel.getSelectedIds();
            if (ids != null && !ids.isEmpty()) {
                mCustomerId = ids.get(0);
            }
        }
        return mCustomerId;
    }

    private void createPrePayRebateExpandModeView() {
        mPreMoneyMView = new PrePayRebaseShowModelView(this);
        // The refresh button reloads balances for the current customer, and asks the user to fill
        // in the customer first when none is known.
        mPreMoneyMView.setOnRefreshListener(new PrePayRebaseShowModelView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String customerId = getCustomerId();
                if (TextUtils.isEmpty(customerId)) {
                    ToastUtils.show("请填写客户名称");
                } else {
                    // The second argument is true here and false from the customer lookup
                    // listener.
                    mPresenter.requestCreditInfo(customerId, true);
                }
            }
        });

        mPrePayMView = new PreMoneyExpandModelView(this);
        mPrePayMView.setRequiredHint("预存款");
        // Checking on focus loss only warns the user. Saving is blocked later, in onSaveClick.
        mPrePayMView.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    double prepayAmount = mPrePayMView.getMoney();
                    checkPrepayMoneyValid(prepayAmount);
                }
            }
        });

        mPreRebateMView = new PreMoneyExpandModelView(this);
        mPreRebateMView.setRequiredHint("返利");
        mPreRebateMView.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    double rebateAmount = mPreRebateMView.getMoney();
                    checkRebateMoneyValid(rebateAmount);
                }
            }
        });
    }

    /**
     * True for any of the three stored-money codes. Edit mode uses it to decide whether the type
     * gets locked.
     */
    private boolean isPrePayOrRebateCode(String code) {
        return (isPrePayCode(code) || isPreRebateCode(code) || isPrePayRebateCode(code));
    }

    /**
     * Calling equals on the literal makes a null code return false instead of throwing.
     */
    private boolean isPrePayCode(String code) {
        return "10000".equals(code);
    }

    private boolean isPreRebateCode(String code) {
        return "10001".equals(code);
    }

    private boolean isPrePayRebateCode(String code) {
        return "10002".equals(code);
    }


    // 当选中预付款订单时，将回款类型选为预存款回款
    private void updatePaymentTypeEnumList(boolean isPrePayType) {
        // Returns early for non-prepay orders, so picking such an order leaves the current payment
        // type unchanged.
        if (!isPrePayType || mPaymentTypeModel == null
                || mPaymentTypeModel.getTag() == null
                || mPaymentTypeModel.getTag().findEnumDetailInfos() == null) {
            return;
        }

        EnumDetailInfo prePayEnum = null;
        // Takes the first enum entry whose code passes isPrePayCode. If there is none, the type
        // stays unchanged.
        Iterator<EnumDetailInfo> it = mPaymentTypeModel.getTag().findEnumDetailInfos().iterator();
        while (it.hasNext()) {
            EnumDetailInfo temp = it.next();
            if (isPrePayCode(temp.mItemcode)) {
                prePayEnum = temp;
                break;
            }
        }

        if (prePayEnum != null) {
            // After selecting the entry, the balance panel and inputs are updated directly for the
            // new code.
            mPaymentTypeModel.selectDetailInfo(prePayEnum);
            updatePrePayAndPreRebateMView(prePayEnum.mItemcode);
        }
    }

    // 创建累计型金额布局View（包括订单总金额、待回款金额、待确认回款金额）
    private void createMoneyModelViews() {
        // Inflated without a parent and wrapped in an ExpandModelView, so it can be inserted into
        // the field list like any field view.
        mMoneyView = LayoutInflater.from(this).inflate(R.layout.item_bill_or_payment__add_money_view, null, false);

        mOrderTotalText = (TextView) mMoneyView.findViewById(R.id.first_info_content);
        mWaitPaymentMoneyText = (TextView) mMoneyView.findViewById(R.id.second_info_content);
        mWaitConfirmPaymentMoneyText = (TextView) mMoneyView.findViewById(R.id.third_info_content);

        mMoneyItemListModel = new ExpandModelView(mContext, mMoneyView);

        TextView firstTitle = (TextView) mMoneyView.findViewById(R.id.first_info_title);
        TextView secondTitle = (TextView) mMoneyView.findViewById(R.id.second_info_title);
        TextView thirdTitle = (TextView) mMoneyView.findViewById(R.id.third_info_title);

        // Only the second and third titles are set in code. The first keeps the text from the
        // layout.
        secondTitle.setText("待回款金额(元)");
        thirdTitle.setText("待确认回款金额(元)");

        // Starts with '-' placeholders, which isMoneyMeetRule treats as having no order data.
        refreshMoneyInfos("-", "-", "-");
    }

    // 更新三个金额数据
    private void refreshMoneyInfos(String totalMoney, String waitReceivePayment, String waitConfirmPayment) {

        // 订单总金额
        if (!TextUtils.isEmpty(totalMoney)) {
            // Null or empty values fall back to '-' for each of the three amounts.
            mOrderTotalText.setText(totalMoney);
        } else {
            mOrderTotalText.setText("-");
        }

        // 待回款金额
        if (!TextUtils.isEmpty(waitReceivePayment)) {
            mWaitPaymentMoneyText.setText(waitReceivePayment);
        } else {
            mWaitPaymentMoneyText.setText("-");
        }

        // 待确认回款金额
        if (!TextUtils.isEmpty(waitConfirmPayment)) {
            mWaitConfirmPaymentMoneyText.setText(waitConfirmPayment);
        } else {
            mWaitConfirmPaymentMoneyText.setText("-");
        }

        // When a suggestion may be shown, it replaces whatever is in the payment field, for
        // example 700 in grouped format. Otherwise only the hint is reset and typed text is kept.
        if (mPaymentMoneyModel != null) {
            if (isShowSuggestMoney && mSuggestPaymentMoney != null) {
                mPaymentMoneyModel.setContentText(CrmStrUtils.formatGroupedDouble(mSuggestPaymentMoney));
            } else {
                mPaymentMoneyModel.getContentEdit().setHint("请输入");
            }
        }

    }

    // 响应订单项选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the selector result that comes back with request code 8645.
        switch (requestCode) {
            case 8645:
                if (resultCode == Activity.RESULT_OK) {
                    List<SelectObjectBean> selectBeans = (List<SelectObjectBean>) data
                            .getSerializableExtra("selected_obj_list");
                    CoreObjType selectedObjType = (CoreObjType) data.getSerializableExtra("selected_obj_type");
                    // An empty selection for an order or customer in add mode clears the money
                    // summary and the suggestion.
                    if (selectBeans == null || selectBeans.size() == 0) {
                        if (!mIsEditModel && selectedObjType != null
                                && (selectedObjType == CoreObjType.Order
                                || selectedObjType == CoreObjType.Customer)) {
                            resetMoneyView();
                        }
                        return;
                    }

                    // Only the first selected object is used.
                    SelectObjectBean selectBean = selectBeans.get(0);
                    // Picking a different customer drops the stored customer-order info, since it
                    // may belong to the previous customer.
                    if (selectBean.mType == ServiceObjectType.Customer
                            && !TextUtils.equals(selectBean.mId, mCustomerId)) {
                        mCustomerId = selectBean.mId;
                        mCustomerOrderInfo = null;
                    }
                    if (!mIsEditModel) {
                        if (selectBean.mType == ServiceObjectType.Order) {
                            mCustomerOrderInfo = ObjectTranslateUtil.toOrder(selectBean);
                        }
                        // After a new customer pick, the info is null and the summary resets to
                        // '-'. Picking the same customer again refreshes from the info already
                        // held.
                        IsHasRightAndRefreshMoney(mCustomerOrderInfo);
                    }
                }
                break;
        }
    }

    // 重置待回款金额、待确认回款金额
    private void resetMoneyView() {
        // The hint is restored only if a suggestion had existed. That is why the suggestion is
        // cleared last.
        isShowSuggestMoney = false;
        refreshMoneyInfos("-", "-", "-");
        if (mPaymentMoneyModel != null && mSuggestPaymentMoney != null) {
            mPaymentMoneyModel.getContentEdit().setHint("请输入");
        }
        mSuggestPaymentMoney = null;
    }

    @Override
    public void IsHasRightAndRefreshMoney(CustomerOrderInfo customerOrderInfo) {
        // Anything is shown only when both waiting amounts are non-empty. A masked amount displays
        // '*****' and turns the suggestion off.
        String waitPayment = "-";
        String waitConfirmPayment = "-";
        if (customerOrderInfo != null
                && !TextUtils.isEmpty(customerOrderInfo.waitPaymentMoney)
                && !TextUtils.isEmpty(customerOrderInfo.paymentMontyToConfirm)) {
            isShowSuggestMoney = true;

            if (!FieldAuthUtils.isHasShowRight(customerOrderInfo.waitPaymentMoney)) {
                isShowSuggestMoney = false;
                waitPayment = "*****";
            } else if (!TextUtils.isEmpty(customerOrderInfo.waitPaymentMoney)) {
                mWaitPaymentMoney = SafeStrUtils.parseDoubleSafe(customerOrderInfo.waitPaymentMoney);
                waitPayment = CrmStrUtils.formatGroupedDouble(mWaitPaymentMoney);
            }

            if (!FieldAuthUtils.isHasShowRight(customerOrderInfo.paymentMontyToConfirm)) {
                isShowSuggestMoney = false;
                waitConfirmPayment = "*****";
            } else if (!TextUtils.isEmpty(customerOrderInfo.paymentMontyToConfirm)) {
                mWaitForConfirmPaymentMoney = SafeStrUtils.parseDoubleSafe(customerOrderInfo.paymentMontyToConfirm);
                waitConfirmPayment = CrmStrUtils.formatGroupedDouble(mWaitForConfirmPaymentMoney);
            }

            // Example: 1000 waiting and 300 to confirm gives 700. If an amount was masked, the
            // stale stored value is used, but isShowSuggestMoney is false, so nothing is written
            // to the field.
            mSuggestPaymentMoney = mWaitPaymentMoney - mWaitForConfirmPaymentMoney;
            // The order total is masked separately and does not affect the suggestion.
            refreshMoneyInfos(
                    FieldAuthUtils.isHasShowRight(customerOrderInfo.tradeMoney) ?
                            CrmStrUtils.formatGrouped(customerOrderInfo.tradeMoney) : "*****",
                    waitPayment,
                    waitConfirmPayment);
        } else {
            isShowSuggestMoney = false;
            refreshMoneyInfos("-", "-", "-");
        }
    }

    @Override
    public boolean isMoneyMeetRule() {
        // Passes whenever the rule cannot be applied: no money field, masked or '-' amounts, empty
        // input, or a negative stored amount. Otherwise, with 1000 waiting and 300 to confirm, 700
        // passes and 700.01 fails. The parsed input is kept in mPaymentMoney.
        boolean isMeetRule = true;
        if (mPaymentMoneyModel != null) {
            if (!TextUtils.equals(mWaitPaymentMoneyText.getText().toString().trim(), "*****")
                    && !TextUtils.equals(mWaitConfirmPaymentMoneyText.getText().toString().trim(), "*****")) {
                String paymentMoneyInfo = mPaymentMoneyModel.getContentEdit().getText().toString().trim();
                if (!TextUtils.isEmpty(paymentMoneyInfo) && !TextUtils.equals(mWaitPaymentMoneyText.getText().toString().trim(), "-")
                        && !TextUtils.equals(mWaitConfirmPaymentMoneyText.getText().toString().trim(), "-")
                        && mWaitPaymentMoney >= 0 && mWaitForConfirmPaymentMoney >= 0) {
                    mPaymentMoney = SafeStrUtils.parseDoubleSafe(CrmStrUtils.stripTrailingDot(paymentMoneyInfo));
                    if (mPaymentMoney > (mWaitPaymentMoney - mWaitForConfirmPaymentMoney)) {
                        isMeetRule = false;
                    }
                }
            }
        }
        return isMeetRule;
    }

    @Override
    public void jumpToPayAct(String url) {
        // The payment URL opens in the shell's JS-API web activity.
        Shell.startJsApiWebActivity(mContext, url);
    }

    @Override
    public void updateAvailablePreMoney(double amountPrepay, double amountRebate) {
        // The balances are stored in both modes so the save check can read them. The panel is
        // refreshed only in add mode.
        this.mPrePayAvailMoney = amountPrepay;
        this.mPreRebateAvailMoney = amountRebate;
        if (!mIsEditModel && mPreMoneyMView != null && mPaymentTypeModel != null) {
            String payTypeCode = mPaymentTypeModel.getResult();
            boolean isUsePreMoney = isPrePayRebateCode(payTypeCode);
            // The combined code shows both balances. Each single code shows only its own balance.
            boolean isUsePrePay = isPrePayCode(payTypeCode) || isUsePreMoney;
            boolean isUseRebate = isPreRebateCode(payTypeCode) || isUsePreMoney;

            mPreMoneyMView.showAmounts(amountPrepay, amountRebate, isUsePrePay, isUseRebate);
            if (mPaymentTypeDisabled) {
                mPreMoneyMView.showLayouts(false, false);
            }
        }
    }

    @Override
    public void updateCustomerAccountEnable(boolean enable) {
        this.mCustomerAccountEnable = enable;
    }

    @Override
    public String getPrepayAmount() {
        // Returns an amount only for the combined type. Other types give an empty string, so no
        // split is reported.
        String ret = "";
        if (mPrePayMView != null && mPaymentTypeModel != null
                && isPrePayRebateCode(mPaymentTypeModel.getResult())) {
            ret = String.valueOf(mPrePayMView.getMoney());
        }

        return ret;
    }

    @Override
    public String getRebateAmount() {
        // Mirrors getPrepayAmount for the rebate input.
        String ret = "";
        if (mPreRebateMView != null && mPaymentTypeModel != null
                && isPrePayRebateCode(mPaymentTypeModel.getResult())) {
            ret = String.valueOf(mPreRebateMView.getMoney());
        }

        return ret;
    }

    // 模块初始化后，进一步获取特殊模块组件的数据，这些数据需要在之后初始化
    @Override
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View viewLine) {
        // Each special view gets the divider line rendered with it, so that line can be shown or
        // hidden together with the view.
        if (modelView == mMoneyItemListModel) {
            mExpandDividerView = viewLine;
        }

        // 预存款，返利相关模块
        if (modelView == mPreMoneyMView) {
            mPreMoneyMView.setLinkedView(viewLine);
        } else if (modelView == mPrePayMView) {
            mPrePayMView.setExtraView(viewLine);
        } else if (modelView == mPreRebateMView) {
            mPreRebateMView.setExtraView(viewLine);
        }

        // Field views are matched by name and captured only when their class matches. Otherwise
        // the field stays null.
        UserDefinedFieldInfo fieldInfo = modelView.getTag();
        if (fieldInfo == null) {
            return;
        }

        if ("CustomerID".equals(fieldInfo.mFieldname)) {
            if (modelView instanceof LookupModel) {
                mCustomerIDModel = (LookupModel) modelView;
            }
        } else if ("CustomerTradeID".equals(fieldInfo.mFieldname)) {
            if (modelView instanceof LookupModel) {
                mCustomerTradeIDModel = (LookupModel) modelView;
            }
        } else if ("PaymentType".equals(fieldInfo.mFieldname)) {
            if (modelView instanceof SingleChoiceModel) {
                mPaymentTypeModel = (SingleChoiceModel) modelView;
            }
        } else if ("PaymentMoney".equals(fieldInfo.mFieldname)) {
            if (modelView instanceof EditTextModel) {
                mPaymentMoneyModel = (EditTextModel) modelView;
            }
        }
    }

    // 当选择回款类型为预存款/返利回款的时候，展开预存款和返利的布局输入
    private void updatePrePayAndPreRebateMView(String customerTypeCode) {
        // The combined code expands both inputs. A single prepay or rebate code only shows the
        // matching balance, because the payment field itself holds the amount.
        boolean isUsePreMoney = isPrePayRebateCode(customerTypeCode);
        boolean isUsePrePay = isPrePayCode(customerTypeCode) || isUsePreMoney;
        boolean isUseRebate = isPreRebateCode(customerTypeCode) || isUsePreMoney;

        if (mPreMoneyMView != null) {
            if (mIsEditModel) {
                // In edit mode the panel only indicates whether a stored-money type is in use.
                mPreMoneyMView.showNotUsePrePay(isPrePayOrRebateCode(customerTypeCode));
            } else {
                mPreMoneyMView.showLayouts(isUsePrePay, isUseRebate);
            }
        }

        // Inputs expand only in add mode. In edit mode they stay collapsed.
        if (!mIsEditModel && mPrePayMView != null) {
            mPrePayMView.setExpanded(isUsePreMoney);
        }

        if (!mIsEditModel && mPrePayMView != null) {
            mPreRebateMView.setExpanded(isUsePreMoney);
        }
    }

    // 初始数据加载完成之后的流程
    @Override
    protected void onAllModelViewDisplayed(List<CustomFieldModelView> modelViewList) {
        // All three steps rely on the field views captured in onModelViewDisplayed, so they run
        // only after every view is displayed.
        super.onAllModelViewDisplayed(modelViewList);

        initAndDisableModelViewWhenFromAddOrder();

        disablePreMoneyMViewWhenPrePayType();

        initModelViewListener();

    }

    // 初始化模块框的监听器
    private void initModelViewListener() {
        if (mCustomerIDModel != null) {
            // Any change of customer replaces mCustomerId, with null when the selection is cleared
            // or is not a CustomerInfo. In add mode it also reloads the balances.
            mCustomerIDModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                @Override
                public void onLookupSelect(List<String> ids, List<String> codes,
                                           List<Object> selectedObjs, ReferRuleObj referRuleObj) {
                    String newCustomerId = null;
                    if (selectedObjs != null && !selectedObjs.isEmpty()) {
                        Object obj = selectedObjs.get(0);
                        if (obj instanceof CustomerInfo) {
                            newCustomerId = ((CustomerInfo)obj).customerID;
                        }
                    }

                    if (!TextUtils.equals(newCustomerId, mCustomerId)) {
                        mCustomerId = newCustomerId;
                        if (!mIsEditModel) {
                            // 新建模式下，重新请求信控信息
                            mPresenter.requestCreditInfo(mCustomerId, false);
                        }
                    }
                }
            });
        }

        if (mCustomerTradeIDModel != null) {
            // Every order selection first resets the prepay flag. Only a CustomerOrderInfo whose
            // settle type equals Prepay's value sets it, which then switches the payment type to
            // prepay.
            mCustomerTradeIDModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                @Override
                public void onLookupSelect(List<String> ids, List<String> codes,
                                           List<Object> selectedObjs, ReferRuleObj referRuleObj) {
                    mIsPrePayType = false;
                    if (selectedObjs != null && !selectedObjs.isEmpty()) {
                        Object obj = selectedObjs.get(0);
                        if (obj instanceof CustomerOrderInfo) {
                            mIsPrePayType = TextUtils.equals(SettleTypeEnum.Prepay.value, ((CustomerOrderInfo) obj).mSettleType);
                        }
                    }

                    updatePaymentTypeEnumList(mIsPrePayType);
                }
            });
        }

        if (mPaymentTypeModel != null) {
            mPaymentTypeModel.setObserver(new SingleChoiceModel.SingleChoiceObserver() {
                @Override
                public void onSelection(EnumDetailInfo selection, CharSequence result) {
                    // A cleared selection passes an empty code, which collapses the inputs and
                    // hides the balances.
                    updatePrePayAndPreRebateMView(selection != null ? selection.mItemcode : "");
                }
            });
        }

        if (mPaymentMoneyModel != null) {
            // The field then validates against the single prepay or rebate balance whenever it
            // loses focus.
            mPaymentMoneyModel.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        checkPaymentMoneyValid();
                    }
                }
            });
        }
    }

    /**
     * 从新建订单跳转而来时，用订单中的数据初始化相关字段：
     * 1、客户信息和订单信息填入后不能修改
     * 2、预付款订单默认选中预存款回款类型
     * 3、刷新订单的金额信息
     */
    private void initAndDisableModelViewWhenFromAddOrder() {
        // Needs both the flag and the info. Each lookup is filled and locked only when both its id
        // and its display text are present.
        if (mIsFromAddOrder && mCustomerOrderInfo != null) {
            if (mCustomerIDModel != null && !TextUtils.isEmpty(mCustomerOrderInfo.customerID)
                    && !TextUtils.isEmpty(mCustomerOrderInfo.mShowCustomerName)) {
                mCustomerIDModel.setSingleSelected(mCustomerOrderInfo.customerID, mCustomerOrderInfo.mShowCustomerName);
                mCustomerIDModel.updateEditable(false);
            }

            if (mCustomerTradeIDModel != null && !TextUtils.isEmpty(mCustomerOrderInfo.customerTradeID)
                    && !TextUtils.isEmpty(mCustomerOrderInfo.mShowTradeCode)) {
                mCustomerTradeIDModel.setSingleSelected(mCustomerOrderInfo.customerTradeID, mCustomerOrderInfo.mShowTradeCode);
                mCustomerTradeIDModel.updateEditable(false);
            }

            // For prepay orders the prepay type is selected before the money summary is refreshed.
            updatePaymentTypeEnumList(TextUtils.equals(SettleTypeEnum.Prepay.value, mCustomerOrderInfo.mSettleType));
            IsHasRightAndRefreshMoney(mCustomerOrderInfo);
        }
    }

    // 编辑模式下不能改变回款类型，预存款/返利是否可继续使用也不能手工修改
    private void disablePreMoneyMViewWhenPrePayType() {
        // Runs only in edit mode, and only when both fields were captured.
        if (!mIsEditModel || mPaymentTypeModel == null || mPaymentMoneyModel == null) {
            return;
        }
        // A stored-money type locks both the type and the amount and hides the balance panel.
        // Ordinary types stay editable.
        mPaymentTypeDisabled = isPrePayOrRebateCode(mPaymentTypeModel.getResult());
        if (mPaymentTypeDisabled) {
            mPaymentTypeModel.updateEditable(false);
            mPaymentMoneyModel.updateEditable(false);
            if (mPreMoneyMView != null) {
                mPreMoneyMView.showLayouts(false, false);
            }
        }

        // In edit mode the prepay and rebate inputs are locked and collapsed, whatever the type.
        if (mPrePayMView != null) {
            mPrePayMView.updateEditable(false);
            mPrePayMView.setExpanded(false);
        }
        if (mPreRebateMView != null) {
            mPreRebateMView.updateEditable(false);
            mPreRebateMView.setExpanded(false);
        }
    }

    @Override
    protected void showOrHideSpecialModelViews(boolean isCustomerLayoutChoosed) {
        //累计类型的布局
        if (mMoneyView != null) {
            // The money view is shown regardless of the argument, but only in add mode, where it
            // exists.
            mMoneyView.setVisibility(View.VISIBLE);
            if (mExpandDividerView != null) {
                mExpandDividerView.setVisibility(View.VISIBLE);
            }
        }

        // Re-applies the panel layout for the current type, or for an empty code when no type
        // field was captured.
        String payTypeCode = mPaymentTypeModel != null ? mPaymentTypeModel.getResult() : "";
        updatePrePayAndPreRebateMView(payTypeCode);
    }
}
