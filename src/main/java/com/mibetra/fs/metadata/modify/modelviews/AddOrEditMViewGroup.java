/*
 * Builds and drives an editable form for one object record. bind turns the describe, data and
 * layout into component args, and the rendered form components are then flattened into a cached
 * map from field name to view. Most other methods read the form through getViews or getViewMap.
 * Getters walk that flat list by view type to gather pictures, attachment keys, and lookup, area,
 * choice, quote, formula and count values, or to find the first failing checker. buildResultData
 * merges these values into one ObjectData. setEditable pushes the show-not-required flag to child
 * and registered containers and remembers it for state saving.
 */
package com.mibetra.fs.metadata.modify.modelviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.IFieldEditableContainer;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfoIndex;
import com.mibetra.fs.metadata.modify.backfill.BackFillView;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.modelviews.componts.FormComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.componts.controller.ComMViewController;
import com.mibetra.fs.metadata.modify.modelviews.field.AreaMView;
import com.mibetra.fs.metadata.modify.modelviews.field.AttachMView;
import com.mibetra.fs.metadata.modify.modelviews.field.CountMView;
import com.mibetra.fs.metadata.modify.modelviews.field.FormulaMView;
import com.mibetra.fs.metadata.modify.modelviews.field.LookUpMView;
import com.mibetra.fs.metadata.modify.modelviews.field.MultiPicChoiceMView;
import com.mibetra.fs.metadata.modify.modelviews.field.QuoteMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SignatureMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SingleChoiceMView;
import com.mibetra.fs.metadata.modify.modelviews.section.SecShowMViewGroup;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.AutoLinearMViewGroup;
import com.mibetra.fs.modelviews.ISaveInstanceState;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.controller.ModelViewController;
import com.mibetra.fs.modelviews.relation.ParentObservable;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑页对应的modelview组
 */

public class AddOrEditMViewGroup extends AutoLinearMViewGroup<ComponentViewArg, ComponentViewResult> implements IFieldEditableContainer
        , BackFillView, ISaveInstanceState {

    /**
     * Shared controller returned by createModelViewController and later used to collect component
     * results in getResultData and getNotEmptyResultData.
     */
    private ComMViewController controller = new ComMViewController();
    /**
     * Show-not-required flag; setEditable overwrites it, assembleInstanceState saves it, and it is
     * applied again after each render.
     */
    private boolean showNotRequired = false;
    /**
     * Lazy caches of the flattened form field views; null means getViewMap must rebuild them, and
     * bind clears both so a new layout is scanned again.
     */
    private Map<String, ModelView> viewsByField = null;
    private List<ModelView> views = null;
    /**
     * Record given to bind; in scene 1 its map is the starting point of buildResultData.
     */
    private ObjectData objectData = null;
    /**
     * Scene passed to bind; 0 skips linking views after render, and 1 keeps the original record's
     * values in results.
     */
    private int scene = 0;

    public AddOrEditMViewGroup(Context context) {
        super(context);
    }

    public ModelViewController<ComponentViewArg, ComponentViewResult> createModelViewController() {
        return controller;
    }

    /**
     * The caches are cleared before setArgs, so getViews, called by linkRecordTypeCascade, scans
     * the newly built components instead of the previous form. Remote expression execution is
     * disabled for the whole rebuild and enabled again at the end.
     */
    public void bind(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, final int scene) {
        this.objectData = objectData;
        this.scene = scene;
        this.viewsByField = null;
        this.views = null;
        RemoteExpressionExecutor.setDisabled(getContext(), true);
        List<ComponentViewArg> args = MetaDataUtils.buildComponentViewArgs(objectDescribe, objectData, layout, scene);
        setArgs(args);
        MetaModifyUtil.linkRecordTypeCascade(objectDescribe, objectData, getViews());
        RemoteExpressionExecutor.setDisabled(getContext(), false);
    }

    /**
     * 使用默认的场景
     */
    public void bindWithDefaultScene(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout) {
        // Scene 1 is the one buildResultData treats as editing, starting results from the bound
        // record's map.
        bind(objectDescribe, objectData, layout, 1);
    }

    @Override
    public void bindBackFillInfo(BackFillInfoIndex backFillInfo) {
        // Remote expression execution is switched off while each field view that implements
        // BackFillView receives the back-fill info, then switched on again.
        RemoteExpressionExecutor.setDisabled(getContext(), true);
        for (ModelView view : getViews()) {
            if (view instanceof BackFillView) {
                ((BackFillView) view).bindBackFillInfo(backFillInfo);
            }
        }
        RemoteExpressionExecutor.setDisabled(getContext(), false);
    }

    @Nullable
    @Override
    public Bundle assembleInstanceState() {
        // 保存是否显示非必填项
        Bundle bundle = super.assembleInstanceState();
        // Stores the current flag so restoreInstanceState can apply it again through setEditable.
        bundle.putBoolean(showNotRequiredKey, showNotRequired);
        return bundle;
    }

    /**
     * Bundle key shared by assembleInstanceState and restoreInstanceState.
     */
    protected final String showNotRequiredKey = "AddOrEditMViewGroup_Key_Show_Not_Required";

    @Override
    public void restoreInstanceState(@Nullable Bundle instanceState) {
        RemoteExpressionExecutor.setDisabled(getContext(), true);
        super.restoreInstanceState(instanceState);
        if (instanceState != null) {
            // A bundle without the key restores as true; setEditable also writes the value back
            // into showNotRequired.
            setEditable(instanceState.getBoolean(showNotRequiredKey, true));
        }
        RemoteExpressionExecutor.setDisabled(getContext(), false);
    }

    @Override
    protected void onModelViewsRenderEnd(Collection<ModelView> views) {
        super.onModelViewsRenderEnd(views);
        // Scene 0 leaves views unlinked and unnotified; in other scenes the field views are linked
        // with each other, and every ParentObservable gets one initial children-changed
        // notification.
        if (scene != 0) {
            ModelViewUtils.linkAllViews(getViewMap(), getViews());
            notifyParentObservables(getViews());
        }
        // Applies the remembered flag to the freshly rendered containers.
        setEditable(showNotRequired);
    }

    /**
     * Sends the fixed first-notification flag string to each view that is a ParentObservable; a
     * null collection does nothing.
     */
    private void notifyParentObservables(Collection<ModelView> views) {
        if (views != null) {
            for (ModelView modelView : views) {
                if (modelView instanceof ParentObservable) {
                    ((ParentObservable) modelView).notifyChildrenChanged("first_notify_flag");
                }
            }
        }
    }

    /**
     * 返回所有表单字段的MV，有需要则先生成
     */
    @NonNull
    public List<ModelView> getViews() {
        // A null in either cache triggers a full rebuild; the returned list is a new ArrayList, so
        // callers can change it without touching the cache.
        if (viewsByField == null || views == null) {
            getViewMap();
        }
        return new ArrayList<>(views);
    }

    /**
     * 生成字段名到MV的关联map
     */
    @NonNull
    public Map<String, ModelView> getViewMap() {
        Map<String, ModelView> map;
        if (viewsByField != null) {
            // Later calls copy the cached map into a new ArrayMap.
            map = new android.support.v4.util.ArrayMap<>();
            map.putAll(viewsByField);
        } else {
            // The first call walks every form component, then each of its section groups, and
            // keeps only IFormItemView children keyed by field name. If two views share a field
            // name, both stay in views but the map keeps the later one. Section groups whose view
            // list is null are skipped.
            views = new ArrayList<>();
            viewsByField = new android.support.v4.util.ArrayMap<>();
            List<FormComponentMView> components = getFormComponents();
            List<SecShowMViewGroup> secShowViews = new ArrayList<>();
            for (FormComponentMView view : components) {
                secShowViews.addAll(view.getSecShowViews());
            }
            for (SecShowMViewGroup secShowMViewGroup : secShowViews) {
                List<ModelView> modelViews = secShowMViewGroup.getModelViews();
                if (modelViews != null) {
                    for (ModelView view : modelViews) {
                        if (view instanceof IFormItemView) {
                            viewsByField.put(((IFormItemView) view).getFormField().getFieldName(), view);
                            views.add(view);
                        }
                    }
                }
            }
            map = viewsByField;
        }
        return map;
    }

    public ModelView findView(String field) {
        return getViewMap().get(field);
    }

    /**
     * 获得这一层的所有表单组件
     */
    @NonNull
    public List<FormComponentMView> getFormComponents() {
        // Only direct children that are FormComponentMView are returned; a null child list gives
        // an empty list.
        List<ModelView> list = getModelViews();// 获取这一层的 modelView
        List<FormComponentMView> components = new ArrayList<>();
        if (list != null) {
            for (ModelView view : list) {
                if (view instanceof FormComponentMView) {
                    components.add((FormComponentMView) view);
                }
            }
        }
        return components;
    }

    @NonNull
    public ArrayList<GeneralStatePathImageBean> getAllPicBeans() {
        ArrayList<GeneralStatePathImageBean> allBeans = new ArrayList<>();
        // Flattens the per-field lists in the map's iteration order, which a HashMap does not fix
        // across fields.
        Map<String, List<GeneralStatePathImageBean>> map = getPicBeansByField();
        for (List<GeneralStatePathImageBean> beans : map.values()) {
            allBeans.addAll(beans);
        }
        return allBeans;
    }

    /**
     * 收集及返回照片的信息
     */
    @NonNull
    public Map<String, List<GeneralStatePathImageBean>> getPicBeansByField() {
        // Only MultiPicChoiceMView and SignatureMView views that are not empty get an entry, keyed
        // by field name, and a signature yields a one-element list. Fields with no pictures are
        // absent rather than mapped to empty lists.
        Map<String, List<GeneralStatePathImageBean>> map = new HashMap<>();
        for (Map.Entry<String, ModelView> entry : getViewMap().entrySet()) {
            ModelView view = entry.getValue();
            if (view instanceof MultiPicChoiceMView) {
                MultiPicChoiceMView multiPicChoiceMView = (MultiPicChoiceMView) view;
                if (!multiPicChoiceMView.isEmpty()) {
                    List<GeneralStatePathImageBean> beans = new ArrayList<>();
                    beans.addAll(multiPicChoiceMView.getImageList());
                    map.put(entry.getKey(), beans);
                }
            } else if (view instanceof SignatureMView) {
                SignatureMView signatureMView = (SignatureMView) view;
                if (!signatureMView.isEmpty()) {
                    List<GeneralStatePathImageBean> beans = new ArrayList<>();
                    beans.add(signatureMView.getSignature());
                    map.put(entry.getKey(), beans);
                }
            }
        }
        return map;
    }

    public IDataCheckerView getDataChecker() {
        // Same as findFailedDataChecker with hints shown.
        return findFailedDataChecker(true);
    }

    public IDataCheckerView findFailedDataChecker(boolean showHint) {
        IDataCheckerView failedObj = null;
        List<ModelView> modelViews = getViews();
        // Stops at the first view, in getViews order, whose check fails, so later views are
        // neither checked nor asked to show hints. Returns null when every checker passes or there
        // are none.
        for (ModelView view : modelViews) {
            if (view instanceof IDataCheckerView && !((IDataCheckerView) view).check(showHint)) {
                failedObj = (IDataCheckerView) view;
                break;
            }
        }
        return failedObj;
    }

    /**
     * 获取所有附件的key
     */
    @NonNull
    public ArrayList<String> getAttachKeys() {
        // Yields one key per AttachMView, in getViews order.
        ArrayList<String> keys = new ArrayList<>();
        for (ModelView view : getViews()) {
            if (view instanceof AttachMView) {
                String code = ((AttachMView) view).getUniqueCode();
                keys.add(code);
            }
        }
        return keys;
    }

    /**
     * 获取所有查找关联字段的值
     */
    @NonNull
    private Map<String, Object> getLookUpValues() {
        Map<String, Object> map = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof LookUpMView) {
                // Each lookup view can add several entries; a key repeated across views keeps the
                // later view's value.
                map.putAll(((LookUpMView) view).toReferenceNameMap());
            }
        }
        return map;
    }

    /**
     * 引用字段的值
     */
    @NonNull
    public Map<String, Object> getQuoteValues() {
        Map<String, Object> valueMap = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof QuoteMView) {
                QuoteMView quoteMView = (QuoteMView) view;
                valueMap.putAll(quoteMView.getValueMap());
            }
        }
        return valueMap;
    }

    @NonNull
    public Map<String, Object> getFormulaValues() {
        Map<String, Object> valueMap = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof FormulaMView) {
                FormulaMView formulaMView = (FormulaMView) view;
                valueMap.putAll(formulaMView.toMap());
            }
        }
        return valueMap;
    }

    @NonNull
    public Map<String, Object> getCountValues() {
        Map<String, Object> valueMap = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof CountMView) {
                CountMView countMView = (CountMView) view;
                valueMap.putAll(countMView.toMap());
            }
        }
        return valueMap;
    }

    /**
     * 获取所有地区的值
     */
    @NonNull
    private Map<String, Object> getAreaValues() {
        Map<String, Object> valueMap = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof AreaMView) {
                AreaMView areaMView = (AreaMView) view;
                valueMap.putAll(areaMView.getRegionValues());
            }
        }
        return valueMap;
    }

    /**
     * 获取单选中的其他项的值
     */
    @NonNull
    private Map<String, Object> getSingleChoiceValues() {
        Map<String, Object> valueMap = new HashMap<>();
        for (ModelView view : getViews()) {
            if (view instanceof SingleChoiceMView) {
                SingleChoiceMView singleChoiceMView = (SingleChoiceMView) view;
                // Only single choices with the other option selected add their other-value map.
                if (singleChoiceMView.isOtherSelected()) {
                    valueMap.putAll(singleChoiceMView.getOtherValueMap());
                }
            }
        }
        return valueMap;
    }

    @NonNull
    public ObjectData getResultData() {
        // Passes every child model view to the controller; getNotEmptyResultData uses the
        // controller's non-empty variant instead.
        List<ComponentViewResult> results = controller.getResultList(getModelViews());
        return buildResultData(results);
    }

    @NonNull
    public ObjectData getNotEmptyResultData() {
        List<ComponentViewResult> results = controller.getResultListNotEmpty(getModelViews());
        return buildResultData(results);
    }

    @NonNull
    private ObjectData buildResultData(List<ComponentViewResult> results) {
        Map<String, Object> map = new HashMap<>();
        // Scene 1 starts from the bound record's whole map, so fields the form does not show keep
        // their original values; other scenes start from an empty map.
        if (null != objectData && 1 == scene) {
            if (objectData != null && objectData.getMap() != null) {
                map.putAll(objectData.getMap());
            }
        }
        // Later putAll calls win on equal keys, in this order: component results, then lookup,
        // area and single-choice values. For example, a key set to 1 by a component result and 2
        // by an area view ends up as 2.
        for (ComponentViewResult result : results) {
            if (result.valueMap != null) {
                map.putAll(result.valueMap);
            }
        }

        map.putAll(getLookUpValues());
        map.putAll(getAreaValues());
        map.putAll(getSingleChoiceValues());
        ObjectData data = new ObjectData(map);
        // Attachment keys travel as an extension value under a fixed key rather than in the field
        // map.
        data.putExtValue("TempUploadKeyOfAttachField", getAttachKeys());
        return data;
    }

    public ObjectData getObjectData() {
        return objectData;
    }

    public boolean isShowNotRequired() {
        return showNotRequired;
    }

    public void setShowNotRequired(boolean showNotRequired) {
        this.showNotRequired = showNotRequired;
    }

    /**
     * Extra containers that setEditable reaches besides the direct children; the LinkedHashSet
     * ignores repeated registration and keeps insertion order.
     */
    private Set<IFieldEditableContainer> containers = new LinkedHashSet<>();

    public void addContainer(IFieldEditableContainer container) {
        containers.add(container);
    }

    /**
     * This flag is the one stored as showNotRequired. It reaches only direct child views that are
     * containers, plus the registered containers.
     */
    @Override
    public void setEditable(boolean editable) {
        if (getModelViews() != null) {
            for (ModelView v : getModelViews()) {
                if (v instanceof IFieldEditableContainer) {
                    ((IFieldEditableContainer) v).setEditable(editable);
                }
            }
        }
        for (IFieldEditableContainer editableContainer : containers) {
            editableContainer.setEditable(editable);
        }
        // Stored after propagation, so the value saved in instance state matches what was applied.
        showNotRequired = editable;
    }
}
