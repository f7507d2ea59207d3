/*
 * Shows a paged list of records for one object describe ID taken from the fragment arguments, and
 * opens a record's detail screen when a row is tapped. Callers set the sort order, a single
 * filter, or a filter scene with filter results; each setter stores its state and then calls
 * startRefresh. onRefresh and onLoadMore both build a SearchQueryInfo from that state and ask the
 * MetaDataRepository for records. Results are stored in infosManager, which feeds the adapter
 * after each success and also answers isEmpty and canLoadMore.
 */
package com.mibetra.fs.metadata.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.FilterScene;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.list.adapter.MetaDataListAdapter;
import com.mibetra.fs.metadata.list.beans.ListItemArg;
import com.mibetra.fs.metadata.list.beans.search_query2.OrderInfo;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.sort.SortType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fscommon.util.RefreshInfosManager;

import java.util.List;

public class MetaDataListFrag extends XListFragment {

    protected MetaDataListAdapter listAdapter;
    /**
     * Holds the loaded rows; it exists from construction so onListReady can hand its list to the
     * adapter before any data arrives.
     */
    protected RefreshInfosManager<ListItemArg> infosManager = new RefreshInfosManager<>();

    /**
     * Read from the "object_describe_ID" argument in initContent; both loaders refuse to query
     * while it is empty.
     */
    protected String objectDescribeId;
    protected MetaDataRepository repository = MetaDataRepository.getInstance();

    //排序方式
    private OrderInfo orderInfo;
    /**
     * Single filter that setFilterInfo replaces, such as the search box's name filter; it is sent
     * together with every entry of filterResults.
     */
    private FilterInfo filterInfo;
    private FilterScene filterScene;
    private List<FilterModelResult> filterResults;

    /**
     * Kept so a setMultiSelect call made before the view exists is applied again in onListReady.
     */
    private boolean multiSelect = false;

    private XListView listView;

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private OnRefreshListener refreshListener;

    /**
     * The argument keys must match the ones initContent reads back.
     */
    public static MetaDataListFrag newInstance(String objectDescribeId, boolean refreshNow) {
        MetaDataListFrag personDisListFrag = new MetaDataListFrag();
        Bundle bundle = new Bundle();

        bundle.putString("object_describe_ID", objectDescribeId);
        bundle.putBoolean("refresh_now", refreshNow);

        personDisListFrag.setArguments(bundle);
        return personDisListFrag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        if (getArguments() != null) {
            objectDescribeId = getArguments().getString("object_describe_ID");
        }
        // Starts from the SortType default, so the first refresh is sorted even if setOrderInfo is
        // never called.
        orderInfo = SortType.getDefaultOrder();
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        listView = getListView();
        listView.setDividerHeight(1);
        listView.setDivider(null);

        listAdapter = new MetaDataListAdapter(getContext());
        listAdapter.setDataList(infosManager.getInfos());

        // Re-applies the stored flag, because the empty view may not have existed when
        // setMultiSelect was first called.
        setMultiSelect(multiSelect);

        getEmptyView().getButton().setText("重置筛选项");

        setEmptyText("无匹配结果");
        // Looks up resetClickListener at click time, so a listener set after the list is ready
        // still takes effect.
        getEmptyView().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetClickListener != null) {
                    resetClickListener.onClick(v);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ListItemArg because the adapter is typed on it; a row without
                // objectData does nothing on tap.
                ListItemArg listItemArg = (ListItemArg) parent.getItemAtPosition(position);
                ObjectData objectData = null;
                if (listItemArg != null) {
                    objectData = listItemArg.objectData;
                }
                if (objectData != null) {
                    // The detail intent comes from the configured navigator, keyed by the record's
                    // API name and ID.
                    startActivity(MetaDataConfig.getOptions()
                            .getNavigator()
                            .getDetailIntent(fragmentActivity,
                                    objectData.getObjectDescribeApiName(),
                                    objectData.getID()));
                }
            }
        });
        setAdapter(listAdapter);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        startRefresh();
    }

    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
        // Clearing the order means the next refresh passes a null order to the query builder.
        this.orderInfo = null;
        startRefresh();
    }

    /**
     * Scene and results are replaced together; order and filterInfo stay as they were.
     */
    public void applyFilterScene(FilterScene filterScene, List<FilterModelResult> filterResults) {
        this.filterScene = filterScene;
        this.filterResults = filterResults;
        startRefresh();
    }

    /**
     * Replaces order, scene and results in one step with a single refresh; filterInfo is kept.
     */
    public void applyQuery(OrderInfo orderInfo, FilterScene filterScene, List<FilterModelResult> filterResults) {
        this.orderInfo = orderInfo;
        this.filterScene = filterScene;
        this.filterResults = filterResults;
        startRefresh();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // The empty view is null before the list is ready, so the flag alone is stored then.
        if (getEmptyView() != null) {
            getEmptyView().setButtonVisible(this.multiSelect);
        }
    }

    private View.OnClickListener resetClickListener;

    public void setResetClickListener(View.OnClickListener resetClickListener) {
        this.resetClickListener = resetClickListener;
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(objectDescribeId)) {
            onRefreshFailed("缺少必要的参数");
            return;
        }

        // No offset is set, so this asks for the first page; order, filterInfo and every filter
        // result are combined into one query.
        SearchQueryInfo.Builder builder = new SearchQueryInfo.Builder()
                .addOrder(orderInfo)
                .addFilter(filterInfo);
        applyFilterResults(builder);
        repository.getDataList(objectDescribeId,
                builder.build(),
                filterScene == null ? null : filterScene.id, new MetaDataSource.GetDataListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> list, ObjectDescribe objectDescribe, Layout layout) {
                        // The fetched list replaces the stored rows first; the listener then gets
                        // the raw records, and the adapter is redrawn only in onRefreshSucceeded.
                        infosManager.setInfos(ListItemArg.getList(list, layout, objectDescribe));
                        if (refreshListener != null) {
                            refreshListener.onRefreshed(list, objectDescribe, layout);
                        }
                        onRefreshSucceeded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        onRefreshFailed(msg);
                    }
                });
    }

    /**
     * Adds the filterInfos of each result in list order; a null list adds nothing.
     */
    private void applyFilterResults(SearchQueryInfo.Builder builder) {
        if (filterResults != null) {
            for (FilterModelResult result : filterResults) {
                builder.addFilters(result.filterInfos);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(objectDescribeId)) {
            onRefreshFailed("缺少必要的参数");
            return;
        }

        // The offset is the count already loaded: with 20 rows, the next page starts at 20.
        // Filters, order and scene must match onRefresh, or pages would come from different
        // result sets.
        SearchQueryInfo.Builder builder = new SearchQueryInfo.Builder()
                .offset(infosManager.getInfosSize())
                .addFilter(filterInfo)
                .addOrder(orderInfo);
        applyFilterResults(builder);
        repository.getDataList(objectDescribeId,
                builder.build(),
                filterScene == null ? null : filterScene.id, new MetaDataSource.GetDataListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> list, ObjectDescribe objectDescribe, Layout layout) {
                        // The new page goes to setCacheInfos, and onLoadMoreSucceeded then redraws
                        // the adapter from getInfos.
                        infosManager.setCacheInfos(ListItemArg.getList(list, layout, objectDescribe));
                        onLoadMoreSucceeded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadMoreFailed(msg);
                    }
                });
    }

    public void onRefreshSucceeded() {
        // The adapter is refilled from infosManager, not from the callback's list.
        listAdapter.updateDataList(infosManager.getInfos());
        stopRefresh(true);
        refreshView();
    }

    public void onRefreshFailed(String msg) {
        stopRefresh();
        // An empty or null message falls back to a default text.
        ToastUtils.show(TextUtils.isEmpty(msg) ? "刷新失败" : msg);
    }

    public void onLoadMoreSucceeded() {
        // 这个方法是已经加载了更多
        listAdapter.updateDataList(infosManager.getInfos());
        stopLoadMore();
        refreshView();
    }

    public void onLoadMoreFailed(String msg) {
        stopLoadMore();
        ToastUtils.show(TextUtils.isEmpty(msg) ? "加载更多失败" : msg);
    }

    @Override
    public boolean isEmpty() {
        // A refresh that returns zero rows makes this true.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // Whether another page is offered is left entirely to infosManager.
        return infosManager.haveMoreInfos();
    }

    /**
     * Called after each successful refresh only, not after load-more, with the records and the
     * describe and layout they came with.
     */
    public interface OnRefreshListener {
        void onRefreshed(List<ObjectData> dataList, ObjectDescribe objectDescribe, Layout layout);
    }

}
