/*
 * Shows a pageable list of object records for picking, fetched from MetaDataRepository either as a
 * plain data list (scene 0) or as the related list of a source record (scene 1). Row taps hand
 * records to a MultiObjectPicker looked up through a MOPCounter, and a picker observer redraws the
 * rows whenever picks change. Refresh and load-more rewrite the shared searchQuery with offset,
 * sort order and filters, then store the page in RefreshInfosManager, whose list the adapter
 * copies on success. Filter setters restart a refresh, and in scene 1 a MetaDataAddEvent is
 * deferred and then picked as a new record at the head of the list.
 */
package com.mibetra.fs.metadata.list.select_obj;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.list.adapter.MetaDataListAdapter;
import com.mibetra.fs.metadata.list.beans.ListItemArg;
import com.mibetra.fs.metadata.list.beans.search_query2.OrderInfo;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.select_obj.contract.MetaDataSelectObjContract;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.list.sort.SortType;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 元数据列表页面
 * </pre>
 */

public class MetaDataSelectObjFrag extends XListFragment {

    protected ListView listView;
    protected MultiObjectPicker picker;
    protected PickObjConfig pickConfig;
    protected IBarConfirm confirmListener;
    protected MetaDataListAdapter listAdapter;
    protected DataSetObserver pickObserver;
    protected View.OnClickListener resetClickListener;
    /**
     * Holds the loaded rows: refresh pages go in through setInfos and load-more pages through
     * setCacheInfos. Its size also gives the next load-more offset and the answers for isEmpty and
     * canLoadMore.
     */
    protected RefreshInfosManager<ListItemArg> refreshInfosManager = new RefreshInfosManager<>();
    protected MetaDataRepository metaDataRepository = MetaDataRepository.getInstance();
    /**
     * This flag only decides whether the empty view's reset button is shown; see setShowCheckBox.
     */
    protected boolean showCheckBox = false;
    protected FilterInfo filterInfo;
    protected List<FilterModelResult> filterResults;
    protected FilterScene filterScene;
    /**
     * Taken as is from pickConfig.getParams() and changed in place before each request.
     */
    protected SearchQueryInfo searchQuery; // 请求参数
    protected OrderInfo sortOrder = SortType.getDefaultOrder(); // 排序规则
    /**
     * Layout and describe come from the latest full refresh; pickNewObject needs both to build a
     * head row.
     */
    protected Layout layout;
    protected ObjectDescribe objectDescribe;
    /**
     * Set by the add event subscriber and read when deferred action 17 runs.
     */
    private ObjectData pendingAddData; // 待新增数据, 仅在混合关联列表中使用

    /**
     * Packs the pick config and the MOPCounter into the arguments; initContent later uses the
     * counter to look up the picker from MOPController.
     */
    public static MetaDataSelectObjFrag newInstance(final PickObjConfig pickConfig, final boolean showCheckBox,
                                                    MOPCounter mopCounter) {
        MetaDataSelectObjFrag newsFragment = new MetaDataSelectObjFrag();
        Bundle bundle = createArguments(showCheckBox);
        bundle.putSerializable("select_config", pickConfig);
        bundle.putSerializable("key_counter", mopCounter);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // If the host activity implements IBarConfirm, it receives confirms from single-mode taps
        // and from picking a newly added record.
        if (fragmentActivity instanceof IBarConfirm) {
            confirmListener = (IBarConfirm) fragmentActivity;
        }
    }

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        pickConfig = (PickObjConfig) getArguments().getSerializable("select_config");
        // Without a config the method shows a toast and returns before the picker, adapter and
        // searchQuery are set up.
        if (pickConfig == null) {
            ToastUtils.show("\u7f3a\u5c11\u5fc5\u8981\u7684\u53c2\u6570");
            return;
        }

        MOPCounter mopCounter = (MOPCounter) getArguments().getSerializable("key_counter");
        // The counter from the arguments is used to look up the MultiObjectPicker that row taps
        // write to.
        picker = MOPController.obtainPickerByCounter(mopCounter, MultiObjectPicker.class);

        searchQuery = pickConfig.getParams();
        listAdapter = new MetaDataListAdapter(getActivity());
        listAdapter.setCheckMode(true);
        listAdapter.setObjectPicker(picker);
        // The adapter starts with the manager's current list; later pages reach it through
        // updateDataList.
        listAdapter.setDataList(refreshInfosManager.getInfos());

        // Any pick change reported by the picker redraws the rows, so the check states follow the
        // picker.
        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                listAdapter.notifyDataSetChanged();
            }
        };
        picker.registerPickObserver(pickObserver);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the config in the saved state under the same key that the arguments use.
        outState.putSerializable("select_config", pickConfig);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        listView = getListView();
        listView.setDivider(null);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // The row is read from the list's own adapter, and a null row is ignored.
                ListItemArg itemArg = (ListItemArg) parent.getAdapter().getItem(position);
                if (itemArg != null) {
                    // Hands the tapped record to the picker through reversePick; in single mode
                    // the host confirm fires right after, with the tapped view.
                    picker.reversePick(itemArg.objectData);
                    if (PickMode.SINGLE == pickConfig.getMode() && confirmListener != null) {
                        confirmListener.onClickConfirm(view);
                    }
                }
            }
        });
        this.setAdapter(listAdapter);
        // Reapplies the stored flag now that the empty view can be reached; setShowCheckBox skips
        // the button whenever getEmptyView returns null.
        setShowCheckBox(showCheckBox);
        getEmptyView().getButton().setText("\u91cd\u7f6e\u7b5b\u9009\u9879");
        setEmptyText("\u65e0\u5339\u914d\u7ed3\u679c");
        // The empty view's button forwards to the listener supplied through setResetClickListener,
        // and does nothing before one is set.
        getEmptyView().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (resetClickListener != null) {
                    resetClickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observer so the picker stops calling into this fragment's adapter.
        picker.unregisterPickObserver(pickObserver);
    }

    /**
     * Each of the four result handlers returns early when the fragment is not active, so callbacks
     * that arrive late touch no views.
     */
    public void refreshSucceeded() { //更新列表
        if (!isActive()) {
            return;
        }
        // Copies the manager's current rows into the adapter before the refresh indicator stops.
        listAdapter.updateDataList(refreshInfosManager.getInfos());
        stopRefresh(true);
        refreshView();
    }

    public void refreshFailed(String errorMsg) {
        if (!isActive()) {
            return;
        }
        stopRefresh();
        // A null or empty message falls back to a fixed default text.
        errorMsg = TextUtils.isEmpty(errorMsg) ? "\u5237\u65b0\u5931\u8d25" : errorMsg;
        ToastUtils.show(errorMsg);
    }

    public void loadMoreSucceeded() {
        if (!isActive()) {
            return;
        }
        listAdapter.updateDataList(refreshInfosManager.getInfos());
        stopLoadMore();
        refreshView();
    }

    public void loadMoreFailed(String errorMsg) {
        if (!isActive()) {
            return;
        }
        stopLoadMore();
        errorMsg = TextUtils.isEmpty(errorMsg) ? "\u52a0\u8f7d\u66f4\u591a\u5931\u8d25" : errorMsg;
        ToastUtils.show(errorMsg);
    }

    // 构造请求参数的过滤条件列表
    private List<FilterInfo> collectFilterInfos() {
        // The default filterInfo comes first, then each filter result's infos in list order, with
        // null entries skipped. Example: filterInfo A and results [{B, C}, {null}] give [A, B, C];
        // with nothing set, the list is empty.
        List<FilterInfo> filterInfoList = new ArrayList<>();
        if (filterInfo != null) { // 初始默认过滤条件
            filterInfoList.add(filterInfo);
        }
        if (filterResults != null) { // 筛选项条件
            for (FilterModelResult fs : filterResults) {
                if (fs.filterInfos != null) {
                    filterInfoList.addAll(fs.filterInfos);
                }
            }
        }
        return filterInfoList;
    }

    @Override
    public void onRefresh() {
        // An empty API name fails the refresh without sending a request.
        if (TextUtils.isEmpty(pickConfig.getApiName())) {
            refreshFailed("\u7f3a\u5c11\u5fc5\u8981\u7684\u53c2\u6570");
            return;
        }
        // A refresh always restarts at offset 0. It sends one order entry, the current sortOrder,
        // plus filters rebuilt from the current fields.
        searchQuery.setOffset(0);
        List<OrderInfo> orderInfos = new ArrayList<>();
        orderInfos.add(sortOrder);
        searchQuery.setOrderInfos(orderInfos);
        searchQuery.setFilterInfos(collectFilterInfos());

        // A scene other than 0 or 1 sends no request.
        if (pickConfig.getScene() == 0) { // 列表
            loadDataList();
        } else if (pickConfig.getScene() == 1) { // 关联列表
            loadRelatedList();
        }
    }

    /**
     * This load replaces the whole list (setInfos). It keeps the describe and layout that
     * pickNewObject needs later.
     */
    private void loadDataList() {
        // The scene id is sent only when a filter scene has been chosen; otherwise null is sent.
        metaDataRepository.getDataList(pickConfig.getApiName(), searchQuery, filterScene == null ? null : filterScene.id, new MetaDataSource.GetDataListCallBack() {
            @Override
            public void onSuccess(List<ObjectData> data, ObjectDescribe objectDescribe, Layout layout) {
                MetaDataSelectObjFrag.this.objectDescribe = objectDescribe;
                MetaDataSelectObjFrag.this.layout = layout;
                // setInfos runs before refreshSucceeded, which copies the manager's list into the
                // adapter.
                refreshInfosManager.setInfos(ListItemArg.getList(data, layout, objectDescribe));
                // The host activity learns about the new data, and whether the layout has an Add
                // button, before the adapter is updated.
                notifyViewRefresh(data, objectDescribe, layout);
                refreshSucceeded();
            }

            @Override
            public void onFailure(String errorMsg) {
                refreshFailed(errorMsg);
            }
        });
    }

    private void loadRelatedList() {
        ObjectData sourceData = pickConfig.getSourceData();
        // A missing source record is sent as an empty id and an empty API name. The rest of the
        // request matches loadDataList, plus the lookup list name and the associated record from
        // the config.
        metaDataRepository.getRelatedList(sourceData == null ? "" : sourceData.getID(),
                sourceData == null ? "" : sourceData.getObjectDescribeApiName(),
                false, pickConfig.getApiName(), pickConfig.getLookupRelatedListName(),
                searchQuery, filterScene == null ? null : filterScene.id, pickConfig.getAssociatedObjectData(),
                new MetaDataSource.GetRelatedListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> dataList, ObjectDescribe objectDescribe, Layout layout,
                                          int totalRowCount) {
                        // Here the host is notified before setInfos, the reverse of the order in
                        // loadDataList; both paths finish with refreshSucceeded.
                        MetaDataSelectObjFrag.this.layout = layout;
                        MetaDataSelectObjFrag.this.objectDescribe = objectDescribe;
                        notifyViewRefresh(dataList, objectDescribe, layout);
                        refreshInfosManager.setInfos(ListItemArg.getList(dataList, layout, objectDescribe));
                        refreshSucceeded();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        refreshFailed(errorMsg);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(pickConfig.getApiName())) {
            refreshFailed("\u7f3a\u5c11\u5fc5\u8981\u7684\u53c2\u6570");
            return;
        }
        // The next page starts at the count already loaded: with 20 rows held, the offset is 20.
        // Sort and filters are rebuilt the same way as in onRefresh.
        searchQuery.setOffset(refreshInfosManager.getInfosSize());
        List<OrderInfo> orderInfos = new ArrayList<>();
        orderInfos.add(sortOrder);
        searchQuery.setOrderInfos(orderInfos);
        searchQuery.setFilterInfos(collectFilterInfos());

        if (pickConfig.getScene() == 0) { // 列表
            loadMoreDataList();
        } else if (pickConfig.getScene() == 1) { // 关联列表
            loadMoreRelatedList();
        }
    }

    private void loadMoreDataList() {
        metaDataRepository.getDataList(pickConfig.getApiName(), searchQuery, filterScene == null ? null : filterScene.id, new MetaDataSource.GetDataListCallBack() {
            @Override
            public void onSuccess(List<ObjectData> data, ObjectDescribe objectDescribe, Layout layout) {
                // Load-more keeps the describe and layout from the last refresh. This page goes
                // through setCacheInfos, and loadMoreSucceeded then copies getInfos into the
                // adapter.
                refreshInfosManager.setCacheInfos(ListItemArg.getList(data, layout, objectDescribe));
                loadMoreSucceeded();
            }

            @Override
            public void onFailure(String errorMsg) {
                loadMoreFailed(errorMsg);
            }
        });
    }

    private void loadMoreRelatedList() {
        ObjectData sourceData = pickConfig.getSourceData();
        metaDataRepository.getRelatedList(sourceData == null ? "" : sourceData.getID(),
                sourceData == null ? "" : sourceData.getObjectDescribeApiName(),
                false, pickConfig.getApiName(), pickConfig.getLookupRelatedListName(),
                searchQuery, filterScene == null ? null : filterScene.id, pickConfig.getAssociatedObjectData(),
                new MetaDataSource.GetRelatedListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> dataList, ObjectDescribe objectDescribe, Layout layout,
                                          int totalRowCount) {
                        // Same handling as loadMoreDataList, for the related-list request.
                        refreshInfosManager.setCacheInfos(ListItemArg.getList(dataList, layout, objectDescribe));
                        loadMoreSucceeded();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        loadMoreFailed(errorMsg);
                    }
                });
    }


    /**
     * Every filter setter starts a refresh, so onRefresh rebuilds the filter list from the
     * current fields.
     */
    public void setFilterInfo(FilterInfo filterInfo) { // 更新默认过滤条件
        this.filterInfo = filterInfo;

        startRefresh();
    }

    /**
     * The scene and the filter results are replaced together; either may be null, since both
     * collectFilterInfos and the request builders check for null.
     */
    public void setFilter(FilterScene filterScene, List<FilterModelResult> filterResults) {
        this.filterScene = filterScene;
        this.filterResults = filterResults;

        startRefresh();
    }

    @Override
    protected void onDeferredAction(int action) {
        super.onDeferredAction(action);
        switch (action) {
            // Action code 17 is the one the add event subscriber passes to deferAction; here it
            // picks the stored pending record.
            case 17:
                pickNewObject(pendingAddData);
                break;
            default:
                break;
        }
    }

    private void pickNewObject(ObjectData objectData) {
        if (objectData != null) {  // 混合关联，新增后直接进入选中列表
            // The new record goes to the head of the list only when a refresh has already supplied
            // a layout and describe; it is handed to the picker either way.
            if (layout != null && objectDescribe != null) {
                refreshInfosManager.appendHeadInfo(new ListItemArg(objectData, layout, objectDescribe));
            }
            picker.reversePick(objectData);
            // In single mode the host confirms at once, with a null view because no row was
            // tapped.
            if (PickMode.SINGLE == pickConfig.getMode()
                    && confirmListener != null) {
                confirmListener.onClickConfirm(null);
            }
        }
    }

    /**
     * Tells the host whether the layout offers an Add button: button actions [Edit, Add] give
     * true, while a null layout or an empty button list give false. Hosts that do not implement
     * the contract view get no call.
     */
    private void notifyViewRefresh(List<ObjectData> objectDataList, ObjectDescribe objectDescribe, Layout layout) {
        if (!isActive()) {
            return;
        }
        boolean hasAddButton = false;
        if (layout != null) {
            List<ButtonOption> buttonOptions = layout.getButtonMetadatas();
            if (buttonOptions != null && !buttonOptions.isEmpty()) {
                for (ButtonOption button : buttonOptions) {
                    if ("Add".equals(button.action)) {
                        hasAddButton = true;
                        break;
                    }
                }
            }
        }
        if (fragmentActivity instanceof MetaDataSelectObjContract.View) {
            MetaDataSelectObjContract.View view = (MetaDataSelectObjContract.View) this.fragmentActivity;
            view.onRefresh(hasAddButton, objectDataList, objectDescribe, layout);
        }
    }


    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // The empty view's button is shown only while showCheckBox is true; when there is no empty
        // view yet, only the flag is stored.
        if (getEmptyView() != null) {
            getEmptyView().setButtonShown(this.showCheckBox);
        }
    }

    public void setResetClickListener(View.OnClickListener resetClickListener) {
        this.resetClickListener = resetClickListener;
    }


    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = new ArrayList<>();
        // Add events are handled on the main thread and only in related-list scene 1. The record
        // is kept, and the pick is deferred instead of running inside the event.
        subscribers.add(new MainSubscriber<MetaDataAddEvent>() {
            @Override
            public void onEventMainThread(final MetaDataAddEvent event) {
                if (pickConfig.getScene() == 1) { // 关联列表
                    pendingAddData = event.objectData;
                    deferAction(17);
                }
            }
        });
        return subscribers;
    }

    @Override
    public boolean isEmpty() {
        // Empty means the manager's cache size is zero, not the adapter's count.
        return this.refreshInfosManager.getCachePostsSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // Paging continues while the manager reports more rows.
        return this.refreshInfosManager.haveMoreInfos();
    }
}
