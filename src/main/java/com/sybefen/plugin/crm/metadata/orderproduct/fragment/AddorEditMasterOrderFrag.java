/*
 * Drives the master (header) form for creating or editing an order. After the base form is
 * populated, it finds the customer, opportunity, ship-to, price book, discount, amount and
 * settle-type fields by API name and wires them together. Picking a customer scopes the dependent
 * lookups, clears the price book, and asks the presenter for receiver and customer-account data;
 * results come back through the view callbacks. Discount and order amount are broadcast as events
 * so other parts of the order stay in step. For new orders, or for edited orders that were turned
 * down or revoked, it shows an editable approval-flow panel and returns its steps from
 * getWorkFlowInfo.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.actions.item_choice.OnFieldSelectedCallback;
import com.mibetra.fs.metadata.actions.item_choice.SingleChoiceAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.IFieldEditableContainer;
import com.mibetra.fs.metadata.modify.master_detail.IMetaModifyFragContainer;
import com.mibetra.fs.metadata.modify.master_detail.IModifyDetailFrag;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyMasterFrag;
import com.mibetra.fs.metadata.modify.modelviews.field.CountMView;
import com.mibetra.fs.metadata.modify.modelviews.field.DateTimeMView;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.LookUpMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SelectOneMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SingleChoiceMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.SettleTypeEnum;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.translate.TranslateFactory;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.beans.WorkFlowType;
import com.mibetra.fs.workflow.views.CrmAddFlowLayout;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.metadata.orderproduct.OrderProductTextWatcher;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.MasterForExternalUsedData;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.OrderDisplayCustomerAccountResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.SettleTypeInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.AddOrEditBasicOrderContract;
import com.sybefen.plugin.crm.metadata.orderproduct.events.ClearOrderProductEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderDiscountChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderTradeMoneyChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.presenter.AddOrEditBasicOrderPresenter;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddorEditMasterOrderFrag extends MetaDataModifyMasterFrag implements AddOrEditBasicOrderContract.View {

    /**
     * Customer and opportunity lookups; they stay null when the form has no such field, and every
     * use checks for that.
     */
    private LookUpMView accountLookUp, opportunityLookUp;
    /**
     * Last value passed to showFlow; isWorkFlowEditable requires it to be true.
     */
    private boolean flowVisible = true;
    /**
     * Id of the selected customer. An empty value blocks the dependent lookups and the address
     * picker.
     */
    private String accountId;
    private String accountName;
    private boolean isOpenCustomerAccount;
    private View addressDividerView;
    private BasicSettingHelper.OrderRule orderRule; //单据服务规则
    /**
     * Discount as a percentage, for example 90 for 90%. The discount watcher, the product-amount
     * watcher and the discount event subscriber all write it.
     */
    private double discountRate;

    /**
     * Order amount parsed from the amount field; the product-amount watcher divides it by the
     * product total to derive the discount.
     */
    private double tradeMoney;
    private EditTextMView discountView, orderAmountView;
    private CountMView productAmountView;
    /**
     * Raw text of the order amount field, kept so the subscriber can tell this fragment's own
     * event apart from a real change.
     */
    private String orderAmountText;
    private LinearLayout workFlowContainer;
    private CrmAddFlowLayout crmFlowLayout;
    private LinearLayout flowTitleLayout;
    private CustomerOrderInfo customerOrderInfo;
    private WorkFlowInfo workFlowInfo;
    /**
     * Index of the approval step whose header was last tapped; the step dialog and the request
     * code 20 result act on it.
     */
    private int currentStepIndex;
    private AddOrEditBasicOrderPresenter presenter;

    private LookUpMView shipToLookUp;
    private EditTextMView shipToTelView;
    private EditTextMView shipToAddView;
    private View customerAccountPanel;
    private TextView firstInfoContent, secondInfoContent, thirdInfoContent;
    private LinearLayout firstInfoLayout, secondInfoLayout, thirdInfoLayout;

    private SelectOneMView settleTypeView;
    /**
     * Latest customer-account data from the presenter. While it is null, updateSettleType keeps
     * the account panel hidden.
     */
    private OrderDisplayCustomerAccountResult customerAccountResult;

    /**
     * Id of the chosen price book. An empty string means none is chosen.
     */
    private String priceBookId;
    private LookUpMView priceBookLookUp;
    /**
     * API names of the ship-to and amount fields that bindModelViews looks up in the form.
     */
    private final String shipToIdKey = "ship_to_id";
    private final String shipToTelKey = "ship_to_tel";
    private final String shipToAddKey = "ship_to_add";
    private final String productAmountKey = "product_amount";
    private final String discountKey = "discount";
    private final String orderAmountKey = "order_amount";

    /**
     * True only when the form opened with a price book already set; any later pick or clear sets
     * it to false.
     */
    private boolean hasPriceBook = false;

    /**
     * Set by applyRulesConfig when the order rule is AmountAutoProductMust; it enables the watcher
     * that derives the discount from the product total.
     */
    private boolean mustAddProduct;

    @Override
    public void setPresenter(AddOrEditBasicOrderContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Packs the base fragment argument, the existing order info and the workflow definition under
     * the keys that initArgs reads back.
     */
    public static AddorEditMasterOrderFrag newInstance(ModifyMasterFragArg fragArg, CustomerOrderInfo info, WorkFlowInfo workFlowInfo) {
        AddorEditMasterOrderFrag addorEditMasterOrderFrag = new AddorEditMasterOrderFrag();
        Bundle argData = new Bundle();
        argData.putSerializable("FRAG_ARG", fragArg);
        argData.putSerializable("key_info", info);
        argData.putSerializable("key_work_flow_info", workFlowInfo);
        addorEditMasterOrderFrag.setArguments(argData);
        return addorEditMasterOrderFrag;
    }

    @Override
    protected void initArgs(Bundle arguments) {
        super.initArgs(arguments);
        // Both values may be null for a new order; null customerOrderInfo means needsResubmit is
        // false.
        customerOrderInfo = (CustomerOrderInfo) getArguments().getSerializable("key_info");
        workFlowInfo = (WorkFlowInfo) getArguments().getSerializable("key_work_flow_info");
        // The account panel is inflated here, detached and hidden. bindModelViews inserts it below
        // the settle-type field only if it already exists by then.
        initAccountPanel();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a config the presenter is never bound, so the presenter calls guarded by a null
        // check are skipped.
        if (fragArg != null) {
            if (fragArg.config == null) {
                return;
            }
            bindPresenter(new AddOrEditBasicOrderPresenter((BaseActivity) getActivity(), fragArg.config.isEditType(), this));
            /**
             * 新建单据获取签收人和电话信息
             */
            if (!fragArg.config.isEditType() && !TextUtils.isEmpty(accountId) && presenter != null) {
                // Receiver details are fetched up front only for new orders that already have a
                // customer; edited orders keep their stored values.
                presenter.getReceiverInfo(accountId, 2);
            }

        }
    }


    @Override
    public void populateForm() {
        super.populateForm();
        // Inflated without a parent and then appended at the end of the form's field container,
        // below the metadata fields.
        workFlowContainer = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.crm_layout_master_order_workflow, null, false);
        flowTitleLayout = workFlowContainer.findViewById(R.id.add_flow_title);
        crmFlowLayout = workFlowContainer.findViewById(R.id.add_flow_layout);
        modifyViewGroup.getViewContainer().addView(workFlowContainer);
        crmFlowLayout.setHeaderClickCallback(headerClickCallback);
        showFlow(flowVisible);
        if (workFlowContainer != null && !isWorkFlowEditable()) {
            workFlowContainer.setVisibility(View.GONE);
        }
        // Steps are redrawn when the flow is editable, or for a new order created from existing
        // order info; the visibility check below still needs the container to be showing.
        boolean needRefreshStep = isWorkFlowEditable() || (!fragArg.config.isEditType() && customerOrderInfo != null);
        if (workFlowContainer != null && workFlowContainer.getVisibility() == View.VISIBLE && needRefreshStep) {
            refreshWorkFlowSteps(workFlowInfo);
        }
        // Binding runs after super.populateForm because the field views it searches for are
        // created there.
        bindModelViews();
        if (modifyViewGroup != null) {
            refreshRequiredMarks(modifyViewGroup.isShowNotRequired());
            // Lets the form re-run refreshRequiredMarks whenever its editable state is toggled, so
            // the divider and account panel follow it.
            modifyViewGroup.addContainer(new IFieldEditableContainer() {
                @Override
                public void setEditable(boolean z) {
                    refreshRequiredMarks(z);
                }
            });
        }
    }


    /**
     * Shows the address divider and the settle-type account panel when their field is required or
     * when z is true. For settle type, "shown" means updateSettleType decides from the current
     * option and account data, which may still keep the panel hidden.
     */
    private void refreshRequiredMarks(boolean z) {
        if (addressDividerView != null && shipToAddView != null && shipToAddView.getFormField() != null) {
            boolean shipAddRequired = shipToAddView.getFormField().isRequired() || z;
            if (shipAddRequired) {
                addressDividerView.setVisibility(View.VISIBLE);
            } else {
                addressDividerView.setVisibility(View.GONE);
            }
        }

        if (customerAccountPanel != null && isOpenCustomerAccount && settleTypeView != null && settleTypeView.getSelectField() != null) {
            boolean settleRequired = settleTypeView.getSelectField().isRequired() || z;
            if (settleRequired) {
                Option selected = settleTypeView.getAction().getSelected();
                updateSettleType(selected);
            } else {
                customerAccountPanel.setVisibility(View.GONE);
            }
        }
    }

    private void bindModelViews() {
        if (modifyViewGroup != null) {
            ModelView model = modifyViewGroup.findView("account_id");
            if (model != null && model instanceof LookUpMView) {
                accountLookUp = (LookUpMView) model;
                // A lookup that already holds a value, as when editing, seeds accountId and
                // accountName so dependent lookups work before any new pick.
                if (accountLookUp.getValue2() != null) {
                    accountId = accountLookUp.getId();
                    accountName = accountLookUp.getName();
                }
            }

            ModelView modelOpportunity = modifyViewGroup.findView("opportunity_id");
            if (modelOpportunity != null && modelOpportunity instanceof LookUpMView) {
                opportunityLookUp = (LookUpMView) modelOpportunity;
            }

            ModelView shipToIdModel = modifyViewGroup.findView(shipToIdKey);
            if (shipToIdModel != null && shipToIdModel instanceof LookUpMView) {
                shipToLookUp = (LookUpMView) shipToIdModel;
            }

            ModelView shipToTelModel = modifyViewGroup.findView(shipToTelKey);
            if (shipToTelModel != null && shipToTelModel instanceof EditTextMView) {
                shipToTelView = (EditTextMView) shipToTelModel;
            }

            ModelView shipToAddModel = modifyViewGroup.findView(shipToAddKey);
            if (shipToAddModel != null && shipToAddModel instanceof EditTextMView) {
                shipToAddView = (EditTextMView) shipToAddModel;
                // The divider is added at the address item's own index, which places it directly
                // above the address field.
                addressDividerView = createAddressDivider();
                ViewParent parentOfAddress = shipToAddView.getItemContainer().getParent();
                if (parentOfAddress != null) {
                    ViewGroup viewGroup = (ViewGroup) parentOfAddress;
                    int index = viewGroup.indexOfChild(shipToAddView.getItemContainer());
                    if (index != -1) {
                        viewGroup.addView(addressDividerView, index);
                    }
                }
            }

            ModelView orderTimeModel = modifyViewGroup.findView("order_time");
            if (orderTimeModel != null && orderTimeModel instanceof DateTimeMView && fragArg.config != null) {
                // New orders get the current time as the order date, but only when the field is
                // still empty.
                if (!fragArg.config.isEditType()) {//新建订单默认订单日期为当日
                    if (orderTimeModel.isEmpty()) {
                        ((DateTimeMView) orderTimeModel).setTime(System.currentTimeMillis());
                    }
                }
            }

            ModelView discountModel = modifyViewGroup.findView(discountKey);
            if (discountModel != null && discountModel instanceof EditTextMView) {
                discountView = (EditTextMView) discountModel;
            }

            ModelView orderAmountModel = modifyViewGroup.findView(orderAmountKey);
            if (orderAmountModel != null && orderAmountModel instanceof EditTextMView) {
                orderAmountView = (EditTextMView) orderAmountModel;
            }

            ModelView productAmountModel = modifyViewGroup.findView(productAmountKey);
            if (productAmountModel != null && productAmountModel instanceof CountMView) {
                productAmountView = (CountMView) productAmountModel;
            }

            ModelView priceBookModel = modifyViewGroup.findView("price_book_id");
            if (priceBookModel != null && priceBookModel instanceof LookUpMView) {
                priceBookLookUp = (LookUpMView) priceBookModel;
                // A preloaded price book id marks hasPriceBook true; it stays true until the user
                // picks or clears a price book.
                if (!TextUtils.isEmpty(priceBookLookUp.getId())) {
                    priceBookId = priceBookLookUp.getId();
                    hasPriceBook = true;
                }
            }

            ModelView settleTypeModel = modifyViewGroup.findView("settle_type");
            if (settleTypeModel != null && settleTypeModel instanceof SelectOneMView) {
                settleTypeView = (SelectOneMView) settleTypeModel;
                ViewParent parent = settleTypeView.getItemContainer().getParent();
                if (parent != null && customerAccountPanel != null) {
                    // Insertion at index + 1 places the account panel directly below the
                    // settle-type item.
                    customerAccountPanel.setPadding(FSScreen.dip2px(12), 0, 0, FSScreen.dip2px(12));
                    ViewGroup viewGroup = (ViewGroup) parent;
                    int index = viewGroup.indexOfChild(settleTypeView.getItemContainer());
                    if (index >= 0) {
                        viewGroup.addView(customerAccountPanel, (index + 1));
                    }
                }
            }

            // These binders run after every field has been found, because several of them read
            // fields set above.
            bindAccountLookUp();
            bindOpportunityLookUp();
            bindShipToLookUp();
            bindDiscountAndAmountWatchers();
            bindPriceBookSelector();
            bindSettleTypeSelector();
        }
    }

    /**
     * Replaces the item's click listener so the user must choose a customer first. With backFill
     * true the lookup is scoped to that customer just before it opens, so it always uses the
     * current accountId.
     */
    private void bindClickHandler(final ModelView modelView, final boolean backFill) {
        if (modelView != null) {
            modelView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no customer chosen, a "please select a customer first" toast is shown
                    // and the picker does not open.
                    if (TextUtils.isEmpty(accountId)) {
                        ToastUtils.show("请先选择客户");
                    } else {
                        if (modelView instanceof LookUpMView) {
                            if (backFill) {
                                configureLookUp((LookUpMView) modelView, accountId, accountName);
                            }
                            ((LookUpMView) modelView).onClick(modelView.getView());
                        } else if (modelView instanceof SingleChoiceMView) {
                            ((SingleChoiceMView) modelView).onClick(modelView.getView());
                        }
                    }
                }
            });
        }
    }

    private void bindSettleTypeSelector() {
        if (settleTypeView != null) {
            bindClickHandler(settleTypeView, false);
            settleTypeView.setCallback(new OnFieldSelectedCallback<Option>() {
                @Override
                public void onFieldsSelected(List<Option> selected) {
                    // The first selected option drives the account panel; an empty or null
                    // selection hides it.
                    if (selected != null && selected.size() > 0) {
                        updateSettleType(selected.get(0));
                    } else {
                        updateSettleType(null);
                    }
                }
            });
        }
    }

    private void bindPriceBookSelector() {
        if (priceBookLookUp != null) {
            bindClickHandler(priceBookLookUp, true);
            priceBookLookUp.setPreBackFillListener(new LookUpMView.OnPreObjBackFillListener() {
                @Override
                public void onPreBackFill(List<?> selected) {

                }

                // This two-argument form is the one that applies a price book pick; the intent
                // carries the object describe for backFillLookUp.
                @Override
                public void onPreBackFill(final List<?> selected, final Intent intent) {
                    boolean flag = false;
                    /**
                     * 1.产品里面有数据时发出提示
                     * 2.选择的价目表跟订单已选价目表不一致发出提示
                     */
                    boolean hasProduct = hasDetailProducts();
                    // Confirmation rules: with a price book already chosen and products present,
                    // ask when the pick differs from it or is empty. Otherwise ask whenever
                    // products exist. Example: current "A" with products, pick "B", dialog shown;
                    // pick "A", applied at once.
                    if (!TextUtils.isEmpty(priceBookId) && hasProduct) {
                        if (selected != null && !selected.isEmpty()) {
                            Object obj = selected.get(0);
                            if (obj instanceof ObjectData) {
                                if (!TextUtils.equals(((ObjectData) obj).getID(), priceBookId)) {
                                    flag = true;
                                }
                            }
                        } else {
                            flag = true;
                        }
                    } else {
                        flag = hasProduct;
                    }
                    if (flag) {
                        // Choosing "no" leaves the lookup, priceBookId and products unchanged.
                        // "Yes" applies the pick and posts an event to clear the chosen products.
                        DialogFragmentWrapper.showConfirmDialog(getActivity(), "更换价目表将清空已选产品，确认更换？", "否", "是", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                backFillLookUp(selected, intent, priceBookLookUp);
                                updatePriceBookId(selected);
                                PublisherEvent.post(new ClearOrderProductEvent(true));//更换清空产品
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {

                            }
                        });
                    } else {
                        backFillLookUp(selected, intent, priceBookLookUp);
                        updatePriceBookId(selected);
                    }
                }
            });
        }
    }

    /**
     * Reads the first detail fragment's data list. It defaults to true when the host is not an
     * IMetaModifyFragContainer or has no first detail fragment, and returns false when the list is
     * null or empty.
     */
    private boolean hasDetailProducts() {
        boolean hasProduct = true;
        if (getActivity() instanceof IMetaModifyFragContainer) {
            List<IModifyDetailFrag> productDetails = ((IMetaModifyFragContainer) getActivity()).getDetailFragments();
            //判断产品是否为空
            if (productDetails != null && !productDetails.isEmpty() && productDetails.get(0) != null) {
                hasProduct = productDetails.get(0).getObjectDataList() != null ? !productDetails.get(0).getObjectDataList().isEmpty() : false;
            }
        }
        return hasProduct;
    }

    /**
     * An empty selection clears priceBookId. hasPriceBook becomes false after any user
     * pick.
     */
    private void updatePriceBookId(List<?> selected) {
        if (selected != null && selected.size() > 0) {
            Object obj = selected.get(0);
            if (obj instanceof ObjectData) {
                priceBookId = ((ObjectData) obj).getID();
            }
        } else {
            priceBookId = "";
        }
        hasPriceBook = false;
    }

    /**
     * For a non-empty selection, the first item must be ObjectData; it gets the intent's object
     * describe attached as an extra value before being applied. An empty list applies null, which
     * clears the lookup.
     */
    private void backFillLookUp(List<?> selected, Intent intent, LookUpMView lookUpMView) {
        ObjectData targetValue = null;
        if (!selected.isEmpty()) {
            ObjectDescribe objectDescribe = (ObjectDescribe) intent.getSerializableExtra("objectDescribe");
            targetValue = (ObjectData) selected.get(0);
            targetValue.putExtValue("objectDescribe", objectDescribe);
        }
        lookUpMView.applyValue(targetValue);
        lookUpMView.notifyChildrenChanged(targetValue);
    }


    private void bindProductAmountWatcher() {
        // Runs only under the AmountAutoProductMust rule and only when the product total, discount
        // and amount fields all exist.
        if (mustAddProduct && productAmountView != null && discountView != null && orderAmountView != null) {
            OrderProductTextWatcher productAmountWatcher = new OrderProductTextWatcher(orderAmountView.getEditText(), getActivity()) {
                @Override
                public void onTrimmedTextChanged(String currentText) {
                    // Recomputes the discount from the order amount as a share of the product
                    // total. Example: tradeMoney 900 and product total "1,000" give "1000", then
                    // 900 / 1000 * 100 = 90. A zero product total leaves the discount unchanged.
                    double profit = 0;
                    String productAmountStr = productAmountView.getValueView().getText().toString().trim();
                    if (productAmountStr.contains(",")) {
                        productAmountStr = stripCommas(productAmountStr);
                    }
                    Double productAmount = SafeStrUtils.parseDoubleSafe(productAmountStr);
                    if (productAmount != 0) {
                        // tradeMoney is the value the amount watcher from
                        // bindDiscountAndAmountWatchers stores from this same EditText.
                        profit = tradeMoney / productAmount * 100;
                        String profitStr = CrmStrUtils.formatTrimmedDouble(profit);
                        MDOrderProductUtils.setEditTextFormatted(discountView, profitStr, false);
                        discountRate = tradeMoney / productAmount * 100;
                    }
                }
            };
            if (orderAmountView.getEditText() != null) {
                orderAmountView.getEditText().addTextChangedListener(productAmountWatcher);
            }
        }
    }

    /**
     * The divider's text button opens the address picker under request code 16385;
     * onActivityResult hands the result to updateLocationInfo.
     */
    private View createAddressDivider() {
        View dividerView = LayoutInflater.from(activity).inflate(R.layout.
                layout_add_or_edit_order_address_divider, null);
        TextView textView = (TextView) dividerView.findViewById(R.id.text_button);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(accountId)) {
                    ToastUtils.show("请先选择客户！");
                } else {
                    Intent intent = SelectAddressAct.getIntent(activity, accountId, accountName, false);
                    startActivityForResult(intent, 16385);
                }
            }
        });
        return dividerView;
    }

    /**
     * Both watchers store the parsed value before posting it, so the subscribers in
     * createSubscribers see an equal value and skip their own echo.
     */
    private void bindDiscountAndAmountWatchers() {
        if (discountView != null) {
            discountView.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String rateStr = s.toString();
                    // A trailing percent sign is allowed: "85%" becomes "85", which gives a rate
                    // of 85.
                    if (rateStr.endsWith("%")) {
                        rateStr = rateStr.replace("%", "");
                    }
                    double rate = ReflectXUtils.parseDouble(rateStr, 0);
                    discountRate = rate;
                    PublisherEvent.post(new OrderDiscountChangeEvent(discountRate));
                }
            });
        }

        if (orderAmountView != null) {
            orderAmountView.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String moneyStr = s.toString();
                    // The text is passed through CrmStrUtils.stripTrailingDot before parsing; the
                    // raw text is still kept in orderAmountText.
                    moneyStr = CrmStrUtils.stripTrailingDot(moneyStr);
                    double money = ReflectXUtils.parseDouble(moneyStr, 0);
                    orderAmountText = orderAmountView.getEditText().getText().toString();
                    tradeMoney = money;
                    PublisherEvent.post(new OrderTradeMoneyChangeEvent(tradeMoney, orderAmountText));
                }
            });
        }
    }

    private void bindAccountLookUp() {//绑定客户，联动选择其它字段
        if (accountLookUp != null) {
            // The one-argument pre-backfill is the one this lookup uses; the intent form is left
            // empty.
            accountLookUp.setPreBackFillListener(new LookUpMView.OnPreObjBackFillListener() {
                @Override
                public void onPreBackFill(final List<?> selected) {
                    boolean confirm = false;
                    /**
                     *已选择了价目表时，更换客户需要提示；
                     **/
                    if (!TextUtils.isEmpty(priceBookId)) {
                        if (selected != null && !selected.isEmpty() && selected.get(0) != null) {
                            Object selectedObj = selected.get(0);
                            if (selectedObj instanceof SelectObjectBean || selectedObj instanceof CustomerInfo) {
                                if (selectedObj instanceof SelectObjectBean) {
                                    // Generic selection beans are translated to business objects
                                    // so that both shapes can be compared by customerID.
                                    selectedObj = TranslateFactory.generalObj2BizObj((SelectObjectBean) selectedObj);
                                }
                                if (selectedObj instanceof CustomerInfo) {
                                    if (!TextUtils.equals(((CustomerInfo) selectedObj).customerID, accountId)) {
                                        confirm = true;
                                    }
                                }
                            }
                        } else {
                            confirm = true;
                        }
                    }
                    if (confirm) {
                        DialogFragmentWrapper.showConfirmDialog(getActivity(), "更换客户将清空已选价目表和产品，确认更换？", "否", "是",
                                new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // Choosing "no" keeps the old customer and price book;
                                        // "yes" applies the pick and then cascades the change.
                                        backFillSelectObject(selected, accountLookUp);
                                        updateCustomerFromList(selected);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                    }
                                });
                    } else {
                        backFillSelectObject(selected, accountLookUp);
                        updateCustomerFromList(selected);
                    }
                }

                @Override
                public void onPreBackFill(List<?> selected, Intent intent) {
                }
            });
        }
    }

    /**
     * For a different customer, it resets the opportunity, clears the price book (which may clear
     * products), refetches receiver info and, when customer accounts are enabled, reloads account
     * data with the settle selection cleared. Re-picking the current customer does nothing.
     */
    private void updateCustomerFromList(List<?> list) {
        if (list != null && list.size() >= 1) {
            Object targetObj = list.get(0);
            if (targetObj instanceof SelectObjectBean || targetObj instanceof CustomerInfo) {
                if (targetObj instanceof SelectObjectBean) {
                    targetObj = TranslateFactory.generalObj2BizObj((SelectObjectBean) targetObj);
                }
                if (targetObj instanceof CustomerInfo) {
                    CustomerInfo customerInfo = (CustomerInfo) targetObj;
                    if (!TextUtils.equals(customerInfo.customerID, accountId)) {
                        accountId = customerInfo.customerID;
                        accountName = customerInfo.name;
                        if (opportunityLookUp != null) {
                            opportunityLookUp.applyValue(null);
                        }
                        clearPriceBook();
                        presenter.getReceiverInfo(accountId, 2); //收货人信息
                        if (isOpenCustomerAccount) {
                            //客户账户 如果选项为空或者错误选项，清除已选项
                            presenter.updateCustomerAccountData(accountId, true, false);
                        }
                    }//select same customer,do nothing
                }
            }
        } else {
            accountId = null;
            accountName = null;
            if (opportunityLookUp != null) {
                opportunityLookUp.applyValue(null);//清空机会
            }
            clearPriceBook();
            //收货人相关信息
            if (shipToLookUp != null) {
                shipToLookUp.applyValue(null); //收货人
            }
            if (shipToTelView != null) {
                shipToTelView.setContentText("");//收货电话
            }

            if (shipToAddView != null) {
                shipToAddView.setContentText("");//收货地址
            }

            if (isOpenCustomerAccount) {
                //客户账户
                customerAccountResult = null;
                updateSettleType(null);
            }
        }
    }

    /**
     * The first selected item is cast to SelectObjectBean. Null or empty input applies null and
     * clears the lookup.
     */
    private void backFillSelectObject(List<?> selected, LookUpMView lookUpMView) {
        if (lookUpMView != null) {
            SelectObjectBean targetValue = null;
            if (selected != null && !selected.isEmpty()) {
                targetValue = (SelectObjectBean) selected.get(0);
            }
            lookUpMView.applyValue(targetValue);
            lookUpMView.notifyChildrenChanged(targetValue);
        }
    }


    private void bindOpportunityLookUp() {
        if (opportunityLookUp != null) {
            // Opportunities are picked in the scope of the chosen customer.
            bindClickHandler(opportunityLookUp, true);
        }
    }

    private void bindShipToLookUp() {
        // The ship-to contact lookup is gated and scoped by the customer; the null check inside
        // bindClickHandler covers a form without this field.
        bindClickHandler(shipToLookUp, true);
        if (shipToLookUp != null && shipToTelView != null) {
            shipToLookUp.setObjSelectListener(new LookUpMView.OnObjSelectListener() {
                @Override
                public void onSelected(List<?> selectList) {
                    // A chosen contact fills the phone with its first mobile number, or blank if
                    // it has none. Any existing address is only overwritten after the user
                    // confirms; an empty address is filled at once.
                    if (selectList != null && selectList.size() >= 1) {
                        Object targetObj = selectList.get(0);
                        if (targetObj instanceof SelectObjectBean || targetObj instanceof ContactInfo) {
                            if (targetObj instanceof SelectObjectBean) {
                                targetObj = TranslateFactory.generalObj2BizObj((SelectObjectBean) targetObj);
                            }
                            if (targetObj instanceof ContactInfo) {
                                final ContactInfo contactInfo = (ContactInfo) targetObj;
                                List<String> phones = ContactUtils.getMobileList(contactInfo);
                                if (phones != null && !phones.isEmpty()) {
                                    shipToTelView.setContentText(phones.get(0));
                                } else {
                                    shipToTelView.setContentText("");
                                }
                                if (shipToAddView != null) {
                                    boolean hasAddress = !shipToAddView.isEmpty();
                                    if (hasAddress) {
                                        DialogFragmentWrapper.showConfirmDialog(getActivity(), "是否用联系人的地址覆盖当前收货地址？", "否", "是",
                                                new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        shipToAddView.setContentText(contactInfo.mAddress);
                                                    }
                                                });
                                    } else {
                                        shipToAddView.setContentText(contactInfo.mAddress);
                                    }
                                }
                            }
                        }

                    } else {
                        // Clearing the contact clears only the phone; the address is kept.
                        shipToTelView.setContentText("");
                    }
                }
            });
        }
    }


    /**
     * Old SFA targets get a select config that adds and associates the customer by id, type and
     * name. New metadata targets get a picker config whose source data is an ObjectData with the
     * customer's id and API name.
     */
    private void configureLookUp(LookUpMView lookUpMView, final String accountId, final String accountName) {
        if (isOldSfaLookUp(lookUpMView)) {
            lookUpMView.setProcessCrmSelectConfigListener(new LookUpMView.ProcessCrmSelectConfigListener() {
                @Override
                public void apply(CrmObjectSelectConfig.Builder builder) {
                    CustomerInfo targetCustomer = new CustomerInfo();
                    targetCustomer.customerID = accountId;
                    targetCustomer.name = accountName;
                    builder.forAddObject(targetCustomer);
                    ObjectRelationSelectRequired crmRelation = new ObjectRelationSelectRequired();
                    crmRelation.mObjectType = CoreObjType.Customer.value;
                    crmRelation.mDataID = new ArrayList<>();
                    crmRelation.mDataID.add(accountId);
                    builder.associated(crmRelation);
                    builder.bizSource(CrmObjectSelectConfig.BizSource.add);
                    builder.specialLogic(CrmObjectSelectConfig.SpecialLogic.others);
                }
            });
        } else {//new metadata
            lookUpMView.setProcessSelectConfigListener(new LookUpMView.ProcessSelectConfigListener() {
                @Override
                public void apply(PickObjConfig.Builder builder) {
                    ObjectData targetCustomer = new ObjectData(new HashMap<String, Object>());
                    targetCustomer.setId(accountId);
                    targetCustomer.setObjectDescribeApiName(CoreObjType.Customer.apiName);
                    builder.setSourceData(targetCustomer);
                }
            });
        }
    }


    /**
     * Decided by the referenced field's target API name. It returns false when the field is
     * missing or the API name maps to no CoreObjType.
     */
    private boolean isOldSfaLookUp(LookUpMView lookUpMView) {
        boolean isOldSFA = false;
        if (lookUpMView != null) {
            if (lookUpMView.getObjectReferenceField() != null) {
                String targetApiName = lookUpMView.getObjectReferenceField().getTargetApiName();
                CoreObjType coreObjType = CoreObjType.valueOfApiName(targetApiName);
                if (coreObjType != null) {
                    isOldSFA = coreObjType.isOldSFAObj;
                }

            }
        }
        return isOldSFA;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private CrmAddFlowLayout.HeaderClickCallback headerClickCallback = new CrmAddFlowLayout.HeaderClickCallback() {
        @Override
        public void onHeaderClick(int index, WorkFlowStepInfo stepInfo) {
            // The tapped index is stored because the step action dialog and the later employee
            // picker result both apply to it.
            currentStepIndex = index;
            showStepActionDialog();
        }

        @Override
        public void onCloseClick(int index, WorkFlowStepInfo stepInfo) {
            crmFlowLayout.removeStep(index);
        }

        @Override
        public void onAddClick() {
            showHeaderActionDialog();
        }
    };


    /**
     * Calls removeStep(0) once for every child except one, then binds each step of the given info
     * in order. Null info, a null step list or no layout leaves the panel untouched.
     */
    private void refreshWorkFlowSteps(WorkFlowInfo workFlowInfo) {
        if (workFlowInfo != null && workFlowInfo.workFlowSteps != null && crmFlowLayout != null) {
            int count = crmFlowLayout.getChildCount() - 1;
            for (int i = 0; i < count; i++) {
                crmFlowLayout.removeStep(0);
            }
            for (WorkFlowStepInfo flowStepInfo : workFlowInfo.workFlowSteps) {
                crmFlowLayout.bindStepInfo(flowStepInfo);
            }
        }
    }

    @Override
    public void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowDefinitionInfo) {
        // Definitions without a step list are ignored, so the previous workflow info stays in
        // place.
        if (workFlowDefinitionInfo != null && workFlowDefinitionInfo.workFlowSteps != null) {
            workFlowInfo = workFlowDefinitionInfo;
            refreshWorkFlowSteps(workFlowInfo);
        }
    }


    /**
     * Fills the ship-to contact as a minimal ObjectData built from name and id, then sets the
     * phone and the house-number text as the address. Each field is skipped if the form lacks it.
     */
    @Override
    public void updateLocationInfo(CustomerLocationInfo locationInfo) {
        if (shipToLookUp != null) {
            ObjectData targetContact = buildObjectData(locationInfo.getContactName(), locationInfo.getContactID());
            shipToLookUp.applyValue(targetContact);
        }
        if (shipToTelView != null) {
            shipToTelView.setContentText(locationInfo.getContactWay());
        }
        if (shipToAddView != null) {
            shipToAddView.setContentText(locationInfo.getHouseNo());
        }
    }


    /**
     * True only for an existing order whose status is LEADER_TURN_DOWN or REVOCATION;
     * isWorkFlowEditable treats such an edit like a new order.
     */
    private boolean needsResubmit() {
        return customerOrderInfo != null
                && (customerOrderInfo.status == TradeStatus.LEADER_TURN_DOWN.key || customerOrderInfo.status == TradeStatus.REVOCATION.key);
    }

    @Override
    public void showFlow(boolean visible) {
        flowVisible = visible;
        if (workFlowContainer != null) {
            if (isWorkFlowEditable()) {
                workFlowContainer.setVisibility(View.VISIBLE);
            } else {
                workFlowContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Options 0 and 1 change the tapped step with updateStep using fixed codes. Option 2 opens a
     * single-employee picker under request code 20, passing the current approver ids.
     */
    private void showStepActionDialog() {
        String[] items = getResources().getStringArray(R.array.work_flow_items);
        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                switch (i) {
                    case 0:
                        crmFlowLayout.updateStep(currentStepIndex, 3, 0, null, null);
                        break;
                    case 1:
                        crmFlowLayout.updateStep(currentStepIndex, 2, 0, null, null);
                        break;
                    case 2:
                        Shell.selectEmployeesForResult(
                                new StartActForResultImpl(AddorEditMasterOrderFrag.this),
                                20,
                                "选择审批人", false, false, true, 0, null, null,
                                collectApproverIds(), null, false);
                        break;
                }
            }
        });
    }

    /**
     * Same choices as the step dialog, but these add new steps. Option 2 uses request code 19, so
     * the result adds a step instead of replacing one.
     */
    private void showHeaderActionDialog() {
        String[] items = getResources().getStringArray(R.array.work_flow_items);
        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                switch (i) {
                    case 0:
                        crmFlowLayout.addOrderManager();
                        break;
                    case 1:
                        crmFlowLayout.addFinanceStaff();
                        break;
                    case 2:
                        Shell.selectEmployeesForResult(new StartActForResultImpl(AddorEditMasterOrderFrag.this),
                                19, "选择审批人", false,
                                false, true, 0, null, null,
                                collectApproverIds(), null, false);
                        break;
                }
            }
        });
    }

    /**
     * Collects approverID from every step whose approverType is 1, in step order, and unboxes them
     * into an int array for the employee picker.
     */
    private int[] collectApproverIds() {//收集审批人信息
        List<Integer> approverIds = new ArrayList<>();
        for (WorkFlowStepInfo stepInfo : crmFlowLayout.getStepInfos()) {
            if (stepInfo.approverType == 1) {
                approverIds.add(stepInfo.approverID);
            }
        }
        int[] result = new int[approverIds.size()];
        for (int i = 0; i < approverIds.size(); i++) {
            result[i] = approverIds.get(i);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. For both approval codes only the first selected user is
        // used, with its image URL converted for display.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 19) {
                List<User> users = Shell.getSelectedUsers();
                if (users != null && !users.isEmpty()) {
                    User selectedUser = users.get(0);
                    crmFlowLayout.addUserStep(selectedUser.getId(), WebApiUtils.getDownloadUrlForImg(selectedUser.getImageUrl(), 4), selectedUser.getName());
                }
            } else if (requestCode == 20) {
                List<User> users = Shell.getSelectedUsers();
                if (users != null && !users.isEmpty()) {
                    User selectedUser = users.get(0);
                    crmFlowLayout.updateStep(currentStepIndex, 1, selectedUser.getId(),
                            WebApiUtils.getDownloadUrlForImg(selectedUser.getImageUrl(), 4), selectedUser.getName());
                }
            } else if (requestCode == 16385 && data != null) {
                CustomerLocationInfo newLocationInfo = (CustomerLocationInfo) data.getSerializableExtra("address_data");
                if (newLocationInfo != null) {
                    updateLocationInfo(newLocationInfo);
                }
            }
        }
    }

    /**
     * When the flow is editable, it builds a fresh ORDER-type info from the steps now on screen.
     * Otherwise it returns the stored definition, which may be null.
     */
    @Override
    public WorkFlowInfo getWorkFlowInfo() {
        WorkFlowInfo workFlowInfo = this.workFlowInfo;
        if (isWorkFlowEditable() && crmFlowLayout != null) {
            workFlowInfo = new WorkFlowInfo();
            workFlowInfo.workFlowSteps = crmFlowLayout.getStepInfos();
            workFlowInfo.type = WorkFlowType.ORDER.type;
        }
        return workFlowInfo;
    }


    /**
     * Presenters of any other implementation are ignored, so presenter keeps its previous value.
     */
    public void bindPresenter(AddOrEditBasicOrderContract.Presenter presenter) {
        if (presenter instanceof AddOrEditBasicOrderPresenter) {
            this.presenter = (AddOrEditBasicOrderPresenter) presenter;
        }
    }

    private ObjectData buildObjectData(String name, String id) {
        ObjectData objectData = new ObjectData(new HashMap<String, Object>());
        objectData.setName(name);
        objectData.setId(id);
        return objectData;
    }


    /**
     * Example: "1,234.5" becomes "1234.5".
     */
    public String stripCommas(String numberStr) {
        //去掉","
        numberStr = numberStr.replace(",", "");
        return String.valueOf(numberStr);
    }

    /**
     * Adds subscribers for amount and discount events posted by this form or by other parts of the
     * order. Each one acts only while the fragment is attached and its activity is not finishing,
     * and only when the value differs from what this form already holds.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscriberList = super.createSubscribers();
        MainSubscriber<OrderTradeMoneyChangeEvent> tradeMoneySubscriber = new MainSubscriber<OrderTradeMoneyChangeEvent>() {
            @Override
            public void onEventMainThread(OrderTradeMoneyChangeEvent event) {
                if (event != null && isAdded() && !activity.isFinishing()) {
                    // The comparison uses the text, not the number, so "1,000" and "1000" count as
                    // different and are both applied.
                    if (!TextUtils.equals(orderAmountText, event.text)) {
                        setTradeMoney(event.tradeMoney, event.text);
                    }
                }
            }

        };
        MainSubscriber<OrderDiscountChangeEvent> discountChangeEventListener = new MainSubscriber<OrderDiscountChangeEvent>() {
            @Override
            public void onEventMainThread(OrderDiscountChangeEvent event) {
                if (event != null && isAdded() && !activity.isFinishing()) {
                    if (discountRate != event.discount) {
                        setDiscountRate(event.discount);
                    }
                }
            }
        };
        subscriberList.add(tradeMoneySubscriber);
        subscriberList.add(discountChangeEventListener);
        return subscriberList;
    }

    /**
     * The field is set before the text so that an event re-posted by the discount watcher carries
     * an equal value and is skipped.
     */
    private void setDiscountRate(double discountChange) {
        discountRate = discountChange;
        if (discountView != null) {
            String cutmoney = CrmStrUtils.formatTrimmedDouble(discountChange);
            discountView.setContentText(cutmoney);
        }
    }

    /**
     * As with the discount, the number is stored before the text is shown.
     */
    private void setTradeMoney(double tradeMoney, String orderAmountText) {
        this.tradeMoney = tradeMoney;
        if (orderAmountView != null) {
            orderAmountView.setContentText(orderAmountText);
        }
    }

    /**
     * Example: a new order gives true; editing a revoked order gives true; editing an approved
     * order gives false. All of these give false once showFlow(false) has been called.
     */
    private boolean isWorkFlowEditable() {
        boolean isEdit = fragArg.config != null && fragArg.config.isEditType();
        return flowVisible && (!isEdit || needsResubmit());
    }

    /**
     * Stores the order rule and the customer-account switch, enables the product-amount watcher
     * when needed, then hands the config to the presenter if one is bound.
     */
    public void applyRulesConfig(RulesCallBackConfig rulesConfig) {
        if (rulesConfig != null) {
            orderRule = rulesConfig.orderRule;
            isOpenCustomerAccount = rulesConfig.isOpenCustomerAcount;
            if (orderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust) {
                mustAddProduct = true;
            } else {
                mustAddProduct = false;
            }

            bindProductAmountWatcher();

            if (presenter != null) {
                presenter.setRulesConfig(rulesConfig);
            }
        }
    }


    /**
     * Skipped while no customer is chosen. Edited orders reload without touching the selection.
     * New orders clear the selection only when nothing is selected, and otherwise drop a current
     * option that is no longer offered.
     */
    public void refreshCustomerAccount(boolean openCustomerAccount) {
        if (!TextUtils.isEmpty(accountId)) {
            boolean isEdit = false;
            if (fragArg != null && fragArg.config != null) {
                isEdit = fragArg.config.isEditType();
            }
            boolean isSettleEmpty = true;
            if (settleTypeView != null && settleTypeView.getAction() != null) {
                isSettleEmpty = settleTypeView.getAction().getSelected() == null;
            }
            if (isEdit) {
                presenter.updateCustomerAccountData(accountId, false, false);
            } else {
                presenter.updateCustomerAccountData(accountId, isSettleEmpty, true);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("account_id", accountId);
        outState.putSerializable("account_name", accountName);
        // Saving goes through getWorkFlowInfo, so steps edited on screen survive re-creation;
        // restoreFormState reads them back and redraws them.
        outState.putSerializable("key_work_flow_info", getWorkFlowInfo());
    }

    @Override
    protected void restoreFormState(Bundle savedInstanceState) {
        super.restoreFormState(savedInstanceState);
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getString("account_id");
            accountName = savedInstanceState.getString("account_name");
            workFlowInfo = (WorkFlowInfo) savedInstanceState.getSerializable("key_work_flow_info");
            refreshWorkFlowSteps(workFlowInfo);
        }
    }

    /**
     * Inflates the detached account panel with three rows: prepayment balance, rebate balance and
     * available credit. It starts hidden.
     */
    private void initAccountPanel() {
        customerAccountPanel = LayoutInflater.from(getContext())
                .inflate(R.layout.item_bill_or_payment__add_money_view, null, false);
        firstInfoLayout = customerAccountPanel.findViewById(R.id.first_layout);
        secondInfoLayout = customerAccountPanel.findViewById(R.id.second_layout);
        thirdInfoLayout = customerAccountPanel.findViewById(R.id.third_layout);
        TextView firstInfoTitle = customerAccountPanel.findViewById(R.id.first_info_title);
        TextView secondInfoTitle = customerAccountPanel.findViewById(R.id.second_info_title);
        TextView thirdInfoTitle = customerAccountPanel.findViewById(R.id.third_info_title);

        firstInfoContent = customerAccountPanel.findViewById(R.id.first_info_content);
        secondInfoContent = customerAccountPanel.findViewById(R.id.second_info_content);
        thirdInfoContent = customerAccountPanel.findViewById(R.id.third_info_content);

        firstInfoTitle.setText("预付款可用余额（元）");
        secondInfoTitle.setText("返利可用余额（元）");
        thirdInfoTitle.setText("可用信用");

        customerAccountPanel.setVisibility(View.GONE);
    }


    /**
     * Always hides the panel first, then shows it only when account data exists and the type is
     * prepay or credit. Example: prepay with credit disabled shows only the two balance rows;
     * credit with credit disabled shows the panel with every row hidden.
     */
    public void updateSettleType(Option settleType) {//显示客户账户面板，根据是预付结算还是信用结算仅仅显示相对应的项
        if (customerAccountPanel != null) {
            customerAccountPanel.setVisibility(View.GONE);
        }
        if (customerAccountResult == null) {//客户账户数据为空，不改变数据
            return;
        }
        if (settleType != null && customerAccountPanel != null) {
            String value = settleType.getValue();
            if (SettleTypeEnum.getSettleType(value) == SettleTypeEnum.Prepay) {//预付款结算，显示预付款和返利两项
                customerAccountPanel.setVisibility(View.VISIBLE);
                toggleAccountInfo(true, customerAccountResult.isCreditEnable);
                if (firstInfoContent != null && secondInfoContent != null) {
                    String firstInfoValue = customerAccountResult.availablePrepayAmount;//预付款可用余额
                    firstInfoContent.setText(CrmStrUtils.formatGroupedInteger(firstInfoValue));
                    String secondInfoValue = customerAccountResult.availableRebateAmount;
                    secondInfoContent.setText(CrmStrUtils.formatGroupedInteger(secondInfoValue));
                }
                if (thirdInfoContent != null) {
                    if (customerAccountResult.isCreditEnable) {//信用开关时显示信用
                        String thirdValue = customerAccountResult.availableCredit;
                        thirdInfoContent.setText(CrmStrUtils.formatGroupedInteger(thirdValue));
                    }
                }
            } else if (SettleTypeEnum.getSettleType(value) == SettleTypeEnum.Credit) {//信用结算，只显示信用
                customerAccountPanel.setVisibility(View.VISIBLE);
                toggleAccountInfo(false, customerAccountResult.isCreditEnable);
                if (thirdInfoContent != null) {
                    if (customerAccountResult.isCreditEnable) {//信用开关时显示信用
                        String thirdValue = customerAccountResult.availableCredit;
                        thirdInfoContent.setText(CrmStrUtils.formatGroupedInteger(thirdValue));
                    }
                }
            }
        }
    }

    /**
     * isPrePay toggles the first two rows together; isCredit toggles the credit row on its own.
     */
    public void toggleAccountInfo(boolean isPrePay, boolean isCredit) {
        int firstVisibility = isPrePay ? View.VISIBLE : View.GONE;
        if (firstInfoLayout != null && secondInfoLayout != null) {
            firstInfoLayout.setVisibility(firstVisibility);
            secondInfoLayout.setVisibility(firstVisibility);
        }
        int thirdVisibility = isCredit ? View.VISIBLE : View.GONE;//没有开启信用，信用可用余额不可见
        if (thirdInfoLayout != null) {
            thirdInfoLayout.setVisibility(thirdVisibility);
        }
    }

    /**
     * Rebuilds the settle-type options from the new data, or an empty list when the data is null.
     * clearSelection takes priority over clearInvisible. A selection that survives is selected
     * again in the rebuilt list, then the panel is refreshed.
     */
    @Override
    public void updateCustomerAccountData(OrderDisplayCustomerAccountResult data, boolean clearSelection, boolean clearInvisible) {
        customerAccountResult = data;
        if (settleTypeView != null) {
            SingleChoiceAction<Option> action = settleTypeView.getAction();
            if (action != null) {
                Option currentSelected = action.getSelected();
                List<Option> options;
                if (customerAccountResult != null) {
                    options = buildSettleOptions(customerAccountResult.settleTypeEnumList);
                } else {
                    options = buildSettleOptions(null);
                }
                action.setItems(options);
                if (clearSelection) {
                    settleTypeView.setSelected(null, null);
                    currentSelected = null;
                } else if (clearInvisible) {
                    if (currentSelected != null) {
                        boolean isAvailable = false;
                        // A selection counts as available when some new option has the same value;
                        // labels are not compared.
                        for (Option item : options) {
                            if (TextUtils.equals(item.getValue(), currentSelected.getValue())) {
                                isAvailable = true;
                                break;
                            }
                        }
                        if (!isAvailable) {
                            settleTypeView.setSelected(null, null);
                            currentSelected = null;
                        }
                    }
                }
                if (currentSelected != null) {
                    action.select(currentSelected);
                }
                updateSettleType(currentSelected);
            }
        }
    }

    /**
     * Each entry becomes an Option keyed by label, value and not_usable, in input order. Null
     * input gives an empty list.
     */
    private List<Option> buildSettleOptions(List<SettleTypeInfo> settleTypeInfos) {
        List<Option> options = new ArrayList<>();
        if (settleTypeInfos != null) {
            for (SettleTypeInfo settleTypeInfo : settleTypeInfos) {
                Map<String, Object> optionMap = new HashMap<>();
                optionMap.put("label", settleTypeInfo.label);
                optionMap.put("value", settleTypeInfo.value);
                optionMap.put("not_usable", settleTypeInfo.notUsable);//greyOut Item
                Option item = new Option(optionMap);
                options.add(item);
            }
        }
        return options;
    }

    /**
     * A snapshot of the price book id, customer id and preload flag for use outside this fragment.
     */
    public MasterForExternalUsedData getExternalUsedData() {
        MasterForExternalUsedData data = new MasterForExternalUsedData(priceBookId, accountId, hasPriceBook);
        return data;
    }

    /**
     * Does nothing when the form has no price book field. Otherwise it clears the lookup and id
     * and, if products are present, posts the event that clears them.
     */
    public void clearPriceBook() {
        if (priceBookLookUp != null) {
            priceBookLookUp.applyValue(null);
            priceBookId = "";
            hasPriceBook = false;
            boolean hasProduct = hasDetailProducts();
            if (hasProduct) {
                PublisherEvent.post(new ClearOrderProductEvent(true));//更换清空产品
            }
        }
    }

}
