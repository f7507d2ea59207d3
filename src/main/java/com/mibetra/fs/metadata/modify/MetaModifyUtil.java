/*
 * Static helpers for the add/edit record screens, with no shared state beyond the constant system
 * field names. Back-fill info drives two paths: one removes hidden fields from a layout's form
 * sections, the other writes back-filled reference ids into the record data. Other helpers copy
 * loaded attachment documents into the record and strip system and "__r" keys from records, lists
 * and maps. calculateFormulaFields merges the group's data, strips it and asks the repository to
 * compute formula and default-expression fields remotely, posting a render-end event on each
 * return path. Touch and keyboard helpers hide the soft input, clear edit focus or toggle a view's
 * visibility.
 */
package com.mibetra.fs.metadata.modify;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.attach.IMetaFileUploader;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.FormComponent;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.fields.RecordTypeField;
import com.mibetra.fs.metadata.beans.fields.RecordTypeOption;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.beans.sections.Section;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MasterFragRenderEndEvent;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsEditableItemMView;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsItemMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SelectOneMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.AttachUniqueUtil;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetaModifyUtil {

    /**
     * Keys removed by removeSystemFields; the array is public and mutable, so changing its
     * elements changes what is stripped.
     */
    public static final String[] systemFieldNames = new String[]{"create_time", "created_by", "last_modified_by", "last_modified_time", "package", "tenant_id"};

    /**
     * Edits the layout in place by removing form field maps from each FORM component's sections
     * when the matching back-fill info has hide set. Returns early on any null argument or an
     * empty back-fill map.
     */
    public static void hideBackFilledFormFields(ObjectDescribe objectDescribe, Layout layout, BackFillInfos backFillInfos) {
        if (backFillInfos == null || layout == null || objectDescribe == null || backFillInfos.getBackFillInfoMap() == null || backFillInfos.getBackFillInfoMap().isEmpty()) {
            return;
        }
        // Copy of the describe's field maps, used only to look up the describe entry for a
        // reference field by its name.
        Map<String, Map<String, Object>> fieldMaps = new HashMap<>();
        fieldMaps.putAll(objectDescribe.getFieldMaps());
        for (Component component : layout.getComponents()) {
            if (component.getType() == ComponentType.FORM) {
                FormComponent formComponent = component.to(FormComponent.class);
                List<Section> sections = formComponent.getFieldSection();
                if (sections != null) {
                    for (Section section : sections) {
                        if (section.getFormFieldMaps() == null) {
                            continue;
                        }
                        // Removal goes through the iterator so the section's list can shrink while
                        // it is being walked.
                        Iterator<Map<String, Object>> iterator = section.getFormFieldMaps().iterator();
                        while (iterator.hasNext()) {
                            Map<String, Object> formFieldMap = iterator.next();
                            FormField formField = new FormField(formFieldMap);
                            BackFillInfo backFillInfo;
                            // Reference fields are matched by their target related list name, not
                            // their own name. For example, a reference field whose target related
                            // list name is "X" is removed when the back-fill info stored under "X"
                            // has hide set.
                            if (RenderType.OBJECT_REFERENCE == formField.getRenderType()) {
                                ObjectReferenceFiled referenceFiled = new ObjectReferenceFiled(fieldMaps.get(formField.getFieldName()));
                                String targetApi = referenceFiled.getTargetRelatedListName();
                                backFillInfo = backFillInfos.getBackFillInfo(targetApi);
                            } else {
                                backFillInfo = backFillInfos.getBackFillInfo(formField.getFieldName());
                            }
                            if (backFillInfo != null && backFillInfo.hide) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each OBJECT_REFERENCE field in the describe whose back-fill info has hide set, writes an
     * id into an empty value. The id comes from an ObjectData via getID, a SelectObjectBean via
     * mId, or a String as is. Any other value type is ignored.
     */
    public static void fillBackFillValues(@NonNull ObjectData objectData, ObjectDescribe objectDescribe, BackFillInfos backFillInfos) {
        if (objectDescribe == null || backFillInfos == null) {
            return;
        }
        Map<String, Map<String, Object>> fieldMaps = new HashMap<>();
        fieldMaps.putAll(objectDescribe.getFieldMaps());
        for (Map.Entry<String, Map<String, Object>> entry : fieldMaps.entrySet()) {
            FormField formField = new FormField(entry.getValue());

            if (formField.getFieldType() == FieldType.OBJECT_REFERENCE) {
                ObjectReferenceFormField objectReferenceFormField = formField.to(ObjectReferenceFormField.class);
                String referencedBy = objectReferenceFormField.getTargetRelatedListName();
                BackFillInfo backFillInfo = backFillInfos.getBackFillInfo(referencedBy);
                if (backFillInfo == null || !backFillInfo.hide) {
                    continue;
                }
                // An existing non-empty value is kept; back-fill only fills gaps.
                if (MetaDataUtils.isEmptyValue(objectData.get(entry.getKey()))) {
                    if (backFillInfo.value instanceof ObjectData) {
                        objectData.put(entry.getKey(), ((ObjectData) backFillInfo.value).getID());
                    } else if (backFillInfo.value instanceof SelectObjectBean) {
                        objectData.put(entry.getKey(), ((SelectObjectBean) backFillInfo.value).mId);
                    } else if (backFillInfo.value instanceof String) {
                        objectData.put(entry.getKey(), backFillInfo.value);
                    }
                }
            }
        }
    }

    /**
     * Reads the temporary attachment keys stored as an ext value on the record. For each uploader
     * key that sameText matches one of them and is loaded, stores that key's documents as a list
     * of maps under the field name left after stripIndex.
     */
    public static void fillUploadedAttachFields(ObjectData objectData, IMetaFileUploader metaFileUploader) {
        if (objectData == null) {
            return;
        }
        List<String> attachedKeys = (List<String>) objectData.getExtValue("TempUploadKeyOfAttachField");
        if (attachedKeys == null || metaFileUploader == null) {
            return;
        }
        Map<String, List<RefDocument>> uploadedDocuments = metaFileUploader.getDocumentMap();
        if (uploadedDocuments == null) {
            return;
        }
        // Every uploader key is compared with every attached key, and a later put replaces an
        // earlier one when two keys strip to the same field name.
        for (String uniqueKey : uploadedDocuments.keySet()) {
            for (String key : attachedKeys) {
                if (AttachUniqueUtil.sameText(uniqueKey, key)) {
                    if (metaFileUploader.isLoaded(uniqueKey)) {
                        String fieldName = AttachUniqueUtil.stripIndex(uniqueKey);
                        List<Map<String, String>> mapList = MetaDataParser.getMapList(metaFileUploader.getDocuments(uniqueKey));
                        objectData.put(fieldName, mapList);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the group is non-null and reports no data checker. When a checker is
     * present, its error message goes to callback.onError and false is returned, so callback must
     * be non-null then. A null group returns false without touching the callback.
     */
    public static boolean deliverGroupData(AddOrEditMViewGroup addOrEditMViewGroup, AddOrEditProvider.DataPrepareCallback callback) {
        boolean handled = false;
        if (addOrEditMViewGroup != null) {
            IDataCheckerView view = addOrEditMViewGroup.getDataChecker();
            if (view != null) {
                callback.onError(view.getErrorMessage());
            } else {
                handled = true;
            }
        }
        return handled;
    }

    public static void removeSystemFields(ObjectData objectData) {

        if (objectData == null) {
            return;
        }

        // Null is added so removeAll also drops a null key. This must happen before the loop
        // below, which would throw on key.endsWith(null-key).
        Set<String> systemFieldSet = new HashSet<>();
        Collections.addAll(systemFieldSet, systemFieldNames);
        systemFieldSet.add(null);
        objectData.getMap().keySet().removeAll(systemFieldSet);

        //这里将所有关联查询的字段（以 __r 结尾）都干掉
        Iterator<String> iterator = objectData.getMap().keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // For example, "owner__r" is removed while "owner" is kept.
            if (key.endsWith("__r")) {
                iterator.remove();
            }
        }
    }

    public static void removeSystemFieldsOfList(List<ObjectData> objectDataList) {
        if (objectDataList == null) {
            return;
        }
        for (ObjectData objectData : objectDataList) {
            removeSystemFields(objectData);
        }
    }

    /**
     * Each list goes through removeSystemFieldsOfList, which skips null lists, and each element
     * goes through removeSystemFields, which skips null records.
     */
    public static void removeSystemFieldsOfMap(Map<String, List<ObjectData>> objectDataMap) {
        if (objectDataMap == null) {
            return;
        }
        for (List<ObjectData> objectDataList : objectDataMap.values()) {
            removeSystemFieldsOfList(objectDataList);
        }
    }

    /**
     * Acts only on ACTION_DOWN. When the focused view is an EditText and the touch falls outside
     * it, the input is hidden through the loading view and focus is cleared. v cannot be null at
     * clearFocus because isTouchOutsideEditText returns false for null.
     */
    public static void hideInputOnTouch(final Activity activity, final ILoadingView loadingView, final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                loadingView.hideInput();
                v.clearFocus();
            }
        }
    }

    /**
     * 当前focus的view为EditText
     */
    private static boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // Compares the EditText's location in the window with the event's x and y using strict
        // bounds. With left 100 and width 200, only 100 < x < 300 counts as inside, so x = 100 is
        // treated as outside.
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public static void toggleViewOnKeyboard(final ScrollView scrollView, final View target) {

        final Activity activity = (Activity) scrollView.getContext();
        // Example: a screen height of 2000 gives a threshold of 500. A bottom dropping from 1800
        // to 1200 (a drop of 600) hides target, and growing back by more than 500 shows it again.
        final int threshold = FSScreen.getScreenHeight() / 4;
        int targetY = ModelViewUtils.measureView(target)[1];
        // 布局底部变化超过四分之一屏高时切换 target 的可见性
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // A zero old or new bottom is ignored, so a layout pass that starts or ends at
                // zero height never toggles target.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > threshold) {
                    target.setVisibility(View.INVISIBLE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > threshold) {
                    target.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only an EditText loses focus; any other focused view, or none, is left as is. activity must
     * be non-null.
     */
    public static void clearEditFocus(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus instanceof EditText) {
            currentFocus.clearFocus();
        }
    }

    // region [ 查找级联 Select ] ===========================================================================================

    /**
     * 查找 ObjectDescribe 中的 RecordType 级联字段
     */
    public static RecordTypeField getRecordTypeField(ObjectDescribe objectDescribe) {
        // Parses the describe's "record_type" field map; any parse exception is printed and null
        // is returned, as it is for a null describe.
        if (objectDescribe != null) {
            try {
                return MetaDataParser.toMetaData(objectDescribe.getFieldMaps().get("record_type"), RecordTypeField.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通过级联XX字段找到对应的级联子字段，并关联 parent 与 child
     *
     * @param objectDescribe 父字段的 Describe
     * @param parentData     父对象的数据
     * @param views          与绑定的视图
     */
    public static void linkRecordTypeCascade(ObjectDescribe objectDescribe, ObjectData parentData, List<ModelView> views) {
        // Finds the option whose id equals the parent's record type and passes it to every
        // SelectOneMView whose select field has "record_type" as its cascade parent api name. For
        // example, parent record type "r1" with a matching option sends that option to such
        // children, while an unknown id sends null.
        if (objectDescribe == null || parentData == null || views == null || views.isEmpty()) {
            return;
        }

        RecordTypeField recordTypeField = getRecordTypeField(objectDescribe);
        String parentValue = parentData.getRecordType();
        if (recordTypeField == null || TextUtils.isEmpty(parentValue)) {
            return;
        }
        RecordTypeOption recordTypeOption = recordTypeField.getOptionById(parentValue);
        // The matched record type option is rewrapped as a plain Option over its map; null is
        // passed on when no option has that id.
        Option parentOption = recordTypeOption != null ? new Option(recordTypeOption.getMap()) : null;
        for (ModelView modelView : views) {
            if (modelView instanceof SelectOneMView && TextUtils.equals("record_type", ((SelectOneMView) modelView).getSelectField().getCascadeParentApiName())) {
                //noinspection ConstantConditions
                ((SelectOneMView) modelView).onParentChanged(parentOption);
            }
        }
    }


    // endregion =============================================================================================================

    public static void calculateFormulaFields(final AddOrEditMViewGroup group, final ILoadingView loadingView) {
        // Every early return and both callbacks post MasterFragRenderEndEvent, so listeners hear
        // once per call whether or not anything was computed.
        if (group == null || loadingView == null) {
            PublisherEvent.post(new MasterFragRenderEndEvent());
            return;
        }
        List<ModelView> modelViews = group.getViews();
        final List<String> fieldNames = new ArrayList<>();
        // Each view in the group is cast to AbsItemMView, so the group must hold only such views.
        for (ModelView v : modelViews) {
            AbsItemMView itemModelView = ((AbsItemMView) v);
            // FormulaField 或配置了默认值表达式的字段
            if (itemModelView.getFormField().getFieldType() == FieldType.FORMULA || ModelViewUtils.isDefaultExpression(itemModelView.getFormField())) {
                fieldNames.add(itemModelView.getFormField().getFieldName());
            }
        }
        if (fieldNames.isEmpty()) {
            PublisherEvent.post(new MasterFragRenderEndEvent());
            return;
        }
        // The group's record data is copied first and then the non-empty result data overwrites
        // it. If the record has name "a" and the result has name "b", "b" is sent. Stripping
        // system fields afterwards changes only this copy's keys.
        ObjectData objectData = new ObjectData(new HashMap<String, Object>());
        if (group.getObjectData() != null) {
            objectData.getMap().putAll(group.getObjectData().getMap());
        }
        objectData.getMap().putAll(group.getNotEmptyResultData().getMap());
        removeSystemFields(objectData);
        // The entity api name comes from the first view's describe; the list is non-empty here
        // because fieldNames is non-empty.
        final String entityApiName = ((AbsItemMView) modelViews.get(0)).getFormFieldViewArg().objectDescribe.getApiName();
        // showLoading is paired with dismissLoading in both onSuccess and onFailure.
        loadingView.showLoading();

        // 远程计算上述字段的值
        MetaDataRepository.getInstance().calculateExpression(fieldNames, entityApiName, objectData.getMap(), new MetaDataSource.CalculateExpressionCallBack() {
            @Override
            public void onSuccess(Map<String, Object> expressionMap) {
                loadingView.dismissLoading();
                if (expressionMap != null && !expressionMap.isEmpty()) {
                    // The remote executor is disabled for the group's context while computed
                    // values are written and re-enabled afterwards. A requested field missing from
                    // the map gets setValue(null), and findView's result is cast to
                    // AbsEditableItemMView.
                    RemoteExpressionExecutor.setDisabled(group.getContext(), true);
                    for (String fieldName : fieldNames) {
                        AbsEditableItemMView itemModelView = (AbsEditableItemMView) group.findView(fieldName);
                        itemModelView.setValue(expressionMap.get(fieldName));
                    }
                    RemoteExpressionExecutor.setDisabled(group.getContext(), false);
                }
                PublisherEvent.post(new MasterFragRenderEndEvent());
            }

            @Override
            public void onFailure(String errMsg) {
                loadingView.dismissLoading();
                PublisherEvent.post(new MasterFragRenderEndEvent());
            }
        });
    }
}
