/*
 * Drives a left/right filter panel. The left column lists a scene entry and the common filter
 * fields, and the right side shows the content of the picked entry. bindFilterData stores scenes
 * and fields and calls rebuildItems, which recreates every field model view and clicks row 0.
 * onItemSelected passes a picked row to refreshItem, which shows that row's view and recomputes
 * each row's hasFilter mark. currentScene holds the default scene and sceneAdapter holds the
 * picked one; the two are compared by reference. getCurrFilterInfo saves lastQueryInfo, hasChanges
 * marks the session applied, and onDismissed rolls back to lastQueryInfo if it was not applied.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.filter.FilterModelViewController;
import com.sybefen.plugin.crm.filter.adapter.CrmLRStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.modelviews.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterView extends CrmLRStyleFilterView {
    private Callback callback;
    private FilterItemWrapper sceneItem;
    private FilterMainInfo currentScene;
    private CrmLRStyleFilterAdapter leftAdapter2;
    private FilterModelViewController modelViewController;
    private CommonQueryInfo lastQueryInfo;
    private List<FilterMainInfo> sceneList = new ArrayList<>();
    private List<FilterItemInfo> filterItems = new ArrayList<>();
    private List<FilterItemWrapper> itemWrappers = new ArrayList<>();
    private boolean filterApplied = false;
    private boolean defaultSceneEnabled = true;

    /**
     * Title of the scene entry; setSceneTitle also writes it into sceneItem once init has created
     * it.
     */
    protected String leftAdapter3 = "筛选场景";

    public CommonFilterView(Context context) {
        super(context);
        init();
    }

    public void setSceneTitle(String sceneTitle) {
        this.leftAdapter3 = sceneTitle;

        if (this.sceneItem != null) {
            this.sceneItem.title = sceneTitle;
        }
    }

    public interface Callback {
        void onCustomFilterClick(List<FilterItemInfo> filterItems);

        void onFilterCompleteClick(boolean isFilter, FilterMainInfo mainInfo, List<FilterConditionInfo> conditions);
    }

    /**
     * Scenes are keyed by FilterMainID and shown by FilterName. This initializer runs after the
     * superclass constructor and before init().
     */
    private CrmListStyleFilterAdapter<FilterMainInfo> sceneAdapter = new CrmListStyleFilterAdapter(context) {
        @Override
        public String getDisplayName(Object obj) {
            FilterMainInfo filterMainInfo = (FilterMainInfo) obj;
            return nameOf(filterMainInfo);
        }

        @Override
        public String getKey(Object obj) {
            FilterMainInfo filterMainInfo = (FilterMainInfo) obj;
            return idOf(filterMainInfo);
        }

        public String idOf(FilterMainInfo filterMainInfo) {
            return filterMainInfo.FilterMainID;
        }

        public String nameOf(FilterMainInfo filterMainInfo) {
            return filterMainInfo.FilterName;
        }
    };

    /**
     * Must run before any rebuildItems call. It creates sceneItem, whose customView is a scene
     * ListView bound to sceneAdapter. It also creates modelViewController, which rebuildItems uses
     * for every field row.
     */
    private void init() {
        sceneItem = new FilterItemWrapper();
        sceneItem.isCustomItem = true;
        sceneItem.title = leftAdapter3;

        // 左边，常用筛选项中的筛选场景
        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This local listView shadows the inherited listView field that rebuildItems
                // clicks. Tapping a scene only changes sceneAdapter's selection; currentScene
                // changes only when bindFilterData runs again.
                FilterMainInfo info = (FilterMainInfo) listView.getItemAtPosition(i);
                sceneAdapter.setSelectedItem(info);
            }
        });

        sceneItem.customView = listView;

        modelViewController = new FilterModelViewController();
    }

    /**
     * A null scene list becomes empty. Rows are built twice. setCommonItems first builds them from
     * commonItems. Then, after currentScene is chosen and selected in sceneAdapter, rebuildItems
     * builds them again from filterItems.
     */
    public void bindFilterData(List<FilterMainInfo> sceneList, List<FilterItemInfo> commonItems) {
        this.sceneList.clear();
        this.filterItems.clear();

        if (sceneList == null) {
            sceneList = new ArrayList<>();
        }

        this.sceneList.addAll(sceneList);

        this.setCommonItems(commonItems, commonItems);

        currentScene = getDefaultFilterScene();
        this.sceneAdapter.setItems(this.sceneList);
        this.sceneAdapter.setSelectedItem(currentScene);
        rebuildItems(this.filterItems, null);

        if (filterItems.size() > 0) {
            // The button hands the callback the live filterItems list, so its contents follow
            // later bindFilterData or setCommonItems calls.
            setBottomLeftButton("自定义筛选", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCustomFilterClick(filterItems);
                    }
                }
            });
        } else {
            bottomLeftBtn.setVisibility(GONE);
        }
    }

    /**
     * Replaces filterItems (null becomes empty) but builds the rows from conditions, which may be
     * a different list. No filled values are passed to the new model views.
     */
    public void setCommonItems(List<FilterItemInfo> commonItems, List<FilterItemInfo> conditions) {
        this.filterItems.clear();

        if (commonItems == null) {
            commonItems = new ArrayList<>();
        }
        this.filterItems.addAll(commonItems);
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        rebuildItems(conditions, null);
    }

    private void rebuildItems(List<FilterItemInfo> conditions, List<FilterConditionInfo> filledConditions) {
        // refreshItem adds the scene list into container, so it is emptied first to avoid
        // adding the same view twice.
        container.removeAllViews();
        adapter.clearSelection();

        itemWrappers.clear();
        // 按常用筛选顺序排列的常用筛选项
        SparseArray<FilterItemInfo> commonItems = new SparseArray<>();
        for (FilterItemInfo fi : conditions) {
            if (fi.isCommon) {
                commonItems.put(fi.commonFilterOrder, fi);
            }
        }


        for (int i = 0; i < commonItems.size(); ++i) {
            FilterItemInfo fi = commonItems.valueAt(i);
            FilterItemWrapper wrapper = new FilterItemWrapper();
            wrapper.itemInfo = fi;

            // filledConditions lets a rebuilt view start from earlier values. onDismissed passes
            // lastQueryInfo.conditions here, and every other caller passes null.
            FilterModelViewArg arg = new FilterModelViewArg(wrapper.itemInfo, filledConditions, CommonFilterView.class);
            CrmModelView view = modelViewController.createModelView(context, arg);
            onItemViewBound(view, arg);

            wrapper.modelView = view;

            itemWrappers.add(wrapper);
        }

        // The scene entry goes first, so row 0 is the scene list when it is enabled and the first
        // common field otherwise.
        if (defaultSceneEnabled) {
            itemWrappers.add(0, sceneItem);
        }

        adapter.setItems(itemWrappers);
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
    }

    /**
     * Empty hook, called for each new field view before the view is stored in its wrapper, for
     * subclasses to override.
     */
    protected void onItemViewBound(CrmModelView modelView, FilterModelViewArg arg) {
    }

    /**
     * Returns the first scene flagged isDefault, else the first scene, else null for an empty
     * list. Example: flags false, true, true pick the second scene.
     */
    public FilterMainInfo getDefaultFilterScene() {
        if (sceneList.size() == 0) {
            return null;
        }

        for (FilterMainInfo filterMainInfo : sceneList) {
            if (filterMainInfo.isDefault) {
                return filterMainInfo;
            }
        }

        return sceneList.get(0);
    }

    /**
     * Null or empty ids give null without searching. TextUtils.equals also accepts scenes whose
     * FilterMainID is null.
     */
    public FilterMainInfo findSceneById(String filterMainId) {
        if (TextUtils.isEmpty(filterMainId)) {
            return null;
        }

        for (FilterMainInfo fi : sceneList) {
            if (TextUtils.equals(fi.FilterMainID, filterMainId)) {
                return fi;
            }
        }

        return null;
    }

    /**
     * Builds a new adapter on every call and keeps it in leftAdapter2. Field rows are labelled by
     * field caption, other rows by title, and a null row gets an empty label. A row is highlighted
     * when its hasFilter is set.
     */
    @Override
    public CrmLRStyleFilterAdapter getLeftAdapter() {
        leftAdapter2 = new CrmLRStyleFilterAdapter(context) {
            @Override
            public boolean isHighlighted(Object obj) {
                FilterItemWrapper item = (FilterItemWrapper) obj;
                return isHighlightedItem(item);
            }

            @Override
            public String getLabel(Object obj) {
                FilterItemWrapper item = (FilterItemWrapper) obj;
                return labelOf(item);
            }

            public String labelOf(FilterItemWrapper item) {
                if (item == null) {
                    return "";
                }

                if (item.isFieldItem()) {
                    return item.itemInfo.fieldCaption;
                }

                return item.title;
            }

            public boolean isHighlightedItem(FilterItemWrapper item) {
                return item.hasFilter;
            }
        };

        return leftAdapter2;
    }

    @Override
    public void deselectItem(Object obj) {
        FilterItemWrapper item = (FilterItemWrapper) obj;
        onItemReset(item);
    }

    @Override
    public void onItemSelected(Object obj) {
        FilterItemWrapper item = (FilterItemWrapper) obj;
        refreshItem(item);
    }


    public void onItemReset(FilterItemWrapper itemWrapper) {
    }

    public void refreshItem(FilterItemWrapper itemWrapper) {
        if (itemWrapper.isFieldItem()) {
            if (itemWrapper.modelView != null) {
                // 在选项最前面增加【不限】
                if (itemWrapper.modelView instanceof DuplicateSeletedModel2) {
                    DuplicateSeletedModel2 modelView = (DuplicateSeletedModel2) itemWrapper.modelView;

                    FilterModelViewArg arg = (FilterModelViewArg) modelView.getArg();
                    DuplicateFieldInfo dfi = arg.filterItem;
                    List<EnumDetailInfo> infos = new ArrayList<>();
                    infos.addAll(dfi.findEnumDetailInfos());

                    EnumDetailInfo edi = new EnumDetailInfo(null, context.getResources().getString(R.string.filter_not_limit), null);
                    infos.add(0, edi);

                    modelView.getLeftAdapter().setItems(infos);
                }

                modelViewsRenderer.addModelView(itemWrapper.modelView);
            }
        } else if (itemWrapper.isCustomItem) {
            container.addView(itemWrapper.customView);
        }

        // Recomputes every row's mark, not only the clicked row's. A field row is marked when its
        // model view is not empty. Any other row, such as the scene entry, is marked when the
        // picked scene is not the same object as currentScene. Field rows without a model view
        // keep their old mark.
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (adapter.getItem(i) != null && adapter.getItem(i) instanceof FilterItemWrapper) {
                FilterItemWrapper wrapper = (FilterItemWrapper) adapter.getItem(i);
                if (wrapper.isFieldItem()) {
                    if (wrapper.modelView != null) {
                        if (wrapper.modelView.isEmpty()) {
                            wrapper.hasFilter = false;
                        } else {
                            wrapper.hasFilter = true;
                        }
                    }
                } else {
                    if (sceneAdapter != null) {
                        if (sceneAdapter.getSelectedItem() == currentScene) {
                            wrapper.hasFilter = false;
                        } else {
                            wrapper.hasFilter = true;
                        }
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFilterConfirm(boolean isRefresh) {
        super.onFilterConfirm(isRefresh);

        // Resets the panel: the scene selection goes back to currentScene, and every field view is
        // rebuilt with no filled conditions.
        updateState(false, true);

        sceneAdapter.setSelectedItem(currentScene);

        rebuildItems(filterItems, null);

        if (isRefresh) {
            // With isRefresh, the conditions from the rebuilt views are reported with isFilter
            // false, and the filter state is set to unfiltered.
            List<CrmModelView> modelViews = getModelViewList();
            List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));
            if (callback != null) {
                callback.onFilterCompleteClick(false, sceneAdapter.getSelectedItem(), conditions);
            }

            updateFilterState(false);
        }
    }

    /**
     * Acts as the completion step and always returns true. isFilter is true when the picked scene
     * differs from currentScene or any condition is set. It is reported to the callback with the
     * scene and conditions. filterApplied is then set, so onDismissed skips its rollback.
     */
    @Override
    public boolean hasChanges() {
        List<CrmModelView> modelViews = getModelViewList();
        List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));

        boolean isFilter = isChanged(conditions == null || conditions.size() == 0);
        if (callback != null) {
            callback.onFilterCompleteClick(isFilter, sceneAdapter.getSelectedItem(), conditions);
        }

        if (isFilter) {
            updateState(true, false);
        }

        updateFilterState(isFilter);

        filterApplied = true;

        return true;
    }

    protected void updateFilterState(boolean isFilter) {

    }

    private boolean hasFilterChanges() {
        List<CrmModelView> modelViews = getModelViewList();
        List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));

        return isChanged(conditions == null || conditions.size() == 0);
    }

    /**
     * isAllInput true means there are no conditions. Example: the same scene with zero conditions
     * gives false. The same scene with one condition, or a different scene with none, gives true.
     */
    private boolean isChanged(boolean isAllInput) {
        return currentScene != sceneAdapter.getSelectedItem() || !isAllInput;
    }

    public List<CrmModelView> getModelViewList() {
        List<CrmModelView> modelViews = new ArrayList<>();
        for (FilterItemWrapper wrapper : itemWrappers) {
            if (wrapper.isFieldItem() && wrapper.modelView != null) {
                modelViews.add(wrapper.modelView);
            }
        }

        return modelViews;
    }


    @Override
    public String getTitle() {
        return "筛选";
    }

    /**
     * Also stores the result as lastQueryInfo, the state that onDismissed restores. conditions is
     * never null, and filterMainID stays unset when no scene is picked.
     */
    @Override
    public CommonQueryInfo getCurrFilterInfo() {
        List<CrmModelView> modelViews = getModelViewList();
        List<FilterConditionInfo> conditions = modelViewController.toFilterConditions(modelViewController.collectResults(modelViews));

        CommonQueryInfo queryInfo = new CommonQueryInfo();
        queryInfo.conditions = new ArrayList<>();
        if (conditions != null) {
            queryInfo.conditions.addAll(conditions);
        }

        if (sceneAdapter.getSelectedItem() != null) {
            queryInfo.filterMainID = sceneAdapter.getSelectedItem().FilterMainID;
        }
        lastQueryInfo = queryInfo;

        return queryInfo;
    }

    @Override
    public void showFilter() {
        // Cleared on every show and set only by hasChanges(), so closing without completing triggers the
        // rollback in onDismissed.
        filterApplied = false;

        super.showFilter();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();

        // 未点完成就关闭时，恢复到上次查询的筛选状态
        if (!filterApplied && lastQueryInfo != null) {
            FilterMainInfo sceneCondition = findSceneById(lastQueryInfo.filterMainID);
            if (sceneCondition != null) {
                sceneAdapter.setSelectedItem(sceneCondition);
            }

            rebuildItems(filterItems, lastQueryInfo.conditions);
        }

        // Only switches to the has-filter icon, and only when getIconResId returns a positive
        // resource id; nothing here sets the no-filter icon.
        if (hasFilterChanges() && getIconResId(true) > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(getIconResId(true)), null);
        }
    }

    @Override
    public int getIconResId(boolean isFilter) {
        return isFilter ? R.drawable.filter_has : R.drawable.filter_none;
    }

    @Override
    public void refresh() {
        super.refresh();

        // With callback dropped, no further reports reach the caller until setCallback is called
        // again.
        callback = null;
    }

    /**
     * Takes effect at the next rebuildItems; rows that are already built are unchanged.
     */
    public void setDefalutFilterSceneEnabled(boolean enabled) {
        this.defaultSceneEnabled = enabled;
    }

}
