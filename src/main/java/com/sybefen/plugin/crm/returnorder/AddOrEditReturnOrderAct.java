/*
 * Drives the Android screen that creates or edits a return order, on top of a generic custom-field
 * add/edit activity. The intent factories set the edit flag and pass the order, return order,
 * field data and approval flow. initData reads these, and onCreateFooterView builds the product
 * summary rows and the approval-flow editor. Product rows are fetched for the chosen order and
 * edited in a separate list screen, whose result updates the shared fields mProductSelected,
 * mProductsDeleted, mShouldMoney and mNum. Loaded data comes in through updateSelectedProducts and
 * setWorkFlowDefinitionInfo. The payload is read back through getWorkFlowInfo, updateDataInfos and
 * getUserDefineFieldDataListInfos.
 */
package com.sybefen.plugin.crm.returnorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ExpandModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.product.EditReturnOrderSummaryActivity;
import com.sybefen.plugin.crm.product.ProductCommonDefines;
import com.sybefen.plugin.crm.product.RelatedProductsListActivity;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.returnorder.contract.AddOrEditReturnOrderContract;
import com.sybefen.plugin.crm.returnorder.presenter.AddOrEditReturnOrderPresenter;
import com.sybefen.plugin.crm.selectobject.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowType;
import com.sybefen.plugin.crm.workflow.views.AddFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen state lives in these fields, and they are shared by the click handlers, the network
 * callback and onActivityResult. A product row whose edit value is 3 counts as removed throughout
 * this class, and the selection count and the totals leave such rows out.
 */
public class AddOrEditReturnOrderAct extends BaseUserDefinedAddOrEditAct<AddOrEditReturnOrderContract.Presenter> implements AddOrEditReturnOrderContract.View {
    /**
     * Extra key for the ReturnOrderInfo carried by edit intents.
     */
    private static final String KEY_INFO = "info";
    /**
     * Request codes for the screens this activity starts: employee pickers for adding or changing
     * an approval step, the related-products list and the summary edit screen. The lookup
     * selection result arrives under the literal code 8645 in onActivityResult.
     */
    private static final int REQUEST_ADD_FLOW = 19;
    private static final int REQUEST_EDIT_FLOW = 20;
    private static final int REQUEST_SELECT_PRODUCT = 23;
    private static final int REQUEST_EDIT_DISCOUNT = 25;
    /**
     * Field name of the should-return-money custom field. resetFieldInfos keeps it out of the
     * form, setHideModeViewValues writes the total into its hidden view, and getExpandDataInfos
     * submits it from mShouldMoney.
     */
    private static final String SHOULD_RETURN_MONEY = "ShouldReturnMoney";

    private static final String KEY_ORDER_INFO = "order_info";
    private static final String KEY_WORK_FLOW_INFO = "key_work_flow_info";

    /**
     * Order passed by the two-argument getAddIntent. In add mode its customerTradeID is the
     * fallback order when the order lookup has no selection.
     */
    CustomerOrderInfo mCustomerOrderInfo;

    AddFlowLayout mAddFlowLayout;
    /**
     * Step index remembered between the editFlow dialog and the REQUEST_EDIT_FLOW result, because
     * the employee picker returns asynchronously.
     */
    int mEditFlowPosition;
    private UserDefinedFieldInfo mReturnOrderCode;
    private WorkFlowInfo mWorkFlowInfo;

    /**
     * Definition of the ShouldReturnMoney field, captured in resetFieldInfos. If the field list
     * lacks it, this stays null and updateDataInfos returns its input unchanged.
     */
    private UserDefinedFieldInfo mShouldFieldInfo;

    private ClickModel mSelectProductModel;
    private ExpandModelView mProductItemListModel;
    private View mArrowView;
    private TextView mTotalText;
    private LookupModel mCustomerModel;
    LookupModel mOrderModel;
    /**
     * Current product rows, including removed rows whose edit value is 3. It is null until a
     * selection is made, and it is set back to null whenever the customer or order lookup changes.
     */
    List<RelativeProductsData> mProductSelected;
    /**
     * Rows loaded from the saved return order in edit mode. They are the same objects first put
     * into mProductSelected. After an order change they are submitted with edit flag 3.
     */
    private List<RelativeProductsData> mProductsOriginal;

    /**
     * Products of the order last fetched by getOrderProduct. They are handed to the
     * related-products list.
     */
    List<TradeProductInfo> mOrderProducts;

    String mOrderId;

    private View mProductView;

    /**
     * Number of product rows shown as selected, not the sum of their quantities.
     */
    int mNum = 0;

    /**
     * Total to return, as a two-decimal string. "0.00" means no total, and refreshProductInfos
     * shows it as "-".
     */
    String mShouldMoney = "0.00";

    /**
     * Set when the base activity has a source object. onAllModelViewCreated then loads all of that
     * order's products without opening the list.
     */
    private boolean mIsAddFromSourceObj = false;
    /**
     * Formats amounts with two decimals, for example 28.0 as "28.00" and 3.456 as "3.46".
     */
    DecimalFormat mDoubleFormat = new DecimalFormat("0.00");

    /**
     * Set when another order is picked in the lookup, and cleared when the product list returns
     * rows. While it is set, the list opens without the previous rows, because they belong to the
     * old order.
     */
    boolean mIsOrderChanged = false;
    /**
     * Set on the first order change and never cleared here. From then on,
     * getUserDefineFieldDataListInfos adds every original row as removed.
     */
    private boolean mIsOrderChangedFirstTime = false;
    /**
     * Removed rows (edit 3) collected from each product-list result, so they are still submitted
     * after later selections drop them.
     */
    private List<RelativeProductsData> mProductsDeleted = new ArrayList<>();
    /**
     * Definitions of the ProductID, Amount and Price fields, captured by getPresetUDFI. They give
     * the generated rows their field property and type. While a definition is null, fixed fallback
     * values are used.
     */
    private UserDefinedFieldInfo amountReturnOrderUDFI;
    private UserDefinedFieldInfo priceReturnOrderUDFI;
    private UserDefinedFieldInfo productIdReturnorderUDFI;
    /**
     * Saved return order being edited. It is null in add mode, and canEditFlowInfo and
     * getAttachDataId rely on that.
     */
    public ReturnOrderInfo mReturnOrderInfo;

    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditReturnOrderAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Add intent with the order preselected. Its customerTradeID becomes the default order for
     * fetching products.
     */
    public static Intent getAddIntent(Context context, CustomerOrderInfo currentOrderInfo) {
        Intent intent = new Intent(context, AddOrEditReturnOrderAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra(KEY_ORDER_INFO, currentOrderInfo);
        return intent;
    }

    /**
     * Edit intent. is_edit_model is true, and it carries the return order, its custom-field data
     * and its approval flow under separate keys.
     */
    public static Intent getEditIntent(Context context, ReturnOrderInfo info, ArrayList<UserDefineFieldDataInfo> defineFieldDataInfos, WorkFlowInfo workFlowInfo) {
        Intent intent = new Intent(context, AddOrEditReturnOrderAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, info);
        intent.putExtra("defined_data_infos", defineFieldDataInfos);
        intent.putExtra(KEY_WORK_FLOW_INFO, workFlowInfo);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This extra is present only for the two-argument add intent, so the field may stay null.
        // In edit mode, mShouldMoney starts from the saved total so the product list opens with
        // it.
        mCustomerOrderInfo = (CustomerOrderInfo) getIntent().getSerializableExtra(KEY_ORDER_INFO);
        if (mIsEditModel) {
            mReturnOrderInfo = (ReturnOrderInfo) getIntent().getSerializableExtra(KEY_INFO);
            mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(KEY_WORK_FLOW_INFO);
            if (mReturnOrderInfo != null) {
                mShouldMoney = mReturnOrderInfo.shouldReturnMoney;
            }
        }
        // A source object means the form starts with an order already chosen, so its products are
        // loaded automatically once the views exist.
        if (mROCrmSourceObject != null) {
            mIsAddFromSourceObj = true;
        }
    }

    /**
     * Replaces the displayed steps with those of workFlowInfo. The loop removes every child except
     * the last one, going from the highest index down so that removals do not shift the indexes
     * still to be removed. For example, with 4 children it removes indexes 2, 1 and 0. A null flow
     * or a null step list leaves the layout untouched.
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
    protected void initView() {
        super.initView();
        mCommonTitleView.setTitle(mIsEditModel ? "编辑退货单" : "新建退货单");
        // The saved flow is shown only when the order may still be edited. In add mode
        // mReturnOrderInfo is null, so canEditFlowInfo is false.
        if (mIsEditModel && canEditFlowInfo()) {
            updateAddLayout(mWorkFlowInfo);
        }
    }

    /**
     * Builds a 1-pixel-high full-width line with a 12dp left inset, placed between the product
     * picker row and the summary row.
     */
    private View getDividerView() {
        View divider = new View(mContext);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParam.leftMargin = FSScreen.dip2px(mContext, 12);
        divider.setLayoutParams(dividerParam);
        divider.setBackgroundResource(R.color.divider_gray_1);
        return divider;
    }

    @Override
    protected View onCreateFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_or_edit_order, null, false);
        LinearLayout llProduct = (LinearLayout) view.findViewById(R.id.above_flow_layout);
        addProductRelatedView(llProduct);
        LinearLayout llFlowTitle = (LinearLayout) view.findViewById(R.id.add_flow_title);
        mAddFlowLayout = (AddFlowLayout) view.findViewById(R.id.add_flow_layout);
        mAddFlowLayout.setHeaderClickCallback(mAddFlowClickListener);

        // In edit mode with a status that forbids flow changes, both the flow title and the flow
        // editor are hidden, while the product rows stay visible.
        if (mIsEditModel && !canEditFlowInfo()) {
            mAddFlowLayout.setVisibility(View.GONE);
            llFlowTitle.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * True only for a loaded return order whose status is the leader turn-down or the revocation
     * key. It is false in add mode because mReturnOrderInfo is null there.
     */
    private boolean canEditFlowInfo() {
        return mReturnOrderInfo != null && (mReturnOrderInfo.status == ReturnOrderStatus.LEADER_TURN_DOWN.key
                || mReturnOrderInfo.status == ReturnOrderStatus.REVOCATION.key);
    }

    private void addProductRelatedView(LinearLayout productContainer) {
        //主要是将选择产品和产品汇总 2个view 添加进入 动态列表
        productContainer.setBackgroundColor(Color.WHITE);
        mSelectProductModel = new ClickModel(mContext);
        mProductView = LayoutInflater.from(this).inflate(R.layout.item_returnorder_add_product, null, false);
        mTotalText = (TextView) mProductView.findViewById(R.id.total_text);
        mProductItemListModel = new ExpandModelView((mContext), mProductView);
        mArrowView = mProductView.findViewById(R.id.arrow_img);
        // In edit mode the summary starts from the saved count and total, so mReturnOrderInfo must
        // already be set by initData when the footer is built.
        if (!mIsEditModel) {
            refreshProductInfos(0, "-");
        } else {
            refreshProductInfos(mReturnOrderInfo.returnOrderProductNum, mReturnOrderInfo.shouldReturnMoney);
        }

        productContainer.addView(mSelectProductModel.getView());
        productContainer.addView(getDividerView());
        productContainer.addView(mProductItemListModel.getView());
        mSelectProductModel.setHint("退货产品");
        mSelectProductModel.setSubtitle("请选择");
        mSelectProductModel.getHintTextView().setTextColor(Color.parseColor("#999999"));
        mSelectProductModel.getHintTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSelectProductModel.getSubtitleTextView().setTextColor(Color.parseColor("#cccccc"));
        mSelectProductModel.getSubtitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mSelectProductModel.setArrowVisible(true);
        mSelectProductModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is resolved on every click, because the lookup selection may have
                // changed since the last fetch.
                if (mProductSelected == null) {
                    mProductSelected = new ArrayList<>();
                }
                mOrderId = "";
                if (!mIsEditModel) {
                    if (mCustomerOrderInfo != null) {
                        mOrderId = mCustomerOrderInfo.customerTradeID;
                    }
                    // In add mode, a selection in the order lookup overrides the order passed in
                    // the intent. With neither, a toast asks for an order and nothing is fetched.
                    if (mOrderModel != null && mOrderModel.hasSelection()) {
                        mOrderId = mOrderModel.getSelectedIds().get(0);
                    }
                    if (TextUtils.isEmpty(mOrderId)) {
                        ToastUtils.show("请先选择订单");
                        return;
                    }
                } else {
                    // In edit mode the lookup selection is used if present. Otherwise the saved
                    // return order's customerTradeID is used, so an id is always tried.
                    if (mOrderModel != null && mOrderModel.hasSelection()) {
                        mOrderId = mOrderModel.getSelectedIds().get(0);
                    } else {
                        mOrderId = mReturnOrderInfo.customerTradeID;
                    }
                }

                getOrderProduct(true);
            }
        });
    }

    @Override
    protected void onAllModelViewCreated(List<ModelView> allModelViews) {
        super.onAllModelViewCreated(allModelViews);
        // Products are auto-loaded only for forms started from a source object. The order lookup
        // is expected to hold a selection then, since index 0 is read without checking
        // hasSelection.
        if (mIsAddFromSourceObj && mOrderModel != null) {
            mOrderId = mOrderModel.getSelectedIds().get(0);
            if (!TextUtils.isEmpty(mOrderId)) {
                getOrderProduct(false);
            }
        }
    }

    final void getOrderProduct(final boolean needOpenActivity) {
        showLoading();
        // A null order id is sent as an empty string. On failure the server message is shown as a
        // toast and the selection is kept.
        OrderService.getOrderProductList542(mOrderId == null ? "" : mOrderId, new WebApiExecutionCallbackWrapper<GetOrderProductList542Result>(GetOrderProductList542Result.class) {
            @Override
            public void onFailed(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(GetOrderProductList542Result result) {
                dismissLoading();
                if (result != null) {
                    final OrderTotalInfoBean bean = new OrderTotalInfoBean(0, "", mShouldMoney);
                    mOrderProducts = result.orderProducts;
                    // The list receives the return order id in edit mode and the order id in add
                    // mode, and mode 3 or 2 accordingly. After an order change it receives null
                    // instead of the current rows without the removed ones. The bean carries the
                    // current total as its starting value.
                    if (needOpenActivity) {
                        startActivityForResult(RelatedProductsListActivity.getReturnOrderIntent(mContext, mIsEditModel ? mReturnOrderInfo.returnOrderID : mOrderId, mIsOrderChanged ? null : filterDeletedData(), mOrderProducts, mIsEditModel ? 3 : 2, bean, mIsProductCanEmpty), REQUEST_SELECT_PRODUCT);
                    } else {
                        // This path selects every product of the order as returned, at its sale
                        // price. For example, prices "12.50" x 2 and "3.00" x 1 give a total of
                        // 28.00 and num 2. num counts rows, not quantities. An empty or hidden
                        // returnPrice counts as zero.
                        List<UserDefinedFieldInfo> udInfos = result.userDefinedFields;
                        mProductSelected = trans2RelativeProductsData(mOrderProducts, udInfos);
                        double totalMoney = 0;
                        int num = 0;
                        for (RelativeProductsData data : mProductSelected) {
                            String price = data.returnPrice;
                            totalMoney += SafeStrUtils.parseDoubleSafe(price) * data.getInfo().mExtraInfo.mAmount;
                            num++;
                        }
                        //默认为应退金额
                        mShouldMoney = mDoubleFormat.format(totalMoney);
                        mNum = num;
                        refreshProductInfos(mNum, mShouldMoney);
                    }

                }
            }
        });
    }

    /**
     * Turns order products into return rows. Each row gets discount "100", edit value 1, and a
     * return price equal to the line's sale price. getPresetUDFI runs first so that
     * makeUserDefineFieldDataListInfoForReturnOrder sees this response's field definitions. A null
     * product list gives an empty list.
     */
    final List<RelativeProductsData> trans2RelativeProductsData(List<TradeProductInfo> products, List<UserDefinedFieldInfo> fileds) {
        getPresetUDFI(fileds);
        List<RelativeProductsData> relativeProductsDataList = new ArrayList<>();
        if (products != null) {
            for (TradeProductInfo info : products) {
                RelativeProductsData data = new RelativeProductsData("", "", false, 0);
                data.tradeProductID = info.mTradeProductID;
                data.customerTradeID = info.mCustomerTradeID;
                data.getInfo().mProductInfo.productID = info.mProductID;
                data.getInfo().mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(info.mAmount);
                data.getInfo().mExtraInfo.mDiscount = "100";
                data.getInfo().mProductInfo.name = info.mProduct.mName;
                data.getInfo().mProductInfo.price = info.mProduct.mPrice;
                data.getInfo().mProductInfo.unit = info.mProduct.mUnit;
                data.getInfo().mExtraInfo.salePrice = info.mPrice;
                data.returnPrice = data.getInfo().mExtraInfo.salePrice;
                data.edit = 1;
                data.dataListInfo = makeUserDefineFieldDataListInfoForReturnOrder(data.info);
                relativeProductsDataList.add(data);
            }

        }
        return relativeProductsDataList;
    }

    /**
     * Matches definitions by exact field name. A later duplicate name overwrites an earlier match,
     * and names absent from this list leave the previously captured definition in place.
     */
    public void getPresetUDFI(List<UserDefinedFieldInfo> fileds) {
        for (UserDefinedFieldInfo fieldInfo : fileds) {
            if (fieldInfo.mFieldname.equals("ProductID")) {
                productIdReturnorderUDFI = fieldInfo;
            } else if (fieldInfo.mFieldname.equals("Amount")) {
                amountReturnOrderUDFI = fieldInfo;
            } else if (fieldInfo.mFieldname.equals("Price")) {
                priceReturnOrderUDFI = fieldInfo;
            }
        }
    }

    /**
     * Copy of mProductSelected without the removed rows (edit 3). It returns an empty list when
     * nothing has been selected yet.
     */
    final List<RelativeProductsData> filterDeletedData() {
        //过滤掉已删除的数据
        List<RelativeProductsData> dataList = new ArrayList<>();
        if (mProductSelected != null) {
            for (RelativeProductsData item : mProductSelected) {
                if (item.getEdit() != 3) {
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.RETURN_ORDER;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.RETURN_ORDER;
    }

    @Override
    protected String getAttachDataId() {
        // Attachments are keyed by the return order id, which is empty while a new order is being
        // created.
        return mReturnOrderInfo == null ? "" : mReturnOrderInfo.returnOrderID;
    }

    @Override
    protected AddOrEditReturnOrderPresenter getPresenter() {
        return new AddOrEditReturnOrderPresenter(this, FieldOwnerType.RETURN_ORDER, mIsEditModel, mDataInfos, mReturnOrderInfo, this);
    }

    /**
     * Header clicks store the step position before the dialog opens, so the picker result in
     * onActivityResult knows which step to update.
     */
    private AddFlowLayout.HeaderClickCallback mAddFlowClickListener = new AddFlowLayout.HeaderClickCallback() {
        @Override
        public void onHeaderClick(int position, WorkFlowStepInfo info) {
            mEditFlowPosition = position;
            editFlow();
        }

        @Override
        public void onCloseClick(int position, WorkFlowStepInfo info) {
            mAddFlowLayout.removeStepAt(position);
        }

        @Override
        public void onAddClick() {
            addFlow();
        }
    };

    /**
     * Changes the approver of the step at mEditFlowPosition. The first option sets approver type 3
     * and the second sets type 2, both with no person. The third option opens the employee picker,
     * and its result is applied under REQUEST_EDIT_FLOW.
     */
    final void editFlow() {
        DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new MaterialDialog.ListCallback() {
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
                        Shell.selectEmployees(AddOrEditReturnOrderAct.this, REQUEST_EDIT_FLOW, "选择审批人", false, false, true, 0, null, null, getFlowEmps(), null, false);
                }
            }
        });


    }

    /**
     * Collects the approver ids of the steps with approver type 1, the type onActivityResult gives
     * to picked employees, and hands them to the employee picker.
     */
    final int[] getFlowEmps() {
        List<Integer> empList = new ArrayList<>();
        for (WorkFlowStepInfo stepInfo : mAddFlowLayout.getStepInfos()) {
            if (stepInfo.approverType == 1) {
                empList.add(stepInfo.approverID);
            }
        }
        int[] ids = new int[empList.size()];
        for (int i = 0; i < empList.size(); i++) {
            ids[i] = empList.get(i);
        }
        return ids;
    }

    /**
     * Appends a step. The first two options add fixed-role headers directly, and the third waits
     * for the picker result under REQUEST_ADD_FLOW.
     */
    final void addFlow() {
        DialogFragmentWrapper.showListDialog(this, new String[]{"订单管理员", "财务人员", "选同事"}, new MaterialDialog.ListCallback() {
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
                        Shell.selectEmployees(AddOrEditReturnOrderAct.this, REQUEST_ADD_FLOW, "选择审批人", false, false, true, 0, null, null, getFlowEmps(), null, false);
                }
            }
        });
    }

    /**
     * Checks only the list size, so a list holding only removed rows (edit 3) is not reported as
     * empty.
     */
    public boolean isProductEmpty() {
        return mProductSelected == null || mProductSelected.size() == 0;
    }

    /**
     * Uses the current mIsProductCanEmpty to choose between the optional and the required hint.
     */
    final void refreshProductInfos(int num, String shouldPayMoney) {
        refreshProductInfos(mIsProductCanEmpty, num, shouldPayMoney);
    }

    /**
     * Updates the picker subtitle and the total. The subtitle asks for details when num is
     * nonzero. A total of "0.00" is shown as "-", and that same text is copied into the hidden
     * should-return view.
     */
    private void refreshProductInfos(boolean isCanEmpty, int num, String shouldReturn) {
        String productEmptyHint;
        if (isCanEmpty) {
            productEmptyHint = "请选择";
        } else {
            productEmptyHint = "请选择(必填)";
        }
        mSelectProductModel.setSubtitle(num != 0 ? "点击查看详情" : productEmptyHint);
        mSelectProductModel.setArrowVisible(true);

        if ("0.00".equals(shouldReturn)) {
            shouldReturn = "-";
        }
        mTotalText.setText(shouldReturn);

        setHideModeViewValues(shouldReturn);
    }

    /**
     * 设置 应退金额为 隐藏字段的值
     */
    private void setHideModeViewValues(String shouldReturn) {
        // mHideModelViews comes from the base activity. Nothing is written when it is null or
        // empty.
        if (mHideModelViews == null || mHideModelViews.isEmpty()) {
            return;
        }

        for (ModelView modelView : mHideModelViews) {
            if (modelView instanceof EditTextModel) {
                EditTextModel editTextModel = (EditTextModel) modelView;
                // getFieldData is cast to UserDefinedFieldInfo, so only EditTextModel views backed
                // by that type are checked before the name comparison.
                if (SHOULD_RETURN_MONEY.equals(((UserDefinedFieldInfo) modelView.getFieldData()).mFieldname)) {
                    //找到应退金额,给其赋值
                    editTextModel.setContentText(String.valueOf(shouldReturn));
                }
            }
        }
    }

    @Override
    protected void onModelViewCreated(ModelView modelView, View view) {
        super.onModelViewCreated(modelView, view);
        // Remembers the order and customer lookups so that later code can read their selection.
        // The customer lookup is locked in edit mode, so the customer of a saved return order
        // cannot change.
        if (modelView instanceof LookupModel) {
            if (modelView.getExtraData() != null && modelView.getExtraData() instanceof FieldModelViewArg) {
                FieldModelViewArg arg = (FieldModelViewArg) modelView.getExtraData();
                if (arg.fieldInfo.mFieldname.equals("CustomerTradeID")) {
                    mOrderModel = (LookupModel) modelView;
                } else if (arg.fieldInfo.mFieldname.equals("CustomerID")) {
                    mCustomerModel = (LookupModel) modelView;
                    if (mIsEditModel) {
                        mCustomerModel.disable();
                    }
                }
            }
        } else if (modelView instanceof DateChoiceModel) {
            // Only the ReturnTime date field is prefilled in add mode, with the current time in
            // milliseconds as text.
            FieldModelViewArg arg = (FieldModelViewArg) modelView.getExtraData();
            if (modelView.getExtraData() == null || !(modelView.getExtraData() instanceof FieldModelViewArg) ||
                    !((FieldModelViewArg) modelView.getExtraData()).fieldInfo.mFieldname.equals("ReturnTime")) {
            } else if (!mIsEditModel) {
                ((DateChoiceModel) modelView).setDateValue(""+System.currentTimeMillis());
            }
        }
    }

    /**
     * Takes ShouldReturnMoney out of the editable fields and keeps its definition for submission.
     * ReturnOrderCode is both kept in the list and remembered, and every other field passes
     * through in order before the base class processes the result.
     */
    @Override
    protected List<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        List<UserDefinedFieldInfo> userDefinedFieldInfos = new ArrayList<>();
        if (fieldInfos != null) {
            for (UserDefinedFieldInfo info : fieldInfos) {
                if (info.mFieldname.equals(SHOULD_RETURN_MONEY)) {
                    //排除应收金额的编辑
                    mShouldFieldInfo = info;
                    continue;
                } else if (info.mFieldname.equals("ReturnOrderCode")) {
                    mReturnOrderCode = info;
                    userDefinedFieldInfos.add(info);
                    continue;
                }
                userDefinedFieldInfos.add(info);
            }
        }
        return super.resetFieldInfos(userDefinedFieldInfos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including cancelled pickers, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_FLOW) {
                // Only the first picked user is used. Its image URL goes through WebApiUtils with
                // size argument 4.
                List<User> users = Shell.getSelectedUsers();
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    mAddFlowLayout.addUserHeader(user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), user.getName());
                }
            } else if (requestCode == REQUEST_EDIT_FLOW) {
                List<User> users = Shell.getSelectedUsers();
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    mAddFlowLayout.updateStepApprover(mEditFlowPosition, 1, user.getId(), WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), user.getName());
                }
            } else if (requestCode == REQUEST_SELECT_PRODUCT) {
                int num = 0;
                // A missing shouldpay_money extra counts as 0.0 and is stored as "0.00", which the
                // summary shows as "-".
                mShouldMoney = mDoubleFormat.format(data.getDoubleExtra("shouldpay_money", 0.0));
                // Replaces the whole selection with the list the product screen returns, including
                // its removed rows. If that list is null, the count falls to 0.
                mProductSelected = (List<RelativeProductsData>) data.getSerializableExtra("product_list");
                if (mProductSelected != null) {
                    mIsOrderChanged = false;
                    // Only rows whose edit value is not 3 are counted. Rows with 3 are the deleted
                    // ones, and they are added to mProductsDeleted so they can still be submitted.
                    // mProductsDeleted is not cleared here, so it keeps the rows removed in
                    // earlier selections, which the next opening no longer passes to the list.
                    for (RelativeProductsData item : mProductSelected) {
                        //订单的产品数量统计,产品数量是增加过滤掉了删除的数据
                        if (item.getEdit() != 3) {
                            num++;
                        } else {
                            //删除的单独记录下来
                            mProductsDeleted.add(item);
                        }
                    }
                }
                mNum = num;
                refreshProductInfos(num, mShouldMoney);
            } else if (requestCode == 8645) {
                if (data != null) {
                    List<SelectObjectBean> selectedDataList = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                    if (selectedDataList == null || selectedDataList.size() == 0) {
                        return;
                    }
                    if (selectedDataList.get(0).mType == ServiceObjectType.Customer) {
                        clearProductInfos();
                    } else if (selectedDataList.get(0).mType == ServiceObjectType.Order) {
                        mIsOrderChangedFirstTime = true;
                        mIsOrderChanged = true;
                        // The original rows are all sent as removed after an order change, so the
                        // rows removed before it are dropped here.
                        mProductsDeleted.clear();
                        clearProductInfos();
                    }
                }
            } else if (requestCode == REQUEST_EDIT_DISCOUNT) {
                // The edited total is stored with two decimals but displayed through
                // CrmStrUtils.formatMoney. The row count mNum is left unchanged.
                double discountMoney = data.getDoubleExtra("should_return_money", 0.0);
                mShouldMoney = mDoubleFormat.format(discountMoney);
                refreshProductInfos(mNum, CrmStrUtils.formatMoney(discountMoney));
            }
        }
    }

    /**
     * 清空已经选择的产品
     */
    private void clearProductInfos() {
        // Drops the selection and resets the total to "0.00". mNum and mProductsDeleted are left
        // unchanged here.
        mProductSelected = null;
        if (mSelectProductModel != null) {
            mSelectProductModel.clearContent();
        }
        mShouldMoney = "0.00"; //重置应收金额为0
        refreshProductInfos(0, "-");
    }

    @Override
    public WorkFlowInfo getWorkFlowInfo() {
        // It returns null until onCreateFooterView has built the flow layout. After that, the
        // steps are read from the layout at call time, so unsaved edits are included.
        if (mAddFlowLayout == null) {
            return null;
        }
        WorkFlowInfo info = new WorkFlowInfo();
        info.workFlowSteps = mAddFlowLayout.getStepInfos();
        info.type = WorkFlowType.RETURN_ORDER.type;
        return info;
    }

    @Override
    public List<UserDefineFieldDataInfo> getExpandDataInfos() {
        List<UserDefineFieldDataInfo> dataInfoList = new ArrayList<>();
        // Builds a single entry that pairs the captured ShouldReturnMoney definition with the
        // current mShouldMoney string.
        UserDefineFieldDataInfo info = CrmUtils.createFieldDataFrom(mShouldFieldInfo, mShouldMoney);
        dataInfoList.add(info);
        return dataInfoList;
    }

    /**
     * Mutates and returns the given list. It removes the first entry whose field name matches
     * ShouldReturnMoney and appends a fresh one from getExpandDataInfos. The break right after
     * remove keeps the for-each loop from continuing over the modified list, which would throw
     * ConcurrentModificationException.
     */
    public List<UserDefineFieldDataInfo> updateDataInfos(List<UserDefineFieldDataInfo> dataInfos) {
        if (mShouldFieldInfo != null) {
            for (UserDefineFieldDataInfo info : dataInfos) {
                if (info.mFieldname.equals(mShouldFieldInfo.mFieldname)) {
                    dataInfos.remove(info);
                    break;
                }
            }
            dataInfos.addAll(getExpandDataInfos());
            return dataInfos;
        }
        return dataInfos;
    }

    /**
     * Whether the return order may have no products. It selects the empty hint, is passed to the
     * product list, and enables manual editing of the total.
     */
    boolean mIsProductCanEmpty = false;

    /**
     * Rebuilds the rows from a saved return order. The sale price is price times discount over
     * 100; for example price "20" and discount "90" give "18.00". The return price keeps the saved
     * price. amount, discount and price must parse as numbers, because Double.parseDouble throws
     * otherwise. Each row object is added to both mProductSelected and mProductsOriginal.
     */
    public void updateSelectedProducts(final boolean isCanEmpty, final List<ReturnOrderProductInfo> productInfos, List<UserDefineFieldDataListInfo> dataListInfoList) {
        mIsProductCanEmpty = isCanEmpty;
        mProductSelected = new ArrayList<>();
        mProductsOriginal = new ArrayList<>();
        List<ReturnOrderProductInfo> infoList = productInfos;
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        for (ReturnOrderProductInfo info : infoList) {
            RelativeProductsData data = new RelativeProductsData("", "", false, 0);
            data.returnOrderId = info.returnOrderID;
            data.returnOrderProductId = info.returnOrderProductID;
            data.getInfo().mProductInfo.productID = info.productID;
            data.getInfo().mExtraInfo.mAmount = Double.parseDouble(info.amount);
            data.getInfo().mExtraInfo.mDiscount = info.discount;
            data.getInfo().mProductInfo.name = info.product.mName;
            data.getInfo().mProductInfo.price = info.product.mPrice;
            data.getInfo().mProductInfo.unit = info.product.mUnit;
            double discount = Double.parseDouble(data.getInfo().mExtraInfo.mDiscount);
            double price = Double.parseDouble(data.getInfo().mProductInfo.price);
            data.getInfo().mExtraInfo.salePrice = mDoubleFormat.format((price * discount) / 100);
            data.returnPrice = info.price;
            data.dataListInfo = getUserDefineFieldDataListInfo(info.productID, dataListInfoList);
            mProductSelected.add(data);
            //这里把原本新增产品列表也记录下来
            mProductsOriginal.add(data);
        }

        // A non-empty list takes its count and total from mReturnOrderInfo instead of recomputing
        // them, so that object must be set.
        if (infoList.isEmpty()) {
            refreshProductInfos(isCanEmpty, 0, "-");
        } else {
            mNum = mReturnOrderInfo.returnOrderProductNum;
            refreshProductInfos(isCanEmpty, mReturnOrderInfo.returnOrderProductNum, mReturnOrderInfo.shouldReturnMoney);
        }
        // When products may be empty, the summary row opens the summary editor with the current
        // total, and its result arrives under REQUEST_EDIT_DISCOUNT.
        if (isCanEmpty) {
            mArrowView.setVisibility(View.VISIBLE);
            mProductView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderTotalInfoBean bean = new OrderTotalInfoBean(0, "", mShouldMoney);
                    startActivityForResult(EditReturnOrderSummaryActivity.getIntent(mContext, bean), REQUEST_EDIT_DISCOUNT);
                }
            });
        } else {
            mArrowView.setVisibility(View.GONE);
            mProductView.setOnClickListener(null);
        }
    }

    /**
     * Returns the first data list that has any field value equal to productID, or null when none
     * matches. Two rows of the same product therefore share one data list.
     */
    private UserDefineFieldDataListInfo getUserDefineFieldDataListInfo(String productID, List<UserDefineFieldDataListInfo> dataListInfoList) {
        for (UserDefineFieldDataListInfo info : dataListInfoList) {
            for (UserDefineFieldDataInfo dataInfo : info.mUdfielddatas) {
                if (dataInfo != null && dataInfo.mFieldvalue != null && dataInfo.mFieldvalue.mValue.equals(productID)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * A null flow or a null step list keeps the current flow. Otherwise the steps shown are
     * replaced.
     */
    public void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowDefinitionInfo) {
        if (workFlowDefinitionInfo == null || workFlowDefinitionInfo.workFlowSteps == null) {
            return;
        }
        mWorkFlowInfo = workFlowDefinitionInfo;
        updateAddLayout(mWorkFlowInfo);
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> modelFieldInfos, List<UserDefineFieldDataInfo> attrFieldInfos) {
        super.updateCustomViews(modelFieldInfos, attrFieldInfos);
        //退货单编码为空时显示--
        if (mIsEditModel && mReturnOrderInfo != null && TextUtils.isEmpty(mReturnOrderInfo.returnOrderCode)) {
            ModelView modelView = getUnEditableModelView("ReturnOrderCode");
            if(modelView != null && modelView instanceof EditTextModel){
                ((EditTextModel) modelView).setContentText("--");
            }
        }
    }

    /**
     * Builds three field entries for one row: the product id with its name, the quantity, and the
     * sale price. Property and type come from the captured definitions when they are set, and from
     * fixed fallbacks otherwise. The quantity is the double's text, so an amount of 2 is written
     * as "2.0".
     */
    public UserDefineFieldDataListInfo makeUserDefineFieldDataListInfoForReturnOrder(SelectProductInfo info) {
        UserDefineFieldDataListInfo dataListInfo = new UserDefineFieldDataListInfo();
        dataListInfo.mUdfielddatas = new ArrayList<>();
        UserDefineFieldDataInfo productDataInfo = new UserDefineFieldDataInfo();
        productDataInfo.mFieldname = ProductCommonDefines.productFieldNames[0];
        productDataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        productDataInfo.mFieldvalue.mValue = info.mProductInfo.productID;
        productDataInfo.mFieldvalue.mNames = new ArrayList<>();
        productDataInfo.mFieldvalue.mNames.add(info.mProductInfo.name);
        productDataInfo.mFieldproperty = productIdReturnorderUDFI == null ? 1 : productIdReturnorderUDFI.mFieldproperty;
        productDataInfo.mFieldtype= productIdReturnorderUDFI == null ? 16 : productIdReturnorderUDFI.mFieldtype;
        dataListInfo.mUdfielddatas.add(productDataInfo);

        UserDefineFieldDataInfo productNumInfo = new UserDefineFieldDataInfo();
        productNumInfo.mFieldname = ProductCommonDefines.productFieldNames[1];
        productNumInfo.mFieldvalue = new UserDefineFieldValueInfo();
        productNumInfo.mFieldvalue.mValue = info.mExtraInfo.mAmount + "";
        productNumInfo.mFieldproperty = amountReturnOrderUDFI == null ? 1 : amountReturnOrderUDFI.mFieldproperty;
        productNumInfo.mFieldtype= amountReturnOrderUDFI == null ? 6 : amountReturnOrderUDFI.mFieldtype;
        dataListInfo.mUdfielddatas.add(productNumInfo);

        //售价
        UserDefineFieldDataInfo shouldPayPriceInfo = new UserDefineFieldDataInfo();
        shouldPayPriceInfo.mFieldname = ProductCommonDefines.productFieldNames[2];
        shouldPayPriceInfo.mFieldvalue = new UserDefineFieldValueInfo();
        shouldPayPriceInfo.mFieldvalue.mValue = info.mExtraInfo.salePrice;
        shouldPayPriceInfo.mFieldproperty = priceReturnOrderUDFI == null ? 1 : priceReturnOrderUDFI.mFieldproperty;
        shouldPayPriceInfo.mFieldtype= priceReturnOrderUDFI == null ? 5 : priceReturnOrderUDFI.mFieldtype;
        dataListInfo.mUdfielddatas.add(shouldPayPriceInfo);
        dataListInfo.mEditFlag = 1;

        return dataListInfo;
    }


    @Override
    public void combineData(List<UserDefineFieldDataListInfo> dataListInfos) {
        // Merges the given custom-field data lists into the current rows through
        // RelatedProductsListActivity, in mode 1.
        RelatedProductsListActivity.combineData(mProductSelected, dataListInfos, 1);
    }

    /**
     * Builds the product rows to submit in three groups, in this order: current selections
     * without their removed rows, rows removed in the product list (recorded when the list
     * returns), and, after an order change, the original rows.
     */
    @Override
    public List<UserDefineFieldDataListInfo> getUserDefineFieldDataListInfos() {
        List<UserDefineFieldDataListInfo> dataListInfos = new ArrayList<>();
        if (mProductSelected != null) {
            for (RelativeProductsData productsData : mProductSelected) {
                // Removed rows are sent once, from mProductsDeleted below.
                if (productsData.getEdit() != 3) {
                    dataListInfos.add(productsData.dataListInfo);
                }
            }
        }
        for (RelativeProductsData productsData : mProductsDeleted) {
            dataListInfos.add(productsData.dataListInfo);
        }
        // The flag is set on the stored data lists themselves, so repeated calls give the same
        // result. This group is added only after an order change, when clearProductInfos has
        // already dropped the current rows.
        if(mIsOrderChangedFirstTime) {
            if (mProductsOriginal != null) {
                for (RelativeProductsData productsData : mProductsOriginal) {
                    if (productsData.dataListInfo != null) {
                        productsData.dataListInfo.mEditFlag = 3;
                        dataListInfos.add(productsData.dataListInfo);
                    }
                }
            }
        }
        return dataListInfos;
    }
}
