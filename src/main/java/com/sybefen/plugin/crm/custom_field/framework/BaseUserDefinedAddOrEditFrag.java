/*
 * Base Android fragment for creating or editing an object's custom fields, leaving the presenter,
 * object type and state hooks to subclasses. onCreate restores the bean and any view state kept in
 * the fragment arguments, and loads back-fill values when creating a new object. onCreateView
 * builds the renderer, and onActivityCreated starts the presenter and a one-shot location request.
 * The presenter then calls updateCustomViews to build, render and wire the field model views, and
 * the location result is fed back to the presenter and to the picture fields. The view state is
 * written into the arguments on save and on view destruction, and a pending expand click is
 * replayed in onResume.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.NeedActResultField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.calculate.SFARemoteExpressionExecutor;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.risk.ComplexLog;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.VisitDetailAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type parameter T is the concrete presenter; the field presenter is typed T so subclasses can
 * call their own presenter methods without casting.
 */
public abstract class BaseUserDefinedAddOrEditFrag<T extends BaseUserDefinedAddOrEditContract.Presenter> extends FsFragment implements BaseUserDefinedAddOrEditContract.View {

    /**
     * Clickable row that expands or collapses the optional fields; may be null if the layout does
     * not contain it.
     */
    protected View showOrHideLayout;
    /**
     * Bean holding the mode flag (mIsEditModel), the source object and the saved field data; read
     * and written by the save and restore paths.
     */
    protected BaseAddOrEditBean addOrEditBean;
    protected T presenter;

    /**
     * When true, the show/hide row is always hidden and every field is displayed from the start.
     */
    protected boolean showOrHideDisabled;//是否 隐藏显示 按钮
    /**
     * Current expand state, flipped by the show/hide click and passed to onMoreFieldsToggled.
     */
    protected boolean showingMoreFields;
    /**
     * Set only when the host activity implements the callback, and cleared in onDetach;
     * deliverUDFDataInfos is a no-op while it is null.
     */
    protected BaseTabUserDefinedAddOrEditCallback tabCallback;
    /**
     * Back-fill values keyed by field, merged into the source data only in new mode; reassigned
     * wholesale by loadBackFillInfos.
     */
    protected Map<String, BackFillInfo> backFillInfos = new HashMap<>();
    protected CustomFieldMVRenderer renderer;
    protected FieldModelViewController fieldModelViewController;
    protected IBeforeAddOrEditHandler beforeAddOrEditHandler;
    /**
     * Id of the view group the renderer draws into; subclasses may change it before initViews
     * runs.
     */
    protected int containerId = R.id.user_defined_container;
    /**
     * Last location delivered by the listener, of any type and possibly null, unlike the private
     * location field, which only takes non-null results of type 0.
     */
    protected FsLocationResult receivedLocation;

    protected int locationType;
    /**
     * Current field model views, replaced on each updateCustomViews; save, lookup and attachment
     * wiring all read this list.
     */
    protected List<CustomFieldModelView> modelViews = new ArrayList<>();
    /**
     * Picture-choice views collected after preprocessing so that a location arriving later can
     * still be stamped onto them.
     */
    protected List<MultiPicChoiceModel> multiPicModels = new ArrayList<>();
    /**
     * Unchecked cast: a presenter that is not a T only fails later, when it is used as a T.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        setPresenterInstance((T) presenter);
    }
    /**
     * Stores the bean under "bean", the key that restoreState reads back from the arguments.
     */
    protected static Bundle createBeanBundle(BaseAddOrEditBean addOrEditBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", addOrEditBean);
        return bundle;
    }

    /**
     * Does nothing until onActivityCreated has created the presenter.
     */
    protected void performSave() {
        if (presenter != null) {
            presenter.onSaveClick(modelViews);
        }
    }

    /**
     * Ignored once the fragment is no longer active, so a late presenter callback cannot finish an
     * activity that is gone.
     */
    @Override
    public void destroy(int resultCode, Intent data) {
        if (isActive()) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    /**
     * Opens the detail screen matching the object type and then closes this screen; a type not in
     * the switch starts nothing but still finishes the activity.
     */
    @Override
    public void go2ObjDetailAct(FieldOwnerType fieldOwnerType, String dataId) {
        if (isActive()) {
            switch (fieldOwnerType) {
                case LEADS:
                    startActivity(LeadsDetailAct.getIntent(activity, dataId));
                    break;
                case CUSTOMER:
                    startActivity(CustomerDetailAct.getIntent(activity, dataId));
                    break;
                case CONTACT:
                    startActivity(ContactDetailAct.getIntent(activity, dataId, null));
                    break;
                case OPPORTUNITY:
                    startActivity(OpportunityDetailAct.getIntent(activity, dataId));
                    break;
                case CONTRACT:
                    startActivity(ContractDetailActivity.getIntent(activity, dataId));
                    break;
                case VISIT:
                    startActivity(VisitDetailAct.getIntent(activity, dataId));
                    break;
                case ORDER:
                    startActivity(OrderDetailAct.getIntent(activity, dataId));
                    break;
                case RETURN_ORDER:
                    startActivity(ReturnOrderDetailAct.getIntent(activity, dataId));
                    break;
                case BILL:
                    startActivity(BillDetailAct.getIntent(activity, dataId));
                    break;
                case TRADE_REFUND:
                    startActivity(RefundDetailAct.getIntent(activity, dataId));
                    break;
                case TRADE_PAYMENT:
                    startActivity(PaymentDetailAct.getIntent(activity, dataId));
                    break;
                case MARKETING_EVENT:
                    startActivity(MarketingEventDetailAct.getIntent(activity, dataId));
                    break;
            }
            activity.finish();
        }
    }
    /**
     * Keeps the activity as tab callback only if it implements the interface, so that tab hosts
     * receive the field data.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onAttach ", toString());
        if (activity instanceof BaseTabUserDefinedAddOrEditCallback) {
            tabCallback = (BaseTabUserDefinedAddOrEditCallback) activity;
        }
    }
    /**
     * Subclasses must call super, since this sets up the arguments, bean, handler and controller
     * that later steps depend on.
     */
    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onCreate ", toString());
        // Arguments must exist because the view-state save and restore read and write them without
        // a null check.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        restoreState(savedInstanceState);

    }

    /**
     * If view state was kept in the arguments, it supplies the bean and an expand is scheduled;
     * otherwise the bean comes from the saved instance state or, failing that, the arguments.
     * Either way the pre-add handler and controller are then created, and back-fill is loaded only
     * for a new object.
     */
    protected void restoreState(@Nullable Bundle savedInstanceState) {

        boolean waitClick = restoreViewState();
        if (waitClick) {
            pendingShowMore = true;//默认展开
        } else {
            pendingShowMore = false;
            if (savedInstanceState != null) {
                addOrEditBean = (BaseAddOrEditBean) savedInstanceState.getSerializable("bean");
            } else if (getArguments() != null) {
                addOrEditBean = (BaseAddOrEditBean) getArguments().getSerializable("bean");
            }
        }
        beforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromBundle(getArguments());
        fieldModelViewController = createFieldModelViewController();
        // Back-fill applies only when creating; edit mode keeps whatever was loaded before.
        if (addOrEditBean != null && !addOrEditBean.mIsEditModel) {
            try {
                loadBackFillInfos(addOrEditBean.mROCrmSourceObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout is inflated with no parent, so the fragment container does not influence its root
     * layout params.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onCreateView ", toString());
        View rootView = inflater.inflate(getLayoutId(), null);
        initViews(rootView);
        return rootView;
    }

    /**
     * The presenter is created here, after the views exist, because start may call back into
     * updateCustomViews, which needs the renderer.
     */
    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onActivityCreated ", toString());
        presenter = createPresenter();
        presenter.start();
        startLocationListening(locationListener);
    }

    /**
     * Replays the expand click scheduled during restore, now that the views exist and are shown.
     */
    @Override
    public void onResume() {

        super.onResume();
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onResume ", toString());

        performPendingClick();

    }


    /**
     * The view state goes into the arguments rather than outState, so the same path also covers
     * the view being destroyed and recreated.
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onSaveInstanceState ", toString());
        saveViewState();
    }

    /**
     * Saving here as well keeps field input when the view is torn down while the fragment instance
     * stays, such as on a back stack.
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onDestroyView ", toString());
        saveViewState();
    }

    /**
     * Creates the renderer and its display listener, wires the show/hide row, and adds the
     * optional header and footer views.
     */
    protected void initViews(View rootView) {
        // fieldContainer holds the header and footer, while the renderer draws into the view found
        // by containerId.
        fieldContainer = (ViewGroup) rootView.findViewById(R.id.container);
        renderer = new CustomFieldMVRenderer(getActivity(),
                (ViewGroup) rootView.findViewById(containerId));
        renderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView iCrmModelView, View preview) {
                // Only custom field views are forwarded to the per-view hook; other model view
                // types are skipped.
                if (iCrmModelView != null && iCrmModelView instanceof CustomFieldModelView) {
                    onModelViewDisplayed2((CustomFieldModelView) iCrmModelView, preview);

                }
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> iCrmModelViews) {
                // Runs the async preprocessing over the custom field views once all are displayed,
                // showing the loading view until it ends.
                CustomFieldUtilsEnhance.preprocessAsync(null, CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(iCrmModelViews)), new IPreprocessCustomFieldModelView() {

                    @Override
                    public void onBegin() {
                        showLoading();
                    }

                    @Override
                    public void onEnd() {
                        dismissLoading();

                        // Cleared first so that repeated rendering does not collect the same
                        // picture views twice.
                        multiPicModels.clear();
                        for (CustomFieldModelView modelView : modelViews) {
                            UserDefinedFieldInfo info = modelView.getTag();
                            if (modelView instanceof AttachModel) {
                                AttachModel attachModel = (AttachModel) modelView;
                                // Attachment views get a callback in EDIT or NEW mode to match the
                                // bean, using the presenter's uploader and the subclass's object
                                // name and source.
                                attachModel.setCallback(attachModel.createCallback(addOrEditBean.mIsEditModel ?
                                                AttachModel.Type.EDIT : AttachModel.Type.NEW, presenter.getUploader(),
                                        getObjectApiName(), getAttachSrc(), info));
                            } else if (modelView instanceof MultiPicChoiceModel) {
                                multiPicModels.add((MultiPicChoiceModel) modelView);
                            }
                        }
                        // location may still be null here if no type 0 result has arrived;
                        // onLocationResult stamps the address again once it does.
                        CustomFieldUtils.setAddressToPicChoices(location, multiPicModels);
                        onModelViewsReady(CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(iCrmModelViews)));
                    }
                });
            }
        });

        //显示隐藏按钮点击事件
        showOrHideLayout = rootView.findViewById(R.id.show_or_hide_layout);

        if (showOrHideLayout != null) {
            // When the toggle is enabled the row starts visible; updateCustomViews may hide it
            // again once the fields are known.
            if (!showOrHideDisabled) {

                showOrHideLayout.setVisibility(View.VISIBLE);
                final TextView showOrHideTextView = (TextView) rootView.findViewById(R.id.show_or_hide_tv);

                showOrHideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking is recorded only on expand, not on collapse.
                        if (!showingMoreFields) {
                            BizHelper.trackShowMoreField(presenter);
                        }
                        String hintText;
                        // Flips the state and shows the label for the next action: expanded shows
                        // the hide text, collapsed shows the show-more text.
                        if (showingMoreFields) {
                            showingMoreFields = false;
                            hintText = getResources().getString(R.string.show_more_field);
                        } else {
                            showingMoreFields = true;
                            hintText = getResources().getString(R.string.hide_more_field);
                        }
                        showOrHideTextView.setText(hintText);
                        renderer.applyFieldVisibility(showingMoreFields);
                        onMoreFieldsToggled(showingMoreFields);
                    }
                });
            } else {
                showOrHideLayout.setVisibility(View.GONE);
            }
        }

        View _headerView = createHeaderView();
        View _footerView = createFooterView();
        // The header goes in at index 0 and the footer at the current child count, so both wrap
        // whatever the layout already holds.
        if (_headerView != null) {
            fieldContainer.addView(_headerView, 0);
        }
        if (_footerView != null) {
            fieldContainer.addView(_footerView, fieldContainer.getChildCount());
        }
    }

    protected int getLayoutId() {
        return R.layout.layout_add_or_edit_defined_view;
    }

    /**
     * Hook for subclasses to reorder or filter the views before rendering; by default the list is
     * returned as is.
     */
    protected List<CustomFieldModelView> processModelViews(List<CustomFieldModelView> modelViews) {
        return modelViews;
    }

    //加载返填数据
    protected void loadBackFillInfos(CrmSourceObject sourceObject) throws IllegalAccessException {
        if (sourceObject != null && sourceObject.sourceData != null && getFieldOwnerType() != null) {
            backFillInfos = CustomFieldUtils.getBackFillInfosFromObject(getFieldOwnerType().id(), sourceObject.sourceData);
        } else if (backFillInfos == null) {
            backFillInfos = new HashMap<>();
        } else {
            backFillInfos.clear();
        }
    }

    /**
     * Subclasses may return a customized controller; it is created once in restoreState.
     */
    protected FieldModelViewController createFieldModelViewController() {
        FieldModelViewController fieldModelViewController = new FieldModelViewController();
        return fieldModelViewController;
    }

    /**
     * Gives attachment views the uploader once the presenter has created it, for views that were
     * built before it existed.
     */
    @Override
    public void dealUploaderCreateSuccess() {
        if (modelViews != null && !modelViews.isEmpty()) {
            for (CustomFieldModelView modelView : modelViews) {
                if (modelView instanceof AttachModel) {
                    AttachModel attachModel = (AttachModel) modelView;
                    attachModel.setUploader(presenter.getUploader());
                }
            }
        }
    }

    /**
     * 添加定义字段
     *
     * @param totalFieldList
     * @param srcData
     */
    @Override
    public void updateCustomViews(List totalFieldList, List srcData) {
        // In new mode the back-fill values are merged into srcData before the views are built, so
        // the fields show the source object's values.
        if (addOrEditBean != null && !addOrEditBean.mIsEditModel) {//新建才设置反填
            srcData = CustomFieldUtils.mergeBackFillData(backFillInfos, totalFieldList, srcData);
        }
        // Clears previous views before rebuilding; addOrEditBean must be set by now, since its
        // mode flag is read without a null check.
        renderer.clear();
        multiPicModels.clear();
        ArrayList<UserDefinedFieldInfo> items = toFieldList(totalFieldList);
        modelViews = fieldModelViewController.createEditModelViews(activity,
                items, srcData, !addOrEditBean.mIsEditModel, this.getClass());


        // Binds each view to start activities through this fragment, so results come back to
        // onActivityResult and then to the renderer.
        CustomFieldUtilsEnhance.bindActForResult(modelViews, new StartActForResultImpl(this));
        //恢复状态
        if (pendingShowMore) {
            // After a restore, marks the fields that were waiting for an activity result, so the
            // result that arrives later is still accepted.
            CustomFieldUtilsEnhance.markNeedActResultFields(modelViews, needActResultFields);
        }

        List<CrmModelView> crmModelViewList = CustomFieldUtils.toCrmModelViews(processModelViews(modelViews));
        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(crmModelViewList), true);
        if (showOrHideLayout != null) {
            // The toggle is hidden in edit mode, when no optional field exists, or when disabled.
            // For example, a new object with one required field and one optional field whose type
            // is not 1 yields one optional field, so the row stays visible.
            if (addOrEditBean.mIsEditModel || filterOptionalFields(items).size() < 1 || showOrHideDisabled) {
                showOrHideLayout.setVisibility(View.GONE);
            } else {
                showOrHideLayout.setVisibility(View.VISIBLE);
            }
        }
        applyInitialFieldVisibility();
        onMoreFieldsToggled(showingMoreFields);
        focusRequiredInput();

    }

    /**
     * Edit mode, or a disabled toggle, shows all fields (true); new mode with the toggle enabled
     * starts collapsed (false), the same value a collapse click passes.
     */
    protected void applyInitialFieldVisibility() {
        if (addOrEditBean.mIsEditModel) {
            renderer.applyFieldVisibility(true);
        } else {
            if (!showOrHideDisabled) {
                renderer.applyFieldVisibility(false);
            } else {
                renderer.applyFieldVisibility(true);
            }
        }
    }

    /**
     * Casts the host to BaseActivity, so this must only run in a BaseActivity.
     */
    protected void focusRequiredInput() {
        renderer.focusRequiredInput((BaseActivity) activity);
    }

    /**
     * A field counts as optional when it is not marked mIsnotnull and its mFieldtype is not 1; a
     * null or empty list gives an empty result.
     */
    protected List<UserDefinedFieldInfo> filterOptionalFields(List<UserDefinedFieldInfo> list) {
        List<UserDefinedFieldInfo> result = new ArrayList<>();
        if (list == null || list.size() < 1) {
            return result;
        }
        for (UserDefinedFieldInfo info : list) {
            if (!info.mIsnotnull && info.mFieldtype != 1) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Returns a new list, so a null or empty input gives an empty list rather than null.
     */
    protected ArrayList<UserDefinedFieldInfo> toFieldList(List<UserDefinedFieldInfo> fields) {
        ArrayList<UserDefinedFieldInfo> list = new ArrayList<>();
        if (fields != null && fields.size() > 0) {
            list.addAll(fields);
        }
        return list;
    }

    /**
     * Shows loading only while active and when the host activity implements ILoadingView;
     * otherwise nothing happens.
     */
    @Override
    public void showLoading() {
        if (isActive() && getActivity() instanceof ILoadingView) {
            ((ILoadingView) getActivity()).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (isActive() && getActivity() instanceof ILoadingView) {
            ((ILoadingView) getActivity()).dismissLoading();
        }
    }

    /**
     * Stops the presenter and the location listener, then releases the expression executor kept
     * for this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onDestroy ", toString());
        presenter.onDestroy();
        stopLocationListening(locationListener);
        SFARemoteExpressionExecutor.destroyInstance(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onDetach ", toString());
        tabCallback = null;
    }

    /**
     * Lets the host activity pass its new intents on to the rendered field views.
     */
    public void forwardIntent(Intent intent) {
        if (renderer != null) {
            renderer.dispatchNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving after the fragment is no longer active are logged and dropped.
        if (!isActive()) {
            ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onActivityResult !isUiSafety()", toString());
            return;
        }
        ComplexLog.logVerbose("BaseUserDefinedAddOrEditFrag onActivityResult ", toString());
        if (this.renderer != null) {
            this.renderer.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    public void setPresenterInstance(T presenter) {
        this.presenter = presenter;
    }
    @Override
    public IBeforeAddOrEditHandler getIBeforeAddOrEditHandler() {

        return beforeAddOrEditHandler;
    }
    /**
     * Forwards the field data to the tab host when there is one; otherwise it is dropped.
     */
    @Override
    public void deliverUDFDataInfos(List list) {
        if (tabCallback != null) {
            tabCallback.deliverUDFDataInfos(list);
        }
    }
    protected abstract FieldOwnerType getFieldOwnerType();

    /**
     * Returns the first view whose field name matches and whose extended property says it cannot
     * be edited, or null if there is none.
     */
    public CustomFieldModelView findNonEditableFieldView(String apiName) {
        CustomFieldModelView ret = null;
        for (CustomFieldModelView fieldModelView : modelViews) {
            UserDefinedFieldInfo info = fieldModelView.getTag();
            if (info != null && info.mFieldname.equals(apiName) && !info.extendPropEntity.modify_IsEditable) {
                ret = fieldModelView;
                break;
            }
        }
        return ret;
    }
    /**
     * Returns the first view whose field name matches, editable or not, or null if there is none.
     */
    public CustomFieldModelView findFieldView(String apiName) {
        CustomFieldModelView found = null;
        for (CustomFieldModelView fieldModelView : modelViews) {
            UserDefinedFieldInfo info = fieldModelView.getTag();
            if (info != null && info instanceof UserDefinedFieldInfo) {
                if (info.mFieldname.equals(apiName)) {
                    found = fieldModelView;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Empty hook, called after each toggle click and after each rebuild with the current expand
     * state.
     */
    protected void onMoreFieldsToggled(boolean showingMoreFields) {
    }
    protected ViewGroup fieldContainer;

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }
    /**
     * Empty hook, called for each custom field view as the renderer displays it.
     */
    protected void onModelViewDisplayed2(CustomFieldModelView iCrmModelView, View preview) {

    }
    /**
     * Empty hook, called with the custom field views after async preprocessing ends and the
     * attachment and picture views are wired.
     */
    protected void onModelViewsReady(List<CustomFieldModelView> modelViews) {

    }
    /**
     * Only non-null locations of type 0 are kept here; used to stamp addresses onto picture
     * fields.
     */
    private FsLocationResult location;
    private IFsMultiLocationManager locationManager;
    /**
     * One-shot listener: it unregisters on the first result, records it, then hands it to
     * onLocationResult.
     */
    private FsLocationListener locationListener = new FsLocationListener() {

        @Override
        public void onLocationReceived(FsLocationResult location, int type) {
            stopLocationListening(locationListener);
            receivedLocation = location;
            locationType = type;
            onLocationResult(location, type);

        }
    };

    /**
     * Without coarse location permission, it requests the permission and registers only in the
     * grant callback; the location manager is fetched lazily on first real registration.
     */
    public void startLocationListening(FsLocationListener locationListener) {
        if (!PermissionExecuter.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new PermissionExecuter().requestPermission(BaseUserDefinedAddOrEditFrag.this, Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {

                @Override
                public void exe() {
                    startLocationListening(locationListener);
                }
            });
            return;
        }
        if (locationManager == null) {
            locationManager = Shell.getLocationManager();
        }
        locationManager.registerLocationListener(locationListener);
    }

    /**
     * Safe to call before any registration, since it does nothing while no manager has been
     * fetched.
     */
    public void stopLocationListening(FsLocationListener locationListener) {
        if (locationManager != null) {
            locationManager.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Only type 0 is handled: a non-null location is passed to the presenter and stamped onto the
     * collected picture fields; other types are ignored.
     */
    protected void onLocationResult(FsLocationResult location, int type) {
        switch (type) {
            case 0:
                if (location != null) {
                    this.location = location;
                    presenter.updateLocation(location);
                    CustomFieldUtils.setAddressToPicChoices(this.location, multiPicModels);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Passes the permission outcome to PermissionExecuter, which the request in
     * startLocationListening goes through.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionExecuter.notifyPermissionsChange(permissions, grantResults);
    }
    /**
     * Set when restored view state exists; consumed by updateCustomViews to mark result fields and
     * by performPendingClick to expand once.
     */
    protected boolean pendingShowMore = false;
    private List<NeedActResultField> needActResultFields;
    private Bundle savedViewState;
    /**
     * Kept under a fixed arguments key that restoreViewState reads back.
     */
    private void saveViewState() {
        savedViewState = buildViewState();
        if (savedViewState != null) {
            getArguments().putBundle("internalSavedViewState454fsdfsd2134", savedViewState);
        }
    }
    /**
     * Returns true when view state was found and applied, which tells restoreState to skip its own
     * bean lookup.
     */
    private boolean restoreViewState() {
        savedViewState = getArguments().getBundle("internalSavedViewState454fsdfsd2134");
        if (savedViewState != null) {
            applySavedState();
            return true;
        }
        return false;
    }
    /**
     * Takes the bean and the fields awaiting results from the saved bundle, then lets the subclass
     * read its own entries.
     */
    private void applySavedState() {
        if (savedViewState != null) {
            addOrEditBean = (BaseAddOrEditBean) savedViewState.getSerializable("bean");
            needActResultFields = (List<NeedActResultField>) savedViewState.getSerializable("need_act_result");
            onRestoreState(savedViewState);
        }
    }
    /**
     * Creates an empty bean if needed, copies the current field values into it, stores it with the
     * fields still awaiting results, then lets the subclass add its entries.
     */
    private Bundle buildViewState() {
        Bundle bundle = new Bundle();
        if (addOrEditBean == null) {
            addOrEditBean = new BaseAddOrEditBean();
        }
        addOrEditBean.mDataInfos = (ArrayList) CustomFieldUtils.getFieldDataList(modelViews);

        bundle.putSerializable("bean", addOrEditBean);
        bundle.putSerializable("need_act_result", (Serializable) CustomFieldUtilsEnhance.getNeedActResultFields(modelViews));

        onSaveState(bundle);
        return bundle;
    }
    protected abstract void onRestoreState(Bundle savedViewState);

    protected abstract void onSaveState(Bundle bundle);
    protected abstract String getObjectApiName();
    protected abstract AttachSrc getAttachSrc();
    protected abstract T createPresenter();
    /**
     * Runs only after views and controller exist and only once, since the flag is cleared first;
     * the click flips showingMoreFields, so a fragment starting collapsed ends expanded.
     */
    private void performPendingClick() {
        if (renderer != null && fieldModelViewController != null) {
            if (pendingShowMore) {
                pendingShowMore = false;
                if (showOrHideLayout != null) {
                    showOrHideLayout.performClick();
                }
            }
        }
    }

}
