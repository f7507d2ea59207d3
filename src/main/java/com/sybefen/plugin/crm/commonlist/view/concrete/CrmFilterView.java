/*
 * Filter panel for the list screen, made of a list of rows and a container that shows the selected
 * row's editor. Row 0 is always a scene picker, followed by one row per common filter item.
 * setFilterData or setFilterItems load the data, populateItems rebuilds the rows and selects the
 * first one, and the row click handler renders that row's editor and recomputes every row's
 * modified flag. The complete button collects conditions from each row's ModelView and reports
 * them, with the selected scene, to all registered listeners. The inflated list must already carry
 * a CrmFilterAdapter, because several methods cast its adapter to that type.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.adapter.FilterAdapter;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.adapter.CrmFilterAdapter;
import com.sybefen.plugin.crm.commonlist.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.commonlist.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.commonlist.view.CrmActionView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_filter.FilterModelViewController;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.ArrayList;
import java.util.List;

public class CrmFilterView extends CrmActionView {
    private Button completeButton;
    private Button resetButton;
    private Button customButton;

    ListView listView;
    LinearLayout container;

    /**
     * The renderer is built on container and draws a filter row's ModelView. The controller
     * creates those ModelViews and turns them into conditions.
     */
    ModelViewsRenderer renderer;
    FilterModelViewController controller;

    /**
     * currentScene is the default scene from the last setFilterData. It is the baseline for
     * deciding whether the user changed the scene, compared by reference.
     */
    private List<FilterMainInfo> sceneList;
    FilterMainInfo currentScene;

    FilterAdapter sceneAdapter;
    private FilterItemWrapper sceneWrapper;
    /**
     * wrappers holds the rows in display order with the scene row first. filterItems is the full
     * list handed to the edit callback, and it is non-null once setFilterItems has run.
     */
    private List<FilterItemWrapper> wrappers;
    List<FilterItemInfo> filterItems;

    /**
     * addButtonClickListener rejects null and duplicate listeners, and reset() removes all of
     * them.
     */
    List<OnButtonClickListener> listeners;
    EditFilterCallback editCallback;

    Context context;

    public CrmFilterView(final Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CrmFilterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Builds the shared scene row, inflates the layout and wires the click handlers. The
     * constructors call it before any handler can fire, so every list it creates is ready when the
     * handlers use them.
     */
    private void initViews() {
        wrappers = new ArrayList<>();
        sceneList = new ArrayList<>();
        sceneWrapper = new FilterItemWrapper();
        // The same scene wrapper is reused on every repopulation. Marking it custom makes the row
        // click handler add its ListView to container instead of rendering a ModelView.
        sceneWrapper.customView = true;
        sceneWrapper.title = "筛选场景";
        final ListView sceneListView = new ListView(context);
        sceneListView.setDivider(null);
        sceneAdapter = new FilterAdapter(context, sceneList);
        sceneListView.setAdapter(sceneAdapter);
        sceneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // Tapping a scene only changes the adapter's selection. Nothing is reported until
                // the complete button is pressed.
                sceneAdapter.setSelectedInfo(sceneAdapter.getFilterAt(i));
            }
        });
        sceneWrapper.view = sceneListView;

        controller = new FilterModelViewController();
        listeners = new ArrayList<>();

        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // this view's children.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_filter_layout, this);
        listView = (ListView) rootView.findViewById(R.id.listview_product_select);
        customButton = (Button) rootView.findViewById(R.id.btn_filter_custom);
        resetButton = (Button) rootView.findViewById(R.id.btn_filter_reset);
        completeButton = (Button) rootView.findViewById(R.id.btn_filter_complete);
        container = (LinearLayout) rootView.findViewById(R.id.container);

        renderer = new ModelViewsRenderer(context, container);

        customButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Items are passed on only when the callback is also a CrmBaseListActivity; any
                // other callback is ignored.
                if (editCallback != null && editCallback instanceof CrmBaseListActivity) {
                    editCallback.onEditFilterCallback(filterItems);
                }
            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Rebuilds every row with newly created editors and reselects the default scene,
                // without notifying listeners.
                refresh(false);
            }
        });

        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final List<ModelView> modelViewList = getModelViewList();
                final List<FilterConditionInfo> list = controller.getFilterConditions(modelViewList);
                final List<FilterConditionInfo> conditions = controller.collectConditions(list);
                // Example: keeping the default scene with no collected conditions gives false.
                // Picking another scene, or filling any editor that yields a condition, gives
                // true.
                final boolean sceneChanged = currentScene != sceneAdapter.getSelectedInfo() || (conditions != null && conditions.size() != 0);
                for (final OnButtonClickListener listener : listeners) {
                    listener.onFilterCompleteClick(sceneChanged, sceneAdapter.getSelectedInfo(), conditions);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // Clears the previously rendered editor before the clicked row's editor is shown.
                renderer.getRenderLayout().removeAllViews();
                final FilterItemWrapper wrapper = (FilterItemWrapper) listView.getAdapter().getItem(i);

                if (wrapper.isFilterItem()) {
                    if (wrapper.modelView != null) {
                        // For the duplicate-select editor, the first list is refilled on each
                        // click with the field's enum options. An extra entry with the not-limit
                        // label is placed at index 0.
                        if (wrapper.modelView instanceof DuplicateSeletedModel2) {
                            final DuplicateSeletedModel2 duplicateSeletedModel2 = (DuplicateSeletedModel2) wrapper.modelView;
                            final DuplicateFieldInfo widgetInfo = ((FilterModelViewArg) duplicateSeletedModel2.getExtraData()).itemInfo;
                            final List<EnumDetailInfo> filterList = new ArrayList<>();
                            filterList.addAll(widgetInfo.findEnumDetailInfos());
                            filterList.add(0, new EnumDetailInfo(null, context.getResources().getString(R.string.filter_not_limit), null));
                            duplicateSeletedModel2.getFirstAdapter().setFilterList(filterList);
                        }
                        renderer.render(wrapper.modelView);
                    }
                } else if (wrapper.customView) {
                    container.addView(wrapper.view);
                }

                // Recomputes modified for every row. A filter row is flagged when its editor is
                // not empty, and a row with no editor keeps its flag. Any other row, such as the
                // scene row, is flagged when the selected scene is not currentScene. Example: a
                // changed scene plus one filled editor flags two rows.
                for (int j = 0; j < listView.getAdapter().getCount(); j++) {
                    if (listView.getAdapter().getItem(j) != null) {
                        if (listView.getAdapter().getItem(j) instanceof FilterItemWrapper) {
                            final FilterItemWrapper item = (FilterItemWrapper) listView.getAdapter().getItem(j);
                            if (item.isFilterItem()) {
                                if (item.modelView != null) {
                                    if (item.modelView.isEmpty()) {
                                        item.modified = false;
                                    } else {
                                        item.modified = true;
                                    }
                                }
                            } else {
                                if (sceneAdapter != null) {
                                    if (sceneAdapter.getSelectedInfo() == currentScene) {
                                        item.modified = false;
                                    } else {
                                        item.modified = true;
                                    }
                                }
                            }
                        }
                    }
                }
                ((CrmFilterAdapter) listView.getAdapter()).notifyDataSetChanged();

                // Listeners also receive position 0 from the automatic click at the end of
                // populateItems.
                for (final OnButtonClickListener listener : listeners) {
                    listener.onFilterItemClick(i);
                }
            }
        });
    }

    /**
     * Rebuilds rows from filterItems, keeping only common items, and restores the default scene
     * when any scenes exist. setFilterItems or setFilterData must run first, or the loop in
     * populateItems meets a null list. With atOnce true, every listener is told the scene is
     * unchanged and gets null conditions.
     */
    public void refresh(final boolean atOnce) {
        populateItems(filterItems);
        if (sceneAdapter.getCount() > 0) {
            sceneAdapter.setSelectedInfo(currentScene);
        }

        if (atOnce) {
            for (final OnButtonClickListener listener : listeners) {
                listener.onFilterCompleteClick(false, currentScene, null);
            }
        }
    }

    @Override
    public String getTitle() {
        return "筛选";
    }

    @Override
    public void reset() {
        editCallback = null;
        listeners.clear();
    }

    public ListView getListView() {
        return listView;
    }

    public FilterMainInfo getCurrFilterScene() {
        return sceneAdapter.getSelectedInfo();
    }

    /**
     * Collects conditions the same way the complete button does, but notifies no one.
     */
    public List<FilterConditionInfo> getCurrFilterConditions() {
        final List<ModelView> modelViewList = getModelViewList();
        final List<FilterConditionInfo> list = controller.getFilterConditions(modelViewList);
        return controller.collectConditions(list);
    }

    public void setEditFilterCallback(final EditFilterCallback callback) {
        this.editCallback = callback;
    }

    public void addButtonClickListener(final OnButtonClickListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * result must be non-null. Its item list serves both as the full list and as the source of
     * common rows. The default scene is then picked, and the selection is set before the adapter
     * gets the new list.
     */
    public void setFilterData(final GetFiltersByTableNameResult result) {
        setFilterItems(result.filterItems, result.filterItems);

        sceneList = result.filterMains;
        currentScene = findDefaultScene(sceneList);
        sceneAdapter.setSelectedInfo(currentScene);
        sceneAdapter.setFilterList(sceneList);
    }

    /**
     * Returns the first scene flagged isDefault, otherwise the first scene, or null for a null or
     * empty list. Example: [A, B default, C default] gives B.
     */
    private FilterMainInfo findDefaultScene(final List<FilterMainInfo> filters) {
        if (filters == null || filters.size() < 1) {
            return null;
        }
        for (final FilterMainInfo info : filters) {
            if (info.isDefault) {
                return info;
            }
        }
        return filters.get(0);
    }


    /**
     * A null filterItems becomes an empty list, so the edit callback never receives null. A null
     * commonFilterItems leaves only the scene row.
     */
    public void setFilterItems(final List<FilterItemInfo> filterItems, final List<FilterItemInfo> commonFilterItems) {
        this.filterItems = filterItems;

        if (this.filterItems == null) {
            this.filterItems = new ArrayList<>();
        }

        populateItems(commonFilterItems == null ? new ArrayList<FilterItemInfo>() : commonFilterItems);

    }

    /**
     * SparseArray iterates in ascending key order, so rows follow commonFilterOrder, and a
     * repeated order keeps only the last item. Example: common items with orders 3, 1 and 3 give
     * two rows, order 1 first and then the second item with order 3.
     */
    private void populateItems(final List<FilterItemInfo> commonFilterItems) {
        renderer.getRenderLayout().removeAllViews();
        container.removeAllViews();

        final CrmFilterAdapter adapter = (CrmFilterAdapter) listView.getAdapter();
        adapter.clearSelection();
        wrappers.clear();

        // Common items keyed and ordered by commonFilterOrder
        final SparseArray<FilterItemInfo> mapInfos = new SparseArray<>();
        for (final FilterItemInfo item : commonFilterItems) {
            if (item.isCommon) {
                mapInfos.put(item.commonFilterOrder, item);
            }
        }

        for (int i = 0; i < mapInfos.size(); i++) {
            final FilterItemInfo info = mapInfos.valueAt(i);
            final FilterItemWrapper wrapper = new FilterItemWrapper();
            wrapper.filterInfo = info;
            wrapper.modelView = controller.createModelView(this.context, new FilterModelViewArg(wrapper.filterInfo, null, CrmFilterView.class));

            wrappers.add(wrapper);
        }

        // The scene row goes first, and the click on position 0 shows the scene picker and
        // refreshes every row's modified flag.
        wrappers.add(0, sceneWrapper);
        adapter.setItems(wrappers);
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
    }

    /**
     * Returns editors of filter rows in display order, skipping the scene row and any row without
     * an editor.
     */
    public List<ModelView> getModelViewList() {
        final List<ModelView> ret = new ArrayList<>();
        for (final FilterItemWrapper wrapper : wrappers) {
            if (wrapper.isFilterItem() && wrapper.modelView != null) {
                ret.add(wrapper.modelView);
            }
        }
        return ret;
    }

    public FilterAdapter getFilterSceneAdapter() {
        return sceneAdapter;
    }

    /**
     * Uses the same test as the complete button, applied to the current scene selection and
     * current editor contents.
     */
    public boolean hasActiveFilter() {
        final List<FilterConditionInfo> filterConditions = getCurrFilterConditions();
        return getCurrFilterScene() != currentScene || (filterConditions != null && filterConditions.size() != 0);
    }

    @Override
    public int getIconRes(final boolean colored) {
        // true selects the filter_has drawable and false selects filter_none.
        return colored ? R.drawable.filter_has : R.drawable.filter_none;
    }

    public interface OnButtonClickListener {

        /**
         * conditions is null when the call comes from refresh(true).
         */
        void onFilterCompleteClick(boolean sceneChanged, FilterMainInfo scene, List<FilterConditionInfo> conditions);

        void onFilterItemClick(int pos);
    }

    public interface EditFilterCallback {
        void onEditFilterCallback(List<FilterItemInfo> filterItems);
    }
}
