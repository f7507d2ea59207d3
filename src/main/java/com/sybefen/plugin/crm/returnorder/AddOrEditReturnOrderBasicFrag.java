/*
 * Builds the basic-information tab of a return-order add/edit screen. It combines the custom
 * fields drawn by the base class with an editable approval-flow footer, and it keeps the
 * ShouldReturnMoney field and a total-money view in the host activity in step with each other.
 * restoreState unpacks the bean from the arguments, and that bean feeds buildPresenter and decides
 * whether add-mode or edit-mode rules apply. Flow steps come from the bean or from
 * setWorkFlowDefinitionInfo, are edited through list dialogs and the employee picker (whose result
 * returns in onActivityResult), and are read back by getWorkFlowInfo. Choosing a trade in the
 * CustomerTradeID lookup asks the host activity to load that trade's products.
 */
package com.sybefen.plugin.crm.returnorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.beans.WorkFlowType;
import com.mibetra.fs.workflow.views.CrmAddFlowLayout;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.order.contracts.GetActViewCallback;
import com.sybefen.plugin.crm.returnorder.beans.AddOrEditReturnOrderBean;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.returnorder.contract.AddOrEditReturnOrderContract;
import com.sybefen.plugin.crm.returnorder.contract.GetOrderProductsCallback;
import com.sybefen.plugin.crm.returnorder.presenter.AddOrEditReturnOrderBasicPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditReturnOrderBasicFrag extends BaseUserDefinedAddOrEditFrag<BaseUserDefinedAddOrEditContract.Presenter> implements AddOrEditReturnOrderContract.View {
    /**
     * Comes from the bean or from setWorkFlowDefinitionInfo. getWorkFlowInfo returns it unchanged
     * whenever the flow cannot be edited, so it may be null there.
     */
    private WorkFlowInfo workFlowInfo;
    private CrmAddFlowLayout flowLayout;
    private LinearLayout flowTitleView;
    /**
     * A header tap sets this, and it is read again in onActivityResult when the colleague picker
     * returns. It therefore has to stay unchanged across the picker round trip.
     */
    private int selectedStepIndex;

    private GetOrderProductsCallback orderProductsCallback;
    /**
     * Set in updateCustomViews only when the ShouldReturnMoney field renders as an EditTextModel.
     * While it is null, bindMoneyWatchers does nothing.
     */
    private EditTextModel shouldReturnMoneyModel;

    private GetActViewCallback actViewCallback;
    /**
     * Looked up in the host's root view in initViews. It stays null when the host does not
     * implement GetActViewCallback, and then money syncing is skipped.
     */
    private TextView statisMoneyView;
    private ReturnOrderInfo returnOrderInfo;
    private LookupModel customerLookupModel;
    private LookupModel customerTradeLookupModel;
    /**
     * Holds the last trade id passed to getOrderProducts. It becomes an empty string in add mode
     * when neither the order nor the lookup supplies one.
     */
    private String customerTradeId;
    private CustomerOrderInfo customerOrderInfo;
    private AddOrEditReturnOrderBean returnOrderBean;
    /**
     * Captured in toFieldList. Its field name is the key that mergeExpandDataInfos uses to drop a
     * stale entry before appending the fresh money value.
     */
    private UserDefinedFieldInfo shouldReturnMoneyFieldInfo;
    private boolean hasRoCrmSource = false;

    @Override
    protected BaseUserDefinedAddOrEditContract.Presenter createPresenter() {
        // buildPresenter reads returnOrderBean, so restoreState must have run before this is
        // called.
        return buildPresenter();
    }

    /**
     * Starts true and is changed by showFlow. canEditFlow combines it with the edit mode and the
     * order status.
     */
    private boolean flowVisible = true;
    /**
     * The arguments carry the bean. restoreState later casts the base class's addOrEditBean to
     * AddOrEditReturnOrderBean, so passing any other bean type fails with a ClassCastException.
     */
    public static AddOrEditReturnOrderBasicFrag newInstance(AddOrEditReturnOrderBean dataBean) {
        AddOrEditReturnOrderBasicFrag frag = new AddOrEditReturnOrderBasicFrag();
        Bundle args = createBeanBundle(dataBean);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Both host interfaces are optional and checked separately. Without the products callback
        // no products are loaded. Without the view callback the money view stays null and no
        // syncing happens.
        if (act instanceof GetOrderProductsCallback) {
            orderProductsCallback = (GetOrderProductsCallback) act;
        }
        if (act instanceof GetActViewCallback) {
            actViewCallback = (GetActViewCallback) act;
        }
    }

    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        // Every field below is copied out of the bean here. createPresenter and canEditFlow read
        // these copies, so they depend on this method having run first.
        returnOrderBean = (AddOrEditReturnOrderBean) addOrEditBean;
        customerOrderInfo = returnOrderBean.mCustomerOrderInfo;
        returnOrderInfo = returnOrderBean.mReturnOrderInfo;
        workFlowInfo = returnOrderBean.mWorkFlowInfo;
        if (returnOrderBean.mROCrmSourceObject != null) {
            hasRoCrmSource = true;
        }

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Steps are only filled when the flow is editable. fillFlowSteps also returns quietly if
        // the footer has not created flowLayout yet.
        if (canEditFlow()) {
            fillFlowSteps(workFlowInfo);
        }
        if (actViewCallback != null) {
            statisMoneyView = ((TextView) actViewCallback.getActRootView().findViewById(R.id.product_view_statis_money));
        }
    }

    /**
     * In add mode the result is just flowVisible. In edit mode it is true only for the two
     * revocable statuses. Example: an edit of an order in any other status gives false, so the
     * footer is hidden and getWorkFlowInfo falls back to the stored flow.
     */
    private boolean canEditFlow() {
        boolean isEditMode = returnOrderBean != null && returnOrderBean.mIsEditModel;
        return flowVisible && (!isEditMode || isReturnOrderRevocable());
    }

    @Override
    protected View createFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_or_edit_order, null, false);
        flowTitleView = (LinearLayout) footerView.findViewById(R.id.add_flow_title);
        flowLayout = (CrmAddFlowLayout) footerView.findViewById(R.id.add_flow_layout);
        // The header callback is wired as soon as the layout is inflated, so taps on steps, close
        // icons and the add button all go through the dialogs below.
        flowLayout.setHeaderClickCallback(headerClickCallback);
        showFlow(flowVisible);
        if (!canEditFlow()) {
            flowLayout.setVisibility(View.GONE);
            flowTitleView.setVisibility(View.GONE);
        }
        return footerView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host references stops later lookup selections or model-view events from
        // calling into an activity that has gone.
        orderProductsCallback = null;
        actViewCallback = null;
    }

    /**
     * A header tap stores its index before opening the update dialog, because both that dialog and
     * onActivityResult act on the stored index rather than on the argument.
     */
    private CrmAddFlowLayout.HeaderClickCallback headerClickCallback = new CrmAddFlowLayout.HeaderClickCallback() {
        @Override
        public void onHeaderClick(int index, WorkFlowStepInfo info) {
            AddOrEditReturnOrderBasicFrag.this.selectedStepIndex = index;
            showUpdateStepDialog();
        }

        @Override
        public void onCloseClick(int index, WorkFlowStepInfo info) {
            flowLayout.removeStep(index);
        }

        @Override
        public void onAddClick() {
            showAddStepDialog();
        }
    };


    /**
     * The first two entries replace the selected step in place, using fixed type codes and no
     * user. The third opens the employee picker under GO_UPDATE_STEP_USER, and the choice is
     * applied in onActivityResult. The cast requires the host to be a FragmentActivity.
     */
    private void showUpdateStepDialog() {
        String[] steps = {
                "订单管理员", "财务人员", "选同事"
        };
        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, steps, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int itemIndex, CharSequence itemText) {
                switch (itemIndex) {
                    case 0: //订单管理员
                        flowLayout.updateStep(AddOrEditReturnOrderBasicFrag.this.selectedStepIndex, 3, 0, null, null);
                        break;
                    case 1: //财务人员
                        flowLayout.updateStep(AddOrEditReturnOrderBasicFrag.this.selectedStepIndex, 2, 0, null, null);
                        break;
                    case 2://选同事
                        // The ids of colleagues already in the flow are passed to the picker along
                        // with the request code that routes the result back to the update branch.
                        Shell.selectEmployeesForResult(new StartActForResultImpl(AddOrEditReturnOrderBasicFrag.this), GO_UPDATE_STEP_USER
                                , "选择审批人"
                                , false, false, true, 0, null, null, collectApproverIds(), null, false);
                        break;
                }
            }
        });
    }

    /**
     * Gathers approverID from every step whose approverType is 1, which is the type
     * onActivityResult writes for a picked colleague. Example: steps of type 3, type 1 with id 42,
     * and type 1 with id 7 give {42, 7}.
     */
    private int[] collectApproverIds() {
        List<Integer> originUserId = new ArrayList<>();
        for (WorkFlowStepInfo info : flowLayout.getStepInfos()) {
            if (info.approverType == 1) {
                originUserId.add(info.approverID);
            }
        }
        int[] uids = new int[originUserId.size()];
        for (int i = 0; i < originUserId.size(); i++) {
            uids[i] = originUserId.get(i);
        }
        return uids;
    }

    /**
     * Mirrors the update dialog, except that each entry appends a new step instead of changing the
     * selected one. Colleague picks come back under GO_ADD_STEP_USER.
     */
    private void showAddStepDialog() {
        String[] steps = {
                "订单管理员", "财务人员", "选同事"
        };
        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, steps, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int itemIndex, CharSequence itemText) {
                switch (itemIndex) {
                    case 0: //订单管理员
                        flowLayout.addOrderManager();
                        break;
                    case 1: //财务人员
                        flowLayout.addFinanceStaff();
                        break;
                    case 2://选同事
                        Shell.selectEmployeesForResult(new StartActForResultImpl(AddOrEditReturnOrderBasicFrag.this), GO_ADD_STEP_USER, "选择审批人",
                                false, false, true, 0, null, null, collectApproverIds(), null, false);
                        break;
                }
            }
        });
    }

    /**
     * Only a rejected or revoked return order lets edit mode change its approval flow. A null
     * returnOrderInfo counts as not revocable.
     */
    private boolean isReturnOrderRevocable() {
        return returnOrderInfo != null && (returnOrderInfo.status == ReturnOrderStatus.LEADER_TURN_DOWN.key || returnOrderInfo.status == ReturnOrderStatus.REVOCATION.key);
    }

    private void fillFlowSteps(WorkFlowInfo workFlowInfo) {
        if (workFlowInfo != null && workFlowInfo.workFlowSteps != null && flowLayout != null) {
            // Removes child 0 once fewer times than the child count, which leaves exactly one
            // child in place. Example: 4 children lead to 3 removals. Each step is then bound
            // again in list order.
            int count = flowLayout.getChildCount();
            for (int i = 0; i < count - 1; i++) {
                flowLayout.removeStep(0);
            }
            for (WorkFlowStepInfo flowStepInfo : workFlowInfo.workFlowSteps) {
                flowLayout.bindStepInfo(flowStepInfo);
            }
        }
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
    protected String getObjectApiName() {
        // Returns the return order's id, or an empty string when the bean carried no return order.
        return returnOrderInfo == null ? "" : returnOrderInfo.returnOrderID;
    }

    protected AddOrEditReturnOrderContract.Presenter buildPresenter() {
        // The host must be a BaseActivity. The edit flag, the detail flag and the prefilled data
        // infos are taken from the bean, so this must run after restoreState.
        return new AddOrEditReturnOrderBasicPresenter((BaseActivity) activity, FieldOwnerType.RETURN_ORDER,
                returnOrderBean.mIsEditModel, returnOrderBean.mIsAddedToDetail,
                returnOrderBean.mDataInfos, returnOrderInfo, this);
    }

    @Override
    public WorkFlowInfo getWorkFlowInfo() {
        WorkFlowInfo workFlowInfo;
        // While the flow is editable, a fresh WorkFlowInfo is built from the steps currently
        // shown, with the return-order type. Otherwise the stored flow is returned untouched.
        if (this.canEditFlow() && flowLayout != null) {
            workFlowInfo = new WorkFlowInfo();
            workFlowInfo.workFlowSteps = flowLayout.getStepInfos();
            workFlowInfo.type = WorkFlowType.RETURN_ORDER.type;
        } else {
            workFlowInfo = this.workFlowInfo;
        }
        return workFlowInfo;
    }

    @Override
    public void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowInfo) {
        // A null flow or one without steps is ignored, so the previous flow and the steps on
        // screen are kept.
        if (workFlowInfo != null && workFlowInfo.workFlowSteps != null) {
            this.workFlowInfo = workFlowInfo;
            fillFlowSteps(this.workFlowInfo);
        }
    }

    @Override
    public void updateCustomViews(List allFields, List layouts) {
        super.updateCustomViews(allFields, layouts);
        // In edit mode, an order with no code shows a "--" placeholder in its read-only code field
        // instead of an empty box.
        if (returnOrderBean.mIsEditModel && returnOrderInfo != null && TextUtils.isEmpty(returnOrderInfo.returnOrderCode)) {
            CustomFieldModelView fieldModeView = findNonEditableFieldView("ReturnOrderCode");
            if (fieldModeView != null && fieldModeView instanceof EditTextModel) {
                ((EditTextModel) fieldModeView).setContentText("--");
            }
        }

        // The watchers are bound only after the custom views exist, because the money field's
        // model view is created by the base class.
        CustomFieldModelView customFieldModeView = findFieldView("ShouldReturnMoney");
        if (customFieldModeView != null && customFieldModeView instanceof EditTextModel) {
            shouldReturnMoneyModel = ((EditTextModel) customFieldModeView);
            bindMoneyWatchers();
        }
    }

    private void bindMoneyWatchers() {
        // Both ends are needed. The total view exists only when the host supplies its root view.
        if (shouldReturnMoneyModel == null || statisMoneyView == null) {
            return;
        }
        // Each watcher copies in one direction only. isSameMoney stops the echo: typing "1,200"
        // copies it to the total, and the total's watcher then finds the same number and leaves
        // the field alone.
        TextWatcher statisMoneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isSameMoney(statisMoneyView, s)) {
                    statisMoneyView.setText(s.toString().trim());
                }
            }
        };

        TextWatcher shouldWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isSameMoney(shouldReturnMoneyModel.getContentEdit(), s)) {
                    // setTextKeepState replaces the text while keeping the field's view state, so
                    // typing in the field is not disrupted when the total pushes a value back.
                    shouldReturnMoneyModel.getContentEdit().setTextKeepState(s.toString().trim());
                }
            }
        };
        shouldReturnMoneyModel.getContentEdit().addTextChangedListener(statisMoneyWatcher);
        statisMoneyView.addTextChangedListener(shouldWatcher);
    }

    private boolean isSameMoney(TextView statisMoneyView, Editable s) {
        // A null Editable counts as equal, so nothing is copied.
        if (s == null) {
            return true;
        }
        // Commas are stripped and both sides are compared as parsed numbers, not as strings. So
        // "1,200" and "1200" match, and the repeated null check has no further effect.
        return s == null || ReflectXUtils.parseDouble(statisMoneyView.getText().toString().trim().replace(",", ""), 0.0F) == ReflectXUtils.parseDouble(s.toString().trim().replace(",", ""), 0.0F);
    }

    @Override
    protected ArrayList toFieldList(List fields) {
        // Besides building the model views, this remembers the ShouldReturnMoney definition. If
        // several fields share that name, the last one wins.
        ArrayList fieldInfoModelViewList = super.toFieldList(fields);
        if (fields != null) {
            for (UserDefinedFieldInfo info : (List<UserDefinedFieldInfo>) fields) {
                if (info.mFieldname.equals("ShouldReturnMoney")) {
                    shouldReturnMoneyFieldInfo = info;
                }
            }
        }
        return fieldInfoModelViewList;
    }

    ////////// 扩展的字段
    @Override
    public List<UserDefineFieldDataInfo> getExpandDataInfos() {
        // Holds one entry only while the fragment is active and hosted by
        // AddOrEditReturnOrderTabAct, with the value taken from that activity's getShouldMoney.
        // Otherwise the list is empty.
        List<UserDefineFieldDataInfo> dataInfos = new ArrayList<>();
        if (isActive() && activity instanceof AddOrEditReturnOrderTabAct) {
            dataInfos.add(CrmUtils.createFieldDataFrom(shouldReturnMoneyFieldInfo,
                    ((AddOrEditReturnOrderTabAct) activity).getShouldMoney()));
        }
        return dataInfos;
    }

    @Override
    public void combineData(List<UserDefineFieldDataListInfo> dataListInfos) {

    }

    @Override
    public List<UserDefineFieldDataListInfo> getUserDefineFieldDataListInfos() {
        return null;
    }

    @Override
    public void showFlow(boolean show) {
        // The flag is stored even before the footer exists, so createFooterView applies it later.
        // Visibility still depends on canEditFlow, not on the flag alone.
        flowVisible = show;
        if (flowLayout != null && flowTitleView != null) {
            if (canEditFlow()) {
                flowLayout.setVisibility(View.VISIBLE);
                flowTitleView.setVisibility(View.VISIBLE);
            } else {
                flowLayout.setVisibility(View.GONE);
                flowTitleView.setVisibility(View.GONE);
            }
        }
    }

    public List<UserDefineFieldDataInfo> mergeExpandDataInfos(List<UserDefineFieldDataInfo> expandDataInfos) {
        // Without a known ShouldReturnMoney definition the list is returned as given. Otherwise
        // the passed list itself is changed and returned.
        if (shouldReturnMoneyFieldInfo == null) return expandDataInfos;
        for (UserDefineFieldDataInfo dataInfo : expandDataInfos) {
            if (dataInfo.mFieldname.equals(shouldReturnMoneyFieldInfo.mFieldname)) {
                // Only the first match is removed, and the loop breaks at once, so it never goes
                // on iterating a list it has just changed.
                expandDataInfos.remove(dataInfo);
                break;
            }
        }
        expandDataInfos.addAll(getExpandDataInfos());
        return expandDataInfos;
    }

    public void updateShouldReturnMoneyView(String money) {
        // Does nothing before the model views are built. After that, every EditTextModel tagged
        // ShouldReturnMoney gets the value.
        if (modelViews == null || modelViews.isEmpty()) {
            return;
        }
        for (CustomFieldModelView modelView : modelViews) {
            if (modelView instanceof EditTextModel) {
                EditTextModel editTextModel = (EditTextModel) modelView;
                CustomFieldModelView view = modelView;
                if ("ShouldReturnMoney".equals(view.getTag().mFieldname)) {
                    editTextModel.setContentText(String.valueOf(money));
                }
            }
        }
    }

    @Override
    protected void onModelViewDisplayed2(CustomFieldModelView fieldModeView, View view) {
        // The CustomerTradeID lookup gets a listener that reloads products. The CustomerID lookup
        // becomes read-only in edit mode, so the customer of an existing return order cannot
        // change.
        super.onModelViewDisplayed2(fieldModeView, view);
        if (fieldModeView instanceof LookupModel) {
            if (fieldModeView.getArg() != null && (fieldModeView.getArg() instanceof FieldModelViewArg)) {
                FieldModelViewArg modelViewArg = (FieldModelViewArg) fieldModeView.getArg();
                String fieldName = modelViewArg.fieldInfo.mFieldname;
                if (fieldName.equals("CustomerTradeID")) {
                    customerTradeLookupModel = (LookupModel) fieldModeView;
                    customerTradeLookupModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                        @Override
                        public void onLookupSelect(List<String> selectedIds, List<String> selectedNames, List<Object> selectedObjects, ReferRuleObj refRuleObj) {
                            // Any selection change, including one that clears the selection,
                            // recomputes the trade id and asks the host for that trade's products.
                            refreshCustomerTradeId();
                        }
                    });
                } else if (fieldName.equals("CustomerID")) {
                    customerLookupModel = (LookupModel) fieldModeView;
                    if (returnOrderBean.mIsEditModel) {
                        customerLookupModel.applyReadOnly();
                    }
                }
            }
        } else if (fieldModeView instanceof DateChoiceModel) {
            FieldModelViewArg modelViewArg = (FieldModelViewArg) fieldModeView.getArg();
            if (fieldModeView.getArg() != null && (fieldModeView.getArg() instanceof FieldModelViewArg)) {
                FieldModelViewArg modelViewArg2 = (FieldModelViewArg) fieldModeView.getArg();
                String fieldName = modelViewArg2.fieldInfo.mFieldname;
                // In add mode, ReturnTime is preset to the current time in milliseconds, passed as a string.
                if (fieldName.equals("ReturnTime") && !returnOrderBean.mIsEditModel) {
                    ((DateChoiceModel) fieldModeView).loadData(System.currentTimeMillis() + "");
                }
            }
        }
    }

    @Override
    protected void onModelViewsReady(List modeViews) {
        super.onModelViewsReady(modeViews);
        // A trade already selected when the views first become ready (for example, one filled from
        // saved data) triggers an immediate product load with the flag set to true. User
        // selections later go through refreshCustomerTradeId with false.
        if(customerTradeLookupModel != null && customerTradeLookupModel.getSelectedIds() != null && customerTradeLookupModel.getSelectedIds().size() > 0){
            customerTradeId = customerTradeLookupModel.getSelectedIds().get(0);
            if(orderProductsCallback!= null){
                orderProductsCallback.getOrderProducts(customerTradeId, true);
            }
        }
    }

    @Override
    protected void onSaveState(Bundle out) {

    }

    @Override
    protected void onRestoreState(Bundle in) {

    }

    private void refreshCustomerTradeId(){
        // In add mode the source order's trade is the default, and a lookup selection overrides
        // it. In edit mode the lookup selection wins, and the saved return order's trade is the
        // fallback. The callback is invoked whatever the result, even when it is an empty string.
        customerTradeId = "";
        if( !returnOrderBean.mIsEditModel)    {
            if (customerOrderInfo != null) {
                customerTradeId = customerOrderInfo.customerTradeID;
            }
            if (customerTradeLookupModel != null && customerTradeLookupModel.hasSelection()) {
                customerTradeId = customerTradeLookupModel.getSelectedIds().get(0);
            }
        }else{
            if (customerTradeLookupModel != null && customerTradeLookupModel.hasSelection()) {
                customerTradeId = customerTradeLookupModel.getSelectedIds().get(0);
            }else {
                customerTradeId = returnOrderInfo.customerTradeID;
            }
        }

        if(orderProductsCallback!= null){
            orderProductsCallback.getOrderProducts(customerTradeId, false);
        }
    }

    public void setUserDefineWorkFlow(boolean isUserDefineWorkFlow){
        // Before the presenter exists the call is dropped, and the setting is not stored for
        // later.
        if(presenter != null){
            ((AddOrEditReturnOrderContract.Presenter)presenter).setIsUserDefineWorkFlow(isUserDefineWorkFlow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Only the first selected user is used, even if the
        // picker returns several.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case GO_ADD_STEP_USER:
                List<User> employeesInfoList = Shell.getSelectedUsers();
                if (employeesInfoList != null && !employeesInfoList.isEmpty()) {
                    User employeesInfo = employeesInfoList.get(0);
                    // Appends a new colleague step built from the user's id, name and image URL.
                    flowLayout.addUserStep(employeesInfo.getId(), WebApiUtils.getDownloadUrlForImg(employeesInfo.getImageUrl(), 4), employeesInfo.getName());
                }
                break;
            case GO_UPDATE_STEP_USER:
                employeesInfoList = Shell.getSelectedUsers();
                if (employeesInfoList != null && !employeesInfoList.isEmpty()) {
                    User employeesInfo = employeesInfoList.get(0);
                    // Rewrites the step whose header was tapped as a type 1 step for the picked
                    // user. This is the type collectApproverIds later reads back.
                    flowLayout.updateStep(this.selectedStepIndex, 1, employeesInfo.getId(), WebApiUtils.getDownloadUrlForImg(employeesInfo.getImageUrl(), 4), employeesInfo.getName());
                }
                break;
        }
    }

    /**
     * These two codes tell onActivityResult whether the picker was opened to add a new step or to
     * replace the selected one.
     */
    private static final int GO_ADD_STEP_USER = 19;
    private static final int GO_UPDATE_STEP_USER = 20;

}
