/*
 * Source data for a detail table whose rows can have different record types. buildTableItems
 * groups the rows under each detail layout's record type and wraps every row in a TableListItemArg
 * with its label. The label comes from the record type field, which is looked up once and cached.
 * The other methods give direct access to layouts, describes and names, with null or empty-string
 * results when the detail describe is missing.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.MultiLayout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.MultiTableComponent;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.RecordTypeField;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;
import com.mibetra.fs.metadata.dataconverter.converter.RecordTypeConverter;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 明细中多record Type Object's table 数据源
 */

public class TableComMViewArg extends ComponentViewArg {
    private DetailObjectDescribe detailDescribe;
    private List<ObjectData> dataList;
    public Layout layout;
    /**
     * Filled lazily by getRecordTypeLabel.
     */
    private RecordTypeField recordTypeField;

    public TableComMViewArg(Component component, Layout layout, ObjectDescribe objectDescribe, ObjectData objectData, DetailObjectDescribe detailDescribe, List<ObjectData> dataList, int scene) {
        super(component, objectDescribe, objectData, scene);
        this.layout = layout;
        this.detailDescribe = detailDescribe;
        this.dataList = dataList;
    }

    public List<MultiLayout> getMultiLayouts() {
        return detailDescribe == null ? null : detailDescribe.layoutList;
    }

    /**
     * On the first call, the record type field is looked up in the detail describe and cached.
     * While no field is found, the lookup is retried on each call and an empty string is returned.
     */
    public String getRecordTypeLabel(String recordType) {
        if (recordTypeField == null && detailDescribe != null && detailDescribe.objectDescribe != null) {
            recordTypeField = MetaModifyUtil.getRecordTypeField(detailDescribe.objectDescribe);
        }
        // The converter reads the field through this context, which always hands back the cached
        // field.
        return recordTypeField != null ? new RecordTypeConverter().convert(recordType, new IFieldContext() {
            @Override
            public Field getField() {
                return recordTypeField;
            }
        }) : "";
    }

    public MultiLayout findLayoutByRecordType(String recordType) {
        // Returns the first layout whose record type equals the given one, or null when the record
        // type is empty or there are no layouts.
        if (detailDescribe != null && detailDescribe.layoutList != null && !TextUtils.isEmpty(recordType)) {
            for (MultiLayout layout : detailDescribe.layoutList) {
                if (TextUtils.equals(recordType, layout.getRecordType())) {
                    return layout;
                }
            }
        }
        return null;
    }

    public ObjectDescribe getDetailObjectDescribe() {
        return detailDescribe == null ? null : detailDescribe.objectDescribe;
    }

    /**
     * Each layout gets a key, even when no rows match it. For example, layouts A and B with rows
     * A, A and C give A with two items and B with none, and row C is dropped. If two layouts share
     * a record type, the later entry replaces the earlier one.
     */
    public Map<String, List<TableListItemArg>> buildTableItems() {
        final Map<String, List<TableListItemArg>> tableItems = new HashMap<>();
        if (dataList != null && detailDescribe != null && !dataList.isEmpty() && detailDescribe.layoutList != null && !detailDescribe.layoutList.isEmpty()) {
            for (MultiLayout multiLayout : detailDescribe.layoutList) {
                List<TableListItemArg> tableDatas = new ArrayList<>();
                for (ObjectData objectData : dataList) {
                    if (TextUtils.equals(objectData.getRecordType(), multiLayout.getRecordType())) {
                        TableListItemArg itemArg = new TableListItemArg(multiLayout.getRecordType(), objectData, multiLayout.getDetailModifyLayout(),
                                multiLayout.getDetailListLayout(), detailDescribe.objectDescribe);
                        itemArg.recordTypeLable = getRecordTypeLabel(multiLayout.getRecordType());
                        tableDatas.add(itemArg);
                    }
                }
                tableItems.put(multiLayout.getRecordType(), tableDatas);
            }

        }
        return tableItems;
    }


    /**
     * Returns the main object's describe held by the base argument, not the detail object's
     * describe.
     */
    public ObjectDescribe getBaseObjectDescribe() {
        return objectDescribe;
    }

    public String getDisplayName() {
        return detailDescribe != null && detailDescribe.objectDescribe != null ? detailDescribe.objectDescribe.getDisplayName() : "";
    }

    /**
     * The component is cast to MultiTableComponent. When there is no component or its ref object
     * API name is empty, the detail object's API name is used instead.
     */
    public String getRefObjectApiName() {
        String backfillFieldAPiName = null;
        if (component != null) {
            backfillFieldAPiName = ((MultiTableComponent) component).getRefObjectApiName();
        }
        return TextUtils.isEmpty(backfillFieldAPiName) ? detailDescribe.objectDescribe.getApiName() : backfillFieldAPiName;
    }
}
