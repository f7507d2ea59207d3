/*
 * Runs a filter panel with two parts: a list of fields whose first row is a local "scene"
 * pseudo-field, and a container that shows either the scene list or the editor for the chosen
 * field. bind() stores the object description, earlier results, scenes and fields, then builds the
 * field rows and selects a row. Clicking a row swaps what the container shows, and each editor is
 * made once per field api name and cached in modelViews. The complete button checks every cached
 * editor, merges their results with the stored results of fields never opened, and reports the
 * scene and results to the registered listeners. Reset rebinds with no results and the default
 * scene, without telling listeners.
 */
package com.mibetra.fs.metadata.list.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldDefineType;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.list.filter.adapter.CrmFilterAdapter;
import com.mibetra.fs.metadata.list.filter.adapter.FilterAdapter;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.datactrl.FilterModelViewController;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.modelviews.ISaveInstanceState;
import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomFilterView extends LinearLayout implements CrmFilterAdapter.FilterConditionObserver, ISaveInstanceState {
    /**
     * Holds the scenes and the row the user picked; a pick here is reported only when the complete
     * button is pressed.
     */
    private FilterAdapter sceneAdapter;

    private FilterModelViewController modelViewController;
    private ListView fieldListView;
    private Button customButton;
    private Button resetButton;
    private Button completeButton;
    private LinearLayout container;
    /**
     * Editors keyed by field api name, made lazily by getOrCreateModelView; null until the first
     * non-scene field is shown, and null again after release().
     */
    private Map<String, ModelView> modelViews;
    private EditFilterCallback editFilterCallback;
    private ListView sceneListView;
    private CrmFilterAdapter fieldAdapter;
    private ObjectDescribe objectDescribe;
    /**
     * The editor now in the container, or null while the scene list is shown; restoreSceneList and
     * showFieldFilter use it to skip needless view swaps.
     */
    private ModelView currentModelView;
    private List<OnButtonClickListener> buttonClickListeners;
    /**
     * Last committed results keyed by field api name; they seed new editors and feed
     * isFilterChanged.
     */
    private Map<String, FilterModelResult> filterResults;
    private FilterScene currentScene;
    /**
     * Set by chooseDefaultScene and compared by reference in isFilterChanged.
     */
    private FilterScene defaultScene = null;
    List<FilterScene> filterScenes;
    // The chosen fields last given to bind(), for the object being filtered.
    private List<Field> selectedFields;
    private Context context;

    public CustomFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The scene list is built in code and added to the container below, so the container shows
        // scenes before any field is chosen.
        sceneListView = new ListView(context);
        sceneListView.setDivider(null);
        sceneAdapter = new FilterAdapter(context, null);
        sceneListView.setAdapter(sceneAdapter);
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the scene in the adapter; the choice reaches listeners when complete
                // is pressed.
                sceneAdapter.setSelectedScene(sceneAdapter.getScene(position));
            }
        });
        modelViewController = new FilterModelViewController();
        buttonClickListeners = new ArrayList<>();

        // Inflating with this view as root attaches the layout to it, so the buttons and lists are
        // looked up through the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.meta_common_list_filter_layout, this);
        fieldListView = (ListView) view.findViewById(R.id.listview_product_select);

        fieldAdapter = new CrmFilterAdapter(context, null);
        fieldAdapter.setFilterObserver(this);
        fieldListView.setAdapter(fieldAdapter);

        customButton = (Button) view.findViewById(R.id.btn_filter_custom);
        resetButton = (Button) view.findViewById(R.id.btn_filter_reset);
        completeButton = (Button) view.findViewById(R.id.btn_filter_complete);

        container = (LinearLayout) view.findViewById(R.id.container);
        container.addView(sceneListView);

        // filterScenes is still null here, so the adapter gets no scenes until bind.
        refreshScenes();

        customButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editFilterCallback != null) {
                    editFilterCallback.onCustomClick();
                }
            }
        });
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter(false);
            }
        });
        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneAdapter.getSelectedScene() == null) {
                    ToastUtils.show("筛选场景不能为空");
                } else {
                    // Remembers the field row so a later bind() reopens the same editor.
                    selectedIndex = fieldAdapter.getSelectedPosition();
                    List<ModelView> viewList = getModelViewList();
                    // Every cached editor is checked, including ones no longer on screen; when one
                    // fails, its message is shown and nothing is reported.
                    IDataCheckerView checkerView = modelViewController.findDataChecker(viewList);
                    if (checkerView != null) {
                        ToastUtils.show(checkerView.getErrorMessage());
                    } else {
                        // These results come only from cached editors; notifyFilterChanged adds
                        // the stored results of fields never opened.
                        Map<String, FilterModelResult> filterResults = modelViewController.getResultMap(viewList);
                        notifyFilterChanged(sceneAdapter.getSelectedScene(), filterResults);
                    }
                }
            }
        });
        fieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // selectedIndex feeds the next bind(); listeners learn the row through
                // onItemSelected after the editor is shown.
                selectedIndex = position;
                fieldAdapter.setSelectedPosition(position);
                showFieldFilter((Field) adapterView.getItemAtPosition(position));
                notifyItemSelected(position);
            }
        });
    }

    private void notifyItemSelected(int position) {
        if (buttonClickListeners == null) {
            return;
        }
        for (OnButtonClickListener l : buttonClickListeners) {
            l.onItemSelected(position);
        }
    }

    /**
     * Builds the new result map from two sources: old results whose key has no cached editor are
     * carried over, then modelResultMap overrides them. A key that has an editor keeps only what
     * modelResultMap holds. Example: old {a:r1, b:r2}, an editor only for b, and new {b:r3} give
     * {a:r1, b:r3}; with new {} the result is {a:r1}.
     */
    private void notifyFilterChanged(FilterScene selectedScene,
                                     Map<String, FilterModelResult> modelResultMap) {
        // After release() the listener list is null, so nothing is stored or sent.
        if (buttonClickListeners == null) {
            return;
        }
        Map<String, FilterModelResult> resultMap = new HashMap<>();
        if (filterResults != null){
            if (modelViews == null){
                resultMap.putAll(filterResults);
            } else {
                for (String key : filterResults.keySet()) {
                    if (modelViews.get(key) == null){
                        resultMap.put(key, filterResults.get(key));
                    }
                }
            }
        }
        if (modelResultMap != null) {
            resultMap.putAll(modelResultMap);
        }
        filterResults = resultMap;
        currentScene = selectedScene;
        for (OnButtonClickListener l : buttonClickListeners) {
            l.onFilterChanged(selectedScene, resultMap);
        }
    }

    /**
     * Passes selectedIndex so the row picked before, by a click or by complete, stays selected
     * after rebinding.
     */
    public void bind(ObjectDescribe objectDescribe, Map<String, FilterModelResult> modelResultMap,
                     FilterScene scene, List<FilterScene> scenes, List<Field> fields) {
        bindData(objectDescribe, modelResultMap, scene, scenes, fields, true, selectedIndex);
    }

    /**
     * With saveStream false the stored inputs are used but not overwritten, as resetFilter does.
     */
    private void bindData(ObjectDescribe objectDescribe, Map<String, FilterModelResult> modelResultMap,
                          FilterScene scene, List<FilterScene> scenes, List<Field> fields, boolean saveStream, int position) {
        if (saveStream) {
            this.objectDescribe = objectDescribe;
            this.filterResults = modelResultMap;
            this.filterScenes = scenes;
            currentScene = scene;
            selectedFields = fields;
        }
        List<Field> crmFields;
        // Without a given field list the rows come from the object description; either way index 0
        // is the scene pseudo-field.
        if (fields == null) {
            crmFields = buildFilterFields(objectDescribe);
        } else {
            crmFields = prependSceneField(fields);
        }
        fieldAdapter.setFields(crmFields);
        sceneAdapter.setScenes(scenes);
        chooseDefaultScene(scenes);
        if (scene == null) {
            scene = defaultScene;
        }
        sceneAdapter.setSelectedScene(scene);
        // A stored currentScene is kept; only a missing one falls back to the default. On reset
        // currentScene is not touched here.
        if (currentScene == null) {
            currentScene = defaultScene;
        }
        // Refreshes editors that already exist; editors for fields not yet opened are made later
        // from filterResults.
        updateModelViewArgs(modelResultMap);
        if (crmFields != null && !crmFields.isEmpty()) {
            // A position out of range falls back to 0, the scene row. With 4 rows, a stored index
            // of 6 or -1 shows the scene list.
            if (position <= 0 || position >= crmFields.size()) {
                position = 0;
            }
            fieldAdapter.setSelectedPosition(position);
            showFieldFilter(crmFields.get(position));
        }
    }

    /**
     * Picks the first non-null scene flagged is_default, else the first element, which may itself
     * be null. If nothing is flagged and an earlier call already set defaultScene, that earlier
     * scene is kept.
     */
    private void chooseDefaultScene(List<FilterScene> scenes) {
        if (scenes == null || scenes.isEmpty()) {
            return;
        }
        for (FilterScene filterScene : scenes) {
            if (filterScene == null) {
                continue;
            }
            if (filterScene.is_default) {
                defaultScene = filterScene;
                break;
            }
        }
        if (defaultScene == null) {
            defaultScene = scenes.get(0);
        }
    }

    /**
     * Sets each cached editor's argument to the matching result, or to null when the map is
     * absent, then lets the controller redraw it. The argument is cast to FilterViewArg, the type
     * getOrCreateModelView builds.
     */
    private void updateModelViewArgs(Map<String, FilterModelResult> modelResultMap) {
        if (modelViews != null) {
            for (String key : modelViews.keySet()) {
                if (modelViews.get(key) != null) {
                    FilterViewArg arg = (FilterViewArg) modelViews.get(key).getArg();
                    if (modelResultMap == null) {
                        arg.modelResult = null;
                    } else {
                        arg.modelResult = modelResultMap.get(key);
                    }
                    modelViewController.updateModelView(modelViews.get(key), arg);
                }
            }
        }
    }

    public void refreshScenes() {
        sceneAdapter.setScenes(filterScenes);
    }


    /**
     * Acts only while an editor is shown: it swaps the container back to the scene list and clears
     * currentModelView.
     */
    public void restoreSceneList() {
        if (currentModelView != null) {
            container.removeAllViews();
            container.addView(sceneListView);
            refreshScenes();
            currentModelView = null;
        }
    }

    public void showFieldFilter(Field field) {
        // The scene pseudo-field is recognised only by this local type string, set in
        // getFilterSceneField.
        if (TextUtils.equals(field.getType(), "sceneFieldType_local")) {
            restoreSceneList();
        } else {
            if (modelViews == null) {
                modelViews = new ArrayMap<>();
            }

            // 根据选中的字段（field），在modelViews中查找ModelView
            ModelView modelView = getOrCreateModelView(field);
            if (modelView == null){
                return;
            }
            // Reselecting the field already shown leaves the view as it is instead of removing and
            // re-adding it.
            if (currentModelView != null && currentModelView == modelView) {
                return;
            }
            currentModelView = modelView;
            container.removeAllViews();
            container.addView(modelView.getView());
        }

    }

    /**
     * Editors are cached by api name so values entered in one survive switching rows; a new editor
     * is seeded from the stored result for its field.
     */
    private ModelView getOrCreateModelView(Field field) {
        if (field == null){
            return null;
        }
        ModelView modelView = modelViews.get(field.getApiName());
        if (modelView == null) {
            FilterViewArg filterViewArg = new FilterViewArg(field, getFilterResult(field.getApiName()), objectDescribe);
            modelView = modelViewController.createModelView(context, filterViewArg);
            modelViews.put(field.getApiName(), modelView);
        }
        return modelView;
    }

    private FilterModelResult getFilterResult(String apiName) {
        if (TextUtils.isEmpty(apiName) || filterResults == null) {
            return null;
        } else {
            return filterResults.get(apiName);
        }
    }


    /**
     * Orders the rows as scene row, name field, user-defined fields, other fields, then
     * record_type, and keeps only indexed fields. With no description or no field map the list
     * holds just the scene row.
     */
    private List<Field> buildFilterFields(ObjectDescribe objectDescribe) {
        List<Field> result = new ArrayList<>();

        if (objectDescribe == null || objectDescribe.getFields() == null) {
            result.add(getFilterSceneField());
            return result;
        }

        Field theNameField = null;

        List<Field> userDefinedFilterList = new LinkedList<>();
        List<Field> fxDefinedFilterList = new LinkedList<>();
        Field theRecordTypeField = null;

        Map<String, AreaGroupField> areaFields = new HashMap<>();
        // The first pass maps each area group by its country field name, so the second pass can
        // put the group in place of the country field.
        for (Field field : objectDescribe.getFields().values()) {
            if (FieldType.GROUP.key.equals(field.getType())) {
                GroupField groupField = field.to(GroupField.class);
                if ("area".equals(groupField.getGroupType())) {
                    AreaGroupField areaGroupField = field.to(AreaGroupField.class);
                    //此处无需解析布局（在字段列表中，无地区字段的布局），只需解析作为筛选字段的配置
                    areaGroupField.init(this.objectDescribe, null);
                    areaFields.put(areaGroupField.getAreaCountryFieldName(), areaGroupField);
                }
            }
        }

        for (Field field : objectDescribe.getFields().values()) {
            if (field.isIndex()) {
                if ("name".equals(field.getApiName())) {
                    theNameField = field;
                } else if ("record_type".equals(field.getApiName())) {
                    theRecordTypeField = field;
                } else {
                    // 国家字段由地区组字段代替，省、市、区字段不单独参加筛选
                    if (FieldType.COUNTRY.key.equals(field.getType())) {
                        // A country field with no matching area group is left out.
                        AreaGroupField areaGroupfield = areaFields.get(field.getApiName());
                        if (areaGroupfield != null) {
                            userDefinedFilterList.add(areaGroupfield);
                        }
                    } else if (FieldType.PROVINCE.key.equals(field.getType())
                            || FieldType.CITY.key.equals(field.getType())
                            || FieldType.DISTRICT.key.equals(field.getType())) {
                    } else {
                        // Reached only by types other than country, province, city and district,
                        // which are skipped above; DEFINE goes to the user-defined group and every
                        // other define type to the second group.
                        if (field.getDefineType() == FieldDefineType.DEFINE) {
                            userDefinedFilterList.add(field);
                        } else {
                            fxDefinedFilterList.add(field);
                        }
                    }
                }
            }
        }

        // Each group is sorted on its own, oldest create time first.
        sortByCreateTime(userDefinedFilterList);
        sortByCreateTime(fxDefinedFilterList);

        result.add(getFilterSceneField());
        if (theNameField != null) {
            result.add(theNameField);
        }
        result.addAll(userDefinedFilterList);
        result.addAll(fxDefinedFilterList);

        if (theRecordTypeField != null) {
            result.add(theRecordTypeField);
        }
        return result;
    }


    /**
     * Sorts by create time, oldest first, with null entries counted as 0; Collections.sort is
     * stable, so fields with equal times keep the map's iteration order.
     */
    private void sortByCreateTime(List<Field> fields) {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        Collections.sort(fields, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCreateTime((Field) o1, (Field) o2);
            }

            public int compareCreateTime(Field f1, Field f2) {
                long t1 = f1 == null ? 0 : f1.getCreateTime();
                long t2 = f2 == null ? 0 : f2.getCreateTime();
                if (t1 == t2) {
                    return 0;
                } else if (t1 > t2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Copies the given fields behind a new scene row so index 0 always opens the scene list; a
     * null list gives only the scene row.
     */
    private List<Field> prependSceneField(List<Field> fields) {
        List<Field> result = new ArrayList<>();
        result.add(getFilterSceneField());
        if (fields != null) {
            for (Field field : fields) {
                result.add(field);
            }
        }
        return result;
    }

    /**
     * Builds a new instance on each call with an empty attribute map; showFieldFilter sends it to
     * the scene list, so it never gets a cached editor.
     */
    private Field getFilterSceneField() {
        // 本地构造的“筛选场景”字段，只设置类型和标签
        Field sceneField = new Field(new HashMap<String, Object>());
        sceneField.setType("sceneFieldType_local");
        sceneField.setLabel("筛选场景");
        return sceneField;
    }

    private void resetFilter(boolean isNotify) {
        // Rebinds with the fields last bound, no results, the default scene and
        // position 0. The reset button passes false, so listeners hear of it only on "complete".
        bindData(objectDescribe, null, defaultScene, filterScenes, selectedFields, false, 0);
        if (isNotify) {
            notifyFilterChanged(defaultScene, null);
        }
    }

    public void resetSelectedIndex() {
        selectedIndex = 0;
    }

    /**
     * Drops the callback, the editors and the listeners; afterwards the notify methods return
     * early and the next non-scene showFieldFilter builds new editors.
     */
    public void release() {
        editFilterCallback = null;
        modelViews = null;
        buttonClickListeners = null;
    }

    public ListView getListView() {
        return fieldListView;
    }

    /**
     * Called by the field adapter to mark rows; a row is highlighted only when its editor exists
     * and is not empty.
     */
    @Override
    public boolean isHighlighted(Field field) {
        if (modelViews != null) {
            ModelView modelView = modelViews.get(field.getApiName());
            return modelView != null && !modelView.isEmpty();
        }
        return false;
    }

    public void setEditFilterCallback(EditFilterCallback l) {
        editFilterCallback = l;
    }

    public void addOnButtonClickListener(OnButtonClickListener l) {
        // Null and already registered listeners are ignored.
        if (l != null && !buttonClickListeners.contains(l)) {
            buttonClickListeners.add(l);
        }
    }

    /**
     * Returns a new list of the cached editors, empty when none exist.
     */
    public List<ModelView> getModelViewList() {
        List<ModelView> modelViewList = new ArrayList<>();
        if (modelViews != null) {
            modelViewList = new ArrayList<>(modelViews.values());
        }
        return modelViewList;
    }

    public FilterAdapter getFilterSceneAdapter() {
        return sceneAdapter;
    }

    /**
     * True when the committed scene is not the default object, compared by reference, or when any
     * result is stored.
     */
    public boolean isFilterChanged() {
        if (currentScene != defaultScene) {
            return true;
        }
        if (filterResults != null && !filterResults.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Last field row picked by a click or by complete; bind() passes it as the row to reopen.
     */
    private int selectedIndex;

    @Override
    public Bundle assembleInstanceState() {
        return null;
    }

    /**
     * No state is assembled above; the bundle is passed only to the editor now shown, if any.
     */
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (currentModelView != null) {
            currentModelView.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Fired only by the custom button.
     */
    public interface EditFilterCallback {
        void onCustomClick();
    }

    /**
     * onItemSelected follows a field row click; onFilterChanged follows a complete that passes the
     * checks, or a reset asked to notify.
     */
    public interface OnButtonClickListener {
        void onItemSelected(int position);

        void onFilterChanged(FilterScene filterScene, Map<String, FilterModelResult> resultMap);
    }
}
