/*
 * Implements a form field that lets the user pick related CRM records (customers, contacts,
 * products, employees, departments, visit actions and more) and shows the picked names. An
 * editable field launches the matching picker from startSelect. A read-only field instead opens
 * the detail page of a picked record. Picker results come back through onActivityResult, keyed by
 * request code, and are stored in the index-aligned selectedIds and selectedNames lists, with
 * selectedObjects as an optional companion. Fields can be chained: a child uses its parent's
 * selection as preset and association filter, refuses to open until the parent has a selection,
 * and is cleared whenever the parent's ids change. Each committed change is reported to the
 * OnLookSelectListener.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SaleActionInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjShortBean;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.custom_field.LookUpType;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;
import com.sybefen.plugin.crm.visit.visitaction.select.VisitActionSelectAct;

import java.util.ArrayList;
import java.util.List;

/**
 * selectedIds and selectedNames are kept index-aligned by every setter. selectedObjects is filled
 * only from object-picker results or rebuilt from ids and names in buildSelectConfig, so it can be
 * empty while ids are present (for example after an employee or department pick).
 */
public class LookupModel extends CustomFieldModelView {
    private static final String TAG = LookupModel.class.getSimpleName().toString();
    protected TextView titleView;
    protected TextView chooseView;
    protected View arrowView;
    protected View itemView;
    protected ViewGroup listContainer;
    protected OnLookSelectListener selectListener;
    protected List<String> selectedIds = new ArrayList<String>();
    protected List<String> selectedNames = new ArrayList<String>();
    protected List<Object> selectedObjects = new ArrayList<>();
    /**
     * Copied from referRule.mModelType in the constructor; it decides which picker startSelect
     * launches, which detail page openSelectedItem opens and how isEmpty is judged.
     */
    protected LookUpType lookUpType;
    protected ReferRuleObj referRule;
    /**
     * When set, checkPrerequisite blocks this field until the parent has a selection, and
     * buildSelectConfig and buildPresetValue read the parent's ids, names and type.
     */
    protected LookupModel parentModel;
    /**
     * Set only by setPresetValue; while false, startSelect rebuilds presetValue from the parent's
     * first selection on every call.
     */
    protected boolean hasPresetValue;
    protected Object presetValue;
    /**
     * Cleared recursively by setSelectedIds whenever this field's ids actually change.
     */
    protected List<LookupModel> childModels = new ArrayList<LookupModel>();
    protected CommonQueryInfo queryInfo;
    /**
     * Passed as-is to the picker config; setFilterList is its only setter here.
     */
    protected ArrayList<SelectObjectBean> filterList;
    //保存上次的选择数据，便于重新选择时 延续选择
    protected ArrayList<SelectObjectBean> recoverList = new ArrayList<>();
    /**
     * Opens the detail page of a picked record. It is installed when the view is created and again
     * in read-only mode, while chooseClickListener is used for editing.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The context must be a FragmentActivity for the multi-item dialog; the cast runs on
            // every tap, even when a single item is opened directly.
            FragmentActivity activity = (FragmentActivity) getContext();
            // With nothing picked, or no rule to say what kind of record it is, a tap does
            // nothing.
            if (referRule == null || selectedIds.size() < 1) {
                return;
            }

            if (selectedIds.size() == 1) {
                openSelectedItem(0);
            } else {
                // The dialog is built on the first multi-item tap after the selection changes, and
                // is reused on later taps.
                if (dialogFragment == null) {
                    // The names array is in the same order as selectedIds, so the tapped row index
                    // i maps to selectedIds.get(i) in openSelectedItem. The cached dialog is
                    // dropped by setSelectedIds, setSelectedNameList and clearSelection, so a new
                    // selection always gets a freshly built list.
                    dialogFragment = DialogFragmentWrapper.showSingleChoiceListDialog(activity, selectedNames.toArray(new String[selectedNames.size()]), FSScreen.getMaxListHeight(getContext()),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    openSelectedItem(i);
                                }
                            });
                } else {
                    dialogFragment.show(activity.getSupportFragmentManager(), "");
                }
            }
        }

    };
    /**
     * Installed while the field is editable; it launches the picker only when the rule and its
     * model type are known.
     */
    protected View.OnClickListener chooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (referRule == null || referRule.mModelType == null) {
                CrmLog.e(TAG, "mReferRule == null || mReferRule.mModelType == null");
                return;
            }
            startSelect();
        }
    };
    private ServiceSelectType scene;
    /**
     * Cached single-choice dialog listing selectedNames; null means it must be rebuilt on the next
     * multi-item tap.
     */
    private DialogFragmentWrapper.FsDialogFragment dialogFragment;
    /**
     * Read by applyReadOnly; setReadOnly uses it to choose between the detail-opening and picking
     * click handlers.
     */
    private boolean readOnly;
    /**
     * When non-null this replaces the association that buildSelectConfig would otherwise derive
     * from parentModel.
     */
    private ObjectRelationSelectRequired associatedRequired;
    /**
     * Extra employee ids that are merged ahead of the current selection when the employee picker
     * opens.
     */
    private List<Integer> preselectedIds;
    /**
     * Tracked so setReadOnly(false) can restore the right click handler; starts true so a field is
     * pickable until told otherwise.
     */
    private boolean editable = true;


    /**
     * referRule is dereferenced at once, so it must not be null; lookUpType is fixed here and not
     * changed elsewhere in this class.
     */
    public LookupModel(Context context, ReferRuleObj referRule) {
        super(context);
        this.referRule = referRule;
        this.lookUpType = referRule.mModelType;
    }


    public void setSelectListener(OnLookSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setParentModel(LookupModel parentModel) {
        this.parentModel = parentModel;
    }

    public void addChildModel(LookupModel child) {
        if (child != null) {
            childModels.add(child);
        }
    }

    /**
     * After this call startSelect keeps the given value instead of deriving one from the parent. A
     * null value then means no forAddObject preset is sent.
     */
    public void setPresetValue(Object presetValue) {
        this.presetValue = presetValue;
        hasPresetValue = true;
    }

    /**
     * Takes priority over the parent-derived association in buildSelectConfig, even when a parent
     * model is set.
     */
    public void setAssociatedRequired(ObjectRelationSelectRequired objectRelationSelectRequired) {
        this.associatedRequired = objectRelationSelectRequired;
    }

    /**
     * Forwarded to the picker config only when non-null.
     */
    public void setScene(ServiceSelectType scene) {
        this.scene = scene;
    }

    /**
     * The index must be valid for selectedIds; callers pass 0 for a single selection or the row
     * tapped in the dialog.
     */
    protected void openSelectedItem(int index) {
        String id = selectedIds.get(index);
        switch (this.lookUpType) {
            case Customer:
                startActivity(CustomerDetailAct.getIntent(getContext(), id));
                break;
            case Contact:
                startActivity(ContactDetailAct.getIntent(getContext(), id, null));
                break;
            case Product:
                startActivity(ProductDetailAct.getIntent(getContext(), id, null));
                break;
            case Employee:
                // Employee ids must parse as integers. A parse failure, or any exception from the
                // shell call, is swallowed, so the tap simply does nothing.
                try {
                    Shell.go2UserProfile(getContext(), Integer.valueOf(id));
                } catch (Exception e) {

                }

                break;
            case Circle:
                try {

                    // Department ids are resolved to an Organization first; a non-numeric id or a
                    // failed lookup is swallowed the same way as for employees.
                    Organization organization = Shell.getOrganization(Integer.valueOf(id));
                    Shell.go2DepartmentPage(getContext(), organization.getId(), organization.getName());
                } catch (Exception e) {

                }
                break;

            case Opportunity:
                startActivity(OpportunityDetailAct.getIntent(getContext(), id));
                break;
            case MarketingEvent:
                startActivity(MarketingEventDetailAct.getIntent(getContext(), id));
                break;
            case SalesClue:
                startActivity(LeadsDetailAct.getIntent(getContext(), id));
                break;
            case TradePayment:
                startActivity(PaymentDetailAct.getIntent(getContext(), id));
                break;
            case TradeRefund:
                startActivity(RefundDetailAct.getIntent(getContext(), id));
                break;
            case TradeBill:
                startActivity(BillDetailAct.getIntent(getContext(), id));
                break;
            case ReturnOrder:
                startActivity(ReturnOrderDetailAct.getIntent(getContext(), id));
                break;
            case Visit://拜访详情
                startActivity(VisitDetailAct.getIntent(getContext(), id));
                break;
            case CustomerOrder:
                startActivity(OrderDetailAct.getIntent(getContext(), id));
                break;
            case Contract:
                startActivity(ContractDetailActivity.getIntent(getContext(), id));
                break;
            // Types with no branch here (for example Competitor, SaleAction or VisitAction) open
            // no detail page.
            default:
                break;
        }
    }

    /**
     * Each type is routed to one of three picker flows: the generic object picker (request 8645),
     * the visit-action picker (201 or 202), or the shell's employee (20315) and department (20316)
     * pickers. Each request code is matched again in onActivityResult.
     */
    protected void startSelect() {
        if (!checkPrerequisite()) {
            return;
        }

        // Recomputed on each call, so a child always starts from the parent's current first
        // selection rather than the one seen on an earlier open.
        if (!hasPresetValue) {
            presetValue = buildPresetValue();
        }
        switch (lookUpType) {
            case Customer:
                startObjectSelect();
                break;
            case Contact:
                startObjectSelect();
                break;
            case Product:
                startObjectSelect();
                break;
            case VisitAction://拜访行动
            {
                // The current ids are handed to the picker so already chosen actions can be
                // marked; request 201 is answered by the table branch of onActivityResult.
                setPending(true);
                startActivityForResult(VisitActionSelectAct.getIntent(getContext(),
                        CoreObjType.VisitAction.value, this.selectedIds), 201);
                break;
            }
            case InventoryAction://盘点数据关联拜访行动
            {
                setPending(true);
                // Same flow as VisitAction, but with the inventory action type and request code
                // 202, which onActivityResult handles identically.
                startActivityForResult(VisitActionSelectAct.getIntent(getContext(), CoreObjType.InventoryAction.value, this.selectedIds), 202);
                break;
            }
            case Employee:
                setPending(true);
                // Uses the field caption from the tag when one exists, otherwise a fixed default
                // caption.
                String title = (getTag() == null || getTag().findFieldCaption() == null) ? "选人" : getTag().findFieldCaption();
                // The result is read in onActivityResult under request code 20315.
                // referRule.mOnlyChooseOne switches the picker to single choice, and the
                // preselected array may be null when there is nothing to mark.
                Shell.selectEmployeesSimpleForResult(startActForResult,
                        20315, title, false, referRule.mOnlyChooseOne, getPreselectedIntArray());
                break;
            case Circle:
                setPending(true);
                // Ids are parsed in order; a non-numeric id ends the loop through the caught
                // exception, keeping only the ids parsed before it.
                ArrayList<Integer> idss = new ArrayList<>();
                try {
                    for (int i = 0; i < selectedIds.size(); i++) {
                        idss.add(Integer.parseInt(selectedIds.get(i)));
                    }
                } catch (Exception e) {

                }
                // The last argument caps the pick count: 1 when the rule allows one choice,
                // otherwise -1.
                Shell.selectDepartments(startActForResult, 20316, "数据所属部门", null, idss,
                        referRule.mOnlyChooseOne ? 1 : -1);
                break;
            case CustomerOrder://订单选择，不管是创建还是重新选择都要遵循 以上一次的选择为初始值
                startObjectSelect();
                break;
            case Opportunity:
                startObjectSelect();
                break;
            case SaleAction://跟进记录
                startObjectSelect();
                break;
            case Competitor:
                startObjectSelect();
                break;
            case MarketingEvent:
                startObjectSelect();
                break;
            case SalesClue:
                startObjectSelect();
                break;
            case TradePayment:
                startObjectSelect();
                break;
            case TradeRefund:
                startObjectSelect();
                break;
            case TradeBill:
                startObjectSelect();
                break;
            case ReturnOrder://退货单
                startObjectSelect();
                break;
            case Visit:
                startObjectSelect();
                break;
            case Contract:
                startObjectSelect();
                break;

            default:
                break;
        }
    }

    /**
     * Nothing is launched when buildSelectConfig yields null; results return under request code
     * 8645.
     */
    protected void startObjectSelect() {
        CrmObjectSelectConfig config = buildSelectConfig();
        if (config == null) {
            return;
        }
        startActivityForResult(SelectObjectAct.getIntent(getContext(), config), 8645);
    }

    /**
     * Assembles the object-picker configuration. The association, the preset for adding a new
     * object, the recover list of already picked objects, the scene and the query info are each
     * added only when available, while the title and select type both come from
     * mapCoreType(lookUpType).
     */
    protected CrmObjectSelectConfig buildSelectConfig() {
        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        if (associatedRequired == null) {
            // Without an explicit association, a parent model restricts the picker to records
            // linked to the parent's selected ids of the parent's type; with no parent, no
            // association is set at all.
            ObjectRelationSelectRequired require = new ObjectRelationSelectRequired();
            require.mDataID = new ArrayList<>();
            if (parentModel != null) {
                require.mObjectType = LookUpType.mapCoreType(parentModel.lookUpType).value;
                require.mDataID.addAll(parentModel.getSelectedIds());
                builder.associated(require);
            }
        } else {
            builder.associated(associatedRequired);
        }

        if (presetValue != null) {
            builder.forAddObject(presetValue);
        }
        // The recover list is rebuilt from scratch so that reopening the picker starts from the
        // current selection.
        clearRecoverList();
        // When only ids and names are known, for example after setSingleSelected, objects are
        // rebuilt from them and stored back into selectedObjects. toObjectList returns an empty
        // list when the two lists differ in size.
        if (selectedObjects.size() < 1) {
            selectedObjects = toObjectList(LookUpType.mapCoreType(lookUpType), selectedIds, selectedNames);
        }
        if (selectedObjects.size() > 0) {
            for (Object obj : selectedObjects) {
                // Objects that cannot be turned into a SelectObjectBean are skipped, so the
                // recover list can be shorter than the selection.
                SelectObjectBean bean = ObjectTranslateUtil.toBean(obj);
                if (bean != null) {
                    recoverList.add(bean);
                }
            }
        }

        if (scene != null) {
            builder.scene(scene);
        }
        if (queryInfo != null) {
            builder.commonQueryInfo(queryInfo);
        }
        return builder
                .title(LookUpType.mapCoreType(lookUpType).description)
                .singleChoice(referRule.mOnlyChooseOne)
                .selectType(LookUpType.mapCoreType(lookUpType))
                .filterList(filterList)
                .recoverList(recoverList)
                .build();

    }

    /**
     * The view starts with the detail-opening click handler; updateEditable or setReadOnly later
     * swaps in the handler that fits the field's mode.
     */
    public View onCreateView(Context context) {
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_crm_model_action, null);
        chooseView = (TextView) itemView.findViewById(R.id.tv_choose);
        titleView = (TextView) itemView.findViewById(R.id.title);
        arrowView = itemView.findViewById(R.id.arrow_img);
        listContainer = (ViewGroup) itemView.findViewById(R.id.ll_list_container);
        itemView.setOnClickListener(itemClickListener);
        // Every text change, including those made by refreshChooseView, reset and clearSelection,
        // calls notifyChanged.
        chooseView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyChanged();
            }
        });
        return itemView;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        // Applied after the text is set, since it inspects the title view itself.
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        chooseView.setHint(hint);
    }

    /**
     * Unlike clearSelection, this neither hides the table rows nor notifies the select listener.
     */
    @Override
    public void reset() {
        selectedIds.clear();
        selectedNames.clear();
        selectedObjects.clear();
        chooseView.setText(null);
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * 此处需要获取Title信息 如 :客户等
     */
    public String getTitleText() {
        // Used by a child field's checkPrerequisite to name this field in its prompt.
        return filterNotNullPrefix(titleView);
    }

    /**
     * Joins the ids with commas. For example, ["12","34"] builds ",12,34" and deleting the first
     * character gives "12,34"; an empty list gives "".
     */
    public String getSelectedIdsText() {
        String result = "";
        if (CrmStrUtils.hasItems(selectedIds)) {
            StringBuilder builder = new StringBuilder();
            for (String string : selectedIds) {
                builder.append(",").append(string);
            }
            result = builder.deleteCharAt(0).toString();
        }
        return result;
    }

    /**
     * Returns the live list, so callers that modify it change this field's selection directly.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public boolean hasSelection() {
        return selectedIds.size() > 0;
    }

    public List<LookupModel> getChildModels() {
        return childModels;
    }

    /**
     * With names ["A","B","C"] the text becomes "A", then a fixed joiner, then 3, a fixed counter
     * word and the type description, ellipsized in the middle. A single name is shown as-is,
     * ellipsized at the end, and no names clears the text. The table rows are always removed here.
     */
    private void refreshChooseView() {
        String result = "";
        if (selectedNames.size() > 1) {
            result = selectedNames.get(0)
                    + "等"
                    + selectedNames.size()
                    + "个"
                    + LookUpType.mapCoreType(lookUpType).description;
            chooseView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else if (1 == selectedNames.size()) {
            result = selectedNames.get(0);
            chooseView.setEllipsize(TextUtils.TruncateAt.END);
        }
        chooseView.setText(result);
        chooseView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        listContainer.removeAllViews();
    }

    /**
     * Visit and inventory actions are shown as table rows by setSelectedTable, so emptiness is
     * judged by row count; every other type is judged by its selected ids.
     */
    @Override
    public boolean isEmpty() {
        if (LookUpType.VisitAction == lookUpType || LookUpType.InventoryAction == lookUpType) {
            return listContainer.getChildCount() == 0;
        } else {
            return !(CrmStrUtils.hasItems(selectedIds));
        }
    }

    /**
     * Rebuilds the selection from whichever picker answered. Results other than RESULT_OK leave
     * the current selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> trueSelectedIds = new ArrayList<String>();
        List<String> trueSelectedNames = new ArrayList<String>();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8645 && data != null) {
                // Each bean is converted to its concrete record type so that a display name can be
                // taken from it, and the converted object is stored alongside its id and name.
                List<SelectObjectBean> list = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                List<Object> trueSelectedObjects = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    String showName = "";
                    Object previousBean = null;
                    for (SelectObjectBean bean : list) {
                        Object tempBean = bean;
                        String id = bean.mId;
                        switch (bean.mType) {
                            case SalesClue:
                                LeadsEntity clue = ObjectTranslateUtil.toLeads(bean);
                                tempBean = clue;
                                showName = clue.mShowSalesClueName;
                                break;
                            case Customer:
                                CustomerInfo customer = ObjectTranslateUtil.toCustomer(bean);
                                tempBean = customer;
                                showName = customer.mShowName;
                                break;
                            case Contact:
                                ContactInfo contact = ObjectTranslateUtil.toContact(bean);
                                tempBean = contact;
                                showName = contact.mShowName;
                                break;
                            case Product:
                                ProductInfo product = ObjectTranslateUtil.toProduct(bean);
                                tempBean = product;
                                showName = product.mShowName;
                                break;
                            case Order:
                                CustomerOrderInfo order = ObjectTranslateUtil.toOrder(bean);
                                tempBean = order;
                                // Orders with no trade code are shown as "--".
                                String originNotEmptyName = CrmStrUtils.defaultIfEmpty(order.mShowTradeCode, "--");
                                showName = originNotEmptyName;
                                break;
                            case Opportunity:
                                OpportunityInfo opportunity = ObjectTranslateUtil.toOpportunity(bean);
                                tempBean = opportunity;
                                showName = opportunity.mShowName;
                                break;
                            case SaleAction:
                                SaleActionInfo saleAction = ObjectTranslateUtil.toSaleAction(bean);
                                tempBean = saleAction;
                                showName = saleAction.mShowSaleActionName;
                                break;
                            case MarketingEvent:
                                MarketingEventInfo marketingEventInfo = ObjectTranslateUtil.toMarketingEvent(bean);
                                tempBean = marketingEventInfo;
                                showName = marketingEventInfo.getShowName();
                                break;
                            case Visit:
                                VisitInfo visitInfo = ObjectTranslateUtil.toVisit(bean);
                                tempBean = visitInfo;
                                showName = visitInfo.mShowVisitName;
                                break;
                            case ReturnOrder:
                                ReturnOrderInfo returnOrderInfo = ObjectTranslateUtil.toReturnOrder(bean);
                                tempBean = returnOrderInfo;
                                showName = returnOrderInfo.mShowReturnOrderCode;
                                break;
                            case Payment:
                                TradePaymentInfo tradePaymentInfo = ObjectTranslateUtil.toPayment(bean);
                                tempBean = tradePaymentInfo;
                                showName = tradePaymentInfo.mShowTradePaymentCode;
                                break;
                            case Refund:
                                TradeRefundInfo tradeRefundInfo = ObjectTranslateUtil.toRefund(bean);
                                tempBean = tradeRefundInfo;
                                showName = tradeRefundInfo.mShowTradeRefundCode;
                                break;
                            case Bill:
                                TradeBillInfo tradeBillInfo = ObjectTranslateUtil.toBill(bean);
                                tempBean = tradeBillInfo;
                                showName = tradeBillInfo.mShowTradeBillCode;
                                break;
                            case Contract:
                                ContractInfo contractInfo = ObjectTranslateUtil.toContract(bean);
                                tempBean = contractInfo;
                                showName = contractInfo.mShowContractNo;
                                break;
                            // 未单独处理的类型沿用上一项的对象
                            case UnKnow:
                            case Trade:
                            case VisitAction:
                            case InventoryAction:
                            case SalesCluePool:
                            case HighSeas:
                            case Competitor:
                            case Inventory:
                            case Role:
                            case SaleRecord:
                            case Attach:
                            case SaleTeam:
                            case Cost:
                            case ReturnOrderProduct:
                            case OrderProduct:
                            case CustomerLocation:
                            case Invoice:
                            case BusinessQuery:
                            case PaymentDetails:
                            case UserDefinedObject:
                            case CustomerAccount:
                            case PriceBook:
                            case PriceBookProduct:
                            case Prepay:
                            case RebateIncome:
                                tempBean = previousBean;
                                break;
                            // Types not listed above get an empty name, which is then replaced by
                            // the placeholder below.
                            default:
                                showName = "";
                                break;
                        }
                        // A fixed placeholder name is used whenever no display name was found.
                        if (TextUtils.isEmpty(showName)) {
                            showName = "无法识别对象名字";
                        }
                        // The id always comes from the bean itself, even when the stored object is
                        // carried over from the previous item.
                        trueSelectedIds.add(id);
                        trueSelectedNames.add(showName);
                        trueSelectedObjects.add(tempBean);
                        previousBean = tempBean;
                    }
                }
                // An empty or missing list still arrives here with empty lists, so confirming the
                // picker with nothing chosen clears the selection.
                setSelectedNames(trueSelectedIds, trueSelectedNames, trueSelectedObjects);
            } else if (requestCode == 20315) {
                // The picked users are read from the shell rather than from the intent, and their
                // numeric ids are stored as decimal strings.
                List<User> selectUsers = Shell.getSelectedUsers();
                if (selectUsers != null && selectUsers.size() > 0) {
                    for (User user : selectUsers) {
                        trueSelectedIds.add(user.getId() + "");
                        trueSelectedNames.add(user.getName());
                    }
                }
                // The two-list overload stores an empty object list, so selectedObjects stays
                // empty for employees and departments.
                setSelectedNames(trueSelectedIds, trueSelectedNames);
            } else if (requestCode == 20316) {
                List<Organization> orgs = Shell.getSelectedOrgs();
                if (orgs != null && orgs.size() > 0) {
                    for (Organization org : orgs) {
                        trueSelectedIds.add(org.getId() + "");
                        trueSelectedNames.add(org.getName());
                    }
                }
                setSelectedNames(trueSelectedIds, trueSelectedNames);
            } else if (requestCode == 201 || requestCode == 202) {
                // Without result data the previous action table is kept.
                if (data == null) {
                    return;
                }
                // 拜访行动
                List<SimpleVisitFormInfo> list = (List<SimpleVisitFormInfo>) data.getSerializableExtra("action");
                List<String> actionIds = getActionIds(list);
                List<String> actionNames = getActionNames(list);
                // Shown as a table of rows rather than as text, which is why isEmpty counts rows
                // for these types.
                setSelectedTable(actionIds, actionNames);
            }
        }
    }

    /**
     * 以父级的首个选中项构建预置对象
     */
    protected Object buildPresetValue() {
        // Builds a one-object preset from the parent's first id and name. A parent with no
        // selection passes an empty id, which makes toObject return null.
        Object presereValue = null;
        if (parentModel != null) {
            presereValue = toObject(LookUpType.mapCoreType(parentModel.lookUpType),
                    parentModel.selectedIds.size() > 0 ? parentModel.selectedIds.get(0) : "",
                    parentModel.selectedNames.size() > 0 ? parentModel.selectedNames.get(0) : "");
        }
        return presereValue;
    }

    /**
     * An item whose conversion yields null is skipped, so the result can be shorter than ids. For
     * example, three ids with two names return an empty list.
     */
    protected List<Object> toObjectList(CoreObjType type, List<String> ids, List<String> names) {

        List<Object> objects = new ArrayList<>();
        if (type == null || !CrmStrUtils.hasSameSize(ids, names)) {
            return objects;
        }
        for (int i = 0; i < ids.size(); i++) {
            SelectObjShortBean shortBean = new SelectObjShortBean();
            shortBean.type = ServiceObjectType.valueOfCore(type);
            shortBean.result = ids.get(i);
            shortBean.content = names.get(i);
            Object object = ObjectTranslateUtil.toObject(shortBean);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /**
     * Returns null when the type is null or the id is empty; the name may be empty.
     */
    protected Object toObject(CoreObjType type, String id, String name) {
        Object object = null;
        if (type != null && !TextUtils.isEmpty(id)) {
            SelectObjShortBean shortBean = new SelectObjShortBean();
            shortBean.type = ServiceObjectType.valueOfCore(type);
            shortBean.result = id;
            shortBean.content = name;
            object = ObjectTranslateUtil.toObject(shortBean);
        }
        return object;
    }

    /**
     * Returns null rather than an empty list for empty input; setSelectedIds treats null as "no
     * ids" and clears the selection.
     */
    public static List<String> getActionIds(List<SimpleVisitFormInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            SimpleVisitFormInfo simpleVisitFormInfo = list.get(i);
            ids.add(simpleVisitFormInfo.getActionId());
        }
        return ids;
    }

    /**
     * Returns an empty list for empty input, which makes showNameTable fall back to the plain text
     * view.
     */
    public static List<String> getActionNames(List<SimpleVisitFormInfo> list) {
        List<String> strings = new ArrayList<String>();
        if (list == null || list.size() == 0) {
            return strings;
        }
        for (int i = 0; i < list.size(); i++) {
            SimpleVisitFormInfo simpleVisitFormInfo = list.get(i);
            strings.add(simpleVisitFormInfo.name);
        }
        return strings;
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        this.editable = editable;
        if (itemView != null) {
            TextView title = (TextView) itemView.findViewById(R.id.title);
            setEditAbleStyle(editable, title, chooseView);
        }
        if (!editable) {
            setArrowVisible(false);
            itemView.setOnClickListener(null);
        } else {
            setArrowVisible(true);
            itemView.setOnClickListener(chooseClickListener);
        }
    }

    /**
     * A read-only field keeps its styles and only loses the arrow and the click handler; otherwise
     * this is the same as updateEditable(false).
     */
    public void applyReadOnly() {
        if (readOnly) {
            setArrowVisible(false);
            itemView.setOnClickListener(null);

        } else {
            updateEditable(false);
        }
    }


    /**
     * The styles and click handler are only applied once the view exists. A read-only field opens
     * detail pages on tap, while a writable one falls back to whatever the last updateEditable
     * call decided.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (itemView != null) {
            TextView title = (TextView) itemView.findViewById(R.id.title);
            setStyle(readOnly, title, chooseView);

            if (readOnly) {
                itemView.setOnClickListener(itemClickListener);
                // The arrow is shown only when there is a picked name to open.
                if (TextUtils.isEmpty(chooseView.getText())) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
            } else {
                if (editable) {
                    itemView.setOnClickListener(chooseClickListener);
                    setArrowVisible(true);
                } else {
                    itemView.setOnClickListener(null);
                    setArrowVisible(false);
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int id) {
        setPending(true);
        if (startActForResult != null) {
            startActForResult.startActivityForResult(intent, id);
        } else {
            ((Activity) getContext()).startActivityForResult(intent, id);
        }
    }

    public void setFilterList(ArrayList<SelectObjectBean> filterList) {
        this.filterList = filterList;
    }


    private void clearRecoverList() {
        recoverList.clear();
    }

    /**
     * Blocks the picker and shows a prompt naming the parent field while the parent has no
     * selection; fields with no parent always pass.
     */
    private boolean checkPrerequisite() {
        if (parentModel != null && (parentModel.getSelectedIds() == null || parentModel.getSelectedIds().size() < 1)) {
            ToastUtils.show("请选择" + parentModel.getTitleText());
            return false;
        }
        return true;
    }

    /**
     * 预置的选人数据
     */
    public void setPreselectedIds(List<Integer> preselectedIds) {
        this.preselectedIds = preselectedIds;
    }

    /**
     * Merges the preset ids with the current selection without duplicates, keeping the preset ones
     * first. For example, preset [5,7] and selected ["7","9"] give [5,7,9]. Returns null when both
     * are empty.
     */
    private int[] getPreselectedIntArray() {
        List<Integer> preList = new ArrayList<>();
        if (preselectedIds != null && !preselectedIds.isEmpty()) {
            preList.addAll(preselectedIds);
        }
        List<Integer> selectedIdss = new ArrayList<>();
        try {
            for (int i = 0; i < selectedIds.size(); i++) {
                selectedIdss.add(Integer.parseInt(selectedIds.get(i)));
            }
        } catch (Exception e) {

        }
        if (!selectedIdss.isEmpty()) {
            for (Integer uid : selectedIdss) {
                if (!preList.contains(uid)) {
                    preList.add(uid);
                }
            }
        }
        int ids[] = null;
        if (!preList.isEmpty()) {
            ids = new int[preList.size()];
            for (int i = 0; i < preList.size(); i++) {
                ids[i] = preList.get(i);
            }
        }
        return ids;
    }

    /**
     * Every public setter is gated by isEditAbleByFieldAuth; when it fails, nothing changes and
     * the listener is not notified.
     */
    public void setSelectedTable(List<String> ids, List<String> names) {
        if (isEditAbleByFieldAuth()) {
            setSelectedIds(ids);
            showNameTable(names);
            notifySelectListener();
        }
    }

    /**
     * Used for results that carry no record objects, such as employees and departments.
     */
    public void setSelectedNames(List<String> ids, List<String> names) {
        setSelectedNames(ids, names, new ArrayList<Object>());
    }

    private void setSelectedNames(List<String> ids, List<String> names, List<Object> objects) {
        if (isEditAbleByFieldAuth()) {
            // The given list is stored as-is rather than copied.
            selectedObjects = objects;
            setSelectedIds(ids);
            setSelectedNameList(names);
            notifySelectListener();
        }

    }

    /**
     * Drops the stored objects so the next buildSelectConfig rebuilds them from this id and name.
     */
    public void setSingleSelected(String id, String name) {
        if (isEditAbleByFieldAuth()) {
            selectedObjects.clear();
            setSingleSelectedId(id);
            loadData(name);
            notifySelectListener();
        }

    }

    /**
     * With names, the text view is hidden and one row per name is shown; with none, the text view
     * comes back and the rows are removed.
     */
    private void showNameTable(List<String> names) {
        if (names == null || names.size() == 0) {
            chooseView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            listContainer.removeAllViews();
        } else {
            chooseView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            listContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String name : names) {
                View itemView = inflater.inflate(R.layout.item_crm_model_action_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_table_name);
                textView.setText(name);
                listContainer.addView(itemView);
            }
        }
    }

    /**
     * An empty or null id leaves selectedIds untouched.
     */
    private void setSingleSelectedId(String id) {//直接设置选择结果
        if (!TextUtils.isEmpty(id)) {
            final List<String> toSendIds = new ArrayList<String>();
            toSendIds.add(id);
            setSelectedIds(toSendIds);
        }
    }

    /**
     * Any id change invalidates the recover list and the cached dialog, so both are reset here.
     */
    private void setSelectedIds(List<String> ids) {
        clearRecoverList();
        dialogFragment = null;
        // The comparison must run before selectedIds is cleared below; otherwise every call would
        // look like a change and empty the child fields.
        if (!CrmStrUtils.haveSameElements(selectedIds, ids)) {//选中的不同时才联动清空子级数据
            for (LookupModel childModel : childModels) {
                resetChildModel(childModel);
            }
        }
        if (selectedIds == null) {
            selectedIds = new ArrayList<String>();
        }
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(ids);
        }
    }

    /**
     * A null or empty name is stored as an empty string, so the name list always has exactly one
     * entry.
     */
    private void loadData(String nullName) {
        final String showName = TextUtils.isEmpty(nullName) ? "" : nullName;
        final List<String> names = new ArrayList<String>();
        names.add(showName);
        setSelectedNameList(names);
    }

    private void setSelectedNameList(List<String> names) {
        dialogFragment = null;
        if (selectedNames == null) {
            selectedNames = new ArrayList<String>();
        }
        selectedNames.clear();
        if (names != null) {
            selectedNames.addAll(names);
        }
        refreshChooseView();


    }

    /**
     * Unlike reset, this also hides the table rows and notifies the listener, which is what lets a
     * child field's owner react when it is cleared by a parent change.
     */
    public void clearSelection() {
        dialogFragment = null;
        selectedIds.clear();
        selectedNames.clear();
        selectedObjects.clear();
        if (listContainer != null) {
            listContainer.removeAllViews();
            listContainer.setVisibility(View.GONE);
        }
        // Setting the text also fires notifyChanged through the text watcher from onCreateView.
        chooseView.setText("");
        notifySelectListener();
    }

    /**
     * Clears the given child and then recurses into its children, so a change in one field empties
     * the whole chain below it.
     */
    protected void resetChildModel(LookupModel lookupModel) {
        if (lookupModel != null || lookupModel.getChildModels().size() >= 1) {
            lookupModel.clearSelection();
            for (LookupModel model : lookupModel.getChildModels()) {
                lookupModel.resetChildModel(model);
            }
        }
    }

    /**
     * The listener receives the live lists along with this field's rule, so it can tell which
     * field changed.
     */
    private void notifySelectListener() {
        if (selectListener != null) {
            selectListener.onLookupSelect(selectedIds, selectedNames, selectedObjects, referRule);
        }
    }

    /**
     * The formula value is the comma-joined id text, for example "12,34", or "" when nothing is
     * picked.
     */
    @Override
    public Object getFormulaResultValue() {
        return getSelectedIdsText();
    }

    /**
     * Called after every accepted selection change and after clearSelection.
     */
    public interface OnLookSelectListener {
        void onLookupSelect(List<String> ids, List<String> names, List<Object> objects, ReferRuleObj referRuleObj);
    }

}
