/*
 * Shows a related-object list as a card. bindViewArg sets the title, adds one RelatedObjMView per
 * related record with dividers between them, builds header buttons from the component's button
 * list and fills the related-objects count row. Smart-form, add and relate actions are registered
 * under "IntelligentForm", "Add" and "Relate". The view passes itself as their context and answers
 * their questions about api names, back-fill data and loading UI. The registry's state is saved
 * inside this view's bundle, and the registry is attached whenever a MultiContext is set. Tapping
 * the count row opens the full related list with the same add, relate and unrelate options found
 * on the card.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.actions.AddSmartFormAction;
import com.mibetra.fs.metadata.actions.DefaultActionRegistry;
import com.mibetra.fs.metadata.actions.IAddSmartFormContext;
import com.mibetra.fs.metadata.actions.MetaAddRelatedAction;
import com.mibetra.fs.metadata.actions.MetaDataRelatedAction;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.actions.RelateDataContext;
import com.mibetra.fs.metadata.actions.basic.IAction;
import com.mibetra.fs.metadata.actions.basic.IActionRegistry;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.RelatedListComponent;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.detail.AllRelationObjsAct;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedListComViewArg;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.HashMap;
import java.util.List;

public class RelatedListComMView extends BaseCardComMView implements AddRelatedContext, IAddSmartFormContext, RelateDataContext {

    /**
     * Key under which the action registry's own bundle is nested in this view's saved state.
     */
    private static final String saveActionDataKey = "Key_Save_Action_Data";
    private IActionRegistry<IAction> actionRegistry;
    private AddSmartFormAction smartFormAction;
    private MetaAddRelatedAction addRelatedAction;
    private MetaDataRelatedAction relateAction;
    private RelatedListComViewArg viewArg;

    /**
     * These flags are set by renderButtons from the component's buttons. Both the shared add-icon
     * listener and onMoreClicked read them.
     */
    private boolean hasAddAction = false;
    private boolean hasRelateAction = false;
    private boolean hasDisRelateAction = false; //解除关联

    /**
     * The registry is built in the constructor, so it exists before setMultiContext or a state
     * restore can call into it. The Activity casts inside it require the context to be an
     * Activity.
     */
    public RelatedListComMView(Context context) {
        super(context);
        initActionRegistry();
    }

    /**
     * Binds only when the component is a RelatedListComponent; any other type leaves the view and
     * viewArg unchanged. Without a refTabObject, only the title is set, with no rows, buttons or
     * count.
     */
    public void bindViewArg(RelatedListComViewArg viewArg) {
        if (viewArg.component instanceof RelatedListComponent) {
            this.viewArg = viewArg;
            RelatedListComponent relatedListComponent = (RelatedListComponent) viewArg.component;
            setTitle(relatedListComponent.getHeader());
            if (viewArg.refTabObject != null) {
                bindRelatedObjs(viewArg.getRefObjects(), viewArg.refTabObject.getObjectDescribe(), relatedListComponent.getIncludeFields());
                renderButtons((RelatedListComponent) viewArg.component);
                setTotalHeader(viewArg.refTabObject);
            }
        }
    }

    /**
     * The description comes from a string resource filled with the related object's display name,
     * or an empty name when it has no describe. The total is passed through unchanged.
     */
    public void setTotalHeader(RefTabObject obj) {
        String name = obj.getObjectDescribe() == null ? "" : obj.getObjectDescribe().getDisplayName();
        setDescAndCount(getContext().getString(R.string.relatedobject_str, name), obj.getTotal());
    }

    /**
     * Rebuilds the header buttons, calling clearActions first so repeated calls do not stack
     * icons. Relate, BulkRelate, Add, DisRelate and BulkDisRelate only set flags. Every other
     * operation gets its own icon, the default add icon when its resId is 0, which routes to
     * onOperationItemClick. The flags are reset only when the option list is non-null.
     */
    public void renderButtons(final RelatedListComponent relatedListComponent) {
        List buttons = relatedListComponent.getButtons();
        clearActions();
        List<OperationItem> list = OperationItem.getRelatedItemOpts(buttons);
        if (list != null) {
            hasAddAction = false;
            hasRelateAction = false;
            hasDisRelateAction = false;
            for (final OperationItem item : list) { //记录是否有关联和添加按钮
                int iconId = item.getResId() == 0 ? R.drawable.metadata_obj_add : item.getResId();
                if ("Relate".equals(item.action) || "BulkRelate".equals(item.action)) {
                    if (!hasRelateAction) {
                        hasRelateAction = true;
                    }
                } else if ("Add".equals(item.action)) {
                    hasAddAction = true;
                } else if ("DisRelate".equals(item.action) || "BulkDisRelate".equals(item.action)) {
                    if (!hasDisRelateAction) {
                        hasDisRelateAction = true;
                    }
                } else {
                    addHeaderAction(iconId, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOperationItemClick(item);
                        }
                    });
                }
            }
            // One shared add icon stands for both actions, and relate wins when both flags are
            // set. With Add and Relate buttons the icon starts relate, while Add alone gives an
            // icon that starts add-related. It is added after the loop, so it sits rightmost.
            if (hasRelateAction || hasAddAction) { //这两种操作都需要显示添加按钮，但是是不同的点击操作
                addHeaderAction(R.drawable.metadata_obj_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasRelateAction) {
                            startRelate();
                        } else {
                            startAddRelated();
                        }
                    }
                });
            }
        }
    }

    /**
     * 注册智能表单、新建和关联操作
     */
    private void initActionRegistry() {
        actionRegistry = new DefaultActionRegistry<>();
        smartFormAction = new AddSmartFormAction(getContext());
        addRelatedAction = new MetaAddRelatedAction((Activity) getContext());
        relateAction = new MetaDataRelatedAction((Activity) getContext());
        actionRegistry.register("IntelligentForm", smartFormAction);
        actionRegistry.register("Add", addRelatedAction);
        actionRegistry.register("Relate", relateAction);
    }

    /**
     * Only IntelligentForm items act on a click; other items do nothing here.
     */
    private void onOperationItemClick(OperationItem item) {
        if (item != null && TextUtils.equals("IntelligentForm", item.action)) {
            startSmartForm();
        }
    }

    /**
     * Each start method logs a business tick with the target api name, an op id, the api name and
     * the source record id, then runs its registered action with this view as the context.
     */
    private void startSmartForm() {
        MetaDataBizTick.tickByObject(getTargetApiNameSMF(), MetaDataBizOpID.SmartForm, getApiNameSMF(), getTargetObjectDataIDSMF());
        smartFormAction.execute(this);
    }

    private void startAddRelated() {
        MetaDataBizTick.tickByObject(getTargetApiNameSMF(), MetaDataBizOpID.CardAdd, getApiNameSMF(), getTargetObjectDataIDSMF());
        addRelatedAction.execute(this);
    }

    private void startRelate() {
        MetaDataBizTick.tickByObject(getTargetApiNameSMF(), MetaDataBizOpID.CardRelate, getApiNameSMF(), getTargetObjectDataIDSMF());
        relateAction.execute(this);
    }

    /**
     * Removes the old rows first, so a null or empty list leaves the card with no rows. Dividers
     * go only between rows, so 3 records give 2 dividers. Each record's data is wrapped in a fresh
     * ObjectData.
     */
    public void bindRelatedObjs(List<RefObjectData> objs, ObjectDescribe describe, List<FormField> fields) {
        removeAllModelViews();
        if (objs == null || objs.isEmpty()) return;
        for (int i = 0; i < objs.size(); i++) {
            RefObjectData obj = objs.get(i);
            addRelatedObjView(new ObjectData(obj.getObjectData()), describe, fields);
            if (i != objs.size() - 1) {
                // The divider is added straight into the view container, not as a model view.
                getViewContainer().addView(createDivider());
            }
        }
    }


    private void addRelatedObjView(ObjectData data, ObjectDescribe describe, List<FormField> fields) {
        RelatedObjMView relatedObjMView = new RelatedObjMView(getContext());
        relatedObjMView.bindData(data, describe, fields);
        addModelView(relatedObjMView);
    }

    @Override
    public String getAssociateApiName() {
        // Returns the api name of the related object type, taken from refTabObject.
        return viewArg == null ? null : viewArg.refTabObject.getApiName();
    }

    @Override
    public String getTargetApiName() {
        return getAssociateApiName();
    }

    @Override
    public BackFillInfos getBackFillInfo() {
        // Back-fill info is built from the related list name and the source record data.
        return MetaDataUtils.buildBackFillInfos(((RelatedListComponent) viewArg.component).getRelatedListName(), viewArg.objectData, false);
    }

    /**
     * Presets the new record's reference field to the source record's id, giving for example
     * {refField: sourceId}, or a null value when there is no source data.
     */
    @Override
    public ObjectData getBackFillObjectData() {
        ObjectData data = new ObjectData(new HashMap<String, Object>());
        data.put(((RelatedListComponent) viewArg.component).getRefFieldApiName(), viewArg.objectData != null ? viewArg.objectData.getID() : null);
        return data;
    }

    @Override
    public String getApiName() {
        // Returns the source object's api name, or null when nothing is bound or there is no
        // describe.
        return (viewArg == null || viewArg.objectDescribe == null) ? null : viewArg.objectDescribe.getApiName();
    }


    @Override
    public ObjectData getObjectData() {
        return viewArg == null ? null : viewArg.objectData;
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return viewArg.objectDescribe;
    }

    @Override
    public String getRelatedListName() {
        return (viewArg.component instanceof RelatedListComponent) ? ((RelatedListComponent) viewArg.component).getRelatedListName() : null;
    }

    @Override
    public String getAssociatedFieldApiName() {
        return (viewArg.component instanceof RelatedListComponent) ? ((RelatedListComponent) viewArg.component).getRefFieldApiName() : null;
    }

    @Override
    public ObjectDescribe getAssociatedObjDescribe() {
        return viewArg.refTabObject.getObjectDescribe();
    }

    /**
     * Loading UI goes to the hosting context only when it implements ILoadingView; otherwise
     * nothing happens.
     */
    @Override
    public void showLoading() {
        if (getContext() instanceof ILoadingView) {
            ((ILoadingView) getContext()).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (getContext() instanceof ILoadingView) {
            ((ILoadingView) getContext()).dismissLoading();
        }
    }

    /**
     * Does nothing without a refTabObject. Otherwise it passes the three button flags, so the full
     * list offers the same add, relate and unrelate actions as the card.
     */
    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        if (viewArg.refTabObject != null) {
            final RelationObjListConfig config = RelationObjListConfig.builder()
                    .setRefTabObject(viewArg.refTabObject)
                    .setSourceData(viewArg.objectData)
                    .setShowRelAction(hasRelateAction)
                    .setShowNewAction(hasAddAction)
                    .setShowUnRelAction(hasDisRelateAction)
                    .setLookupRelatedListName(((RelatedListComponent) viewArg.component).getRelatedListName())
                    .setLookupFieldName(((RelatedListComponent) viewArg.component).getRefFieldApiName())
                    .build();
            startActivity(AllRelationObjsAct.getIntent(getContext(), config));
        }
    }

    @Override
    public Bundle assembleInstanceState() {
        // The registry state is nested under saveActionDataKey inside the parent's bundle and is
        // read back in restoreInstanceState.
        Bundle bundle = super.assembleInstanceState();
        bundle.putBundle(saveActionDataKey, actionRegistry.assembleInstanceState());
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle bundle) {
        super.restoreInstanceState(bundle);
        // A null bundle skips the registry restore. Otherwise the registry is restored with this
        // view as the action context.
        if (bundle != null) {
            actionRegistry.restore(bundle.getBundle(saveActionDataKey), this);
        }
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);
        actionRegistry.attach(multiContext);
    }

    /**
     * For smart-form use and tick logging, the api name is the related object type and the target
     * api name is the source object. This is the reverse of getTargetApiName, which returns the
     * related type.
     */
    @Override
    public String getApiNameSMF() {
        return getAssociateApiName();
    }

    @Override
    public String getTargetApiNameSMF() {
        return getApiName();
    }

    /**
     * Returns null when no source data is bound.
     */
    @Override
    public String getTargetObjectDataIDSMF() {
        ObjectData objectData = getObjectData();
        return objectData == null ? null : objectData.getID();
    }
}
