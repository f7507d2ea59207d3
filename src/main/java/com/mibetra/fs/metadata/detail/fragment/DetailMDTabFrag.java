/*
 * Shows a master record's related child records in a tab, as one table grouped by child table,
 * with a count board as the list header. onCreate takes the argument, or restores the stored list,
 * describe and fetch flags, and builds the adapter. onViewCreated attaches the header and adapter
 * and redraws any stored data. onCurrent starts loadData once per record, and loadData fetches
 * every related record in a single request. A successful response is stored, then passed through
 * showDataList, showData and buildItems into the adapter, the count board and the list, empty or
 * add-button state. setTabArg swaps the record and bumps loadRequestId so that responses for the
 * old record are dropped.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.MultiTableComponent;
import com.mibetra.fs.metadata.beans.components.TableComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.RecordTypeField;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.commonviews.ITabReSelectedListener;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.RecordTypeConverter;
import com.mibetra.fs.metadata.detail.fragment.base.TabScrollableListFragment;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.count.CountBoardMView;
import com.mibetra.fs.metadata.modify.count.CountUtils;
import com.mibetra.fs.metadata.modify.modelviews.table.DetailItemEditLisWrapper;
import com.mibetra.fs.metadata.modify.modelviews.table.DetailItemEditListener;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailMDTabFrag extends TabScrollableListFragment implements ITabReSelectedListener, IDetailTabFrag {
    protected DetailMDFragArg fragArg;
    /**
     * Used as the limit of the single request in loadData, whose offset is always 0, so at most
     * this many related records are fetched.
     */
    protected int pageSize = 1000;

    /**
     * Records from the last successful response; kept across view recreation and written to saved
     * state so the list can be redrawn without a new request.
     */
    protected List<ObjectData> dataList;
    protected ObjectDescribe objectDescribe;
    protected TableListAdapter tableAdapter;
    /**
     * Built once by createHeaderView and reused when the view is recreated; updateCountBoard casts
     * it to CountBoardMView.
     */
    protected ModelView headerView;

    protected List<ButtonOption> buttonOptions;
    /**
     * Filled lazily by getRecordTypeLabel from the first non-null describe it sees, and not reset
     * by setTabArg.
     */
    protected RecordTypeField recordTypeField;

    /**
     * A null arg gives a fragment with no arguments, so fragArg stays null and loadData shows the
     * missing-parameter message; any other arg type than DetailMDFragArg throws
     * IllegalArgumentException.
     */
    public static DetailMDTabFrag newInstance(DetailTabFragArg arg) {
        DetailMDTabFrag frag = new DetailMDTabFrag();
        if (arg != null) {
            if (!(arg instanceof DetailMDFragArg)) {
                throw new IllegalArgumentException("arg must be instanceof DetailMDFragArg");
            }
            Bundle args = new Bundle();
            args.putSerializable("key_frag_arg", arg);
            frag.setArguments(args);
        }
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A first start reads the argument given to newInstance; a recreated fragment reads the
        // saved one instead, which carries any record switched in later through setTabArg.
        if (savedInstanceState == null) {
            if (arguments != null) {
                fragArg = (DetailMDFragArg) arguments.getSerializable("key_frag_arg");
            }
        } else {
            fragArg = (DetailMDFragArg) savedInstanceState.getSerializable("key_frag_arg");
            dataList = (List<ObjectData>) savedInstanceState.getSerializable(dataListKey);
            objectDescribe = (ObjectDescribe) savedInstanceState.getSerializable(describeKey);
            FetchDataControl control = (FetchDataControl) savedInstanceState.getSerializable(fetchCtrlKey);
            // A missing saved control keeps the fresh default, so the first onCurrent loads
            // again.
            if (control != null) {
                fetchControl = control;
                // A request from the previous instance cannot deliver here, so load again.
                if (fetchControl.isDataLoading) {
                    fetchControl.isDataLoading = false;
                    fetchControl.hasTryLoadData = false;
                }
            }
        }
        // Created in onCreate rather than with the view, so its items outlive view recreation and
        // onViewCreated can reattach them.
        tableAdapter = createAdapter();
        tableAdapter.setEditListener(itemEditListener);
    }

    /**
     * Field initializers run when the fragment is constructed, so these keys are already set when
     * onCreate reads them, even though they are declared after it.
     */
    final protected String describeKey = "key_detail_list_describe";
    final protected String dataListKey = "key_detail_data_list";
    final protected String fetchCtrlKey = "key_fetch_ctrl";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_frag_arg", fragArg);
        outState.putSerializable(dataListKey, (ArrayList) dataList);
        outState.putSerializable(describeKey, objectDescribe);
        outState.putSerializable(fetchCtrlKey, fetchControl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is detached before the header check and reattached afterwards, so the header
        // is added while no adapter is set.
        setListAdapter((ListAdapter) null);
        if (getListView().getHeaderViewsCount() == 0) {
            if (headerView == null) {
                headerView = createHeaderView(getContext());
            }
            getListView().addHeaderView(headerView.getView());
        }
        // Button options are read before the adapter is attached, so the adapter's setRightVisible
        // state matches the current argument from the first draw.
        checkButtonConfig();
        setListAdapter(tableAdapter);
        updateViewState();

        // Once a load has been tried, redraw from the stored list and describe; this covers both
        // restored state and a view rebuilt while the fragment lived.
        if (fetchControl.hasTryLoadData) {
            showDataList(dataList, objectDescribe);
        }
        // A request started before this view was built is still running, so keep the list hidden
        // until its callback calls setListShown(true).
        if (fetchControl.isDataLoading) {
            setListShown(false);
        }
    }

    //创建列表适配器
    protected TableListAdapter createAdapter() {
        return new TableListAdapter(getContext(), false);
    }

    //创建表头titleview
    protected ModelView createHeaderView(Context context) {
        return new CountBoardMView(context, false);
    }

    //切换主数据详情
    @Override
    public void setTabArg(DetailTabFragArg newArg) {
        // Only a DetailMDFragArg is taken; any other argument, including null, leaves the tab
        // unchanged.
        if (newArg instanceof DetailMDFragArg) {
            fragArg = (DetailMDFragArg) newArg;
            // Mark the data as not loaded. If the tab is hidden, the next onCurrent loads it; if
            // it is visible, it loads now.
            fetchControl.hasTryLoadData = false;
            // A request for the previous record is discarded when it returns.
            fetchControl.isDataLoading = false;
            loadRequestId++;
            checkButtonConfig();
            // Loads at once only when the tab is both shown and marked visible to the user;
            // otherwise onCurrent picks it up.
            if (isVisible() && getUserVisibleHint()) {
                loadData();
            }
        }
    }

    //检查按钮显示配置
    protected void checkButtonConfig() {
        buttonOptions = null;
        // A null fragArg or a null component both leave buttonOptions null; otherwise they are the
        // component's buttons.
        buttonOptions = fragArg == null ? buttonOptions : fragArg.component == null ? null : fragArg.component.getButtons();
        if (tableAdapter != null) {
            tableAdapter.setRightVisible(hasAddButton());
        }
    }

    //是否有新建按钮
    protected boolean hasAddButton() {
        // Case-sensitive match on the action; for example actions Edit and Add give true, while
        // add or an empty list gives false.
        if (buttonOptions != null) {
            for (ButtonOption option : buttonOptions) {
                if (TextUtils.equals("Add", option.action)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // Runs loadData at most once per record; setTabArg clears the flag so the next current tab
        // loads the new record.
        if (!fetchControl.hasTryLoadData) {
            fetchControl.hasTryLoadData = true;
            loadData();
        }
    }

    @Override
    public void onTabReSelected() {
    }

    protected void loadData() {
        // Set before the early returns, so onCurrent never starts a second attempt.
        fetchControl.hasTryLoadData = true;
        // A request already in flight blocks a second one, for example a double tap on the retry
        // button.
        if (fetchControl.isDataLoading) {
            return;
        }
        // With no argument no request is made, and since hasTryLoadData is already true, onCurrent
        // does not try again.
        if (fragArg == null) {
            ToastUtils.show("缺少参数");
            showEmpty("缺少参数");
            return;
        }
        setListShown(false);
        fetchControl.isDataLoading = true;
        // The id taken here is compared in both callbacks; any later loadData or setTabArg raises
        // loadRequestId, so this response is then ignored.
        final int requestId = ++loadRequestId;

        SearchQueryInfo queryInfo = new SearchQueryInfo.Builder()
                .limit(getPageSize())
                .offset(0).build();/**列表一次性加载全部数据;*/

        // Requests the related list of the master record by its ID and describe API name, for the
        // component's referenced object and related list name.
        MetaDataRepository.getInstance().getRelatedList(fragArg.masterObjectData.getID(),
                fragArg.masterObjectDescribe.getApiName(),
                true,
                fragArg.component.getRefObjectApiName(),
                fragArg.component.getRelatedListName(),
                queryInfo, null, null, new MetaDataSource.GetRelatedListCallBack() {
                    @Override
                    public void onSuccess(List<ObjectData> objectDatas, ObjectDescribe objectDescribe, Layout layout, int total) {
                        // A stale response changes nothing, not even the loading flag, which
                        // setTabArg or the newer request already owns.
                        if (requestId != loadRequestId) {
                            return;
                        }
                        // Stored before drawing so onViewCreated, getRelatedDataMap and saved
                        // state all see the same list.
                        dataList = objectDatas;
                        DetailMDTabFrag.this.objectDescribe = objectDescribe;
                        setListShown(true);
                        showDataList(objectDatas, objectDescribe);
                        fetchControl.isDataLoading = false;
                        // isDataLoaded is set only here, and no shown code clears it, so it means
                        // at least one load has succeeded.
                        fetchControl.isDataLoaded = true;
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (requestId != loadRequestId) {
                            return;
                        }
                        // On failure the previous dataList and isDataLoaded are kept; clearing
                        // isDataLoading lets the retry button in showLoadError start a new
                        // request.
                        ToastUtils.show(reason);
                        fetchControl.isDataLoading = false;
                        setListShown(true);
                        showLoadError();
                    }
                });
    }

    protected int getPageSize() {
        return pageSize;
    }

    /**
     * Built at construction, so it is already set when onCreate hands it to the adapter.
     */
    protected DetailItemEditListener itemEditListener = new DetailItemEditLisWrapper() {
        @Override
        public void onItemClick(TableListItemArg item) {
            Context context = getContext();
            // Opens the clicked record's detail screen through the configured navigator, using
            // that record's describe API name and ID.
            Intent intent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(context, item.objectDescribe.getApiName(),
                    item.objectData.getID());
            startActivity(intent);
        }

        @Override
        public void onAddClick(String recordType) {
            //新建数据
            MetaModifyConfig.Builder builder = MetaModifyConfig.builder();
            // Opens the create screen for the referenced object with the chosen record type, in
            // create mode, with back-fill info built from the related list name and the master
            // record.
            builder.setApiName(fragArg.component.getRefObjectApiName()).setRecordTypeId(recordType).setEditType(false)
                    .setBackFillInfos(MetaDataUtils.buildBackFillInfos(fragArg.component.getRelatedListName(), fragArg.masterObjectData, false));

            Intent intent = MetaDataAddOrEditAct.getIntent(getContext(), builder.build());
            startActivity(intent);
        }
    };

    //获取明细数据
    public Map<String, List<ObjectData>> getRelatedDataMap() {
        Map<String, List<ObjectData>> resultMap = null;
        if (fetchControl.isDataLoaded) {
            resultMap = new HashMap<>();
            List<ObjectData> tempDataList = new ArrayList<>();
            if (dataList != null) {
                tempDataList.addAll(dataList);
            }
            resultMap.put(fragArg.component.getRefObjectApiName(), tempDataList);
        }
        return resultMap;
    }

    protected void showDataList(List<ObjectData> objectDatas, ObjectDescribe objectDescribe) {
        // The table always gets a fake leading item per child table here.
        showData(objectDatas, objectDescribe, true);
    }

    protected void showData(List<ObjectData> objectDatas, ObjectDescribe objectDescribe, boolean showFakeItem) {
        // When isActive() is false the response is not drawn; dataList still holds it, and
        // onViewCreated draws it once a view exists.
        if (!isActive()) {
            return;
        }
        if (fragArg == null || fragArg.component == null) {
            return;
        }

        List<TableListItemArg> items = buildItems(objectDatas, objectDescribe, showFakeItem);
        tableAdapter.updateDataList(items);

        // Count fields are found from the master layout and describe for this child object, then
        // shown against the master record in the header.
        List<CountFormField> countItems = CountUtils.getCountFormFieldsBySubObj(fragArg.masterLayout,
                fragArg.masterObjectDescribe,
                fragArg.component.getRefObjectApiName());

        updateCountBoard(countItems, fragArg.masterObjectData);
        updateViewState();

        if (isResumed()) {
            addScreenHeightToParent();
        }
    }

    /**
     * Starts from the list shown and the empty view hidden, then switches to another state only
     * for the cases below.
     */
    protected void updateViewState() {
        getListView().setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        final List<TableListItemArg> items = tableAdapter.getDataList();
        if (items == null || items.isEmpty()) {
            showEmpty(null);
            return;
        }

        boolean hasAddButton = hasAddButton();
        boolean hasRealItem = false;
        for (TableListItemArg item : items) {
            if (!item.isFakeItem) {
                hasRealItem = true;
                break;
            }
        }

        // Only fake items means no records: with an Add action and a single child table, show its
        // add button; with no Add action, show the empty text; with an Add action and, say, two
        // child tables, keep the list with its two fake items.
        if (hasAddButton && !hasRealItem && items.size() == 1) {
            showAddButton(items.get(0));
        } else if (!hasAddButton && !hasRealItem) {
            showEmpty(null);
        }
    }

    protected void showEmpty(String errorMsg) {
        getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The button's earlier retry or add listener is removed so a hidden button cannot fire it;
        // a null or empty message falls back to the default no-data text.
        emptyView.getButton().setOnClickListener(null);
        emptyView.setButtonShown(false);
        emptyView.setText(TextUtils.isEmpty(errorMsg) ? "暂无数据" : errorMsg);
    }

    protected void showLoadError() {
        getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe to call again because onFailure cleared isDataLoading before this view was
                // shown.
                loadData();
            }
        });
        emptyView.getButton().setText("重新加载");
        emptyView.setButtonShown(true);
    }

    protected void showAddButton(final TableListItemArg item) {
        getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEditListener != null) {
                    // item.recordType of a fake item is its child table's referenced API name,
                    // which buildItems matches against record types.
                    itemEditListener.onAddClick(item.recordType);
                }
            }
        });
        // The label joins the add prefix with the child object's display name.
        emptyView.getButton().setText("添加" + item.objectDescribe.getDisplayName());
        emptyView.setButtonShown(true);
    }

    //更新统计板的数据
    protected void updateCountBoard(List<CountFormField> countFormFields, ObjectData masterObjectData) {
        CountBoardMView view = (CountBoardMView) headerView;
        view.setData(countFormFields, masterObjectData);
    }

    /**
     * Builds the rows in child-table order: an optional fake item for each table, then that
     * table's records. A record is shown only when its record type equals some child table's
     * getRefObjectApiName(). For example, tables A and B with records r1 of type A, r2 of type C
     * and r3 of type A give fakeA, r1, r3, fakeB; r2 is dropped.
     */
    protected List<TableListItemArg> buildItems(List<ObjectData> dataList, ObjectDescribe objectDescribe, boolean showFakeItem) {
        final List<TableListItemArg> result = new ArrayList<>();
        List<Component> countFormFields = fragArg.component.getChildComponent();
        if (countFormFields == null || dataList == null) {
            return result;
        }

        Map<String, Layout> layoutMap = new HashMap<>();
        // Each child table gets its own one-component Layout with field names shown; if two tables
        // share a key, the later layout replaces the earlier one.
        for (Component countFormField : countFormFields) {
            TableComponent tf = (TableComponent) countFormField;
            Layout l = new Layout();
            List<Map> maps = new ArrayList<>();
            maps.add(tf.getMap());
            l.setComponentMaps(maps);
            l.setShowFieldName(true);
            layoutMap.put(tf.getRefObjectApiName(), l);
        }

        // Empty only when there are no child tables, and then no rows are produced.
        if (layoutMap.isEmpty()) {
            return result;
        }
        Map<String, List<TableListItemArg>> tempMap = new HashMap<>();
        // Records keep their response order inside each group.
        for (ObjectData objectData : dataList) {
            String recordType = objectData.getRecordType();
            Layout layout = layoutMap.get(objectData.getRecordType());
            if (layout == null) {
                continue;
            }
            if (tempMap.get(recordType) == null) {
                tempMap.put(recordType, new ArrayList<TableListItemArg>());
            }
            TableListItemArg item = new TableListItemArg(recordType, objectData, null, layout, objectDescribe);
            item.recordTypeLable = getRecordTypeLabel(recordType, objectDescribe);
            tempMap.get(recordType).add(item);
        }

        for (Component countFormField : countFormFields) {
            TableComponent tf = (TableComponent) countFormField;
            String refApiName = tf.getRefObjectApiName();

            if (showFakeItem) {
                TableListItemArg fakeItem = new TableListItemArg(refApiName, null, null, layoutMap.get(refApiName), objectDescribe);
                fakeItem.isFakeItem = true;
                fakeItem.recordTypeLable = getRecordTypeLabel(refApiName, objectDescribe);
                result.add(fakeItem);
            }

            // Tables with no matching records add only their fake item, or nothing when
            // showFakeItem is false.
            List<TableListItemArg> items = tempMap.get(tf.getRefObjectApiName());
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    /**
     * Converts the record type value to its label through the describe's record type field; with
     * no such field the label is an empty string.
     */
    protected String getRecordTypeLabel(String recordType, ObjectDescribe objectDescribe) {
        if (recordTypeField == null && objectDescribe != null) {
            recordTypeField = MetaModifyUtil.getRecordTypeField(objectDescribe);
        }
        return recordTypeField != null ? new RecordTypeConverter().convert(recordType, new IFieldContext() {
            @Override
            public Field getField() {
                return recordTypeField;
            }
        }) : "";
    }

    /**
     * 存储一些状态，后续需要根据这个状态做一些处理的
     **/
    protected FetchDataControl fetchControl = new FetchDataControl();

    /**
     * Not saved, so it starts at 0 in each instance; both loadData and setTabArg increment it.
     */
    private int loadRequestId;

    /**
     * hasTryLoadData means a load was started or attempted for the current argument, isDataLoading
     * means a request is in flight, isDataLoaded means at least one load succeeded.
     */
    protected static class FetchDataControl implements Serializable {
        public boolean hasTryLoadData;
        public boolean isDataLoading;
        public boolean isDataLoaded;
    }

    /**
     * Adds the multi-table component that lists the child tables and the buttons used by this tab.
     */
    public static class DetailMDFragArg extends DetailTabFragArg {
        public MultiTableComponent component;
    }
}
