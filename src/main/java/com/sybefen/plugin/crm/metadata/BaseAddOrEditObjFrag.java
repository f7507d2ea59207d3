/*
 * Hosts the add/edit form for one metadata object. onCreateView restores a MetaModifyConfig from
 * the arguments or the saved state, builds the form group and bottom bar, starts an
 * AddOrEditProvider and creates the presenter. The presenter then delivers the describe and layout
 * through updateModelViews, which binds the form. When rendering ends, formula fields are computed
 * and each field view is routed to the onNameFieldView or onOtherFieldView hook. loadData collects
 * the form through the provider and hands the result to the presenter, and onActivityResult can
 * merge a business-query result back into the form.
 */
package com.sybefen.plugin.crm.metadata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditFrag;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.contract.MetaDataAddOrEditContract;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.componts.FormComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.section.SecEditMViewGroup;
import com.mibetra.fs.metadata.modify.presenter.MetaDataAddOrEditPresenter;
import com.mibetra.fs.metadata.modify.presenter.ModifyBottomActionPresenter;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.OnModelViewRenderListener;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.business_query.BusinessQueryCtrl;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.VisitDetailAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAddOrEditObjFrag<T extends BaseAddOrEditObjContract.Presenter> extends AbsMetaAddOrEditFrag implements IModifyMasterFrag, OnModelViewRenderListener, BaseAddOrEditObjContract.View {
    /**
     * Set by restoreConfig. The fields below it, through toDetailAct, are unpacked from it and
     * keep their defaults when it is null.
     */
    protected MetaModifyConfig modifyConfig;
    /**
     * In add mode this holds the master data from the config until updateModelViews merges it over
     * the loaded data. After loadData it holds the collected form data.
     */
    protected ObjectData objectData;
    protected BackFillInfos backFillInfos;
    protected String apiName;
    protected String dataId;
    protected String recordTypeId;
    protected boolean editType;
    protected boolean toDetailAct;
    /**
     * Rebuilt on every save. The saved state carries only the config, describe and layout.
     */
    protected ObjFragSaveInstanceArg saveArg;
    protected ObjectDescribe objectDescribe;
    protected Layout layout;

    protected ViewGroup formContainer;

    /**
     * Created in onCreateView by createPresenter, or replaced through setPresenter/bindPresenter
     * with an unchecked cast to T.
     */
    protected T presenter;

    @Override
    public void setPresenter(MetaDataAddOrEditContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persisted under "FRAG_ARG". restoreConfig reads the same key and prefers it over the
        // fragment arguments.
        super.onSaveInstanceState(outState);
        saveArg = new ObjFragSaveInstanceArg();
        saveArg.config = modifyConfig;
        saveArg.objectDescribe = objectDescribe;
        saveArg.layout = layout;

        outState.putSerializable("FRAG_ARG", saveArg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View finalView = View.inflate(activity, getLayoutId(), null);
        // Must run before initViews and the provider, because both read editType, apiName,
        // recordTypeId and backFillInfos, which are set here.
        restoreConfig(savedInstanceState);
        initViews(finalView);
        addOrEditProvider = new AddOrEditProvider(multiContext, apiName, recordTypeId, backFillInfos, editType);
        addOrEditProvider.start();
        presenter = createPresenter();
        // On a fresh start the presenter loads the describe. After recreation, the describe and
        // layout restored from saved state are bound directly without a new load.
        if (!isInitFromReCreate) {
            presenter.start();
        } else {
            refreshTitle();
            refreshViews();
        }
        return finalView;
    }

    protected void refreshTitle() {
        // Prefixes the object's display name with an edit or a create label chosen by editType; a
        // null describe leaves just the label.
        String actionName = editType ? "编辑" + (objectDescribe == null ? "" : objectDescribe.getDisplayName())
                : "新建" + (objectDescribe == null ? "" : objectDescribe.getDisplayName());
        updateTitle(actionName);
    }

    protected int getLayoutId() {
        return R.layout.fragment_metadata_add_or_edit;
    }

    @NonNull
    protected T createPresenter() {
        return (T) new MetaDataAddOrEditPresenter<>(this, editType, apiName, recordTypeId, dataId, MetaDataRepository.getInstance());
    }

    protected void restoreConfig(Bundle savedInstanceState) {
        // A saved state takes priority: when it exists the arguments are not read, and a missing
        // "FRAG_ARG" leaves modifyConfig unset.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                modifyConfig = (MetaModifyConfig) getArguments().getSerializable("modify_config");
            }
        } else {
            saveArg = (ObjFragSaveInstanceArg) savedInstanceState.getSerializable("FRAG_ARG");
            if (saveArg != null) {
                modifyConfig = saveArg.config;
                objectDescribe = saveArg.objectDescribe;
                layout = saveArg.layout;
            }
        }
        if (modifyConfig != null) {
            objectData = modifyConfig.getObjectData();
            backFillInfos = modifyConfig.getBackFillInfos();
            apiName = modifyConfig.getApiName();
            // dataId is null whenever there is no object data, as in a plain add.
            dataId = objectData != null ? objectData.getID() : null;
            recordTypeId = modifyConfig.getRecordTypeId();
            editType = modifyConfig.isEditType();
            toDetailAct = modifyConfig.isToDetailAct();
        }

    }

    protected void initViews(View finalView) {
        formContainer = (ViewGroup) finalView.findViewById(R.id.form_Linear_layout);
        scrollView = (ScrollView) finalView.findViewById(R.id.scroll_view);
        ViewGroup bottomActionBar = (ViewGroup) finalView.findViewById(R.id.bottom_action_container);
        TextView bottomActionButton = (TextView) finalView.findViewById(R.id.bottom_action_button);
        modifyViewGroup = new AddOrEditMViewGroup(activity);
        modifyViewGroup.init();

        // Edit mode shows non-required fields and a collapsed bottom bar; add mode hides those
        // fields and expands the bar.
        modifyViewGroup.setShowNotRequired(editType);
        modifyViewGroup.addRenderListener(this);
        View itemView = modifyViewGroup.getView();
        itemView.setPadding(0, 0, 0, FSScreen.dip2px(56.0F));
        scrollView.addView(itemView);
        bottomActionPresenter = new ModifyBottomActionPresenter(modifyViewGroup, bottomActionBar, bottomActionButton);
        bottomActionPresenter.setExpanded(!editType);
        setupBottomActionBar(bottomActionBar);
    }

    protected void setupBottomActionBar(ViewGroup bottomActionBar) {
        // Only add mode ties the bottom bar's visibility to the soft keyboard.
        if (!editType) {
            MetaModifyUtil.toggleViewOnKeyboard(scrollView, bottomActionBar);
        }
    }

    protected void setReadOnly(boolean readOnly) {
        // When readOnly is true, the bar is expanded and non-required fields are hidden; when
        // false, the bar collapses and those fields are shown.
        bottomActionPresenter.setExpanded(readOnly);
        modifyViewGroup.setShowNotRequired(!readOnly);
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onStart(ModelViewGroup modelViewGroup, Collection<ModelView> list) {

    }

    @Override
    public void onModelViewRender(ModelViewGroup modelViewGroup, ModelView modelView, int state) {

    }

    @Override
    public void onEnd(ModelViewGroup modelViewGroup, Collection<ModelView> list) {
        // Runs once the group reports the end of rendering. Formula fields are evaluated first,
        // and then the field views are dispatched to the hooks.
        MetaModifyUtil.calculateFormulaFields(modifyViewGroup, this);

        List<ModelView> modelViews = collectFormModelViews(list);
        dispatchFieldViews(modelViews);
    }

    /**
     * Flattens two levels: first the children of each FormComponentMView, then the children of
     * each SecEditMViewGroup among those. Views of other types at either level are dropped, so a
     * null or empty list gives an empty result.
     */
    protected List<ModelView> collectFormModelViews(Collection<ModelView> list) {
        List<ModelView> modelViews = new ArrayList<>();
        List<ModelView> appFormViews = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ModelView modelView : list) {
                if (modelView instanceof FormComponentMView) {
                    appFormViews.addAll(((FormComponentMView) modelView).getModelViews());
                }
            }
        }
        if (!appFormViews.isEmpty()) {
            for (ModelView modelView : appFormViews) {
                if (modelView instanceof SecEditMViewGroup) {
                    modelViews.addAll(((SecEditMViewGroup) modelView).getModelViews());
                }
            }
        }
        return modelViews;
    }

    protected void dispatchFieldViews(List<ModelView> list) {
        for (ModelView modelView : list) {
            // Views whose arg is not a FormFieldViewArg are skipped. A field named "name" goes to
            // onNameFieldView, and any other field, including one whose formField is null, goes to
            // onOtherFieldView.
            if (modelView.getArg() instanceof FormFieldViewArg) {
                FormFieldViewArg arg = (FormFieldViewArg) modelView.getArg();
                if (arg != null && arg.formField != null && TextUtils.equals("name", arg.formField.getFieldName())) {
                    onNameFieldView(modelView);
                } else {
                    onOtherFieldView(modelView);
                }
            }
        }
    }

    protected void onNameFieldView(ModelView modelView) {
    }

    protected void onOtherFieldView(ModelView modelView) {
    }

    public void loadData() {
        // Does nothing until the presenter has delivered a describe through updateModelViews.
        if (addOrEditProvider == null || objectDescribe == null) {
            return;
        }
        addOrEditProvider.save(objectDescribe, modifyViewGroup, (ILoadingView) activity, new AddOrEditProvider.DataPrepareCallback() {
            @Override
            public void onDataReady(ObjectData objectData) {
                BaseAddOrEditObjFrag.this.objectData = objectData;
                // The field and the callback argument are the same object, so the removal also
                // changes what the presenter receives.
                MetaModifyUtil.removeSystemFields(BaseAddOrEditObjFrag.this.objectData);
                // Edit mode saves and exits through saveDataAndExit; add mode uses saveData.
                if (editType) {
                    presenter.saveDataAndExit(objectData, null);
                } else {
                    presenter.saveData(objectData, null);
                }
            }

            @Override
            public void onError(String s) {
                // An empty error message shows no toast.
                if (!TextUtils.isEmpty(s))
                    ToastUtils.show(s);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    //------------------------------------------- BaseAddOrEditObjContract.View ----------------------
    //----------------------------------------------------------------------------------------------
    

    @Override
    public void updateModelViews(ObjectDescribe objectDescribe, Layout layout, ObjectData objectData, List<DetailObjectDescribe> detailObjectDescribes) {
        this.objectDescribe = objectDescribe;
        this.layout = layout;
        // Only in add mode, data already held, such as master data from the config, is copied over
        // the loaded data, so local values win on shared keys. For example, loaded {a:1,b:2} with
        // held {b:5} becomes {a:1,b:5}. In edit mode the loaded data is ignored and the configured
        // data stays bound.
        if (!editType && objectData != null && objectData.getMap() != null) {
            if (this.objectData != null && this.objectData.getMap() != null && !this.objectData.getMap().isEmpty()) {
                objectData.getMap().putAll(this.objectData.getMap());
            }
            this.objectData = objectData;
        }
        refreshViews();
    }

    /**
     * Binds with mode 1 for edit and mode 2 for add, and applies back-fill values after the bind
     * only in add mode. It is also called after recreation, where it relies on the restored
     * describe and layout.
     */
    private void refreshViews() {
        addOrEditProvider.applyLayout(objectDescribe, layout);
        modifyViewGroup.bind(objectDescribe, objectData, layout, editType ? 1 : 2);
        modifyViewGroup.setMultiContext(multiContext);
        if (!editType && backFillInfos != null) {
            modifyViewGroup.bindBackFillInfo(backFillInfos);
        }
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void setResult(ObjectData objectData) {
        // Reports the data as RESULT_OK under "add_result" without finishing the activity; close
        // or destroy ends it.
        Intent intent = new Intent();
        intent.putExtra("add_result", objectData);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void toDetailAct(ObjectData objectData) {

    }

    public void bindPresenter(MetaDataAddOrEditContract.Presenter presenter) {
        this.presenter = (T) presenter;
    }

    @Override
    public void go2ObjDetailAct(FieldOwnerType fieldOwnerType, String id) {
        // Maps each supported owner type to its detail activity, and other types do nothing. A
        // null fieldOwnerType throws NullPointerException from the enum switch.
        switch (fieldOwnerType) {
            case BILL:
                startActivity(BillDetailAct.getIntent(activity, id));
                break;
            case MARKETING_EVENT:
                startActivity(MarketingEventDetailAct.getIntent(activity, id));
                break;
            case CUSTOMER:
                startActivity(CustomerDetailAct.getIntent(activity, id));
                break;
            case TRADE_PAYMENT:
                startActivity(PaymentDetailAct.getIntent(activity, id));
                break;
            case OPPORTUNITY:
                startActivity(OpportunityDetailAct.getIntent(activity, id));
                break;
            case TRADE_REFUND:
                startActivity(RefundDetailAct.getIntent(activity, id));
                break;
            case RETURN_ORDER:
                startActivity(ReturnOrderDetailAct.getIntent(activity, id));
                break;
            case LEADS:
                startActivity(LeadsDetailAct.getIntent(activity, id));
                break;

            case ORDER:
                startActivity(OrderDetailAct.getIntent(activity, id));
                break;
            case VISIT:
                startActivity(VisitDetailAct.getIntent(activity, id));
                break;
            case CONTRACT:
                startActivity(ContractDetailActivity.getIntent(activity, id));
                break;
            case CONTACT:
                startActivity(ContactDetailAct.getIntent(activity, id,null));
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy(int resultCode, Intent intent) {
        // Unlike setResult, this sets the given result code and finishes the activity in one step.
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    @Override
    public List<GeneralStatePathImageBean> getImageBeans() {
        return null;
    }

    @Override
    public ObjectData getObjectData() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4096 triggers the business-query fill-back.
        if (resultCode == Activity.RESULT_OK && requestCode == 4096) {
            fillBackFromQuery(data);
        }
    }

    private void fillBackFromQuery(Intent data) {
        // The query number from the result is passed to BusinessQueryCtrl, which returns the data
        // to merge.
        String queryNo = data.getStringExtra("query_no");
        BusinessQueryCtrl.queryFillBack(queryNo, new BusinessQueryCtrl.BusinessQueryFillBackCallBack() {
            @Override
            public void onSuccess(ObjectData objectData) {
                // The query result is copied over the current non-empty form values, so it wins on
                // shared keys. The whole group is then rebound in the current mode before the hook
                // runs.
                ObjectData formData = modifyViewGroup.getNotEmptyResultData();
                formData.getMap().putAll(objectData.getMap());
                modifyViewGroup.bind(objectDescribe, formData, layout, editType ? 1 : 2);
                modifyViewGroup.setMultiContext(multiContext);
                onFillBackComplete();
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Hook called after a successful fill-back has been rebound; it is empty by default.
     */
    protected void onFillBackComplete() {

    }

    /**
     * Written by onSaveInstanceState. Because it is stored as a Serializable extra, its config,
     * describe and layout must also serialize when the state is saved.
     */
    public static class ObjFragSaveInstanceArg implements Serializable {
        public MetaModifyConfig config;
        public ObjectDescribe objectDescribe;
        public Layout layout;
    }
}
