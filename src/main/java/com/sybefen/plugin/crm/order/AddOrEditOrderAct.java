/*
 * Runs the screen that creates or edits a customer order on top of the user-defined-field form
 * framework. It inserts a product selection row and a totals panel (order total, discount, amount
 * due) into the rendered form right after the order-detail divider. It starts the product list and
 * summary screens and, in onActivityResult, writes their results into the shared fields mDiscount,
 * mTotalMoney, mShouldMoney, mNum and mProductSelected. Approval steps live in an AddFlowLayout
 * footer, which is filled from a work-flow definition and edited through list dialogs and an
 * employee picker. The presenter reads everything back through getTradeProductRequests,
 * getExpandDataInfos and getWorkFlowInfo, where the three money fields travel apart from the
 * ordinary custom fields. State is saved to a Bundle, and after recreation the presenter's first
 * product load is skipped so the restored values survive.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.CrmSourceObject;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ExpandModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.LookupModel;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductRequest;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.order.contracts.AddOrEditOrderContract;
import com.sybefen.plugin.crm.order.presenter.AddOrEditOrderPresenter;
import com.sybefen.plugin.crm.product.EditOrderProductsSummaryActivity;
import com.sybefen.plugin.crm.product.RelatedProductsListActivity;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowType;
import com.sybefen.plugin.crm.workflow.views.AddFlowLayout;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter type comes from AddOrEditOrderContract, and this activity serves as that
 * contract's View, answering the presenter's queries for products, totals and workflow.
 */
public class AddOrEditOrderAct extends BaseUserDefinedAddOrEditAct<AddOrEditOrderContract.Presenter>
        implements AddOrEditOrderContract.View {

    /**
     * KEY_INFO and KEY_WORK_FLOW_INFO name both Intent extras and saved-state entries; the other
     * keys here are used only in the saved Bundle.
     */
    final private static String KEY_INFO = "key_info";
    final private static String KEY_WORK_FLOW_INFO = "key_work_flow_info";
    final private static String KEY_PRODUCTS = "key_products";
    final private static String KEY_DISCOUNT = "key_discount";
    final private static String KEY_TOTAL_MONEY = "key_total_money";
    final private static String KEY_SHOULD_MONEY = "key_should_money";
    final private static String KEY_NUM = "key_num";
    final private static String KEY_CUSTOMER_ID = "key_customer_id";
    final private static String KEY_CUSTOMER_NAME = "key_customer_name";
    /**
     * Set in initData when a saved Bundle exists. initView reads it to redraw the restored totals,
     * and the first updateSelectedProducts call that finds restored products clears it.
     */
    private boolean mStateRestored;
    /**
     * Each request code selects its own branch in onActivityResult, so the values must stay
     * distinct from each other and from the literal codes 8645 and 16385 handled there.
     */
    final private static int REQUEST_ADD_FLOW = 19;
    final private static int REQUEST_EDIT_FLOW = 20;
    final private static int REQUEST_SELECT_PRODUCT = 23;
    final private static int REQUEST_SELECT_OPPORTUNITY = 24;
    final private static int REQUEST_EDIT_DISCOUNT = 25;
    /**
     * Passed as the second argument of every mPresenter.getReceiverInfo call in this class.
     */
    private static final int LOCAL_TYPE = 2;

    /**
     * Key under which mNewOrderIdList is read back from the saved Bundle in initData.
     */
    private final String KEY_NEW_ID_LIST = "key_new_id_list";

    /**
     * The order being edited or used to prefill a new order. It is null when the activity starts
     * from either plain add intent.
     */
    CustomerOrderInfo mOrderInfo;
    /**
     * The product row and the totals panel are built in createProductView and spliced into the
     * form by dealModelViewsBeforeRender.
     */
    private ClickModel mSelectProductModel;
    private ExpandModelView mProductItemListModel;

    //员工审核流程
    AddFlowLayout mAddFlowLayout;
    /**
     * These views belong to the inflated totals panel, and refreshProductInfos writes to them on
     * every totals change.
     */
    private TextView mOrderTotalText;
    private TextView mDiscountText;
    private TextView mTotalText;
    private View mProductView;
    private View mArrowView;

    /**
     * Captured by resetFieldInfos so these three fields are not rendered as normal fields.
     * getExpandDataInfos pairs them with the current totals.
     */
    private UserDefinedFieldInfo mDiscountFieldInfo;
    private UserDefinedFieldInfo mTotalMoneyFieldInfo;
    private UserDefinedFieldInfo mShouldMoneyFieldInfo;

    /**
     * Always writes two decimals, so 1500 becomes "1500.00" and 12.345 is rounded to two places.
     * mTotalMoney and mShouldMoney are stored in this form after a product or discount result.
     */
    private DecimalFormat mDoubleFormat = new DecimalFormat("0.00");

    /**
     * Restored from the saved Bundle in initData and never left null.
     */
    private ArrayList<String> mNewOrderIdList = new ArrayList<>();
    /**
     * The selected products, kept in sync with the product list screen. Entries whose edit flag is
     * 3 are not passed to that screen but are still sent in getTradeProductRequests.
     */
    List<RelativeProductsData> mProductSelected;

    /**
     * The customer comes from the order info, from the CustomerID lookup in add mode, or from a
     * customer-selection result. The receive-address picker refuses to open while the id is empty.
     */
    String mCustomerId;
    String mCustomerName;

    /**
     * The last applied work-flow definition; updateAddLayout rebuilds the footer steps from it.
     */
    private WorkFlowInfo mWorkFlowInfo;
    /**
     * The step index remembered by onHeaderClick. It is read later, when a dialog choice or an
     * employee-picker result updates that step.
     */
    int mEditFlowPosition;

    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * This prefilled add mode leaves is_edit_model false but supplies order info, so initData
     * takes the totals from it and initView fills the flow steps from workFlowInfo.
     */
    public static Intent getAddIntent(Context context, CustomerOrderInfo orderInfo, ArrayList<UserDefineFieldDataInfo>
            defineInfos, WorkFlowInfo workFlowInfo) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra(KEY_INFO, orderInfo);
        intent.putExtra("defined_data_infos", defineInfos);
        intent.putExtra(KEY_WORK_FLOW_INFO, workFlowInfo);
        return intent;
    }

    /**
     * The source object is added only when non-null, so its extra is absent otherwise.
     */
    public static Intent getAddIntent(Context context, CrmSourceObject sourceObject) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("is_edit_model", false);
        if (sourceObject != null) {
            intent.putExtra("relatedObjectSourceObject", sourceObject);
        }
        return intent;
    }

    /**
     * Edit mode takes the same extras as the prefilled add intent but sets is_edit_model to true.
     */
    public static Intent getEditIntent(Context context, CustomerOrderInfo orderInfo, ArrayList<UserDefineFieldDataInfo>
            defineInfos, WorkFlowInfo workFlowInfo) {
        Intent intent = new Intent(context, AddOrEditOrderAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, orderInfo);
        intent.putExtra("defined_data_infos", defineInfos);
        intent.putExtra(KEY_WORK_FLOW_INFO, workFlowInfo);
        return intent;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            mOrderInfo = (CustomerOrderInfo) getIntent().getSerializableExtra(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(KEY_WORK_FLOW_INFO);
        } else {
            mOrderInfo = (CustomerOrderInfo) savedInstanceState.getSerializable(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) savedInstanceState.getSerializable(KEY_WORK_FLOW_INFO);
            mNewOrderIdList = savedInstanceState.getStringArrayList(KEY_NEW_ID_LIST);
        }

        // getStringArrayList returns null when the key is absent, so this keeps the list non-null
        // for later use.
        if (mNewOrderIdList == null) {
            mNewOrderIdList = new ArrayList<>();
        }

        if (mIsEditModel || mOrderInfo != null) {
            // With no order info the discount is 100. Otherwise the discount string is parsed with
            // 100 given as the fallback value.
            this.mDiscount = mOrderInfo == null ? 100 : ReflectXUtils.parseDouble(mOrderInfo.discount, 100.0f);
            if (mOrderInfo != null) {
                this.mShouldMoney = mOrderInfo.tradeMoney;
                this.mTotalMoney = mOrderInfo.totalMoney;
            }
            mCustomerId = mOrderInfo.customerID;
            mCustomerName = mOrderInfo.customerName;
        }

        // These reads run after the order-info defaults above, so the saved values win and the
        // defaults only apply to keys that are missing.
        if (savedInstanceState != null) {
            mStateRestored = true;
            mProductSelected = (List<RelativeProductsData>) savedInstanceState.getSerializable(KEY_PRODUCTS);
            mDiscount = savedInstanceState.getDouble(KEY_DISCOUNT, mDiscount);
            mTotalMoney = savedInstanceState.getString(KEY_TOTAL_MONEY, mTotalMoney);
            mShouldMoney = savedInstanceState.getString(KEY_SHOULD_MONEY, mShouldMoney);
            mNum = savedInstanceState.getInt(KEY_NUM, mNum);
            mCustomerId = savedInstanceState.getString(KEY_CUSTOMER_ID, mCustomerId);
            mCustomerName = savedInstanceState.getString(KEY_CUSTOMER_NAME, mCustomerName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_INFO, mOrderInfo);
        outState.putSerializable(KEY_WORK_FLOW_INFO, mWorkFlowInfo);
        // The list is copied into an ArrayList because putSerializable needs a Serializable
        // instance, and the List interface alone does not guarantee that.
        outState.putSerializable(KEY_PRODUCTS, mProductSelected == null ? null : new ArrayList<RelativeProductsData>(mProductSelected));
        outState.putDouble(KEY_DISCOUNT, mDiscount);
        outState.putString(KEY_TOTAL_MONEY, mTotalMoney);
        outState.putString(KEY_SHOULD_MONEY, mShouldMoney);
        outState.putInt(KEY_NUM, mNum);
        outState.putString(KEY_CUSTOMER_ID, mCustomerId);
        outState.putString(KEY_CUSTOMER_NAME, mCustomerName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Removes every child except the last one, going downward from index childCount-2 so removals
     * never shift the indexes still to be visited. With 4 children this removes 2, 1 and 0 and
     * keeps 3. It then appends one step per definition entry. A null definition or null step list
     * leaves the layout untouched.
     */
    private void updateAddLayout(WorkFlowInfo workFlowInfo) {
        if (workFlowInfo == null || workFlowInfo.workFlowSteps == null) {
            return;
        }

        for (int i = mAddFlowLayout.getChildCount() - 2; i >= 0; i--) {
            mAddFlowLayout.removeStepAt(i);
        }

        for (WorkFlowStepInfo info : workFlowInfo.workFlowSteps) {
            mAddFlowLayout.setStepInfo(info);
        }
    }

    @Override
    protected List<ModelView> dealModelViewsBeforeRender(List<ModelView> lastModels) {
        List<ModelView> newList = null;
        if (lastModels == null) {
            newList = super.dealModelViewsBeforeRender(lastModels);
        } else {
            newList = new ArrayList<>();
            for (ModelView view : lastModels) {
                newList.add(view);
                UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) view.getFieldData();
                if (fieldInfo != null && "BreakLine_OrderDetail".equals(fieldInfo.mFieldname)) {
                    mOrderDetailDividerModel = (DivTextModel1) view;
                    newList.add(mSelectProductModel);
                    newList.add(mProductItemListModel);
                }
            }
        }
        return newList;
    }

    protected void createProductView() {
        // Called from initView after super.initView. Add mode starts the panel with dashes and a
        // zero count, while edit mode starts from the order's count, total, discount and trade
        // money.
        mSelectProductModel = new ClickModel(mContext);
        mProductView = LayoutInflater.from(this).inflate(R.layout.item_order_add_product, null, false);
        mOrderTotalText = (TextView) mProductView.findViewById(R.id.order_total_text);
        mDiscountText = (TextView) mProductView.findViewById(R.id.discount_text);
        mTotalText = (TextView) mProductView.findViewById(R.id.total_text);
        mArrowView = mProductView.findViewById(R.id.arrow_img);
        mProductItemListModel = new ExpandModelView(mContext, mProductView);

        if (!mIsEditModel) {
            refreshProductInfos(0, "-", 0, "-");
        } else {
            refreshProductInfos(mOrderInfo.productCount, CrmStrUtils.formatMoney(mOrderInfo.totalMoney), ReflectXUtils.parseDouble(mOrderInfo.discount),
                    CrmStrUtils.formatMoney(mOrderInfo.tradeMoney));
        }

        mSelectProductModel.setContent("");
        mSelectProductModel.setTitle("产品");
        mSelectProductModel.setHint("请选择(必填)");
        mSelectProductModel.getContentView().setTextColor(Color.parseColor("#999999"));
        mSelectProductModel.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSelectProductModel.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mSelectProductModel.setShowArrow(true);

        mSelectProductModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on first click so the filtering loop below always has a list.
                if (null == mProductSelected) {
                    mProductSelected = new ArrayList<>();
                }
                // Entries with edit flag 3 are kept out of what the list screen receives, but they
                // stay in mProductSelected.
                List<RelativeProductsData> checkData = new ArrayList<>();
                for (RelativeProductsData data : mProductSelected) {
                    if (data.getEdit() != 3) {
                        checkData.add(data);
                    }
                }
                Intent intent;
                // Both branches send the current totals and order rule. Only edit mode passes the
                // order's trade id, or an empty string when there is no order info.
                if (AddOrEditOrderAct.this.mIsEditModel) {
                    OrderTotalInfoBean orderTotalInfoBean = new OrderTotalInfoBean(mDiscount, mTotalMoney, mShouldMoney);
                    intent = RelatedProductsListActivity.getEditIntentForOrder(mContext, mOrderInfo != null ? mOrderInfo.customerTradeID : "", checkData, orderTotalInfoBean, mPresenter.getOrderRule());
                    startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
                } else {
                    OrderTotalInfoBean orderTotalInfoBean = new OrderTotalInfoBean(mDiscount, mTotalMoney, mShouldMoney);
                    intent = RelatedProductsListActivity.getAddIntentForOrder(mContext, checkData, orderTotalInfoBean, mPresenter.getOrderRule());
                    startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
                }
            }
        });
    }

    private void refreshProductInfos(int productCount, String orderTotal, double discount, String totalMoney) {
        // Config-first is true only when the presenter exists and its order rule is
        // AmountManulProductNotMust. Before the presenter exists it is false, so the hint shows
        // the required marker.
        refreshProductInfos(mPresenter != null && mPresenter.getOrderRule() != null && mPresenter.getOrderRule() == BasicSettingHelper
                .OrderRule.AmountManulProductNotMust, productCount, orderTotal, discount, totalMoney);
    }

    private void refreshProductInfos(boolean isConfigFirst, int productCount, String orderTotal, double discount, String totalMoney) {
        // The required marker is appended only when config-first is false. The row content stays
        // empty for a zero count, so the hint shows instead.
        String instText = "请选择";
        if (!isConfigFirst) {
            instText += "（必填）";
        }
        mSelectProductModel.setHint(instText);
        mSelectProductModel.setContent(productCount == 0 ? "" : "点击查看详情");
        mSelectProductModel.setShowArrow(true);

        //格式化数据
        if ("0.00".equals(orderTotal)) {
            orderTotal = "-";
        }
        // A formatted zero total or amount due shows as "-", just as the totals panel starts out.
        if ("0.00".equals(totalMoney)) {
            totalMoney = "-";
        }
        // A zero discount shows as "-". Any other value goes through formatTrimmedDouble, so for
        // example 85 can appear without a ".0".
        String discountStr = discount == 0 ? "-" : "" + CrmStrUtils.formatTrimmedDouble(discount);

        mOrderTotalText.setText(orderTotal);
        mDiscountText.setText(discountStr);
        mTotalText.setText(totalMoney);
        // The panel opens the summary editor, and shows its arrow, only when canToEditAccount
        // allows it. Otherwise the click listener is removed.
        if (canToEditAccount()) {
            mProductView.setOnClickListener(mTotalClickListner);
            mArrowView.setVisibility(View.VISIBLE);
        } else {
            mProductView.setOnClickListener(null);
            mArrowView.setVisibility(View.GONE);
        }
        // Hidden fields receive the displayed strings, so a "-" total is also written as "-" into
        // the hidden TotalMoney field.
        setHideModelViewValue(orderTotal, discount, totalMoney);
    }

    private void setHideModelViewValue(String orderTotal, double discount, String totalMoney) {
        // Only EditTextModel views named Discount, TotalMoney or TradeMoney are written. The
        // discount goes in as String.valueOf of the double, so 90 becomes "90.0".
        if (mHideModelViews != null && !mHideModelViews.isEmpty()) {
            for (ModelView modelView : mHideModelViews) {
                if (modelView instanceof EditTextModel) {
                    UserDefinedFieldInfo info = (UserDefinedFieldInfo) modelView.getFieldData();
                    if ("Discount".equals(info.mFieldname)) {
                        ((EditTextModel) modelView).setValue(String.valueOf(discount));
                    } else if ("TotalMoney".equals(info.mFieldname)) {
                        ((EditTextModel) modelView).setValue(orderTotal);
                    } else if ("TradeMoney".equals(info.mFieldname)) {
                        ((EditTextModel) modelView).setValue(totalMoney);
                    }
                }
            }
        }
    }

    private View getDividerView() {
        // Builds a 1-pixel-high, full-width line with a 12dp left margin in the gray divider
        // color.
        View dividerView = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, 1);
        dividerView.setLayoutParams(layoutParams);

        layoutParams.leftMargin = FSScreen.dip2px(mContext, 12);
        dividerView.setBackgroundResource(R.color.divider_gray_1);
        return dividerView;
    }

    @Override
    protected View onCreateFooterView() {
        View flowView = null;
        if (!mIsEditModel || canEditFlowInfo()) {
            flowView = LayoutInflater.from(this).inflate(R.layout.layout_add_or_edit_order, null, false);
            mAddFlowLayout = (AddFlowLayout) flowView.findViewById(R.id.add_flow_layout);
            mAddFlowLayout.setHeaderClickCallback(mAddFlowClickListener);
        }
        return flowView;
    }

    @Override
    protected void initView() {
        super.initView();
        createProductView();
        // After recreation, totals survive only when both money strings are non-empty, because
        // empty strings would format to nothing useful.
        if (mStateRestored && !TextUtils.isEmpty(mTotalMoney) && !TextUtils.isEmpty(mShouldMoney)) {
            refreshProductInfos(mNum, CrmStrUtils.formatMoney(mTotalMoney), mDiscount, CrmStrUtils.formatMoney(mShouldMoney));
        }
        // Flow steps are filled for an editable existing order, or for a new order prefilled with
        // order info; a plain add waits for setWorkFlowDefinitionInfo.
        if (mIsEditModel && canEditFlowInfo() || !mIsEditModel && mOrderInfo != null) {
            updateAddLayout(mWorkFlowInfo);
        }
    }

    private boolean canEditFlowInfo() {
        // False with no order info, or when the status equals the CONFIRMING or CONFIRMATION key.
        // Such orders get no flow footer in edit mode.
        return mOrderInfo != null && mOrderInfo.status != TradeStatus.CONFIRMING.key && mOrderInfo.status != TradeStatus.CONFIRMATION.key;
    }

    @Override
    protected AddOrEditOrderContract.Presenter getPresenter() {
        // Builds the presenter from mOrderInfo and mDataInfos as they stand when the base class
        // asks for it.
        return new AddOrEditOrderPresenter(this, FieldOwnerType.ORDER, mIsEditModel, mDataInfos, mOrderInfo, this);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.ORDER;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.ORDER;
    }

    @Override
    protected String getAttachDataId() {
        // A new order has no trade id yet, so attachments get a null data id.
        return mOrderInfo == null ? null : mOrderInfo.customerTradeID;
    }

    final void editFlow() {
        // Choices 0 and 1 turn the step at mEditFlowPosition into approver type 3 or 2 with no
        // user. Choice 2 opens the employee picker with the ids already used (getFlowEmps), and
        // its result returns as REQUEST_EDIT_FLOW.
        DialogFragmentWrapper.showListDialog(this, getResources().getStringArray(R.array.work_flow_items),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        switch (i) {
                            case 0:
                                mAddFlowLayout.updateStepApprover(mEditFlowPosition, 3, 0, null, null);
                                break;
                            case 1:
                                mAddFlowLayout.updateStepApprover(mEditFlowPosition, 2, 0, null, null);
                                break;
                            case 2:
                                Shell.selectEmployees(AddOrEditOrderAct.this, REQUEST_EDIT_FLOW, "选择审批人", false, false, true, 0, null, null, getFlowEmps(),
                                        null, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    final int[] getFlowEmps() {
        // Collects approverID from steps whose approverType is 1, the type a picked employee gets
        // in onActivityResult. For example, steps typed 1 (id 7), 2 and 1 (id 9) give [7, 9].
        List<Integer> ids = new ArrayList<>();
        for (WorkFlowStepInfo info : mAddFlowLayout.getStepInfos()) {
            if (info.approverType == 1) {
                ids.add(info.approverID);
            }
        }

        int[] idArray = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idArray[i] = ids.get(i);
        }
        return idArray;
    }

    final void addFlow() {
        // Uses the same choice list as editFlow, but choices 0 and 1 append fixed headers. Choice
        // 2 picks an employee, whose result comes back as REQUEST_ADD_FLOW and is appended.
        DialogFragmentWrapper.showListDialog(this, getResources().getStringArray(R.array.work_flow_items),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        switch (i) {
                            case 0:
                                mAddFlowLayout.addOrderManagerHeader();
                                break;
                            case 1:
                                mAddFlowLayout.addFinanceStaffHeader();
                                break;
                            case 2:
                                Shell.selectEmployees(AddOrEditOrderAct.this, REQUEST_ADD_FLOW, "选择审批人", false, false, true, 0, null, null, getFlowEmps(), null, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * A header click must store the position before editFlow runs, because both the dialog and the
     * later picker result read mEditFlowPosition.
     */
    private AddFlowLayout.HeaderClickCallback mAddFlowClickListener = new AddFlowLayout.HeaderClickCallback() {

        @Override
        public void onHeaderClick(int position, WorkFlowStepInfo stepInfo) {
            mEditFlowPosition = position;
            editFlow();
        }

        @Override
        public void onCloseClick(int position, WorkFlowStepInfo stepInfo) {
            mAddFlowLayout.removeStepAt(position);
        }

        @Override
        public void onAddClick() {
            addFlow();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below runs only for RESULT_OK; cancelled screens leave all state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_FLOW) {
            // Only the first selected user is used. It becomes a type-1 step with its image URL
            // built at size argument 4.
            List<User> mUserList = Shell.getSelectedUsers();
            if (mUserList != null && !mUserList.isEmpty()) {
                User user = mUserList.get(0);
                mAddFlowLayout.addUserHeader(user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4),
                        user.getName());
            }
        } else if (requestCode == REQUEST_EDIT_FLOW) {
            List<User> mUserList = Shell.getSelectedUsers();
            if (mUserList != null && !mUserList.isEmpty()) {
                User user = mUserList.get(0);
                mAddFlowLayout.updateStepApprover(mEditFlowPosition, 1, user.getId(), WebApiUtils
                        .getDownloadUrlForImg(user.getImageUrl(), 4), user.getName());
            }
        } else if (requestCode == REQUEST_SELECT_PRODUCT) {
            // Missing extras default to 0. The totals are stored as two-decimal strings, so 1500
            // is stored as "1500.00". The returned product_list replaces the selection, and
            // order_kinds replaces the count.
            double orderTotal = data.getDoubleExtra("total_money", 0);
            double totalMoney = data.getDoubleExtra("shouldpay_money", 0);
            double discount = data.getDoubleExtra("discount", 0);
            mTotalMoney = mDoubleFormat.format(orderTotal);
            mShouldMoney = mDoubleFormat.format(totalMoney);
            mDiscount = discount;

            mNum = data.getIntExtra("order_kinds", 0);
            mProductSelected = (List<RelativeProductsData>) data.getSerializableExtra("product_list");
            refreshProductInfos(mNum, CrmStrUtils.formatMoney(orderTotal), discount, CrmStrUtils.formatMoney(totalMoney));
        } else if (requestCode == REQUEST_EDIT_DISCOUNT) {
            // The summary editor changes only the totals, so mNum and mProductSelected are kept.
            double orderTotal = data.getDoubleExtra("total_money", 0);
            double totalMoney = data.getDoubleExtra("shouldpay_money", 0);
            double discount = data.getDoubleExtra("discount", 0);
            mTotalMoney = mDoubleFormat.format(orderTotal);
            mShouldMoney = mDoubleFormat.format(totalMoney);

            mDiscount = discount;
            refreshProductInfos(mNum, CrmStrUtils.formatMoney(orderTotal), discount, CrmStrUtils.formatMoney(totalMoney));
        } else if (requestCode == 8645) {
            // 选择客户返回
            if (data == null) {
                return;
            }
            // Only the first selected object counts, and only when its type is Customer.
            List<SelectObjectBean> list = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
            if (list == null || list.size() == 0) {
                return;
            }
            SelectObjectBean objectBean = list.get(0);
            if (objectBean.mType != ServiceObjectType.Customer) {
                return;
            }
            SelectObjectBean bean = list.get(0);
            // Receiver info is reloaded only when the customer id actually changes, so picking the
            // same customer again keeps any receiver fields already edited.
            if (!TextUtils.equals(bean.mId, mCustomerId)) {
                mCustomerId = bean.mId;
                mCustomerName = bean.mP1;
                mPresenter.getReceiverInfo(mCustomerId, LOCAL_TYPE);
            }
        } else if (requestCode == 16385) {
            // 选择收货地址返回
            if (data != null) {
                // This matches the 16385 request started from the receive-goods divider action. A
                // missing address leaves the receiver fields unchanged.
                CustomerLocationInfo info = (CustomerLocationInfo) data.getSerializableExtra("address_data");
                if (info != null) {
                    updateLocationInfo(info);
                }
            }
        }
    }

    // 折扣、总额、应收金额不计入隐藏字段
    @Override
    public List<ModelView> getHideModelViews() {
        List<ModelView> tempModel = new ArrayList<>();
        List<ModelView> hideModels = super.getHideModelViews();
        if (hideModels != null) {
            // Views with no field data are dropped along with the three money fields, because the
            // null check is part of the same condition.
            for (ModelView view : hideModels) {
                UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) view.getFieldData();
                if (fieldInfo != null && !"Discount".equals(fieldInfo.mFieldname) && !"TotalMoney".equals(fieldInfo.mFieldname) && !"TradeMoney".equals
                        (fieldInfo.mFieldname)) {
                    tempModel.add(view);
                }
            }
        }
        return tempModel;
    }

    @Override
    protected List<UserDefinedFieldInfo> getHideFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        return super.getHideFieldInfos(fieldInfos);
    }

    @Override
    protected List<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        // A repeated field name keeps the last definition seen. The three money fields never reach
        // the base class, so they are not rendered as ordinary fields.
        List<UserDefinedFieldInfo> newDataFields = new ArrayList<>();
        if (fieldInfos != null) {
            for (UserDefinedFieldInfo info : fieldInfos) {
                if ("Discount".equals(info.mFieldname)) {
                    mDiscountFieldInfo = info;
                } else if ("TotalMoney".equals(info.mFieldname)) {
                    mTotalMoneyFieldInfo = info;
                } else if ("TradeMoney".equals(info.mFieldname)) {
                    mShouldMoneyFieldInfo = info;
                } else {
                    newDataFields.add(info);
                }
            }
        }
        return super.resetFieldInfos(newDataFields);
    }

    @Override
    public WorkFlowInfo getWorkFlowInfo() {
        // Without the footer there is no workflow to send.
        if (mAddFlowLayout == null)
            return null;
        // A fresh object is built from the footer's current steps each time, typed as an order
        // workflow; mWorkFlowInfo is not used here.
        WorkFlowInfo info = new WorkFlowInfo();
        info.workFlowSteps = mAddFlowLayout.getStepInfos();
        info.type = WorkFlowType.ORDER.type;
        return info;
    }

    @Override
    public List<TradeProductRequest> getTradeProductRequests() {

        // One request per selected product, including edit-flag-3 entries, whose flag is carried
        // over. The amount becomes a string through concatenation, so 2.0 becomes "2.0". No
        // selection gives an empty list.
        List<TradeProductRequest> results = new ArrayList<>();
        if (mProductSelected != null) {
            for (RelativeProductsData info : mProductSelected) {
                TradeProductRequest request = new TradeProductRequest();
                request.mProductID = info.getInfo().mProductInfo.productID;
                request.mEditFlag = info.getEdit();
                request.mAmount = info.getInfo().mExtraInfo.mAmount + "";
                request.mDiscount = info.getInfo().mExtraInfo.mDiscount;
                request.mTradeProductID = info.tradeProductID;
                request.price = info.getInfo().mExtraInfo.salePrice;
                results.add(request);
            }
        }
        return results;
    }

    @Override
    public List<UserDefineFieldDataInfo> getExpandDataInfos() {

        // Always returns three entries, in the order discount, total and trade money. The discount
        // is sent as the double's string, so the default 100 is sent as "100.0".
        List<UserDefineFieldDataInfo> dataInfos = new ArrayList<>();
        dataInfos.add(CrmUtils.createFieldDataFrom(mDiscountFieldInfo, mDiscount + ""));
        dataInfos.add(CrmUtils.createFieldDataFrom(mTotalMoneyFieldInfo, mTotalMoney));
        dataInfos.add(CrmUtils.createFieldDataFrom(mShouldMoneyFieldInfo, mShouldMoney));
        return dataInfos;
    }

    @Override
    public void updateSelectedProducts(boolean configFirst, List<TradeProductInfo> selectedProducts) {
        // After recreation the presenter loads again; the restored products and totals stay.
        if (mStateRestored && mProductSelected != null) {
            // Cleared here so that only the first load after recreation is skipped; later loads
            // rebuild the list.
            mStateRestored = false;
            // If either restored money string is empty, the panel falls back to dashes instead of
            // formatting empty values.
            if (TextUtils.isEmpty(mTotalMoney) || TextUtils.isEmpty(mShouldMoney)) {
                refreshProductInfos(configFirst, 0, "-", 0, "-");
            } else {
                refreshProductInfos(configFirst, mNum, CrmStrUtils.formatMoney(mTotalMoney), mDiscount, CrmStrUtils.formatMoney(mShouldMoney));
            }
            return;
        }
        // The existing list object is reused and cleared, so references held to it see the new
        // contents.
        if (mProductSelected != null) {
            mProductSelected.clear();
        } else {
            mProductSelected = new ArrayList<>();
        }
        for (TradeProductInfo info : selectedProducts) {
            RelativeProductsData data = new RelativeProductsData("", "", false, 0);
            data.tradeProductID = info.mTradeProductID;
            data.customerTradeID = info.mCustomerTradeID;
            data.getInfo().mProductInfo.productID = info.mProductID;
            // Double.parseDouble throws NumberFormatException on a non-numeric amount and
            // NullPointerException on null.
            data.getInfo().mExtraInfo.mAmount = Double.parseDouble(info.mAmount);
            data.getInfo().mExtraInfo.mDiscount = info.mDiscount;
            data.getInfo().mProductInfo.name = info.mProduct.mName;
            data.getInfo().mProductInfo.price = info.mProductPrice;
            data.getInfo().mProductInfo.unit = info.mProduct.mUnit;
            data.getInfo().mExtraInfo.salePrice = info.mPrice;
            mProductSelected.add(data);
        }

        // With products present, the count and totals come from mOrderInfo rather than being
        // summed from the loaded products.
        if (selectedProducts.isEmpty()) {
            refreshProductInfos(configFirst, 0, "-", 0, "-");
        } else {
            mNum = mOrderInfo.productCount;
            refreshProductInfos(configFirst, mOrderInfo.productCount, CrmStrUtils.formatMoney(mOrderInfo.totalMoney), ReflectXUtils.parseDouble(mOrderInfo.discount),
                    CrmStrUtils.formatMoney(mOrderInfo.tradeMoney));
        }
    }

    private View.OnClickListener mTotalClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The summary editor gets the current totals and order rule; its result returns
            // through the REQUEST_EDIT_DISCOUNT branch.
            OrderTotalInfoBean orderTotalInfoBean = new OrderTotalInfoBean(mDiscount, mTotalMoney, mShouldMoney);
            Intent intent = EditOrderProductsSummaryActivity.getIntent(AddOrEditOrderAct.this, orderTotalInfoBean, mPresenter.getOrderRule());
            startActivityForResult(intent, REQUEST_EDIT_DISCOUNT);
        }
    };

    // 是否能修改订单总额
    private boolean canToEditAccount() {
        // True only when the presenter and its order rule exist and the rule's value differs from
        // AmountAutoProductMust. Until the presenter has a rule, the panel stays locked.
        return mPresenter != null && mPresenter.getOrderRule() != null ? mPresenter.getOrderRule().value != BasicSettingHelper.OrderRule.AmountAutoProductMust.value :
                false;
    }

    /**
     * These starting values apply until initData or a result overrides them. The empty money
     * strings make initView and updateSelectedProducts show dashes.
     */
    double mDiscount = 100;
    String mTotalMoney = "";
    String mShouldMoney = "";
    private int mNum = 0;

    @Override
    public void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowInfo) {
        // A null definition or step list is ignored and keeps any earlier definition.
        if (workFlowInfo == null || workFlowInfo.workFlowSteps == null) {
            return;
        }
        mWorkFlowInfo = workFlowInfo;
        updateAddLayout(mWorkFlowInfo);
    }

    @Override
    public void updateLocationInfo(CustomerLocationInfo info) {
        // Each receiver field is filled only if its model was captured in onModelViewCreated. The
        // address field receives the house number.
        if (mReceiverIDModel != null) {
            mReceiverIDModel.setSelectedName(info.getContactName());
            mReceiverIDModel.setSelectedId(info.getContactID());
        }
        if (mReceiverTelModel != null) {
            mReceiverTelModel.setValue(info.getContactWay());
        }
        if (mReceiverAddressModel != null) {
            mReceiverAddressModel.setValue(info.getHouseNo());
        }
    }

    /**
     * These field names are matched in onModelViewCreated, together with the expected model class.
     */
    private final String ReceiverID = "ReceiverID";
    private final String ReceiverTel = "ReceiverTel";
    private final String ReceiverAddress = "ReceiverAddress";

    private LookupModel mReceiverIDModel;

    EditTextModel mReceiverTelModel;

    private EditTextModel mReceiverAddressModel;

    @Override
    protected void onModelViewCreated(ModelView modelView, View view) {
        // A receiver model is captured only when both its name and its model class match. In add
        // mode an empty TradeTime is set to the current time in milliseconds as a string.
        super.onModelViewCreated(modelView, view);
        UserDefinedFieldInfo info = (UserDefinedFieldInfo) modelView.getFieldData();
        if (info != null) {
            if (info.mFieldname.equals(ReceiverID) && modelView instanceof LookupModel) {
                mReceiverIDModel = (LookupModel) modelView;
            } else if (info.mFieldname.equals(ReceiverTel) && modelView instanceof EditTextModel) {
                mReceiverTelModel = (EditTextModel) modelView;
            } else if (info.mFieldname.equals(ReceiverAddress) && modelView instanceof EditTextModel) {
                mReceiverAddressModel = (EditTextModel) modelView;
            } else if (info.mFieldname.equals("TradeTime") && modelView instanceof DateChoiceModel) {
                if (!mIsEditModel && modelView.isEmpty()) {
                    ((DateChoiceModel) modelView).setDateValue(System.currentTimeMillis() + "");
                }
            }
        }
    }

    @Override
    protected void onAllModelViewCreated(List<ModelView> modelViews) {
        super.onAllModelViewCreated(modelViews);
        // The listener is installed only when both receiver models exist, since it writes the
        // phone field.
        if (mReceiverIDModel != null && mReceiverTelModel != null) {
            mReceiverIDModel.setSelectListener(new LookupModel.OnObjSelectListener() {
                @Override
                public void onObjSelected(List<Object> objs) {
                    // For a ContactInfo, the phone field gets its first number, or empty text if
                    // it has none. An empty selection clears the field, and any other object type
                    // leaves it untouched.
                    if (objs != null && objs.size() >= 1) {
                        Object obj = objs.get(0);
                        if (obj instanceof ContactInfo) {
                            ContactInfo contactInfo = (ContactInfo) obj;
                            List<String> list = ContactUtils.getPhoneNumbers(contactInfo);
                            if (list != null && !list.isEmpty()) {
                                mReceiverTelModel.setValue(list.get(0));
                            } else {
                                mReceiverTelModel.setValue("");
                            }
                        }
                        return;
                    }
                    mReceiverTelModel.setValue("");
                }
            });
        }
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> hideFieldInfos, List<UserDefineFieldDataInfo> infos) {
        super.updateCustomViews(hideFieldInfos, infos);

        // In add mode the customer comes from the first selected id and name of the CustomerID
        // lookup; a missing selection keeps the earlier values.
        if (!mIsEditModel) {
            ModelView view = getModelView("CustomerID");
            if (view != null && view instanceof LookupModel) {
                List<String> ids = ((LookupModel) view).getSelectedIds();
                if (ids != null && ids.size() > 0) {
                    mCustomerId = ids.get(0);
                }
                List<String> names = ((LookupModel) view).getSelectedNames();
                if (names != null && names.size() > 0) {
                    mCustomerName = names.get(0);
                }
            }
        }
        // When editing an order with an empty trade code, the uneditable TradeCode field shows
        // "--".
        if (mIsEditModel && mOrderInfo != null && TextUtils.isEmpty(mOrderInfo.tradeCode)) {
            ModelView view = getUnEditableModelView("TradeCode");
            if (view != null && view instanceof EditTextModel) {
                ((EditTextModel) view).setValue("--");
            }
        }

        // Adds a right-side action on the receive-goods divider that opens the address picker for
        // the current customer, and refuses with a toast while no customer id is set.
        ModelView view = getModelView("BreakLine_ReceiveGoods");
        if (view != null && view instanceof DivTextModel1) {
            ((DivTextModel1) view).addRightText("选择收货信息", Color.parseColor("#3487e2"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(mCustomerId)) {
                        ToastUtils.show("请先选择客户！");
                        return;
                    }
                    // The request code 16385 matches the address branch in onActivityResult.
                    mContext.startActivityForResult(SelectAddressAct.getIntent(mContext, mCustomerId, mCustomerName, false), 16385);
                }
            });
        }
        // A new order whose customer is already known loads receiver info right away.
        if (!mIsEditModel) {
            if (!TextUtils.isEmpty(mCustomerId)) {
                mPresenter.getReceiverInfo(mCustomerId, LOCAL_TYPE);
            }
        }
    }

    /**
     * Assigned in dealModelViewsBeforeRender when the order-detail divider is found.
     */
    private DivTextModel1 mOrderDetailDividerModel;

    @Override
    protected void showOrHideSpecialModelViews(boolean hasContacts) {
        // The divider is always made visible, whatever hasContacts says.
        if (mOrderDetailDividerModel != null) {
            mModelViewRenderer.setModelViewVisible(mOrderDetailDividerModel, true);
        }
    }

    @Override
    public void combineData(List<UserDefineFieldDataListInfo> dataInfoList) {
        // The custom field data lists are merged into mProductSelected, with 0 passed as the final
        // argument.
        RelatedProductsListActivity.combineData(mProductSelected, dataInfoList, 0);
    }

    @Override
    public List<UserDefineFieldDataListInfo> getUserDefineFieldDataListInfos() {
        // Returns each selected product's dataListInfo in selection order, or an empty list when
        // nothing is selected.
        List<UserDefineFieldDataListInfo> results = new ArrayList<>();
        if (mProductSelected != null) {
            for (RelativeProductsData data : mProductSelected) {
                results.add(data.dataListInfo);
            }
        }
        return results;
    }
}
