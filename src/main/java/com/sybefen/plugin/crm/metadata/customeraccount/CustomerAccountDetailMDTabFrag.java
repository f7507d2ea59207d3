/*
 * Renders one related-object tab of the detail screen, grouping its rows by record type and
 * preparing the adapter's extra state. buildItems first calls buildTableItems, which builds a
 * layout for each child table component and keeps only records whose record type has one, with an
 * optional placeholder row at the head. It then counts rows per record type and caps the list that
 * is shown. It hands the adapter those counts, the tab objects, the record types read by
 * getRecordTypes and the fragment argument. The empty-view button and the adapter's add button
 * both launch creation through CustomerAccountBizUtil with those record types.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.TableComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.sybefen.plugin.crm.metadata.customeraccount.utils.CustomerAccountBizUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomerAccountDetailMDTabFrag extends DetailMDTabFrag {

    /**
     * Related tab objects set by newInstance; getRecordTypes searches them and buildItems passes
     * them to the adapter.
     */
    private List<RefTabObject> tabObjects;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * buildItems casts tableAdapter to CustomerAccountTableListAdapter, so the adapter made here
     * must keep that type.
     */
    @Override
    protected TableListAdapter createAdapter() {
        return new CustomerAccountTableListAdapter(getContext(), false);
    }

    /**
     * A null arg yields a fragment with no arguments and no tab objects, and any arg that is not a
     * DetailMDFragArg is rejected. Tab objects are kept only in the field, not in the arguments
     * Bundle.
     */
    public static CustomerAccountDetailMDTabFrag newInstance(DetailTabFragArg arg, List<RefTabObject> refTabObjects) {
        CustomerAccountDetailMDTabFrag frag = new CustomerAccountDetailMDTabFrag();
        if (arg != null) {
            if (arg instanceof DetailMDTabFrag.DetailMDFragArg) {
                frag.setTabObjects(refTabObjects);
                Bundle args = new Bundle();
                args.putSerializable("key_frag_arg", arg);
                frag.setArguments(args);
            } else {
                throw new IllegalArgumentException("arg must be instanceof DetailMDFragArg");
            }
        }
        return frag;
    }

    public void setTabObjects(List<RefTabObject> refTabObjects) {
        this.tabObjects = refTabObjects;
    }

    /**
     * Finds the tab object whose API name equals the fragment component's referenced object API
     * name. It turns the "options" list of that object's "record_type" describe field into
     * RecordType entries. Any missing step returns an empty list. A matching tab object with no
     * related object data also gives an empty list, even when its describe has options.
     */
    private List<RecordType> getRecordTypes() {
        List<RecordType> recordTypes = new ArrayList<>();
        if (tabObjects != null && tabObjects.size() != 0) {
            RefTabObject refTabObject = null;
            for (RefTabObject tabObject : tabObjects) {
                if (tabObject.getApiName() != null) {
                    // The first match wins; later tab objects with the same API name are ignored.
                    if (tabObject.getApiName().equals(this.fragArg.component.getRefObjectApiName())) {
                        refTabObject = tabObject;
                        break;
                    }
                }
            }
            if (refTabObject == null) {
                return recordTypes;
            } else {
                List<RefObjectData> recordTypeEndWithTime = refTabObject.getRefObjectDatas();
                if (recordTypeEndWithTime != null && recordTypeEndWithTime.size() != 0) {
                    ObjectDescribe describe = refTabObject.getObjectDescribe();
                    if (describe == null) {
                        return recordTypes;
                    } else {
                        Map fields = describe.getFields();
                        if (fields != null && fields.size() != 0) {
                            Field record_type = (Field) fields.get("record_type");
                            if (record_type != null && record_type.getMap() != null && record_type.getMap().get("options") != null) {
                                List<Map<String, Object>> options = (List<Map<String, Object>>) record_type.getMap().get("options");
                                Iterator iterator = options.iterator();

                                while (iterator.hasNext()) {
                                    Map tmp_record_type = (Map) iterator.next();
                                    // An option is kept only when both api_name and label exist
                                    // and are non-empty as strings; for example, an option with
                                    // label "A" but no api_name is skipped.
                                    if (tmp_record_type.get("api_name") != null && tmp_record_type.get("label") != null) {
                                        String api_name = tmp_record_type.get("api_name").toString();
                                        String label = tmp_record_type.get("label").toString();
                                        if (!TextUtils.isEmpty(api_name) && !TextUtils.isEmpty(label)) {
                                            RecordType recordType = new RecordType();
                                            recordType.apiName = api_name;
                                            recordType.label = label;
                                            recordTypes.add(recordType);
                                        }
                                    }
                                }
                            }
                            return recordTypes;
                        } else {
                            return recordTypes;
                        }
                    }
                } else {
                    return recordTypes;
                }
            }
        } else {
            return recordTypes;
        }
    }

    /**
     * Returns the capped list shown in the tab, but reports counts from the full list to the
     * adapter.
     */
    @Override
    protected List<TableListItemArg> buildItems(List<ObjectData> objectDatas, ObjectDescribe objectDescribe, boolean addFake) {
        List<TableListItemArg> dataList = new ArrayList<>();
        Map<String, List<TableListItemArg>> typeGroup = new HashMap<>();
        // buildTableItems puts the optional placeholder first. The total later given to the
        // adapter is this list's size minus one, so a placeholder plus 4 records gives 4.
        List<TableListItemArg> result = this.buildTableItems(objectDatas, objectDescribe, addFake);
        // Each record type's value starts at 0 on its first row and rises by one for each later
        // row, so it is one less than the row count: three rows of type "a" give 2.
        HashMap<String, Integer> count = new HashMap<>();
        if (result != null && result.size() > 0) {
            for (TableListItemArg item : result) {
                if (count.get(item.recordType) == null) {
                    count.put(item.recordType, 0);    // 计算item数量
                    List<TableListItemArg> recordTypeData = new ArrayList<>();
                    recordTypeData.add(item);
                    typeGroup.put(item.recordType, recordTypeData);  //根据recordtype分组
                } else {
                    typeGroup.get(item.recordType).add(item);  //根据recordtype分组
                    Integer temp = count.get(item.recordType);
                    count.put(item.recordType, temp + 1);  // 计算item数量
                }
                // The size check runs before each add, so rows keep being added until the list
                // holds 11.
                if (dataList.size() <= 10) {
                    dataList.add(item);  // 主数据前10条
                }
            }
        }
        ((CustomerAccountTableListAdapter) this.tableAdapter).setRefTabObjects(this.tabObjects);
        ((CustomerAccountTableListAdapter) this.tableAdapter).setRecordTypes(this.getRecordTypes());
        ((CustomerAccountTableListAdapter) this.tableAdapter).setFragArg(this.fragArg);
        ((CustomerAccountTableListAdapter) this.tableAdapter).setRecordTypeCounts(count, result != null ? result.size() - 1 : 0);
        return dataList;
    }

    /**
     * After the base sets up the empty view, its button gets a listener that launches creation
     * with the record types read at click time.
     */
    @Override
    protected void showAddButton(TableListItemArg itemArg) {
        super.showAddButton(itemArg);
        if (this.emptyView != null) {
            this.emptyView.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerAccountBizUtil.launchForRecordTypes(CustomerAccountDetailMDTabFrag.this.getRecordTypes(), CustomerAccountDetailMDTabFrag.this.getContext(), CustomerAccountDetailMDTabFrag.this.fragArg);
                }
            });
        }

    }

    /**
     * Casts each child component to TableComponent and gives it a one-component Layout keyed by
     * its referenced object API name. Records are matched to these layouts by their own record
     * type. Records with no layout are dropped, and a null child list or null record list returns
     * an empty list.
     */
    protected List<TableListItemArg> buildTableItems(List<ObjectData> objectDatas, ObjectDescribe objectDescribe, boolean addFake) {
        List<TableListItemArg> dataList = new ArrayList<>();
        List<Component> components = this.fragArg.component.getChildComponent();
        if (components != null && objectDatas != null) {
            Map<String, Layout> layoutMap = new HashMap();

            String refApiName;
            Component component;
            TableComponent tableComponent;

            for (Iterator iterator = components.iterator(); iterator.hasNext(); ) {
                component = (Component) iterator.next();
                tableComponent = (TableComponent) component;
                Layout layout = new Layout();
                layout.setComponentMaps(Collections.singletonList(tableComponent.getMap()));
                layout.setShowFieldName(true);
                // When two components share a referenced API name, only the later layout stays in
                // the map.
                layoutMap.put(tableComponent.getRefObjectApiName(), layout);
            }
            if (!layoutMap.isEmpty()) {
                Iterator iterator = objectDatas.iterator();
                ArrayList dataSorted = new ArrayList();

                while (iterator.hasNext()) {
                    ObjectData objectData = (ObjectData) iterator.next();
                    refApiName = objectData.getRecordType();
                    Layout layout = layoutMap.get(objectData.getRecordType());
                    if (layout != null) {
                        // The label for the row comes from getRecordTypeLabel, using the record's
                        // type and the describe.
                        TableListItemArg itemArg = new TableListItemArg(refApiName, objectData, (Layout) null, layout, objectDescribe);
                        itemArg.recordTypeLable = this.getRecordTypeLabel(refApiName, objectDescribe);
                        dataSorted.add(itemArg);
                    }
                }

                iterator = components.iterator();

                // only the first child component gets a placeholder item
                while (iterator.hasNext()) {
                    component = (Component) iterator.next();
                    tableComponent = (TableComponent) component;
                    refApiName = tableComponent.getRefObjectApiName();
                    if (addFake) {
                        // The placeholder has no record data and uses the first child component's
                        // layout; its type key is that component's referenced API name.
                        TableListItemArg fakeItem = new TableListItemArg(refApiName, (ObjectData) null, (Layout) null, layoutMap.get(refApiName), objectDescribe);
                        fakeItem.isFakeItem = true;
                        fakeItem.recordTypeLable = this.getRecordTypeLabel(refApiName, objectDescribe);
                        dataList.add(fakeItem);
                        addFake = false;
                    }
                }

                // Real records follow the placeholder in their input order.
                dataList.addAll(dataSorted);
            }
        }

        return dataList;
    }

}
