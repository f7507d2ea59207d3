/*
 * Filter panel with a left list of categories and a right content area. Row 0 is always a scene
 * picker built in init, followed by one row per common filter field, each backed by a model view
 * that collects the user's conditions. Complete turns all the model views into conditions and
 * reports them, with the selected scene, to the registered listeners. The scene selected at load
 * time is the baseline: a different scene or any non-empty condition counts as a change. A backup
 * of the last read scene and conditions lets restoreFromBackup undo edits that were never
 * completed.
 */
package com.sybefen.plugin.crm.filter.filterviews.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.FilterModelViewsRenderer;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.filter.FilterModelViewController;
import com.sybefen.plugin.crm.filter.adapter.CrmFilterAdapter;
import com.sybefen.plugin.crm.filter.adapter.FilterAdapter;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.modelviews.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件视图
 */
@Deprecated
public class CrmFilterView extends CrmActionView {

    private ListView listView;
    private Button resetButton;
    private Button completeButton;
    private Button customButton;
    private LinearLayout container;
    private FilterModelViewsRenderer renderer;
    private FilterAdapter filterAdapter;
    private List<FilterItemWrapper> itemWrappers;
    /**
     * Shared row placed at index 0 on every rebuild; its custom view, the scene list, is created
     * once here.
     */
    private FilterItemWrapper sceneItem;
    private FilterModelViewController modelViewController;
    private List<FilterItemInfo> filterItems;
    private EditFilterCallback editCallback;
    private List<OnButtonClickListener> buttonClickListeners;
    private FilterMainInfo currentScene;
    private List<FilterMainInfo> filterMains;
    /**
     * Set by Complete and cleared only by restoreFromBackup(true); while it is set,
     * restoreFromBackup(false) skips restoring.
     */
    private boolean completed = false;
    private Context context;

    public CrmFilterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CrmFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        itemWrappers = new ArrayList<>();
        filterMains = new ArrayList<>();
        {
            //筛选场景
            sceneItem = new FilterItemWrapper();
            sceneItem.isCustomItem = true;
            sceneItem.title = "筛选场景";
            ListView listView = new ListView(context);
            listView.setDivider(null);
            filterAdapter = new FilterAdapter(context, filterMains);
            listView.setAdapter(filterAdapter);

            //注册筛选场景的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the adapter's selected scene changes here; listeners learn of it when
                    // Complete is pressed.
                    filterAdapter.setSelectedScene(filterAdapter.getSceneAt(position));
                }
            });
            sceneItem.customView = listView;
        }

        modelViewController = new FilterModelViewController();
        buttonClickListeners = new ArrayList<>();
        // Inflated with this view as parent, so the layout's views become children of this panel.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.common_list_filter_layout, this);
        listView = (ListView) layout.findViewById(R.id.listview_product_select);
        customButton = (Button) layout.findViewById(R.id.btn_filter_custom);
        resetButton = (Button) layout.findViewById(R.id.btn_filter_reset);
        completeButton = (Button) layout.findViewById(R.id.btn_filter_complete);
        container = (LinearLayout) layout.findViewById(R.id.container);
        renderer = new FilterModelViewsRenderer(context, container);

        customButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCallback != null) {
                    // Hands over the full source list stored by setFilterItems, not just the
                    // common rows shown.
                    editCallback.onEditFilterCallback(filterItems);
                }
            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset(false);
            }
        });

        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CrmModelView> modelViews = getModelViewList();
                // Collects from every field row's model view, whether the user opened that row or
                // not.
                List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));
                completed = true;
                // Backing up the completed state makes it the restore point for a later
                // restoreFromBackup.
                backupState(filterAdapter.getSelectedScene(), conditions);
                // && binds tighter than ||, so a changed scene alone triggers filtering; e.g. with
                // the baseline scene kept, empty conditions give false and one condition gives
                // true.
                boolean needTriggerFilter = currentScene != filterAdapter.getSelectedScene() || conditions != null && conditions.size() != 0;
                for (OnButtonClickListener listener : buttonClickListeners) {
                    listener.onFilterCompleteClick(needTriggerFilter, filterAdapter.getSelectedScene(), conditions);
                }
            }
        });
        //筛选分类点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The right pane is cleared first so only the tapped row's content is shown.
                renderer.getContainer().removeAllViews();
                FilterItemWrapper wrapper = (FilterItemWrapper) listView.getAdapter().getItem(position);
                if (wrapper.isFieldItem()) {//元素数据
                    if (wrapper.modelView != null) {
                        // For this model type the left list is rebuilt from the field's enum
                        // details on every tap, with the filter_not_limit entry inserted at index
                        // 0 of the fresh list, so that entry appears only once.
                        if (wrapper.modelView instanceof DuplicateSeletedModel2) {
                            DuplicateSeletedModel2 model = (DuplicateSeletedModel2) wrapper.modelView;
                            DuplicateFieldInfo info = ((FilterModelViewArg) model.getArg()).filterItem;
                            List<EnumDetailInfo> list = new ArrayList<>();
                            list.addAll(info.findEnumDetailInfos());
                            list.add(0, new EnumDetailInfo(null, context.getResources().getString(R.string.filter_not_limit), null));
                            model.getLeftAdapter().setItems(list);
                        }
                        renderer.addModelView(wrapper.modelView);
                    }
                } else if (wrapper.isCustomItem) {
                    container.addView(wrapper.customView);
                }

                //刷新各项的对勾状态
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    // Recomputes every row's check mark: a field row is marked when its model view
                    // is non-empty, a row with no model view keeps its previous mark, and the
                    // scene row follows the rule below.
                    if (listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof FilterItemWrapper) {
                        FilterItemWrapper rapperTmp = ((FilterItemWrapper) listView.getAdapter().getItem(i));
                        if (rapperTmp.isFieldItem()) {
                            if (rapperTmp.modelView != null) {
                                if (rapperTmp.modelView.isEmpty()) {//空模型去掉对钩
                                    rapperTmp.hasFilter = false;
                                } else {
                                    rapperTmp.hasFilter = true;
                                }
                            }
                        } else {
                            if (filterAdapter != null) {
                                //选中分类:场景
                                if (filterAdapter.getSelectedScene() == currentScene) {//选中默认场景的话就去掉对钩,否则选中自定义场景的话就算选中了，加对钩
                                    rapperTmp.hasFilter = false;
                                } else {
                                    rapperTmp.hasFilter = true;
                                }
                            }
                        }
                    }
                }
                ((CrmFilterAdapter) listView.getAdapter()).notifyDataSetChanged();
                // Listeners hear of the tap only after the right pane and the check marks are
                // updated.
                for (OnButtonClickListener listener : buttonClickListeners) {
                    listener.onFilterItemClick(position);
                }
            }
        });
    }

    /**
     * 重置筛选条件
     *
     * @param selectScene 是否以默认场景通知监听器完成筛选
     */
    public void reset(boolean selectScene) {
        // Rebuilding with null conditions creates fresh model views for all source items and taps
        // row 0, showing the scene list.
        rebuildFilterViews(filterItems, null);
        // The baseline scene is reselected only when scenes exist.
        if (filterAdapter.getCount() > 0) {
            filterAdapter.setSelectedScene(currentScene);
        }
        if (selectScene) {
            // needTriggerFilter is passed as false, together with the baseline scene and null
            // conditions.
            for (OnButtonClickListener listener : buttonClickListeners) {
                listener.onFilterCompleteClick(false, currentScene, null);
            }
        }
    }

    @Override
    public String getTitle() {
        return "筛选";
    }

    @Override
    public int getIconResId(boolean hasFilter) {
        return hasFilter ? R.drawable.filter_has : R.drawable.filter_none;
    }

    @Override
    public void refresh() {
        // Drops the edit callback and all listeners but leaves the filter rows, selections and
        // backup unchanged.
        editCallback = null;
        buttonClickListeners.clear();
    }

    public ListView getListView() {
        return listView;
    }

    public FilterMainInfo getCurrFilterScene() {
        return filterAdapter.getSelectedScene();
    }

    public List<FilterConditionInfo> getCurrFilterConditions() {
        List<CrmModelView> modelViews = getModelViewList();
        List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));
        // Reading the conditions also overwrites the backup, so calling this (or hasChanges) moves
        // the restore point.
        backupState(getCurrFilterScene(), conditions);
        return conditions;
    }

    private void backupState(FilterMainInfo scene, List<FilterConditionInfo> conditions) {
        backup.clear();
        backup.scene = scene;
        // Conditions are added to the backup's own list, so later adds to or removals from the
        // passed list don't alter it; null leaves the list empty.
        if (conditions != null)
            backup.conditions.addAll(conditions);
    }

    BackupInfo backup = new BackupInfo();

    class BackupInfo {
        public List<FilterConditionInfo> conditions = new ArrayList<>();
        public FilterMainInfo scene = null;

        public void clear() {
            conditions.clear();
            scene = null;
        }
    }

    public void setEditFilterCallback(EditFilterCallback callback) {
        this.editCallback = callback;
    }

    public void addButtonClickListener(OnButtonClickListener listener) {
        // Null and already-registered listeners (by equals) are ignored, so each listener is
        // notified once per event.
        if (listener != null && !buttonClickListeners.contains(listener))
            buttonClickListeners.add(listener);
    }


    public void setFilterData(GetFiltersByTableNameResult result) {
        // The same list serves as both the source and the rows to show, so every common item in
        // the result gets a row.
        setFilterItems(result.filterItems, result.filterItems);
        this.filterMains = result.filterMains;
        // The default scene becomes the baseline against which scene changes are detected.
        currentScene = findDefaultScene(filterMains);
        filterAdapter.setSelectedScene(currentScene);
        filterAdapter.setScenes(filterMains);
    }

    private FilterMainInfo findDefaultScene(List<FilterMainInfo> list) {
        // Picks the first scene flagged isDefault, else the first scene; e.g. flags [false, true,
        // true] return the second entry, [false, false] returns the first, and null or empty gives
        // null.
        if (list == null || list.size() < 1)
            return null;
        for (FilterMainInfo info : list) {
            if (info.isDefault) {
                return info;
            }
        }
        return list.get(0);
    }

    public void setFilterItems(List<FilterItemInfo> sourceDatas, List<FilterItemInfo> filterItems) {
        this.filterItems = sourceDatas;
        // A null source becomes an empty list, so reset and the edit callback never see null.
        if (this.filterItems == null) {
            this.filterItems = new ArrayList<>();
        }
        List<FilterItemInfo> items = filterItems == null ? new ArrayList<FilterItemInfo>() : filterItems;
        rebuildFilterViews(items, null);
    }

    private void rebuildFilterViews(List<FilterItemInfo> infos, List<FilterConditionInfo> conditions) {
        this.renderer.getContainer().removeAllViews();
        this.container.removeAllViews();

        // The cast requires the category list's adapter to be a CrmFilterAdapter.
        CrmFilterAdapter adapter = (CrmFilterAdapter) listView.getAdapter();
        adapter.clearSelection();
        itemWrappers.clear();

        //常用筛选项按 commonFilterOrder 排序
        SparseArray<FilterItemInfo> showInFilterPage = new SparseArray<>();
        for (FilterItemInfo info : infos) {
            if (info.isCommon) {
                showInFilterPage.put(info.commonFilterOrder, info);
            }
        }

        for (int i = 0; i < showInFilterPage.size(); i++) {
            FilterItemInfo info = showInFilterPage.valueAt(i);
            FilterItemWrapper wrapper = new FilterItemWrapper();
            wrapper.itemInfo = info;
            // The conditions go into each new model view's argument; reset passes null and
            // restoreFromBackup passes the backup.
            wrapper.modelView = modelViewController.createModelView(context, new FilterModelViewArg(wrapper.itemInfo, conditions, CrmFilterView.class));
            itemWrappers.add(wrapper);
        }

        // The scene row is inserted last, at index 0, so it always comes before the field rows.
        itemWrappers.add(0, sceneItem);
        adapter.setItems(itemWrappers);
        // Tapping row 0 runs the click handler, which shows the scene list and refreshes the check
        // marks.
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));//默认选中第一项
    }

    public List<CrmModelView> getModelViewList() {
        List<CrmModelView> items = new ArrayList<>();
        for (FilterItemWrapper wrapper : itemWrappers) {
            // Only field rows with a model view count; the scene row is excluded and list order is
            // kept.
            if (wrapper.isFieldItem()) {//元素数据
                if (wrapper.modelView != null) {
                    items.add(wrapper.modelView);
                }
            }
        }
        return items;
    }

    public static interface OnButtonClickListener {
        void onFilterItemClick(int position);

        void onFilterCompleteClick(boolean needTriggerFilter, FilterMainInfo scene, List<FilterConditionInfo> conditions);
    }

    public static interface EditFilterCallback {
        void onEditFilterCallback(List<FilterItemInfo> filterItems);
    }

    public FilterAdapter getFilterSceneAdapter() {
        return filterAdapter;
    }

    public boolean hasChanges() {
        // Same rule as the Complete button, but this call also overwrites the backup as a side
        // effect.
        List<FilterConditionInfo> conditions = getCurrFilterConditions();
        return getCurrFilterScene() != currentScene || (conditions != null && conditions.size() != 0);
    }


    /**
     * @param completeHasDone 点击了完成，回溯只在未完成后有用
     */
    public void restoreFromBackup(boolean completeHasDone) {
        // With true, only the completed flag is reset for the next round; with false, the
        // backed-up scene and conditions are restored unless Complete was pressed since.
        if (completeHasDone) {
           completed = false;//恢复为false，等待下一次点击完成
        } else {
            if (!completed) {//如果已经点击完成按钮，就不需要再恢复了
                filterAdapter.setSelectedScene(backup.scene);
                // Rebuilds from the full source list with the backed-up conditions, then taps row
                // 0 like any other rebuild.
                rebuildFilterViews(filterItems, backup.conditions);
            }
        }
    }

}
