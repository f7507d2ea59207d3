/*
 * Turns a reference field's where-filters into a CommonQueryInfo whose conditions carry integer
 * comparison codes. buildQueryInfo looks these codes up through getOperatorCode in the static
 * table. The remaining helpers build hidden back-fill entries for field names and copy object data
 * out of a select config.
 */
package com.mibetra.fs.metadata.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.MetaFilterInfo;
import com.mibetra.fs.metadata.beans.fields.MetaWhere;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldCrmObjUtil {

    //operator 枚举: EQ, N, GT, GTE, LT, LTE, LIKE, NLIKE, IS, ISN, IN, NIN, BETWEEN, NBETWEEN
    private static final Map<String, Integer> operatorCodes = new HashMap<>();

    static {
        operatorCodes.put("EQ", 1);
        operatorCodes.put("N", 2);
        operatorCodes.put("GT", 3);
        operatorCodes.put("GTE", 4);
        operatorCodes.put("LT", 5);
        operatorCodes.put("LTE", 6);
        operatorCodes.put("LIKE", 7);
        operatorCodes.put("NLIKE", 8);
        operatorCodes.put("IS", 9);
        operatorCodes.put("ISN", 10);

        operatorCodes.put("IN", 13);
        operatorCodes.put("NIN", 8);
        operatorCodes.put("BETWEEN", 7);
        operatorCodes.put("NBETWEEN", 7);
    }

    public static int getOperatorCode(String operator) {
        // Any name missing from the table, including null, maps to 7.
        if (operatorCodes.containsKey(operator)) {
            return operatorCodes.get(operator);
        } else {
            return 7;
        }
    }

    public static CommonQueryInfo buildQueryInfo(ObjectReferenceFiled objectReferenceFiled,
                                                 ObjectData objectData) {
        List<MetaWhere> metaWheres;
        // Returns null when the field is null or has no wheres. Otherwise the filters of all
        // wheres are flattened, in order, into one conditions list.
        if (objectReferenceFiled != null && (metaWheres = objectReferenceFiled.getWheres()) != null && !metaWheres.isEmpty()) {
            CommonQueryInfo queryInfo = new CommonQueryInfo();
            queryInfo.conditions = new ArrayList<>();

            List<FilterConditionInfo> conditions = queryInfo.conditions;

            for (MetaWhere metaWhere : metaWheres) {

                // Null wheres and wheres without filters are skipped.
                if (metaWhere == null || metaWhere.getFilters() == null) {
                    continue;
                }

                for (MetaFilterInfo filterInfo : metaWhere.getFilters()) {
                    FilterConditionInfo conditionInfo = new FilterConditionInfo();
                    // Multiple values are joined with "|": ["a", "b"] becomes "a|b".
                    conditionInfo.filterValue = TextUtils.join("|", filterInfo.getFieldValues());
                    conditionInfo.fieldName = filterInfo.getFieldName();
                    conditionInfo.comparison = getOperatorCode(filterInfo.getOperator());
                    conditionInfo.valueType = filterInfo.getValueType();

                    // Only filters with value type 2 get the object data, serialized to JSON by
                    // fastjson; other types, or missing data, leave objectDataString unset.
                    if (filterInfo.getValueType() == 2 &&
                        objectData != null && objectData.getMap() != null) {
                        conditionInfo.objectDataString = JSON.toJSONString(objectData.getMap());
                    }

                    conditions.add(conditionInfo);
                }
            }

            return queryInfo;
        } else {
            return null;
        }
    }

    public static CommonQueryInfo buildQueryInfoWithoutData(ObjectReferenceFiled objectReferenceFiled) {
        return buildQueryInfo(objectReferenceFiled, null);
    }

    //为每个非空字段构建隐藏的回填信息
    @NonNull
    public static Map<String, BackFillInfo> buildBackFillMap(List<String> allFields) {
        // Never null. Empty field names are skipped, and a repeated name replaces its earlier
        // entry.
        Map<String, BackFillInfo> backFillMap = new HashMap<>();
        if (allFields != null && !allFields.isEmpty()) {
            BackFillInfo backFillInfo;
            for (String field : allFields) {
                if (!TextUtils.isEmpty(field)) {
                    backFillInfo = new BackFillInfo(field, null, null, false);
                    backFillInfo.hide = true;

                    backFillMap.put(field, backFillInfo);
                }
            }
        }
        return backFillMap;
    }

    public static ObjectData extractObjectData(CrmObjectSelectConfig selectConfig) {
        ObjectData result = null;
        // Null when the config, its extend bean or its data map is null.
        if (selectConfig != null && selectConfig.mExtendBean != null && selectConfig.mExtendBean.mObjectDataMap != null) {
            // The map is copied into a new HashMap, so adding or removing keys on the result
            // leaves the config's map unchanged; the values themselves are shared.
            result = new ObjectData(new HashMap(selectConfig.mExtendBean.mObjectDataMap));
        }

        return result;
    }
}
