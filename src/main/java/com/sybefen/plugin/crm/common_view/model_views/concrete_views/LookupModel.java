/*
 * A form field that lets the user pick one or more related CRM records, such as customers,
 * contacts, orders, employees or actions, and shows the result. The refer rule's model type is
 * mapped through Type to a kind of record. startSelect sends the user to the matching picker
 * screen, sometimes after a permission check, and onActivityResult turns the returned data into
 * ids, names and business objects. selectedIds and selectedNames are paired by index, because the
 * detail dialog and openDetailAt match a name's position with the id at the same index. Models can
 * be chained: a child needs its parent's selection before picking, uses the parent's record as its
 * association and preset, and is cleared whenever the parent's ids change.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.common_view.item_views.ActionBean;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.saleaction.SaleActionAct;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionInfo;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.product.beans.ProductInfo;
import com.sybefen.plugin.crm.selectobject.SelectObject2BizObjectUtil;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjShortBean;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.visit.ActionSelectAct;

import java.util.ArrayList;
import java.util.List;

public class LookupModel
        extends ModelView {

    static final String logTag = LookupModel.class.getSimpleName().toString();
    /**
     * Ids of the current selection. setSelectedIds turns null into an empty list, so the size
     * checks elsewhere can rely on a list being present.
     */
    protected List<String> selectedIds = new ArrayList<>();
    protected List<String> selectedNames = new ArrayList<>();

    /**
     * Business objects for the selection, such as CustomerInfo, filled from picker results. When
     * this list is empty, buildSelectConfig rebuilds it from the ids and names.
     */
    protected List<Object> selectedObjects = new ArrayList<>();

    /**
     * openDetailAt uses this value, not the selected id, to open sale action details.
     */
    protected String saleActionId;

    protected TextView titleView;
    protected TextView chooseView;
    protected TextView actionTextView;
    protected View arrowView;
    protected View itemView;
    protected ViewGroup listContainer;

    /**
     * Supplies the model type and the single-choice flag. modelType, startSelect and
     * buildSelectConfig dereference it, so it must be set before a selection starts.
     */
    protected ReferRuleObj referRule;
    /**
     * Passed to the picker as its scene.
     */
    protected ServiceSelectType selectType = ServiceSelectType.All;
    /**
     * Once setPresetObject has been called, startSelect keeps that value, even null, instead of
     * deriving one from the parent.
     */
    protected boolean hasPresetObject;
    protected Object presetObject;
    /**
     * Set when this model launches a picker. onActivityResult ignores any result while it is false
     * and clears it after handling one.
     */
    protected boolean awaitingResult = false;
    protected List<LookupModel> childModels = new ArrayList<>();//依赖当前搜索结果的查询
    /**
     * Tap handler for the selected state, which opens the details of the chosen records.
     * inflateView and refreshClickState(true) attach it.
     */
    protected View.OnClickListener itemClickListener = new LookupModel$1(this);
    /**
     * Tap handler that starts a new selection. onFocusChanged(false) sets it to null, and it is
     * recreated when the field is enabled again.
     */
    protected View.OnClickListener defaultClickListener = new LookupModel$2(this);
    protected ArrayList<SelectObjectBean> filterList;
    /**
     * While false, buildSelectConfig rebuilds selectedBeans from the current selection on every
     * call.
     */
    protected boolean recoverLoaded;
    protected ArrayList<SelectObjectBean> selectedBeans = new ArrayList<>();
    protected LookupModel parentModel;
    protected OnObjSelectListener selectListener;
    /**
     * Multi-item detail dialog, created on first use by the tap handler. setSelectedNames clears
     * it so that it is rebuilt from the new names.
     */
    DialogFragmentWrapper.FsDialogFragment dialogFragment;
    /**
     * Last value passed to onFocusChanged. In the unselected click state it decides whether the
     * arrow shows.
     */
    private boolean enabled2 = true;
    private ObjectRelationSelectRequired relationRequired;

    public LookupModel(Context context) {
        super(context);
    }

    public void setSelectListener(OnObjSelectListener listener) {
        this.selectListener = listener;
    }

    public void setParentModel(LookupModel parent) {
        this.parentModel = parent;
    }

    public void addChildModel(LookupModel model) {
        if (model != null) childModels.add(model);
    }

    public void setReferRule(ReferRuleObj referRule) {
        this.referRule = referRule;
    }

    public void setPresetObject(Object selectObject) {
        presetObject = selectObject;
        hasPresetObject = true;

    }

    public void setRelationRequired(ObjectRelationSelectRequired required) {
        this.relationRequired = required;
    }

    /**
     * Opens the detail screen for the record at index in selectedIds, choosing the activity by
     * model type. The action, competitor and unknown types have no case, so nothing happens for
     * them.
     */
    protected void openDetailAt(int index) {
        String oid = selectedIds.get(index);
        switch (modelType()) {
        case TYPE_CUSTOMER:
            startDetailActivity(CustomerDetailAct.getIntent(context, oid));
            break;
        case TYPE_CONTACT:
            startDetailActivity(ContactDetailAct.getIntent(context, oid, null));
            break;
        case TYPE_PRODUCT:
            startDetailActivity(ProductDetailAct.getIntent(context, oid, null));
            break;
        case TYPE_EMPLOYEE:
            // Integer.valueOf throws NumberFormatException if the id is not numeric.
            int employeeId = Integer.valueOf(oid);
            Shell.go2UserProfile(context, employeeId);
            break;
        case TYPE_CUSTOMER_ORDER:
            startDetailActivity(OrderDetailAct.getIntent(context, oid));
            break;
        case TYPE_OPPORTUNITY:
            startDetailActivity(OpportunityDetailAct.getIntent(context, oid));
            break;
        case TYPE_SALEACTION:
            startDetailActivity(SaleActionAct.getIntent(context, saleActionId, 1));
            break;
        case TYPE_MarketingEvent:
            startDetailActivity(MarketingEventDetailAct.getIntent(context, oid));
            break;
        default:
            break;
        }
    }

    /**
     * Starting point of a new selection. It stops with a toast if the parent has nothing selected.
     * Unless a preset was set explicitly, it builds one from the parent's first record. It then
     * routes by type: some types check add permission first, product and sale action open the
     * picker with adding off, and action types and employees use their own screens.
     */
    protected void startSelect() {
        if (!checkRequired()) return;
        if (!hasPresetObject) {
            presetObject = buildPresetObject();
        }
        switch (modelType()) {
        case TYPE_CUSTOMER:
            loadThenSelect(ServiceObjectType.Customer);
            break;
        case TYPE_CONTACT:
            loadThenSelect(ServiceObjectType.Contact);
            break;
        case TYPE_PRODUCT:
            launchSelectObject(false);
            break;
        // Both action kinds open ActionSelectAct with the current ids. Request codes 201 and 202
        // are matched again in onActivityResult.
        case TYPE_VISIT_ACTION:
            startActivityForResultWith(ActionSelectAct.getIntent(context, ServiceObjectType.VisitAction.value,
                    (ArrayList) selectedIds, referRule.mOnlyChooseOne), 201);
            break;
        case TYPE_INVENTORY_ACTION:
            startActivityForResultWith(ActionSelectAct.getIntent(context, ServiceObjectType.InventoryAction.value,
                    (ArrayList) selectedIds, referRule.mOnlyChooseOne), 202);
            break;
        case TYPE_EMPLOYEE:
            // This path does not go through startActivityForResultWith, so the pending flag is set
            // here. The result returns with request code 20315.
            awaitingResult = true;
            int[] ids = null;
            // If an id is not a number, the exception is swallowed. ids keeps the values parsed so
            // far and zero in the remaining slots.
            try {
                ids = new int[selectedIds.size()];
                for (int i = 0; i < selectedIds.size(); i++) {
                    ids[i] = Integer.parseInt(selectedIds.get(i));
                }
            } catch (Exception ignored) {
            }
            Shell.selectEmployeesSimple((Activity) context, 20315, "负责人", false, referRule.mOnlyChooseOne, ids);
            break;
        case TYPE_CUSTOMER_ORDER:
            loadThenSelect(ServiceObjectType.Order);
            break;
        case TYPE_OPPORTUNITY:
            loadThenSelect(ServiceObjectType.Opportunity);
            break;
        case TYPE_SALEACTION:
            launchSelectObject(false);
            break;
        case TYPE_MarketingEvent:
            loadThenSelect(ServiceObjectType.MarketingEvent);
            break;
        case TYPE_Competitor:
            loadThenSelect(ServiceObjectType.Competitor);
            break;
        default:
            break;
        }
    }

    /**
     * Opens SelectObjectAct with request code 8645. buildSelectConfig always returns a built
     * config, so the null check does not normally skip the launch.
     */
    protected void launchSelectObject(boolean canAdd) {
        CrmObjectSelectConfig config = buildSelectConfig(canAdd);
        if (config != null) {
            startActivityForResultWith(SelectObjectAct.getIntent(context, config), 8645);
        }
    }

    /**
     * An explicit relationRequired takes priority. Otherwise, when the parent has a known service
     * type, the picker is limited to records associated with all of the parent's selected ids.
     * Without such a parent, no association is set.
     */
    protected CrmObjectSelectConfig buildSelectConfig(boolean canAdd) {
        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        if (relationRequired == null) {
            ObjectRelationSelectRequired required = new ObjectRelationSelectRequired();
            required.mDataID = new ArrayList<>();
            if (parentModel != null && parentModel.getServiceObjectType() != null) {
                required.mObjectType = parentModel.getServiceObjectType().value;
                required.mDataID.addAll(parentModel.getSelectedIds());
                builder.associated(required);
            }
        } else {
            builder.associated(relationRequired);
        }
        // Used by the picker to prefill a newly added record.
        if (presetObject != null) builder.forAddObject(presetObject);
        // selectedBeans is cleared and rebuilt so the picker opens with the current selection
        // pre-checked. Objects that objectToBean cannot map are left out.
        if (!recoverLoaded) { //Map to selectBeans
            selectedBeans.clear();
            if (selectedObjects.size() < 1) {
                // Objects are rebuilt here when ids and names were set without them, for example
                // through setSelectedId, which clears selectedObjects.
                selectedObjects = buildObjects(modelType().serviceObjectType, selectedIds, selectedNames);
            }
            if (selectedObjects.size() > 0) {
                for (Object obj : selectedObjects) {
                    SelectObjectBean bean = SelectObject2BizObjectUtil.objectToBean(obj);
                    if (bean != null)
                        selectedBeans.add(bean);
                }
            }
        }
        // getServiceObjectType must not return null here, because its description and coreObjType
        // are read directly.
        CrmObjectSelectConfig config = builder
                .title(getServiceObjectType().description)
                .singleChoice(referRule.mOnlyChooseOne)
                .selectType(getServiceObjectType().coreObjType)
                .scene(selectType)
                .canAddObject(canAdd)
                .filterList(filterList)
                .recoverList(selectedBeans)//recover
                .build();
        return config;
    }

    @Override
    public View inflateView(View convertView) {
        // Views are created only on the first call. Later calls return the cached itemView, and
        // the view fields used by the setters stay null until then.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_action, null);
            chooseView = (TextView) itemView.findViewById(R.id.tv_choose);
            titleView = (TextView) itemView.findViewById(R.id.title);
            actionTextView = (TextView) itemView.findViewById(R.id.action_text);
            arrowView = itemView.findViewById(R.id.arrow_img);
            listContainer = (ViewGroup) itemView.findViewById(R.id.ll_list_container);
            // At first the field opens details on tap. refreshClickState later swaps in the
            // selecting handler.
            itemView.setOnClickListener(itemClickListener);
        }
        return itemView;
    }

    @Override
    public void setHint(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitle(String hint) {
        chooseView.setHint(hint);
    }

    /**
     * Shows each name as its own row instead of the one-line summary. setSelectedNames runs first
     * because its updateChooseText hides and empties the container, which is then refilled here.
     */
    public void showSelectedItems(List<String> items) {
        setSelectedNames(items);
        // With no names, the summary line is shown again and any rows are removed.
        if (null == items || items.size() == 0) {
            chooseView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            listContainer.removeAllViews();
            return;
        }
        chooseView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        listContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String item : items) {
            View itemView = inflater.inflate(R.layout.item_crm_model_action_item, null);
            ((TextView) itemView.findViewById(R.id.tv_table_name)).setText(item);
            listContainer.addView(itemView);
        }
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Builds the string with a comma before each id, then drops the leading one. For example, ids
     * [a, b] give ",a,b", which becomes "a,b". An empty list gives an empty string.
     */
    public String joinSelectedIds() {
        String ids = "";
        if (CrmStrUtils.hasItems(selectedIds)) {
            StringBuilder idsB = new StringBuilder();
            for (String id : selectedIds) {
                idsB.append(",").append(id);
            }
            ids = idsB.deleteCharAt(0).toString();
        }
        return ids;
    }

    /**
     * A null or empty id changes nothing. Otherwise objects are cleared so buildSelectConfig
     * rebuilds them from the new id, and the names are left as they are.
     */
    public void setSelectedId(String id) {
        if (!TextUtils.isEmpty(id)) {
            selectedObjects.clear();
            List<String> ids = new ArrayList<>();
            ids.add(id);
            setSelectedIds(ids);
        }
    }

    /**
     * When the new ids differ from the current ones, as judged by haveSameElements, every child
     * model is reset first. The given list itself is then stored, and null becomes an empty list.
     */
    public void setSelectedIds(List<String> ids) {
        if (!CrmStrUtils.haveSameElements(this.selectedIds, ids)) {
            for (LookupModel model : childModels) {
                resetChildModel(model);
            }
        }
        this.selectedIds = ids;
        if (selectedIds == null) selectedIds = new ArrayList<>();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public boolean hasSelection() {
        return selectedIds.size() > 0;
    }

    /**
     * Empties the objects, ids and names, refreshes the summary text and reports null to the
     * listener. Through setSelectedIds the reset also reaches the child models.
     */
    public void clearSelection() {
        selectedObjects.clear();
        this.setSelectedIds(null);
        this.setSelectedNames(null);
        if (selectListener != null) selectListener.onObjSelected(null);
    }

    /**
     * Clears the child, then walks its own children, so a change at the top empties the whole
     * chain below it.
     */
    protected void resetChildModel(LookupModel model) {
        if (model != null || model.getChildModels().size() >= 1) {
            model.clearSelection();
            for (LookupModel member : model.getChildModels()) {
                model.resetChildModel(member);
            }
        }
    }

    public List<LookupModel> getChildModels() {
        return childModels;
    }

    /**
     * Looks up Type by the name of the rule's model type. A name with no matching entry gives
     * TYPE_Unkwon. referRule and its model type must not be null.
     */
    private Type modelType() {
        return Type.getLookupModelType(referRule.mModelType.name());
    }

    /**
     * Returns null when the rule or its model type is missing. It also returns null for the
     * employee and unknown types, which have no case here.
     */
    public ServiceObjectType getServiceObjectType() {
        ServiceObjectType type = null;
        if (null != referRule
                && null != referRule.mModelType) {

            switch (modelType()) {
            case TYPE_CUSTOMER:
                type = ServiceObjectType.Customer;
                break;
            case TYPE_CONTACT:
                type = ServiceObjectType.Contact;
                break;
            case TYPE_PRODUCT:
                type = ServiceObjectType.Product;
                break;
            case TYPE_VISIT_ACTION:
                type = ServiceObjectType.VisitAction;
                break;
            case TYPE_INVENTORY_ACTION:
                type = ServiceObjectType.InventoryAction;
                break;
            case TYPE_CUSTOMER_ORDER:
                type = ServiceObjectType.Order;
                break;
            case TYPE_OPPORTUNITY:
                type = ServiceObjectType.Opportunity;
                break;
            case TYPE_SALEACTION:
                type = ServiceObjectType.SaleAction;
                break;
            case TYPE_MarketingEvent:
                type = ServiceObjectType.MarketingEvent;
                break;
            case TYPE_Competitor:
                type = ServiceObjectType.Competitor;
                break;
            default:
                break;
            }
        }

        return type;

    }

    /**
     * null becomes an empty string, so the field still holds one name but shows an empty summary.
     */
    public void setSelectedName(String name) {
        if (null == name) {
            name = "";
        }

        List<String> names = new ArrayList<>();
        names.add(name);

        setSelectedNames(names);
    }

    /**
     * Every name change comes through here, which drops the cached dialog and rewrites the summary
     * line.
     */
    public void setSelectedNames(List<String> names) {
        dialogFragment = null;
        this.selectedNames = names;
        if (selectedNames == null) selectedNames = new ArrayList<>();
        updateChooseText();
    }

    /**
     * One name is shown as it is. Several names show the first one, then 等, the count, 个 and the
     * type's description. For example, [Acme, Beta, Cory] gives Acme等3个 followed by that
     * description. Employees have no service type, so the description is left off.
     */
    private void updateChooseText() {
        String text = "";
        if (selectedNames.size() > 1) {
            ServiceObjectType objType = modelType().serviceObjectType;
            text += selectedNames.get(0) + "等" + selectedNames.size() + "个"
                    + (objType != null ? objType.description : "");
        } else if (1 == selectedNames.size()) {
            text += selectedNames.get(0);
        }
        chooseView.setText(text);
        chooseView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        listContainer.removeAllViews();
    }

    @Override
    public boolean isEmpty() {
        // Action types show their picks as rows through showSelectedItems, so their emptiness is
        // judged by the row count. Other types are judged by selectedIds.
        if (Type.TYPE_VISIT_ACTION == modelType() || Type.TYPE_INVENTORY_ACTION == modelType()) {
            return listContainer.getChildCount() == 0;
        }
        return !CrmStrUtils.hasItems(selectedIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These locals shadow the fields of the same names. They are filled first and stored
        // through the setters at the end, so child models reset and the summary updates.
        List<String> selectedIds = new ArrayList<>();
        List<String> selectedNames = new ArrayList<>();
        // A result is processed only if this model requested it, data is present and the user
        // confirmed. Anything else just clears the pending flag.
        if (!awaitingResult || data == null || resultCode != Activity.RESULT_OK) {
            awaitingResult = false;
            return;
        }
        if (requestCode == 8645) {
            List<SelectObjectBean> selectObjectList = (List<SelectObjectBean>)
                    data.getSerializableExtra("selected_obj_list");
            // Cleared even when the returned list is empty, so confirming with nothing picked
            // empties the selection.
            selectedObjects.clear();
            if (null != selectObjectList && selectObjectList.size() > 0) {
                for (SelectObjectBean bean : selectObjectList) {
                    // Each bean is converted into the business object of its type, and that
                    // object's name is used for display. Other types keep the raw bean and use mP1
                    // as the name.
                    Object obj = bean;
                    String id = bean.mId, name = "";
                    switch (bean.mType) {
                    case Product:
                        ProductInfo product = SelectObject2BizObjectUtil.toProductInfo(bean);
                        name = product.name;
                        obj = product;
                        break;
                    case Contact:
                        ContactInfo contact = SelectObject2BizObjectUtil.toContactInfo(bean);
                        name = contact.mName;
                        obj = contact;
                        break;
                    case Customer:
                        CustomerInfo customer = SelectObject2BizObjectUtil.toCustomerInfo(bean);
                        name = customer.name;
                        obj = customer;
                        break;
                    case Order:
                        CustomerOrderInfo order = SelectObject2BizObjectUtil.toCustomerOrderInfo(bean);
                        // An order is shown by its trade code, or by "--" when the code is empty.
                        name = CrmStrUtils.defaultIfEmpty(order.tradeCode, "--");
                        obj = order;
                        break;
                    case SaleAction:
                        SaleActionInfo action = SelectObject2BizObjectUtil.toSaleActionInfo(bean);
                        name = action.mSaleActionName;
                        obj = action;
                        break;
                    case Opportunity:
                        OpportunityInfo opp = SelectObject2BizObjectUtil.toOpportunityInfo(bean);
                        name = opp.mName;
                        obj = opp;
                        break;
                    case MarketingEvent:
                        MarketingEventInfo mEvent = SelectObject2BizObjectUtil.toMarketingEventInfo(bean);
                        name = mEvent.getName();
                        obj = mEvent;
                        break;
                    default:
                        name = bean.mP1;
                        break;
                    }
                    selectedIds.add(id);
                    selectedNames.add(name);
                    selectedObjects.add(obj);
                }
            }

            // The listener runs before the ids and names are stored, so reading them inside the
            // callback still gives the previous selection.
            if (selectListener != null) selectListener.onObjSelected(selectedObjects);
            setSelectedIds(selectedIds);
            setSelectedNames(selectedNames);
        } else if (requestCode == 20315) {//人员
            if (data == null) {
                return;
            }
            // Employee picks are read from Shell, not from the intent data.
            List<User> seledUsers = Shell.getSelectedUsers();
            if (seledUsers != null && seledUsers.size() > 0) {
                for (User user : seledUsers) {
                    selectedIds.add(user.getId() + "");
                    selectedNames.add(user.getName());
                }
            }
            setSelectedIds(selectedIds);
            setSelectedNames(selectedNames);
        } else if (requestCode == 201) { //关联行动
            if (data == null) {
                return;
            }
            ArrayList<ActionBean> Actions = (ArrayList<ActionBean>) data.getSerializableExtra("action");
            // extractIds returns null when there are no actions, and setSelectedIds turns that
            // into an empty list.
            setSelectedIds(extractIds(Actions));
            showSelectedItems(extractNames(Actions));
        } else if (requestCode == 202) { //关联行动
            if (data == null) {
                return;
            }
            ArrayList<ActionBean> Actions = (ArrayList<ActionBean>) data.getSerializableExtra("action");
            setSelectedIds(extractIds(Actions));
            showSelectedItems(extractNames(Actions));
        }

        awaitingResult = false;
    }

    /**
     * Built from the parent's type and its first id and name. An empty list gives an empty string,
     * and an empty id makes buildObject return null. For example, a customer parent with ids [c1]
     * and names [Acme] gives the object for (Customer, c1, Acme).
     */
    protected Object buildPresetObject() {
        return parentModel != null ?
                buildObject(parentModel.getServiceObjectType(), parentModel.selectedIds.size() > 0
                        ?
                        parentModel
                                .selectedIds
                                .get(0) : ""
                        , parentModel.
                                selectedNames
                                .size() > 0 ?
                        parentModel
                                .selectedNames
                                .get(0) : "") : null;
    }

    /**
     * Nothing is built unless the type is known and both lists have the same size. Items that
     * shortBeanToObject cannot convert are skipped, so the result can be shorter than the ids.
     */
    protected List<Object> buildObjects(ServiceObjectType type, List<String> selectedIds, List<String>
            selectedNames) {
        List<Object> objects = new ArrayList<>();
        if (type != null && CrmStrUtils.hasSameSize(selectedIds, selectedNames)) {
            for (int i = 0; i < selectedIds.size(); i++) {
                SelectObjShortBean bean = new SelectObjShortBean();
                bean.type = type;
                bean.result = selectedIds.get(i);
                bean.content = selectedNames.get(i);
                Object object = SelectObject2BizObjectUtil.shortBeanToObject(bean);
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    protected Object buildObject(ServiceObjectType type, String id, String name) {
        if (type != null && !TextUtils.isEmpty(id)) {
            SelectObjShortBean bean = new SelectObjShortBean();
            bean.type = type;
            bean.result = id;
            bean.content = name;
            return SelectObject2BizObjectUtil.shortBeanToObject(bean);
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, unlike extractNames, which returns an empty list.
     */
    protected List<String> extractIds(ArrayList<ActionBean> Actions) {
        List<String> results = null;

        if (null != Actions && Actions.size() != 0) {
            results = new ArrayList<String>();

            for (int i = 0; i < Actions.size(); i++) {
                results.add(Actions.get(i).mId);
            }
        }
        return results;
    }

    protected List<String> extractNames(ArrayList<ActionBean> Actions) {
        List<String> results = new ArrayList<String>();
        if (null != Actions && Actions.size() != 0) {
            for (int i = 0; i < Actions.size(); i++) {
                results.add(Actions.get(i).mName);
            }
        }
        return results;
    }

    @Override
    public void onFocusChanged(boolean enabled) {
        super.onFocusChanged(enabled);
        enabled2 = enabled;
        if (!enabled2) {
            setArrowVisible(false);
            itemView.setOnClickListener(null);
            defaultClickListener = null;
        } else {
            if (defaultClickListener == null) defaultClickListener = new LookupModel$2(this);
            refreshClickState(false);
        }
    }

    public void disable() {
        onFocusChanged(false);
    }

    /**
     * selected=true makes a tap open details, and the arrow shows only if there is summary text.
     * false makes a tap start a new selection, and the arrow follows enabled2. Nothing happens
     * before inflateView has run.
     */
    public void refreshClickState(boolean selected) {
        if (itemView != null) {
            applyTextSizes(
                    selected,
                    (TextView) itemView.findViewById(R.id.title), chooseView
            );

            if (selected) {
                itemView.setOnClickListener(itemClickListener);
                if (TextUtils.isEmpty(chooseView.getText())) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
            } else {
                itemView.setOnClickListener(defaultClickListener);
                setArrowVisible(enabled2);
            }
        }
    }

    protected void startDetailActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The pending flag is set before launching. context must be an Activity, or the cast throws
     * ClassCastException.
     */
    protected void startActivityForResultWith(Intent intent, int requestCode) {
        awaitingResult = true;
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void setFilterList(ArrayList<SelectObjectBean> filterList) {
        this.filterList = filterList;
    }

    public void setSelectType(ServiceSelectType selectType) {
        this.selectType = selectType;
    }

    /**
     * A child cannot pick until its parent has a selection. The toast names the parent by its
     * title.
     */
    private boolean checkRequired() {
        if (parentModel != null && (parentModel.getSelectedIds() == null || parentModel.getSelectedIds().size() <
                1)) {
            ToastUtils.show("请选择" + parentModel.getTitle());
            return false;
        }
        return true;
    }

    // Adding new objects is only offered when the request succeeds
    protected void loadThenSelect(final ServiceObjectType type) {
        // Loading is shown only for BaseActivity hosts. The callback hides it again in both
        // outcomes.
        if (context instanceof BaseActivity) ((BaseActivity) context).showLoading();
        CrmCommonAction.checkAddAuthority(type, new LookupModel$3(this));

    }


    /**
     * Receives the business objects from a picker result, an empty list when nothing was picked,
     * or null when the selection is cleared. Employee and action results do not notify it.
     */
    public interface OnObjSelectListener {
        public void onObjSelected(List<Object> objects);
    }

    /**
     * Links the model type name from the refer rule, held in des, to the kind of service object
     * the picker uses. Employees have no such kind.
     */
    public enum Type {

        TYPE_CUSTOMER("Customer", ServiceObjectType.Customer),
        TYPE_CONTACT("Contact", ServiceObjectType.Contact),
        TYPE_PRODUCT("Product", ServiceObjectType.Product),
        TYPE_VISIT_ACTION("VisitAction", ServiceObjectType.VisitAction),
        TYPE_INVENTORY_ACTION("InventoryAction", ServiceObjectType.InventoryAction),
        TYPE_EMPLOYEE("Employee", null),
        TYPE_CUSTOMER_ORDER("CustomerOrder", ServiceObjectType.Order),
        TYPE_OPPORTUNITY("Opportunity", ServiceObjectType.Opportunity),
        TYPE_SALEACTION("SaleAction", ServiceObjectType.SaleAction),
        TYPE_Competitor("Competitor", ServiceObjectType.Competitor),
        TYPE_MarketingEvent("MarketingEvent", ServiceObjectType.MarketingEvent), TYPE_Unkwon("Unknow", ServiceObjectType.UnKnow);

        private String des;
        private ServiceObjectType serviceObjectType;

        Type(String des, ServiceObjectType serviceObjectType) {
            this.des = des;
            this.serviceObjectType = serviceObjectType;

        }

        /**
         * Compares des with each entry in declaration order using TextUtils.equals. A null or
         * unmatched name falls through to TYPE_Unkwon.
         */
        public static Type getLookupModelType(String des) {
            Type types[] = Type.values();
            for (Type type : types) {
                if (TextUtils.equals(des, type.des)) {
                    return type;
                }
            }
            return Type.TYPE_Unkwon;
        }


    }
}
