/*
 * Runs the screen for creating or editing a bill, built on a custom-field form base class that
 * renders the fields and calls back into this activity. The static factories build the launching
 * intent, initData and parseIntent take the bill and customer from it, and the presenter loads
 * order details and default contact and invoice data for the chosen customer. Picker screens for
 * customer, order, address and invoice report back through onActivityResult, which fills the form
 * fields. The isBillTypeIsSingle flag is shared across these callbacks and decides whether the
 * optional tax, bank, account and address fields are shown. In add mode, amounts from the selected
 * order fill a money panel, and isMoneyMeetRule uses them to cap the bill amount.
 */
package com.sybefen.plugin.crm.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.bill.contract.AddOrEditBillContract;
import com.sybefen.plugin.crm.bill.presenter.AddOrEditBillPresenter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ExpandModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.SelectInvoiceAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑 发票
 */
public class AddOrEditBillActivity extends BaseUserDefinedAddOrEditAct<AddOrEditBillContract.Presenter> implements AddOrEditBillContract.View {

    /**
     * Request code for the invoice picker opened from the invoice-info header (0x100, i.e. 256).
     * onActivityResult matches on it to read the chosen InvoiceInfo.
     */
    public final static int KEY_SELECT_INVOICE = 0x100;//选中发票信息

    /**
     * True when the bill title type is personal (field value "1" or label "个人"). While it is true,
     * the optional tax ID, bank, account number and bill address fields are hidden, and invoice
     * data for them is loaded as empty strings.
     */
    private boolean isBillTypeIsSingle;
    /**
     * mWaitBillMoney holds the order's trade amount minus returned and already-billed amounts, and
     * mWaitForConfirmBillMoney holds the amount awaiting confirmation; both start at 0.0.
     * mBillMoney holds the amount the user typed and is set only in isMoneyMeetRule.
     */
    private Double mBillMoney, mWaitBillMoney = 0.0, mWaitForConfirmBillMoney = 0.0;

    private SingleChoiceModel mBillTitleTypeModel;
    /**
     * The four optional fields are cached, with their dividers, by onModelViewDisplayed so
     * setModelViewVisible can toggle each field together with its divider. mBillMoneyModel is
     * cached separately, in dealModelViewsBeforeRender.
     */
    private EditTextModel mTaxIdModel, mAccountBankModel, mAccountNumberModel, mBillAddressModel, mBillMoneyModel;
    private View mTaxDivider, mAccountBankDivider, mAccountNumberDivider, mBillAdressDivider, mExpandDivider;

    private static final String KEY_CUSTOMER_TRADE_BILL = "key_customer_trade_bill";
    private static final int LOCAL_TYPE = 1;
    /**
     * The bill being edited. It is null in add mode, because the add intents carry no bill extra.
     */
    private TradeBillInfo mTradeBillInfo;
    /**
     * Customer and order identity used by the pickers and the presenter. The public getters turn
     * null into "".
     */
    private String mCustomerTradeId, mCustomerId, mCustomerName, mTradeBillId;
    private BillState mStatus;
    private CustomerOrderInfo mCustomerOrderInfo;//选中订单信息

    /**
     * Money summary panel and its three value texts. They are created only in add mode, so they
     * stay null while editing.
     */
    private View mMoneyView;
    private ExpandModelView mMoneyItemListModel;
    private TextView mOrderTotalText, mWaitBillMoneyText, mWaitConfirmBillMoneyText;

    /**
     * 新增
     */
    public static Intent getAddIntent(Context context) {
        // No bill extra is put here, so parseIntent leaves mTradeBillInfo null and the customer
        // fields start empty.
        Intent intent = new Intent(context, AddOrEditBillActivity.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * 新增，完成后进入详情
     *
     * @param context
     * @return
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditBillActivity.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * 编辑
     *
     * @param context
     * @param tradeBillInfo
     * @param dataInfos
     * @return
     */
    public static Intent getEditIntent(Context context, TradeBillInfo tradeBillInfo, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, AddOrEditBillActivity.class);
        // The bill travels as a Serializable extra under KEY_CUSTOMER_TRADE_BILL, the same key
        // onSaveInstanceState writes. The field data list travels under "defined_data_infos".
        intent.putExtra(KEY_CUSTOMER_TRADE_BILL, tradeBillInfo);
        intent.putExtra("defined_data_infos", dataInfos);
        intent.putExtra("is_edit_model", true);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the bill is read from the saved state; on a first launch it comes from
        // the launching intent.
        if (savedInstanceState != null) {
            mTradeBillInfo = (TradeBillInfo) savedInstanceState.getSerializable(KEY_CUSTOMER_TRADE_BILL);
        } else {
            mTradeBillInfo = (TradeBillInfo) getIntent().getSerializableExtra(KEY_CUSTOMER_TRADE_BILL);
        }

        // parseIntent reads the same extra from the intent again, so whenever the intent is
        // non-null its bill replaces the one just restored. It also derives the status and
        // customer fields from that bill.
        parseIntent(getIntent());
    }

    @Override
    protected void initView() {
        super.initView();

        // Only add mode builds the money panel, because dealModelViewsBeforeRender inserts it only
        // on the add-mode path.
        if (!mIsEditModel) {
            createMoneyModelViews();
        }
    }

    private void parseIntent(final Intent intent) {
        if (intent != null) {
            if (mIsEditModel) {
                mTradeBillInfo = (TradeBillInfo) intent.getSerializableExtra(KEY_CUSTOMER_TRADE_BILL);
                if (mTradeBillInfo != null) {
                    // Only edit mode records the bill ID, so getTradeBillId returns "" in add
                    // mode.
                    mTradeBillId = mTradeBillInfo.tradeBillID;
                }
            } else {
                mTradeBillInfo = (TradeBillInfo) intent.getSerializableExtra(KEY_CUSTOMER_TRADE_BILL);
            }

            if (mTradeBillInfo != null) {
                // Taking the customer from the bill lets the address and invoice pickers work in
                // edit mode without reselecting a customer.
                mStatus = BillState.getStat(mTradeBillInfo.status);
                mCustomerId = mTradeBillInfo.customerID;
                mCustomerName = mTradeBillInfo.customerName;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current bill under the intent's key so initData can restore it after the
        // activity is recreated.
        outState.putSerializable(KEY_CUSTOMER_TRADE_BILL, mTradeBillInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        this.mCommonTitleView.setTitle(this.mIsEditModel ? this.getString(R.string.edit_bill_title) : this.getString(R.string.add_bill_title));
        this.mCommonTitleView.getRightLayout().removeAllViews();
        // In edit mode, a bill in TURN_DOWN state gets the submit label and any other status gets
        // add_new_str; add mode always shows submit. Every label routes taps to onSaveClick.
        String rightText = mIsEditModel ? mTradeBillInfo.status == BillState.TURN_DOWN.key ? this.getString(R.string.submit) : this.getString(R.string.add_new_str) : this.getString(R.string.submit);
        this.mCommonTitleView.addRightAction(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOrEditBillActivity.this.onSaveClick();
            }
        });

        // Sets the initial title type from the loaded field data: a BillTitleType value of "1"
        // means personal and any other value means company. If several entries match, the last one
        // wins; if none match, the flag keeps its current value.
        if (mDataInfos != null) {
            for (UserDefineFieldDataInfo info : mDataInfos) {
                if (TextUtils.equals(info.mFieldname, "BillTitleType")) {
                    if (TextUtils.equals(info.mFieldvalue.mValue, "1")) {//1为个人发票；
                        isBillTypeIsSingle = true;
                    } else {//2为单位发票
                        isBillTypeIsSingle = false;
                    }
                }
            }
        }
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.BILL;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.BILL;
    }

    @Override
    protected String getAttachDataId() {
        // With no bill, as in add mode, there is no attachment data ID, so null is returned.
        return mTradeBillInfo == null ? null : mTradeBillInfo.tradeBillID;
    }

    @Override
    protected AddOrEditBillContract.Presenter getPresenter() {
        // Passes this activity for two constructor arguments, together with the BILL owner type,
        // the mode flags and the loaded field data.
        return new AddOrEditBillPresenter(this, FieldOwnerType.BILL, mIsEditModel, mIsAddedToDetail, mDataInfos, this);
    }

    /**
     * Each of these getters replaces a null field with "" and stores it, so callers never receive
     * null.
     */
    public String getCustomerTradeId() {
        if (mCustomerTradeId == null) {
            mCustomerTradeId = "";
        }
        return mCustomerTradeId;
    }

    public String getCustomerId() {
        if (mCustomerId == null) {
            mCustomerId = "";
        }

        return mCustomerId;
    }

    public String getCustomerName() {
        if (mCustomerName == null) {
            mCustomerName = "";
        }

        return mCustomerName;
    }

    public String getTradeBillId() {
        if (mTradeBillId == null) {
            mTradeBillId = "";
        }

        return mTradeBillId;
    }

    public TradeBillInfo getTradeBillInfo() {
        return mTradeBillInfo;
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> infos, List<UserDefineFieldDataInfo> dataInfos) {
        // The base class renders the fields first; the steps below then adjust specific fields by
        // name.
        super.updateCustomViews(infos, dataInfos);

        boolean isEditModel = mIsEditModel;
        // True only when editing a bill that has no bill code. In that case the TradeBillCode
        // field shows the "--" placeholder instead of staying blank.
        boolean tradeBill = isEditModel
                && mTradeBillInfo != null
                && TextUtils.isEmpty(mTradeBillInfo.tradeBillCode);

        CustomFieldModelView titleTypeView;
        if (tradeBill) {
            titleTypeView = this.getUnEditableModelView("TradeBillCode");
            if (titleTypeView != null && (titleTypeView instanceof EditTextModel)) {
                ((EditTextModel) titleTypeView).setContentText("--");
            }
        }

        // For the order lookup, an edited bill without a trade code gets a placeholder selection
        // (empty ID, label "--"). In add mode, a preselected order starts a detail request.
        titleTypeView = this.getUnEditableModelView("CustomerTradeID");
        //选择订单，获取订单相关信息
        if (titleTypeView != null && titleTypeView instanceof LookupModel) {
            //编辑模式且无订单
            if (isEditModel && mTradeBillInfo != null && TextUtils.isEmpty(mTradeBillInfo.tradeCode)) {
                ((LookupModel) titleTypeView).setSingleSelected("", "--");
            }

            //新建模式下，获取已选订单的信息
            if (!isEditModel) {
                // Only the first selected ID is used, and an empty ID makes no request.
                List<String> ids = ((LookupModel) titleTypeView).getSelectedIds();
                if (ids != null && ids.size() > 0) {
                    this.mCustomerTradeId = ids.get(0);
                    if (!TextUtils.isEmpty(mCustomerTradeId)) {
                        mPresenter.getOrderDetailInfo(mCustomerTradeId);
                    }
                }
            }
        }

        //选择地址信息
        titleTypeView = getModelView("BreakLine_DeliveryInfo");
        // The delivery header gets a text action that opens the address picker with request code
        // 16385. That picker needs a customer, so without one a toast is shown instead. The result
        // is handled in onActivityResult through updateLocationInfo.
        if (titleTypeView != null && titleTypeView instanceof DivTextModel1) {
            ((DivTextModel1) titleTypeView).addRightText("选择寄送信息", Color.parseColor("#3487e2"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mCustomerId)) {
                        ToastUtils.show("请先选择客户！");
                    } else {
                        mContext.startActivityForResult(SelectAddressAct.getIntent(mContext, mCustomerId, mCustomerName, false), 16385);
                    }
                }
            });
        }

        //选择发票信息
        titleTypeView = getModelView("BreakLine_InvoiceInfo");
        // The invoice header works the same way: it requires a customer and opens the invoice
        // picker with KEY_SELECT_INVOICE, whose result goes to updateInvoiceInfo.
        if (titleTypeView != null && titleTypeView instanceof DivTextModel1) {
            ((DivTextModel1) titleTypeView).addRightText("选择发票信息", Color.parseColor("#3487e2"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mCustomerId)) {
                        ToastUtils.show("请先选择客户！");
                    } else {
                        mContext.startActivityForResult(SelectInvoiceAct.getIntent(mContext, SelectInvoiceAct.class, mCustomerId, ServiceObjectType.Invoice, ""), KEY_SELECT_INVOICE);
                    }
                }
            });
        }

        //新建模式下根据已选客户获取默认地址和发票信息
        if (!isEditModel) {
            // In add mode, the first preselected customer's ID and name become current. When an ID
            // is present, the presenter's getDefaultOrMainLocationInfo (with 1 as its second
            // argument) and getDefaultInvoiceInfo are requested for it.
            titleTypeView = getModelView("CustomerID");
            if (titleTypeView != null && titleTypeView instanceof LookupModel) {
                //选择客户
                List<String> ids = ((LookupModel) titleTypeView).getSelectedIds();
                List<String> names = ((LookupModel) titleTypeView).getSelectedNames();
                if (ids != null && ids.size() > 0) {
                    mCustomerId = ids.get(0);
                }

                if (names != null && names.size() > 0) {
                    mCustomerName = names.get(0);
                }
            }

            if (!TextUtils.isEmpty(mCustomerId)) {
                mPresenter.getDefaultOrMainLocationInfo(mCustomerId, 1);
                mPresenter.getDefaultInvoiceInfo(mCustomerId);
            }
        }

        //专为选择发票信息里作的处理
        if (mAccountBankModel != null && mAccountNumberModel != null && mBillAddressModel != null && mTaxIdModel != null) {
            // When all four optional-field models are cached, the title type decides their
            // visibility. Otherwise VISIBLE is requested, which affects only the models that are
            // already cached.
            if (isBillTypeIsSingle) {
                setModelViewVisible(View.GONE);
            } else {
                setModelViewVisible(View.VISIBLE);
            }
        } else {
            setModelViewVisible(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8645 returns a list of selected objects under "selected_obj_list", and only
        // its first entry is read.
        if (requestCode == 8645 && resultCode == RESULT_OK) {

            List<SelectObjectBean> list = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
            if (list != null && list.size() > 0) {
                SelectObjectBean bean = list.get(0);
                if (bean.mType == ServiceObjectType.Customer) {//选择对应类型选择控件时
                    CustomerInfo customerInfo = ObjectTranslateUtil.toCustomer(bean);
                    // Only a different customer reloads the default address and invoice and clears
                    // the chosen order. The add-mode refresh below then shows "-" placeholders;
                    // reselecting the same customer keeps the current order.
                    if (!TextUtils.equals(customerInfo.customerID, mCustomerId)) {
                        mCustomerId = customerInfo.customerID;
                        mCustomerName = customerInfo.name;
                        mPresenter.getDefaultOrMainLocationInfo(mCustomerId, 1);
                        mPresenter.getDefaultInvoiceInfo(mCustomerId);

                        mCustomerOrderInfo = null;
                    }


                }

                //只在新建模式下根据所选订单刷新金额
                if (!mIsEditModel) {
                    // In add mode, an order result replaces mCustomerOrderInfo. The money refresh
                    // then runs for every result type, using whichever order is current.
                    if (bean.mType == ServiceObjectType.Order) {
                        mCustomerOrderInfo = ObjectTranslateUtil.toOrder(bean);
                    }

                    IsHasRightAndRefreshMoney(mCustomerOrderInfo);
                }
            }

        } else if (resultCode == RESULT_OK && requestCode == 16385 && data != null) {//选择客户地址信息
            // The address picker started with 16385 returns a CustomerLocationInfo under
            // "address_data".
            CustomerLocationInfo locationInfo = (CustomerLocationInfo) data.getSerializableExtra("address_data");
            if (locationInfo != null) {
                updateLocationInfo(locationInfo);
            }
        } else if (resultCode == RESULT_OK && requestCode == KEY_SELECT_INVOICE && data != null) {//选择客户的发票信息
            // The invoice picker returns its choice under SelectInvoiceAct.RETURN_DATA.
            InvoiceInfo invoiceInfo = (InvoiceInfo) data.getSerializableExtra(SelectInvoiceAct.RETURN_DATA);
            if (invoiceInfo != null) {
                updateInvoiceInfo(invoiceInfo);
            }
        }
    }

    //功能：判断是否有权限及计算可开发票金额
    public void IsHasRightAndRefreshMoney(CustomerOrderInfo customerOrderInfo) {
        // If the order or any of its four amount strings is null, all three values show "-". The
        // method then returns without changing the stored amounts.
        if (customerOrderInfo == null || customerOrderInfo.tradeMoney == null || customerOrderInfo.returnMoney == null || customerOrderInfo.billMoney == null || customerOrderInfo.billMoneyToConfrim == null) {
            refreshMoneyInfos("-", "-", "-");
            return;
        }

        String tradeMoney = "-", waitBillMoney = "-", waitBillMoneyToComfirm = "-";
        // The pending amount needs show rights on the trade, returned and billed amounts. For
        // example, trade "1000", returned "200" and billed "300" give 1000 - 200 - 300 = 500,
        // which is stored and shown grouped. Without those rights the value is masked as "*****".
        // If the rights are present but a string is empty, it stays "-".
        if (FieldAuthUtils.isHasShowRight(customerOrderInfo.tradeMoney) && FieldAuthUtils.isHasShowRight(customerOrderInfo.returnMoney) && FieldAuthUtils.isHasShowRight(customerOrderInfo.billMoney)) {
            if (!TextUtils.isEmpty(customerOrderInfo.tradeMoney) && !TextUtils.isEmpty(customerOrderInfo.returnMoney) && !TextUtils.isEmpty(customerOrderInfo.billMoney)) {
                mWaitBillMoney = SafeStrUtils.parseDoubleSafe(customerOrderInfo.tradeMoney) - SafeStrUtils.parseDoubleSafe(customerOrderInfo.returnMoney) - SafeStrUtils.parseDoubleSafe(customerOrderInfo.billMoney);
                waitBillMoney = CrmStrUtils.formatGroupedDouble(mWaitBillMoney);

            }
        } else {
            waitBillMoney = "*****";
        }

        // The awaiting-confirmation amount is gated only by its own show right. When allowed and
        // non-empty, it is parsed, stored and shown grouped.
        if (!FieldAuthUtils.isHasShowRight(customerOrderInfo.billMoneyToConfrim)) {
            waitBillMoneyToComfirm = "*****";
        } else if (!TextUtils.isEmpty(customerOrderInfo.billMoneyToConfrim)) {
            mWaitForConfirmBillMoney = SafeStrUtils.parseDoubleSafe(customerOrderInfo.billMoneyToConfrim);
            waitBillMoneyToComfirm = CrmStrUtils.formatGroupedDouble(mWaitForConfirmBillMoney);
        }

        // The order total depends only on its own right and is formatted from the raw string, not
        // from a parsed number.
        if (FieldAuthUtils.isHasShowRight(customerOrderInfo.tradeMoney)) {
            tradeMoney = CrmStrUtils.formatGrouped(customerOrderInfo.tradeMoney);
        } else {
            tradeMoney = "*****";
        }

        refreshMoneyInfos(tradeMoney, waitBillMoney, waitBillMoneyToComfirm);
    }

    @Override
    public void updateLocationInfo(CustomerLocationInfo locationInfo) {
        // Copies the location's contact name, phone and house number into the ContactName,
        // ContactTel and ContactAddress fields. Each field is filled only if it exists as an
        // EditTextModel.
        CustomFieldModelView customFieldModelView = getModelView("ContactName");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            ((EditTextModel) customFieldModelView).loadData(locationInfo.getContactName());
        }

        customFieldModelView = getModelView("ContactTel");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            ((EditTextModel) customFieldModelView).loadData(locationInfo.getContactWay());
        }

        customFieldModelView = getModelView("ContactAddress");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            ((EditTextModel) customFieldModelView).loadData(locationInfo.getHouseNo());
        }
    }

    @Override
    public void updateInvoiceInfo(InvoiceInfo invoiceInfo) {
        CustomFieldModelView customFieldModelView = getModelView("BillTitleType");
        if (customFieldModelView != null && customFieldModelView instanceof SingleChoiceModel) {
            String titleTypeName = null;//(1为个人发票；2为单位发票)
            // Title type 1 means personal and 2 means company. Any other value leaves
            // isBillTypeIsSingle unchanged and passes a null label to setContentText.
            if (invoiceInfo.getTitleType() == 1) {//个人发票
                isBillTypeIsSingle = true;
                titleTypeName = "个人";
            } else if (invoiceInfo.getTitleType() == 2) {//单位发票
                isBillTypeIsSingle = false;
                titleTypeName = "单位";
            }

            // The label chosen above ("个人" or "单位") is looked up among the choice's options, and
            // that option is selected.
            EnumDetailInfo info = ((SingleChoiceModel) customFieldModelView).findDetailInfoByName(titleTypeName);
            ((SingleChoiceModel) customFieldModelView).selectDetailInfo(info);
        }

        customFieldModelView = getModelView("BillTitle");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getInvoiceTitle());
        }

        // For a personal title type, tax ID, bank, account number and bill address are cleared
        // instead of copied from the invoice. The bill title and telephone are copied in both
        // cases.
        customFieldModelView = getModelView("TaxID");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            if (isBillTypeIsSingle) {
                ((EditTextModel) customFieldModelView).loadData("");
            } else {
                ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getTaxID());
            }
        }

        customFieldModelView = getModelView("AccountBank");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            if (isBillTypeIsSingle) {
                ((EditTextModel) customFieldModelView).loadData("");
            } else {
                ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getAccountBank());
            }
        }

        customFieldModelView = getModelView("AccountNumber");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            if (isBillTypeIsSingle) {
                ((EditTextModel) customFieldModelView).loadData("");
            } else {
                ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getAccountNumber());
            }
        }

        customFieldModelView = getModelView("BillAddress");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            if (isBillTypeIsSingle) {
                ((EditTextModel) customFieldModelView).loadData("");
            } else {
                ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getInvoiceAddress());
            }
        }

        customFieldModelView = getModelView("BillTel");
        if (customFieldModelView != null && customFieldModelView instanceof EditTextModel) {
            ((EditTextModel) customFieldModelView).loadData(invoiceInfo.getTel());
        }

        // Visibility follows the title type as possibly updated above.
        if (isBillTypeIsSingle) {
            setModelViewVisible(View.GONE);
        } else {
            setModelViewVisible(View.VISIBLE);
        }
    }

    //暂存字段对应的model和分割线，供setModelViewVisible使用
    @Override
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View divider) {
        // The tag tells which field a view renders. Views without a tag are not cached. An
        // ExpandModelView's divider is kept only when its tag matches none of the names above.
        UserDefinedFieldInfo info = modelView.getTag();
        if (info != null) {
            if (TextUtils.equals(info.mFieldname, "TaxID") && modelView instanceof EditTextModel) {
                mTaxIdModel = (EditTextModel) modelView;
                mTaxDivider = divider;
            } else if (TextUtils.equals(info.mFieldname, "AccountBank") && modelView instanceof EditTextModel) {
                mAccountBankModel = (EditTextModel) modelView;
                mAccountBankDivider = divider;
            } else if (TextUtils.equals(info.mFieldname, "AccountNumber") && modelView instanceof EditTextModel) {
                mAccountNumberModel = (EditTextModel) modelView;
                mAccountNumberDivider = divider;
            } else if (TextUtils.equals(info.mFieldname, "BillAddress") && modelView instanceof EditTextModel) {
                mBillAddressModel = (EditTextModel) modelView;
                mBillAdressDivider = divider;
            } else if (TextUtils.equals(info.mFieldname, "BillTitleType") && modelView instanceof SingleChoiceModel) {
                mBillTitleTypeModel = (SingleChoiceModel) modelView;
            } else if (modelView instanceof ExpandModelView) {
                mExpandDivider = divider;
            }
        }

        // The listener is attached once the title choice and all four optional fields are cached,
        // because it toggles those fields. Choosing "个人" hides them and any other label shows
        // them. Once the condition holds, each later call sets the observer again.
        if (mBillTitleTypeModel != null && mAccountBankModel != null && mAccountNumberModel != null && mBillAddressModel != null && mTaxIdModel != null) {
            mBillTitleTypeModel.setObserver(new SingleChoiceModel.SingleChoiceObserver() {
                @Override
                public void onSelection(EnumDetailInfo enumDetailInfo, CharSequence charSequence) {
                    if (TextUtils.equals(charSequence, "个人")) {
                        isBillTypeIsSingle = true;
                        setModelViewVisible(View.GONE);
                    } else {
                        isBillTypeIsSingle = false;
                        setModelViewVisible(View.VISIBLE);
                    }
                }
            });
        }
    }

    //只切换非必填字段的显示
    private void setModelViewVisible(int visible) {
        // Only fields not marked required (mIsnotnull false) are toggled, so required fields stay
        // visible for personal bills. Showing also needs ifShowNullableField; when that is false,
        // a VISIBLE request leaves the field as it is.
        if (mTaxIdModel != null && mTaxIdModel.getTag() != null && !mTaxIdModel.getTag().mIsnotnull) {
            if (visible == View.VISIBLE && ifShowNullableField()) {
                setModelVisible(mTaxIdModel, mTaxDivider, View.VISIBLE);
            } else if (visible == View.GONE) {
                setModelVisible(mTaxIdModel, mTaxDivider, View.GONE);
            }
        }

        if (mAccountBankModel != null && mAccountBankModel.getTag() != null && !mAccountBankModel.getTag().mIsnotnull) {
            if (visible == View.VISIBLE && ifShowNullableField()) {
                setModelVisible(mAccountBankModel, mAccountBankDivider, View.VISIBLE);
            } else if (visible == View.GONE) {
                setModelVisible(mAccountBankModel, mAccountBankDivider, View.GONE);
            }
        }

        if (mAccountNumberModel != null && mAccountNumberModel.getTag() != null && !mAccountNumberModel.getTag().mIsnotnull) {
            if (visible == View.VISIBLE && ifShowNullableField()) {
                setModelVisible(mAccountNumberModel, mAccountNumberDivider, View.VISIBLE);
            } else if (visible == View.GONE) {
                setModelVisible(mAccountNumberModel, mAccountNumberDivider, View.GONE);
            }
        }

        if (mBillAddressModel != null && mBillAddressModel.getTag() != null && !mBillAddressModel.getTag().mIsnotnull) {
            if (visible == View.VISIBLE && ifShowNullableField()) {
                setModelVisible(mBillAddressModel, mBillAdressDivider, View.VISIBLE);
            } else if (visible == View.GONE) {
                setModelVisible(mBillAddressModel, mBillAdressDivider, View.GONE);
            }
        }
    }


    /**
     * The field view and its divider get the same visibility, and either one may be null.
     */
    private void setModelVisible(EditTextModel editTextModel, View divider, int show) {
        if (editTextModel != null) {
            editTextModel.getView().setVisibility(show);
        }

        if (divider != null) {
            divider.setVisibility(show);
        }
    }

    //按发票抬头类型切换相关字段的显示
    @Override
    protected void showOrHideSpecialModelViews(boolean showNullableField) {
        // Reapplies the title-type visibility, then always shows the money panel and the divider
        // captured for the expand view.
        if (isBillTypeIsSingle) {
            setModelViewVisible(View.GONE);
        } else {
            setModelViewVisible(View.VISIBLE);
        }

        if (mMoneyView != null) {
            mMoneyView.setVisibility(View.VISIBLE);
        }
        if (mExpandDivider != null) {
            mExpandDivider.setVisibility(View.VISIBLE);
        }
    }

    private boolean ifShowNullableField() {
        // Edit mode always allows optional fields to be shown; add mode follows the inherited
        // mShowNullableField.
        return mIsEditModel ? true : mShowNullableField;
    }

    private void createMoneyModelViews() {
        // Inflated without a parent. The three content texts hold the order total, the pending
        // bill amount and the amount awaiting confirmation. The panel is wrapped in an
        // ExpandModelView so it can be inserted into the field list, and it starts with "-" in
        // every slot.
        mMoneyView = LayoutInflater.from(this).inflate(R.layout.item_bill_or_payment__add_money_view, null, false);
        mOrderTotalText = (TextView) mMoneyView.findViewById(R.id.first_info_content);
        mWaitBillMoneyText = (TextView) mMoneyView.findViewById(R.id.second_info_content);
        mWaitConfirmBillMoneyText = (TextView) mMoneyView.findViewById(R.id.third_info_content);

        mMoneyItemListModel = new ExpandModelView(mContext, mMoneyView);

        refreshMoneyInfos("-", "-", "-");
    }

    private void refreshMoneyInfos(String orderTotal, String waitBillMoney, String waitBillMoneyToComfirm) {
        // A null or empty value is displayed as "-".
        if (mOrderTotalText != null && !TextUtils.isEmpty(orderTotal)) {
            mOrderTotalText.setText(orderTotal);
        } else {
            mOrderTotalText.setText("-");
        }

        if (mWaitBillMoneyText != null && !TextUtils.isEmpty(waitBillMoney)) {
            mWaitBillMoneyText.setText(waitBillMoney);
        } else {
            mWaitBillMoneyText.setText("-");
        }

        if (mWaitConfirmBillMoneyText != null && !TextUtils.isEmpty(waitBillMoneyToComfirm)) {
            mWaitConfirmBillMoneyText.setText(waitBillMoneyToComfirm);
        } else {
            mWaitConfirmBillMoneyText.setText("-");
        }
    }

    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> modelViews) {
        // In add mode, the list is copied in order and the money panel is inserted right after the
        // CustomerTradeID field, so the amounts appear under the order choice. The BillMoney
        // EditTextModel is kept for isMoneyMeetRule. Edit mode passes the list to the base class
        // instead.
        if (modelViews != null && !mIsEditModel) {
            List<CustomFieldModelView> newModelViews = new ArrayList<>();
            for (CustomFieldModelView modelView : modelViews) {
                newModelViews.add(modelView);

                UserDefinedFieldInfo info = modelView.getTag();
                if (info != null && "CustomerTradeID".equals(info.mFieldname)) {
                    newModelViews.add(mMoneyItemListModel);
                }

                if (info != null && "BillMoney".equals(info.mFieldname) && modelView instanceof EditTextModel) {
                    mBillMoneyModel = (EditTextModel) modelView;
                }
            }

            return newModelViews;
        }

        return super.dealModelViewsBeforeRender(modelViews);
    }

    @Override
    public boolean isMoneyMeetRule() {
        // Passes when there is no BillMoney field, which is always the case in edit mode because
        // only the add-mode path caches it. It also passes when either amount is masked as
        // "*****", since the limit cannot be known.
        if (mBillMoneyModel == null
                || TextUtils.equals(mWaitBillMoneyText.getText().toString().trim(), "*****")
                || TextUtils.equals(mWaitConfirmBillMoneyText.getText().toString().trim(), "*****")) {
            return true;
        }

        //非空判断
        String text = mBillMoneyModel.getContentEdit().getText().toString().trim();
        // Also passes when the input is empty, the amounts are not loaded ("-"), or either stored
        // amount is negative.
        if (TextUtils.isEmpty(text) || TextUtils.equals(mWaitBillMoneyText.getText().toString().trim(), "-")
                || TextUtils.equals(mWaitConfirmBillMoneyText.getText().toString().trim(), "-")
                || mWaitBillMoney < 0 || mWaitForConfirmBillMoney < 0) {
            return true;
        }

        //超额判断
        mBillMoney = SafeStrUtils.parseDoubleSafe(CrmStrUtils.stripTrailingDot(text));
        // The cap is the pending amount minus the amount awaiting confirmation. With 500 and 100
        // the cap is 400, so "450" fails and "400" passes. The text goes through
        // CrmStrUtils.stripTrailingDot before parsing.
        if (mBillMoney > mWaitBillMoney - mWaitForConfirmBillMoney) {
            return false;
        }

        return true;
    }
}
