/*
 * Finds the largest numeric value of the configured field across the source records and rounds it
 * to the field's decimal places; empty values are skipped, non-numeric ones are logged and
 * skipped, and null is returned when no number is found.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.modify.count.CountUtils;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.fxlog.FCLog;

import java.math.BigDecimal;
import java.util.List;

/**
 * 通过sourceObjectDatas，计算最大值
 */
public class MaxCountFunction implements ICountFunction {
    @Override
    public Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField) {
        BigDecimal max = null;
        if (null != sourceObjectDatas && !sourceObjectDatas.isEmpty() && null != countFormField && !TextUtils.isEmpty(countFormField.getCountFieldName())) {
            for (ObjectData sourceObjectData : sourceObjectDatas) {
                Object value = sourceObjectData.get(countFormField.getCountFieldName());
                if (!MetaDataUtils.isEmptyValue(value)) {
                    if (!MetaDataUtils.isDecimal(value.toString())) {
                        FCLog.w("calculate field of COUNT : can not be cast to NUMBER  targetObjectApiNam: "
                                + sourceObjectData.getObjectDescribeApiName() + ", targetFieldName: " + countFormField.getCountFieldName()
                                + ", targetObjectId: {}" + sourceObjectData.getID());
                        continue;
                    }
                    BigDecimal v = new BigDecimal(value.toString());
                    // On the first numeric value the comparison helper receives null as the
                    // current maximum; after that a value replaces the maximum only when it is
                    // strictly greater, so ties keep the earlier one.
                    max = CountUtils.compareNullable(v, max) > 0 ? v : max;
                }
            }

            // HALF_UP rounding: 7.125 with two decimal places becomes 7.13.
            max = (null != max ? max.setScale(countFormField.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP) : null);
        }
        return max;
    }

}
