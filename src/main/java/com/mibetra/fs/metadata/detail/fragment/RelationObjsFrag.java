/*
 * Lists the objects related to a source record, paged by offset, in one of three modes held by
 * actionType. Mode 0 opens the detail page on a tap, mode 1 toggles ids in checkedIds, and mode 2
 * toggles picks in a MultiObjectPicker found through a counter. initContent reads the config and
 * counter from the arguments set in newInstance. onListReady creates the adapter and applies the
 * mode, which sets the adapter's check mode and the list's click listener. onRefresh and
 * onLoadMore send the same getRelatedList request and differ only in the query offset.
 * RefreshInfosManager collects the pages for the adapter.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.events.UnRelationMenuEvent;
import com.mibetra.fs.metadata.list.adapter.MetaDataListAdapter;
import com.mibetra.fs.metadata.list.beans.ListItemArg;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联对象列表
 */
public class RelationObjsFrag extends XListFragment {
    private final int pageSize = 20;
    private RefreshInfosManager<ListItemArg> infoManager = new RefreshInfosManager<>();
    /**
     * Supplies the source record, ref tab, lookup list name, search query and starting mode. Both
     * request methods dereference it.
     */
    private RelationObjListConfig listConfig;
    // 0：查看详情；1：勾选；2：选择对象
    private int actionType = 0;

    private MetaDataListAdapter adapter;

    /**
     * A single query object whose offset is rewritten before each request.
     */
    private SearchQueryInfo searchQuery;
    /**
     * Keeps the selection in mode 2, so toggles there do not touch checkedIds.
     */
    private MultiObjectPicker picker;

    /**
     * Page count of 20 is set for the infos manager. Requests are paged by offset in onLoadMore.
     */
    public RelationObjsFrag() {
        infoManager.setPageCount(20);
    }

    /**
     * The counter is stored so that initContent can find the matching picker through
     * MOPController.
     */
    public static RelationObjsFrag newInstance(RelationObjListConfig config, MOPCounter counter) {
        RelationObjsFrag frag = new RelationObjsFrag();

        Bundle args = new Bundle();
        args.putSerializable("config", config);
        args.putSerializable("key_counter", counter);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        if (getArguments() != null) {
            listConfig = (RelationObjListConfig) getArguments().getSerializable("config");
            // When arguments exist, listConfig is assumed to be non-null.
            actionType = listConfig.mActionType;

            picker = MOPController.obtainPickerByCounter(
                    (MOPCounter) getArguments().getSerializable("key_counter"), MultiObjectPicker.class);
            searchQuery = listConfig.mSearchQueryInfo;
            // Without a query in the config, a default built one is used.
            if (searchQuery == null) {
                searchQuery = new SearchQueryInfo.Builder().build();
            }
        }
    }

    /**
     * Clears the checked ids before reloading. The picker's selection is left as is.
     */
    public void refreshObjs() {
        checkedIds.clear();
        startRefresh();
    }

    /**
     * Returns the live checkedIds list, not a copy. It changes as rows are toggled and is emptied
     * by refreshObjs and applyActionType.
     */
    public List<String> getSelectedItems() {
        return checkedIds;
    }

    /**
     * Used in mode 1. The adapter asks it for each row whether that row's object id is in
     * checkedIds.
     */
    private MetaDataListAdapter.CheckedPicker checkedPicker = new MetaDataListAdapter.CheckedPicker() { //获取选择集合
        @Override
        public boolean isChecked(ObjectData objectData) {
            return checkedIds.contains(getObjectId(objectData));
        }
    };

    /**
     * payment_record rows open their detailUrl in a web page. Every other row opens the detail
     * screen given by the configured navigator.
     */
    private AdapterView.OnItemClickListener detailClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListItemArg itemArg = (ListItemArg) parent.getItemAtPosition(position);
            if (null == itemArg)
                return;

            ObjectData checkedData = itemArg.objectData;
            if (itemArg.objectDescribe != null && "payment_record".equals(itemArg.objectDescribe.getApiName())) {
                Shell.startJsApiWebActivity(fragmentActivity, itemArg.objectData.getString("detailUrl"));
            } else {
                startActivity(MetaDataConfig.getOptions().getNavigator().getDetailIntent(getContext(), checkedData.getObjectDescribeApiName(), checkedData.getID()));
            }
        }
    };

    private AdapterView.OnItemClickListener pickClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListItemArg objectItemArg = (ListItemArg) parent.getItemAtPosition(position);
            if (null == objectItemArg)
                return;
            ObjectData checkedData = objectItemArg.objectData;
            // 用户选中项的状态在picker中维护
            picker.reversePick(checkedData);
            // Redraws so that rows show the picker's new state.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Ids of the rows ticked in mode 1. A row with null data adds a null id.
     */
    private List<String> checkedIds = new ArrayList<>();
    private AdapterView.OnItemClickListener checkClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListItemArg item = (ListItemArg) parent.getItemAtPosition(position);

            if (null == item)
                return;

            final ObjectData checkedData = item.objectData;

            String objectId = getObjectId(checkedData);
            // Toggle example: with ["a"], tapping "a" gives [], and then tapping "b" gives ["b"].
            if (checkedIds.contains(objectId)) {
                checkedIds.remove(objectId);
            } else {
                checkedIds.add(objectId);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Every call, including the first from onListReady, clears checkedIds. Any value other than 1
     * or 2 acts as mode 0. Mode 2 gives the adapter the picker rather than checkedPicker. The
     * adapter must already exist, so this can only run after onListReady.
     */
    private void applyActionType(int actionType) {
        this.actionType = actionType;
        checkedIds.clear();
        if (actionType == 1) {
            adapter.setCheckMode(true); //设置多选模式开始
            adapter.setCheckedPicker(checkedPicker);  //adapter设置CheckedPicker获取选择集合
            getListView().setOnItemClickListener(checkClickListener); //当前Fragement设置checkClickListener
        } else if (actionType == 2) {
            adapter.setCheckMode(true);
            adapter.setObjectPicker(picker); //adapter设置选择集合
            getListView().setOnItemClickListener(pickClickListener);  //当前Fragement设置pickClickListener
        } else {
            adapter.setCheckMode(false);
            getListView().setOnItemClickListener(detailClickListener); //当前Fragement设置detailClickListener
        }
        adapter.notifyDataSetChanged();
    }

    public void setActionType(int actionType) {
        // Asking for the current mode does nothing, so the checked ids survive.
        if (this.actionType == actionType) {
            return;
        }
        applyActionType(actionType);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        adapter = new MetaDataListAdapter(fragmentActivity);
        getListView().setDividerHeight(1);
        getListView().setDivider(null);

        setAdapter(adapter);
        // Starts in the mode taken from the config, or in mode 0 when no arguments were given.
        applyActionType(actionType);
    }

    private String getObjectId(ObjectData data) {
        return data == null ? null : data.getID();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the first row.
        searchQuery.setOffset(0);
        MetaDataRepository.getInstance().getRelatedList(listConfig.mSourceData.getID(), listConfig.mSourceData.getObjectDescribeApiName(),
                true, listConfig.mRefTabObject.getApiName(), listConfig.mLookupRelatedListName, searchQuery, null, null, new MetaDataSource.GetRelatedListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> objectDataList,
                                          ObjectDescribe objectDescribe,
                                          Layout layout,
                                          int total) {
                        stopRefresh(true);
                        infoManager.setInfos(ListItemArg.getList(objectDataList, layout, objectDescribe));
                        adapter.updateDataList(infoManager.getInfos());
                        // The UnRelationMenuEvent is posted only in detail mode, after a
                        // successful refresh.
                        if (actionType == 0) {
                            PublisherEvent.post(new UnRelationMenuEvent());
                        }
                        refreshView();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // The false flag marks this refresh as failed. The old list stays in
                        // place.
                        stopRefresh(false);
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already held. For example, after one page of 20 the
        // next request starts at 20.
        searchQuery.setOffset(infoManager.getInfosSize());
        MetaDataRepository.getInstance().getRelatedList(listConfig.mSourceData.getID(), listConfig.mSourceData.getObjectDescribeApiName(),
                true, listConfig.mRefTabObject.getApiName(), listConfig.mLookupRelatedListName, searchQuery, null, null, new MetaDataSource.GetRelatedListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> objectDataList,
                                          ObjectDescribe objectDescribe,
                                          Layout layout,
                                          int total) {
                        stopLoadMore();
                        infoManager.setCacheInfos(ListItemArg.getList(objectDataList, layout, objectDescribe));
                        adapter.updateDataList(infoManager.getInfos());
                        refreshView();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        stopLoadMore();
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @Override
    public boolean isEmpty() { //列表为空
        return infoManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return infoManager.haveMoreInfos();
    }
}
