/*
 * Shows one payment record or one refund record, chosen by the launch intent, on a read-only
 * detail screen, and lets the user edit, submit, discuss or delete it. onCreate reads the intent
 * into mSource and an ID, sets up the title and the bottom bar, then fetches the record. The fetch
 * callback stores the record, its custom-field lists and its permission entries in shared fields,
 * then calls bindView, which fills the header progress, two row containers, the title edit action
 * and the bottom menu. Bottom-bar actions run through tradeOpsController and call the matching
 * service, while edit and discuss come back through onActivityResult, where a finished edit
 * reloads everything. Nearly every step branches on mSource, so the payment and refund paths
 * mirror each other.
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
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.payment.PaymentAuthData;
import com.sybefen.plugin.crm.authority.payment.PaymentAuthEnum;
import com.sybefen.plugin.crm.authority.refund.RefundAuthData;
import com.sybefen.plugin.crm.authority.refund.RefundAuthEnum;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.common_view.CrmHeadProgressLayout;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.common_view.web_menu.WebMenuProvider2;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper.CrmDiscussT;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.trade.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.trade.payment.beans.GetTradePaymentByIDResult;
import com.sybefen.plugin.crm.trade.payment.beans.SetTradePaymentStatusResult;
import com.sybefen.plugin.crm.trade.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.trade.refund.api.TradeRefundService;
import com.sybefen.plugin.crm.trade.refund.beans.GetTradeRefundByIDResult;
import com.sybefen.plugin.crm.trade.refund.beans.SetTradeRefundStatusResult;
import com.sybefen.plugin.crm.trade.refund.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.trade.views.HeaderProgressController;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field that depends on the record stays null until the first successful fetch; bindView and
 * the menu builders either check for that or require the record to be set.
 */
public class PaymentOrRefundDetailAct extends BaseActivity {
    /**
     * Intent extra keys. parseIntent checks the payment key first, so an intent carrying both IDs
     * opens the payment.
     */
    private static final String KEY_PAYMENT = "payment";
    private static final String KEY_REFUND = "refund";
    private static final String ROLE_TYPE = "role_type";
    /**
     * Values of mSource. The same numbers are also passed as the type code to
     * TradeAction.postPRDeleteEvent when a record is deleted.
     */
    private static final int PAYMENT = 1;
    private static final int REFUND = 2;
    /**
     * Request code for the edit screen; onActivityResult reloads only when this code returns with
     * RESULT_OK.
     */
    private static final int GO_TO_EDIT = 10;

    private CrmHeadProgressLayout mHeadLayout;
    BottomActionBarFrag mBottomActionFrag;
    /**
     * Read from the intent. It is null when the launcher used an overload without a role, and
     * showOps treats null as permission to show the actions.
     */
    private PermissionController mRoleType;
    private List<WebMenuItem2> mItemList;
    private WebMenuProvider2 mWebMenuProvider2;

    /**
     * Permission entries from the last fetch; they decide which title action and which bottom-bar
     * items appear.
     */
    List<RefundAuthData> mRefundAuthList;
    List<PaymentAuthData> mPaymentAuthList;
    String mTradePaymentID;
    /**
     * Replaced by each fetch and also by a successful submit, which swaps in the record returned
     * by the status call.
     */
    TradePaymentInfo mTradePayment;

    String mTradeRefundID;
    TradeRefundInfo mTradeRefund;
    int mSource;//1 回款 2 退款

    /**
     * Labels for the stored payment or refund type code, which is a one-based numeric string. For
     * example, "1" reads index 0, the first label, and "8" reads index 7, the last. bindView
     * therefore expects a code from "1" to "8".
     */
    private String[] mTradeType = new String[]{"支票", "现金", "邮政汇款", "电汇", "网上转账", "支付宝", "微信支付", "其它"};

    /**
     * Minute-precision format for the create, submit and finance-confirm times; mDateFormat2 gives
     * day precision for the payment or refund date.
     */
    SimpleDateFormat mDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Custom-field definitions and values. Both start empty and are replaced by the fetched lists,
     * and mDataInfos is cast to ArrayList when it is handed to the edit screen.
     */
    List<UserDefinedFieldInfo> mFieldInfos = new ArrayList<UserDefinedFieldInfo>();
    List<UserDefineFieldDataInfo> mDataInfos = new ArrayList<UserDefineFieldDataInfo>();
    /**
     * Kept as fields because setFinanceModel writes to these rows after bindView creates them;
     * calling it before bindView would reach null rows.
     */
    private TextModel submitTime;
    private ClickModel financeEmployee;
    private TextModel financeConfirmTime;

    /**
     * Controllers for the basic-info and other-info containers. onActivityResult clears both
     * before a reload after editing.
     */
    private ModelViewsController containerBasicController;
    private ModelViewsController containerElseController;
    private List<ModelView> mModelViewList = new ArrayList<>();

    /**
     * Whole fetch results, kept for the discuss flow, which reads IDs, customer name, amount and
     * date from them.
     */
    GetTradePaymentByIDResult mNWPaymentData = null;
    GetTradeRefundByIDResult mNWRefundData = null;
    private HeaderProgressController mHeaderProgressController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail_act);
        parseIntent(getIntent());
        initView();
        getData();
    }

    /**
     * Builds an intent without a role, so showOps will allow the edit and bottom-bar actions.
     */
    public static Intent getPaymentDetailIntent(Context context, String tradePaymentID) {
        Intent intent = new Intent(context, PaymentOrRefundDetailAct.class);
        intent.putExtra(KEY_PAYMENT, tradePaymentID);
        return intent;
    }

    /**
     * Same as the plain payment intent, plus the role, which parseIntent reads back to decide
     * whether actions are shown.
     */
    public static Intent getPaymentDetailIntent(Context context, String tradePaymentID, PermissionController roleType) {
        Intent intent = new Intent(context, PaymentOrRefundDetailAct.class);
        intent.putExtra(KEY_PAYMENT, tradePaymentID);
        intent.putExtra(ROLE_TYPE, roleType);
        return intent;
    }

    /**
     * Refund counterpart; it sets no payment ID, so parseIntent falls through to refund mode.
     */
    public static Intent getRefundDetailIntent(Context context, String refundID) {
        Intent intent = new Intent(context, PaymentOrRefundDetailAct.class);
        intent.putExtra(KEY_REFUND, refundID);
        return intent;
    }

    public static Intent getRefundDetailIntent(Context context, String refundID, PermissionController roleType) {
        Intent intent = new Intent(context, PaymentOrRefundDetailAct.class);
        intent.putExtra(KEY_REFUND, refundID);
        intent.putExtra(ROLE_TYPE, roleType);
        return intent;
    }

    /**
     * A non-empty payment ID selects payment mode; anything else selects refund mode and takes the
     * refund ID, which stays null if that extra is missing too. A null intent leaves mSource at 0,
     * which getData sends down the payment branch.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            String tradePaymentID = intent.getStringExtra(KEY_PAYMENT);
            mRoleType = (PermissionController) intent.getSerializableExtra(ROLE_TYPE);
            if (TextUtils.isEmpty(tradePaymentID)) {
                mSource = REFUND;
                mTradeRefundID = intent.getStringExtra(KEY_REFUND);
            } else {
                mSource = PAYMENT;
                mTradePaymentID = tradePaymentID;
            }
        }
    }

    private void initView() {
        initTitleEx();
        // The fragment comes from the layout, so it exists once setContentView has run.
        // tradeOpsController is a field initializer, so it is already set when it is handed over
        // here.
        mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager()
                .findFragmentById(R.id.bottomActionFrag);
        mBottomActionFrag.setActionTarget(tradeOpsController);
    }

    /**
     * Actions are hidden only when a role is present and it reports isFromHighSea.
     */
    private boolean showOps(){
        return mRoleType == null || !mRoleType.isFromHighSea();
    }

    /**
     * Fetches the record chosen by mSource and stores it for bindView. Each success overwrites the
     * record, both custom-field lists and the permission list, so a reload after editing replaces
     * all of them.
     */
    private void getData() {
        if (mSource == REFUND) {
            showLoading();
            TradeRefundService.getTradeRefundByID(mTradeRefundID, new WebApiExecutionCallback<GetTradeRefundByIDResult>() {
                @Override
                public void completed(Date timestamp, GetTradeRefundByIDResult result) {
                    // A null result only dismisses the loader, which leaves the screen unbound and
                    // its menus empty.
                    if (result != null) {
                        mNWRefundData = result;
                        mTradeRefund = result.tradeRefundInfo;
                        mFieldInfos = result.uDFieldInfos;
                        mDataInfos = result.uDFieldDatas;
                        mRefundAuthList = result.mAuthList;
                        bindView();
                    }
                    dismissLoading();
                }

                @Override
                public TypeReference<WebApiResponse<GetTradeRefundByIDResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetTradeRefundByIDResult>>() {
                    };
                }

                @Override
                public Class<GetTradeRefundByIDResult> getTypeReferenceFHE() {
                    return GetTradeRefundByIDResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpStatusCode,
                                   String errorMessage) {
                    // A failed load leaves nothing to show, so the message dialog closes the
                    // screen when it is confirmed.
                    dismissLoading();
                    DialogFragmentWrapper.showMessageDialog(PaymentOrRefundDetailAct.this, errorMessage, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    });
                }
            });
        } else {
            showLoading();
            // Payment branch, in the same shape as the refund branch above, reading the
            // payment-named fields of its result.
            TradePaymentService.getTradePaymentByID(mTradePaymentID, new WebApiExecutionCallback<GetTradePaymentByIDResult>() {
                @Override
                public TypeReference<WebApiResponse<GetTradePaymentByIDResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetTradePaymentByIDResult>>() {
                    };
                }

                @Override
                public Class<GetTradePaymentByIDResult> getTypeReferenceFHE() {
                    return GetTradePaymentByIDResult.class;
                }

                @Override
                public void completed(Date timestamp, GetTradePaymentByIDResult result) {
                    if (result != null) {
                        mNWPaymentData = result;
                        mTradePayment = result.tradePayment;
                        mFieldInfos = result.userDefinedFields;
                        mDataInfos = result.userDefineFieldDatas;
                        mPaymentAuthList = result.mAuthList;
                        bindView();
                    }
                    dismissLoading();
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpStatusCode,
                                   String errorMessage) {
                    dismissLoading();
                    DialogFragmentWrapper.showMessageDialog(PaymentOrRefundDetailAct.this, errorMessage, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the whole screen from the loaded record. The header step checks the record for null,
     * but the row-building steps read it directly, so the record for the current mSource must be
     * set before this runs.
     */
    final void bindView() {
        // Runs first so the title edit icon reflects the permission list and status just stored.
        showRightAction();
        mHeadLayout = (CrmHeadProgressLayout) findViewById(R.id.headProgress);
        mHeaderProgressController = new HeaderProgressController(this, mHeadLayout);
        mHeaderProgressController.setProgress(2);
        // Header item 0 opens the creator's profile and item 1 the finance employee's. Both read
        // the current record when clicked, so they follow a record replaced after a submit.
        mHeaderProgressController.getItemView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSource == PAYMENT && mTradePayment != null && mTradePayment.creator != null) {
                    Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradePayment.creator.mEmployeeID);
                } else if (mSource == REFUND && mTradeRefund != null && mTradeRefund.creator != null) {
                    Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradeRefund.creator.mEmployeeID);
                }
            }
        });
        mHeaderProgressController.getItemView(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSource == PAYMENT && mTradePayment != null && mTradePayment.financeEmployee != null) {
                    Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradePayment.financeEmployee.mEmployeeID);
                } else if (mSource == REFUND && mTradeRefund != null && mTradeRefund.financeEmployee != null) {
                    Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradeRefund.financeEmployee.mEmployeeID);
                }
            }
        });
        if (mSource == PAYMENT && mTradePayment != null) {
            setProgressState(mTradePayment);
        } else if (mSource == REFUND && mTradeRefund != null) {
            setProgressState(mTradeRefund);
        }
        containerBasicController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.container_basic));
        // A fresh list on every bind, so rows added by an earlier bind are not added again.
        mModelViewList = new ArrayList<>();
        DivTextModel divTextModel = new DivTextModel(this);
        divTextModel.setTitle("基础信息");
        mModelViewList.add(divTextModel);
        if (mSource == PAYMENT) {
            TextModel paymentTime = new TextModel(this);
            paymentTime.setTitle("回款日期");
            // The date row uses day precision.
            paymentTime.setContent(mDateFormat2.format(mTradePayment.paymentTime));
            paymentTime.setEditable(false);
            mModelViewList.add(paymentTime);
            TextModel paymentMoney = new TextModel(this);
            paymentMoney.setTitle("回款金额(元)");
            // Amounts are shown with thousands separators through StringUtils.
            paymentMoney.setContent(StringUtils.formatNumberWithCommas(mTradePayment.paymentMoney));
            paymentMoney.setEditable(false);
            mModelViewList.add(paymentMoney);
            TextModel paymentType = new TextModel(this);
            paymentType.setTitle("回款方式");
            // For example, a paymentType of "4" parses to 4 and reads mTradeType[3], the fourth
            // label.
            paymentType.setContent(mTradeType[Integer.parseInt(mTradePayment.paymentType) - 1]);
            paymentType.setEditable(false);
            mModelViewList.add(paymentType);
            TextModel remark = new TextModel(this);
            remark.setTitle("备注");
            // An empty or null remark shows a hint instead of blank content.
            if (!TextUtils.isEmpty(mTradePayment.remark)) {
                remark.setContent(mTradePayment.remark);
            } else {
                remark.setHint("未填写");
            }
            remark.setEditable(false);
            mModelViewList.add(remark);
            TextModel belonger = new TextModel(this);
            belonger.setTitle("归属人");
            // A missing belonger shows an empty value rather than failing.
            belonger.setContent(mTradePayment.belonger != null ? mTradePayment.belonger.mName : "");
            belonger.setEditable(false);
            mModelViewList.add(belonger);
            containerBasicController.addModelViews(mModelViewList);
        } else {
            // Refund rows mirror the payment rows, reading the refund date, amount, type, remark
            // and belonger.
            TextModel refundTime = new TextModel(this);
            refundTime.setTitle("退款日期");
            refundTime.setContent(mDateFormat2.format(mTradeRefund.refundTime));
            refundTime.setEditable(false);
            mModelViewList.add(refundTime);
            TextModel refundMoney = new TextModel(this);
            refundMoney.setTitle("退款金额(元)");
            refundMoney.setContent(StringUtils.formatNumberWithCommas(mTradeRefund.refundMoney));
            refundMoney.setEditable(false);
            mModelViewList.add(refundMoney);
            TextModel paymentType = new TextModel(this);
            paymentType.setTitle("退款方式");
            paymentType.setContent(mTradeType[Integer.parseInt(mTradeRefund.refundType) - 1]);
            paymentType.setEditable(false);
            mModelViewList.add(paymentType);
            TextModel remark = new TextModel(this);
            remark.setTitle("备注");
            if (!TextUtils.isEmpty(mTradeRefund.remark)) {
                remark.setContent(mTradeRefund.remark);
            } else {
                remark.setHint("未填写");
            }
            remark.setEditable(false);
            mModelViewList.add(remark);
            TextModel belonger = new TextModel(this);
            belonger.setTitle("归属人");
            belonger.setContent(mTradeRefund.belonger != null ? mTradeRefund.belonger.mName : "");
            belonger.setEditable(false);
            mModelViewList.add(belonger);
            containerBasicController.addModelViews(mModelViewList);
        }
        containerElseController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.container_else));
        // The second section uses its own local list and container; mModelViewList keeps only the
        // basic-info rows.
        List<ModelView> modelViewList = new ArrayList<>();
        DivTextModel divTextModel1 = new DivTextModel(this);
        divTextModel1.setTitle("其它");
        modelViewList.add(divTextModel1);
        if (mSource == PAYMENT) {
            ClickModel creatorName = new ClickModel(this);
            creatorName.setTitle("创建人");
            // Code 1 asks getName for the payment creator; the row's click opens that person's
            // profile when a creator is present.
            creatorName.setValue(getName(1));
            creatorName.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTradePayment != null && mTradePayment.creator != null) {
                        Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradePayment.creator.mEmployeeID);
                    }
                }
            });
            modelViewList.add(creatorName);
            TextModel createTime = new TextModel(this);
            createTime.setTitle("创建时间");
            createTime.setContent(mDateFormat1.format(mTradePayment.createTime));
            createTime.setEditable(false);
            modelViewList.add(createTime);
            // The submit-time, finance-employee and finance-confirm-time rows start empty or with
            // a provisional name here. setFinanceModel below fills them and hides the two finance
            // rows at status 1.
            submitTime = new TextModel(this);
            submitTime.setTitle("提交时间");
            submitTime.setEditable(false);
            modelViewList.add(submitTime);
            financeEmployee = new ClickModel(this);
            financeEmployee.setTitle("财务确认人");
            financeEmployee.setValue(getName(2));
            financeEmployee.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTradePayment != null && mTradePayment.financeEmployee != null) {
                        Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradePayment.financeEmployee.mEmployeeID);
                    }
                }
            });
            modelViewList.add(financeEmployee);
            financeConfirmTime = new TextModel(this);
            financeConfirmTime.setTitle("财务确认时间");
            financeConfirmTime.setEditable(false);
            modelViewList.add(financeConfirmTime);
            // All three times are formatted before setFinanceModel runs, even when status 1 will
            // hide the finance rows, so the record must carry values the formatter accepts.
            setFinanceModel(mTradePayment.status, mDateFormat1.format(mTradePayment.submitTime), mTradePayment
                    .financeEmployeeName, mDateFormat1.format(mTradePayment.financeConfirmTime));
            containerElseController.addModelViews(modelViewList);
        } else {
            ClickModel creatorName = new ClickModel(this);
            creatorName.setTitle("创建人");
            // Codes 3 and 4 make getName read the refund creator and refund finance employee
            // instead.
            creatorName.setValue(getName(3));
            creatorName.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTradeRefund != null && mTradeRefund.creator != null) {
                        Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradeRefund.creator.mEmployeeID);
                    }
                }
            });
            modelViewList.add(creatorName);
            TextModel createTime = new TextModel(this);
            createTime.setTitle("创建时间");
            createTime.setContent(mDateFormat1.format(mTradeRefund.createTime));
            createTime.setEditable(false);
            modelViewList.add(createTime);
            submitTime = new TextModel(this);
            submitTime.setTitle("提交时间");
            submitTime.setEditable(false);
            modelViewList.add(submitTime);
            financeEmployee = new ClickModel(this);
            financeEmployee.setTitle("财务确认人");
            financeEmployee.setValue(getName(4));
            financeEmployee.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTradeRefund != null && mTradeRefund.financeEmployee != null) {
                        Shell.go2UserProfile(PaymentOrRefundDetailAct.this, mTradeRefund.financeEmployee.mEmployeeID);
                    }
                }
            });
            modelViewList.add(financeEmployee);
            financeConfirmTime = new TextModel(this);
            financeConfirmTime.setTitle("财务确认时间");
            financeConfirmTime.setEditable(false);
            modelViewList.add(financeConfirmTime);
            setFinanceModel(mTradeRefund.status, mDateFormat1.format(mTradeRefund.submitTime), mTradeRefund
                    .financeEmployeeName, mDateFormat1.format(mTradeRefund.financeConfirmTime));
            containerElseController.addModelViews(modelViewList);
        }
        // Runs last because the bottom menu depends on the record and permission list stored
        // before the bind.
        updateBottomActionBar();
    }

    /**
     * Returns a display name for one of four people: 1 is the payment creator, 2 the payment
     * finance employee, 3 the refund creator and 4 the refund finance employee. It prefers the
     * flat name string and falls back to the nested employee's mName. It returns "" when the
     * record is null, when both names are empty, or for any other code. For example, an empty
     * creatorName with a creator whose mName is set returns that mName.
     */
    private String getName(int source) {
        String fullName = "";
        switch (source) {
            case 1:
                if (null != mTradePayment) {
                    if (!TextUtils.isEmpty(mTradePayment.creatorName)) {
                        fullName = mTradePayment.creatorName;
                    } else if (null != mTradePayment.creator
                            && !TextUtils.isEmpty(mTradePayment.creator.mName)) {
                        fullName = mTradePayment.creator.mName;
                    }
                }
                break;
            case 2:
                if (null != mTradePayment) {
                    if (!TextUtils.isEmpty(mTradePayment.financeEmployeeName)) {
                        fullName = mTradePayment.financeEmployeeName;
                    } else if (null != mTradePayment.financeEmployee
                            && !TextUtils.isEmpty(mTradePayment.financeEmployee.mName)) {
                        fullName = mTradePayment.financeEmployee.mName;
                    }
                }
                break;
            case 3:
                if (null != mTradeRefund) {
                    if (!TextUtils.isEmpty(mTradeRefund.creatorName)) {
                        fullName = mTradeRefund.creatorName;
                    } else if (null != mTradeRefund.creator && !TextUtils.isEmpty(mTradeRefund.creator.mName)) {
                        fullName = mTradeRefund.creator.mName;
                    }
                }
                break;
            case 4:
                if (null != mTradeRefund) {
                    if (!TextUtils.isEmpty(mTradeRefund.financeEmployeeName)) {
                        fullName = mTradeRefund.financeEmployeeName;
                    } else if (null != mTradeRefund.financeEmployee && !TextUtils
                            .isEmpty(mTradeRefund.financeEmployee.mName)) {
                        fullName = mTradeRefund.financeEmployee.mName;
                    }
                }
                break;
        }
        return fullName;
    }

    /**
     * Fills the header for a payment: the item 0 caption, then an item 1 caption that depends on
     * whether a named finance employee exists, then avatars and names. The null test covers only
     * the caption, so the record itself must be non-null.
     */
    private void setProgressState(TradePaymentInfo tradePayment) {
        mHeaderProgressController.getItemTextView(0).setText("提交人");
        if (tradePayment != null && tradePayment.financeEmployee != null && !TextUtils.isEmpty
                (tradePayment.financeEmployee.mName)) {
            mHeaderProgressController.getItemTextView(1).setText("财务");
        } else {
            mHeaderProgressController.getItemTextView(1).setText("财务人员");
        }
        // A missing creator or finance employee gives a null image and an empty name.
        mHeaderProgressController.setItemLabel(0, tradePayment.creator == null ? null : tradePayment.creator.mProfileImage,
                tradePayment.creator == null ? "" : tradePayment.creator.mName);
        mHeaderProgressController.setItemLabel(1, tradePayment.financeEmployee == null ? null : tradePayment.financeEmployee.mProfileImage,
                tradePayment.financeEmployee == null ? "" : tradePayment.financeEmployee.mName);
        // Status mapping: 1 confirms item 1, 3 confirms item 2, 4 refuses item 2, and any other
        // status, such as 2, is treated like 1.
        switch (tradePayment.status) {
            case 1:
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
                break;
            case 3:
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.CONFIRM);
                break;
            case 4:
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.REFUSE);
                break;
            default:
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
        }
    }

    /**
     * Refund counterpart, with the same captions, labels and status mapping.
     */
    private void setProgressState(TradeRefundInfo tradeRefund) {
        mHeaderProgressController.getItemTextView(0).setText("提交人");
        if (tradeRefund != null && tradeRefund.financeEmployee != null && !TextUtils.isEmpty
                (tradeRefund.financeEmployee.mName)) {
            mHeaderProgressController.getItemTextView(1).setText("财务");
        } else {
            mHeaderProgressController.getItemTextView(1).setText("财务人员");
        }
        mHeaderProgressController.setItemLabel(0, tradeRefund.creator == null ? null : tradeRefund.creator.mProfileImage,
                tradeRefund.creator == null ? "" : tradeRefund.creator.mName);
        mHeaderProgressController.setItemLabel(1, tradeRefund.financeEmployee == null ? null : tradeRefund.financeEmployee.mProfileImage,
                tradeRefund.financeEmployee == null ? "" : tradeRefund.financeEmployee.mName);
        switch (tradeRefund.status) {
            case 1:
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
                break;
            case 3:
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.CONFIRM);
                break;
            case 4:
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.REFUSE);
                break;
            default:
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
        }
    }

    /**
     * Status 1 hides both finance rows and leaves their values unchanged; any other status shows
     * them and writes the name and confirm time. The submit time is written in every case.
     * bindView must have created the rows first.
     */
    final void setFinanceModel(int status, String submitTime, String financeEmployeeName, String financeConfirmTime) {
        if (status == 1) {
            this.financeEmployee.getView().setVisibility(View.GONE);
            this.financeConfirmTime.getView().setVisibility(View.GONE);
        } else {
            this.financeEmployee.getView().setVisibility(View.VISIBLE);
            this.financeConfirmTime.getView().setVisibility(View.VISIBLE);
            this.financeEmployee.setValue(financeEmployeeName);
            this.financeConfirmTime.setContent(financeConfirmTime);
        }
        this.submitTime.setContent(submitTime);
    }

    /**
     * Rebuilds the title's right actions from scratch, so repeated calls do not stack icons. Edit
     * is offered only when actions are allowed, the record and its permission list are loaded, the
     * status is not 3, and a valid entry of the edit type exists. Each such entry adds one icon.
     */
    final void showRightAction() {
        mCommonTitleView.getRightLayout().removeAllViews();
        if(showOps()) {
            if (mSource == PAYMENT && mTradePayment != null && mPaymentAuthList != null && mPaymentAuthList.size() > 0 && mTradePayment.status != 3) {
                for (PaymentAuthData paymentAuthData : mPaymentAuthList) {
                    if (paymentAuthData.goodData() && paymentAuthData.mAuthType == PaymentAuthEnum.Payment_Edit) {
                        mCommonTitleView.addRightAction(R.drawable.nav_icon_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The edit screen receives the ID, the current custom-field values
                                // and the belonger. Its RESULT_OK comes back under GO_TO_EDIT and
                                // triggers a full reload.
                                startActivityForResult(AddOrEditPaymentOrRefundAct.getEditPaymentIntent(
                                        PaymentOrRefundDetailAct.this, mTradePaymentID,
                                        (ArrayList<UserDefineFieldDataInfo>) mDataInfos, mTradePayment.belongerID,
                                        mTradePayment.belonger != null ? mTradePayment.belonger.mName :
                                                ""), GO_TO_EDIT);
                            }
                        });
                    }
                }
            }
            // Refund counterpart, with the same conditions checked against the refund record and
            // refund permission entries.
            if (mSource == REFUND && mTradeRefund != null && mRefundAuthList != null && mRefundAuthList.size() > 0 && mTradeRefund.status != 3) {
                for (RefundAuthData refundAuthData : mRefundAuthList) {
                    if (refundAuthData.goodData() && refundAuthData.mAuthType == RefundAuthEnum.Refund_Edit) {
                        mCommonTitleView.addRightAction(R.drawable.nav_icon_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(AddOrEditPaymentOrRefundAct.getEditRefundIntent(
                                        PaymentOrRefundDetailAct.this, mTradeRefundID,
                                        (ArrayList<UserDefineFieldDataInfo>) mDataInfos, mTradeRefund.belongerID,
                                        mTradeRefund.belonger != null ? mTradeRefund.belonger.mName :
                                                ""), GO_TO_EDIT);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mSource == PAYMENT ? "回款详情" : "退款详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles the bottom-bar actions for whichever record is loaded. Being a field initializer, it
     * exists before onCreate hands it to the fragment.
     */
    private TradeMoreOpsWMController tradeOpsController = new TradeMoreOpsWMController() {


        @Override
        public void onDiscuss() {
            super.onDiscuss();
            Map<Integer, String> userMap = new HashMap<Integer, String>();
            if (mSource == PAYMENT) {
                if (mNWPaymentData != null && mNWPaymentData.tradePayment != null) {
                    userMap.put(mNWPaymentData.tradePayment.mOwnerID, "");
                    String id = mNWPaymentData.tradePayment.customerID;
                    String name = mNWPaymentData.tradePayment.customerName;
                    String paymentMoney = mNWPaymentData.tradePayment.paymentMoney;
                    // The stored time is wrapped in a Date and formatted to day precision for the
                    // card.
                    String paymentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mNWPaymentData.tradePayment.paymentTime));
                    CrmDiscussData discussData = new CrmDiscussData(id, name);
                    discussData.setReturnData(paymentMoney, paymentTime);
                    CrmDiscussHelper.startDiscuss(CrmDiscussHelper.CrmDiscussT.Return, PaymentOrRefundDetailAct.this,
                            userMap, new CrmDiscussConfig(id, CrmDiscussType.BACKMONEY, mNWPaymentData
                                    .tradePayment.tradePaymentID), discussData);
                }
            } else {
                if (mNWRefundData != null && mNWRefundData.tradeRefundInfo != null) {
                    userMap.put(mNWRefundData.tradeRefundInfo.mOwnerID, "");
                    String id = mNWRefundData.tradeRefundInfo.customerID;
                    String name = mNWRefundData.tradeRefundInfo.mCustomerName;
                    String refundMoney = mNWRefundData.tradeRefundInfo.refundMoney;
                    String refundTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mNWRefundData.tradeRefundInfo.refundTime));
                    CrmDiscussData discussData = new CrmDiscussData(id, name);
                    discussData.setRefundData(refundMoney, refundTime);
                    CrmDiscussHelper.startDiscuss(CrmDiscussHelper.CrmDiscussT.Refund, PaymentOrRefundDetailAct.this,
                            userMap, new CrmDiscussConfig(id, CrmDiscussType.REFUND, mNWRefundData.tradeRefundInfo
                                    .tradeRefundID), discussData);
                }
            }
        }

        @Override
        public void onCommit() {
            if (mSource == PAYMENT) {
                TradePaymentService.setTradePaymentStatus(mTradePaymentID, new WebApiExecutionCallback<SetTradePaymentStatusResult>() {

                    public void completed(Date time, SetTradePaymentStatusResult result) {
                        applyPaymentStatus(time, result);
                    }

                    public TypeReference<WebApiResponse<SetTradePaymentStatusResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<SetTradePaymentStatusResult>>() {
                        };
                    }

                    public Class<SetTradePaymentStatusResult> getTypeReferenceFHE() {
                        return SetTradePaymentStatusResult.class;
                    }

                    public void applyPaymentStatus(Date time, SetTradePaymentStatusResult result) {
                        if (result != null) {
                            mTradePayment = result.tradePayment;
                            setProgressState(mTradePayment);
                            // Passes status 1 whatever the returned status is, so the finance rows
                            // are hidden after a submit.
                            setFinanceModel(1, mDateFormat1.format(mTradePayment.submitTime), mTradePayment
                                    .financeEmployeeName, mDateFormat1.format(mTradePayment.financeConfirmTime));
                            showRightAction();
                            // Posts an update event built from the short form of the new record.
                            TradeAction.postPRUpdateEvent(TradeAction.toPaymentShortInfo(mTradePayment));
                            // Clears the title actions again after showRightAction, so no edit
                            // icon remains right after submitting.
                            mCommonTitleView.getRightLayout().removeAllViews();
                            // Builds a local list; the submit item is left out because the record
                            // has just been submitted.
                            List<WebMenuItem2> mItemList = new ArrayList<>();
                            mItemList.add(menuDiscuss);
                            mItemList.add(menuDelete);
                            mBottomActionFrag.updateItems(mItemList);
                            ToastUtils.show("提交成功，请等待财务确认");
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                        FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   " +
                                "error:" + errorMessage);
                        ToastUtils.show(errorMessage);
                    }
                });
            } else {
                // Refund counterpart of the submit flow, with the same steps applied to the
                // returned refund record.
                TradeRefundService.setTradeRefundStatus(mTradeRefundID, new WebApiExecutionCallback<SetTradeRefundStatusResult>() {

                    public void completed(Date time, SetTradeRefundStatusResult result) {
                        applyRefundStatus(time, result);
                    }

                    public TypeReference<WebApiResponse<SetTradeRefundStatusResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<SetTradeRefundStatusResult>>() {
                        };
                    }

                    public Class<SetTradeRefundStatusResult> getTypeReferenceFHE() {
                        return SetTradeRefundStatusResult.class;
                    }

                    public void applyRefundStatus(Date time, SetTradeRefundStatusResult result) {
                        if (result != null) {
                            mTradeRefund = result.tradeRefund;
                            setProgressState(mTradeRefund);
                            setFinanceModel(1, mDateFormat1.format(mTradeRefund.submitTime), mTradeRefund
                                    .financeEmployeeName, mDateFormat1.format(mTradeRefund.financeConfirmTime));
                            showRightAction();
                            TradeAction.postPRUpdateEvent(TradeAction.toRefundShortInfo(mTradeRefund));
                            mCommonTitleView.getRightLayout().removeAllViews();
                            List<WebMenuItem2> mItemList = new ArrayList<>();
                            mItemList.add(menuDiscuss);
                            mItemList.add(menuDelete);
                            mBottomActionFrag.updateItems(mItemList);
                            ToastUtils.show("提交成功，请等待财务确认");
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                        FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:" + httpStatusCode + "   " +
                                "error:" + errorMessage);
                        ToastUtils.show(errorMessage);
                    }
                });
            }
        }

        @Override
        public void onDelete() {
            DialogFragmentWrapper.showConfirmDialog(PaymentOrRefundDetailAct.this, "确定删除这个" + (mSource == PAYMENT ? "回款" : "退款") +
                    "吗?", getString(R.string.dialog_confirm), getString(R.string.cancel), new MaterialDialog
                    .ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    if (mSource == PAYMENT) {
                        TradePaymentService.deleteTradePayment(mTradePaymentID, new WebApiExecutionCallback<Object>() {
                            @Override
                            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                return new TypeReference<WebApiResponse<Object>>() {
                                };
                            }

                            @Override
                            public void completed(Date time, Object result) {
                                TradeAction.postPRDeleteEvent(PAYMENT, mTradePayment.customerTradeID, mTradePaymentID);
                                ToastUtils.show("删除成功");
                                finish();
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                                // A failed delete keeps the screen open and shows the server
                                // message.
                                ToastUtils.show(errorMessage);
                                FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:"
                                        + httpStatusCode + "   error:" + errorMessage);
                            }
                        });
                    } else {
                        TradeRefundService.deleteTradeRefund(mTradeRefundID, new WebApiExecutionCallback<Object>() {
                            @Override
                            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                return new TypeReference<WebApiResponse<Object>>() {
                                };
                            }

                            @Override
                            public void completed(Date time, Object result) {
                                TradeAction.postPRDeleteEvent(REFUND, mTradeRefund.customerTradeID, mTradeRefundID);
                                ToastUtils.show("删除成功");
                                finish();
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                                ToastUtils.show(errorMessage);
                                FCLog.e("failureType:" + failureType.toString() + "   httpStatusCode:"
                                        + httpStatusCode + "   error:" + errorMessage);
                            }
                        });
                    }
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    // Cancel only closes the dialog; no request is sent.
                    dialog.cancel();
                }
            });
        }


    };

    /**
     * Discuss always comes first. Then each valid permission entry of the submit type adds the
     * submit item, and each of the delete type adds the delete item; other types add nothing. A
     * repeated entry adds its item again. For example, entries Submit then Delete give discuss,
     * submit, delete. Unlike the edit icon, status 3 is not checked here.
     */
    public List<WebMenuItem2> getMoreOpsList() {
        List<WebMenuItem2> dataList = new ArrayList<>();
        dataList.add(TradeMoreOpsWMController.menuDiscuss);
        if (mSource == PAYMENT && mTradePayment != null && mPaymentAuthList != null && mPaymentAuthList.size() > 0) {
            for (PaymentAuthData paymentAuthData : mPaymentAuthList) {
                if (paymentAuthData.goodData()) {
                    if (paymentAuthData.mAuthType == PaymentAuthEnum.Payment_Submit) {
                        dataList.add(TradeMoreOpsWMController.menuCommit);
                    } else {
                        if (paymentAuthData.mAuthType == PaymentAuthEnum.Payment_Delete) {
                            dataList.add(TradeMoreOpsWMController.menuDelete);
                        }
                    }
                }
            }
        } else if (mSource == REFUND && mTradeRefund != null && mRefundAuthList != null && mRefundAuthList.size() > 0) {
            for (RefundAuthData refundAuthData : mRefundAuthList) {
                if (refundAuthData.goodData()) {
                    if (refundAuthData.mAuthType == RefundAuthEnum.Refund_Submit) {
                        dataList.add(TradeMoreOpsWMController.menuCommit);
                    } else {
                        if (refundAuthData.mAuthType == RefundAuthEnum.Refund_Delete) {
                            dataList.add(TradeMoreOpsWMController.menuDelete);
                        }
                    }
                }
            }
        }
        return dataList;
    }

    private void updateBottomActionBar() {
        // When actions are hidden, the bar is not updated and keeps whatever items it already had.
        if(showOps()) {
            List<WebMenuItem2> mItemList = getMoreOpsList();
            mBottomActionFrag.updateItems(mItemList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GO_TO_EDIT && resultCode == Activity.RESULT_OK) {
            mHeaderProgressController.resetProgress();
            containerBasicController.clearViews();
            containerElseController.clearViews();
            getData();
        } else if (requestCode == CrmDiscussT.Return.getRequestCode() && resultCode == Activity.RESULT_OK) {
            if (data == null || mNWPaymentData == null || mNWPaymentData.tradePayment == null) {
                return;
            }
            SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
            // The card here uses the record's own ID, with the customer name, amount and
            // day-formatted date.
            String id = mNWPaymentData.tradePayment.tradePaymentID;
            String name = mNWPaymentData.tradePayment.customerName;
            String paymentMoney = mNWPaymentData.tradePayment.paymentMoney;
            String paymentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mNWPaymentData.tradePayment.paymentTime));
            CrmDiscussData discussData = new CrmDiscussData(id, name);
            discussData.setReturnData(paymentMoney, paymentTime);
            if (!CrmDiscussHelper.sendToSession(CrmDiscussT.Return, PaymentOrRefundDetailAct.this, sessionListRec, discussData)) {
                ToastUtils.show("发送失败");
            }
        } else if (requestCode == CrmDiscussT.Refund.getRequestCode() && resultCode == Activity.RESULT_OK) {
            // Refund counterpart: it sends a refund card built from the stored refund record.
            if (data == null || mNWRefundData == null || mNWRefundData.tradeRefundInfo == null) {
                return;
            }
            SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
            String id = mNWRefundData.tradeRefundInfo.tradeRefundID;
            String name = mNWRefundData.tradeRefundInfo.mCustomerName;
            String refundMoney = mNWRefundData.tradeRefundInfo.refundMoney;
            String refundTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mNWRefundData.tradeRefundInfo.refundTime));
            CrmDiscussData discussData = new CrmDiscussData(id, name);
            discussData.setRefundData(refundMoney, refundTime);
            // A false return from sendToSession means the card was not sent, so the user gets a
            // failure toast.
            if (!CrmDiscussHelper.sendToSession(CrmDiscussT.Refund, PaymentOrRefundDetailAct.this, sessionListRec, discussData)) {
                ToastUtils.show("发送失败");
            }
        }
    }

}
