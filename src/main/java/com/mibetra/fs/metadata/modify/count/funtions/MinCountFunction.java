/*
 * Finds the smallest numeric value of the configured field across the source records, skipping
 * empty and non-numeric values, and rounds it to the field's decimal places; null means no number
 * was found.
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

public class MinCountFunction implements ICountFunction {
    @Override
    public Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField) {
        BigDecimal min = null;
        if (null != sourceObjectDatas && !sourceObjectDatas.isEmpty() && null != countFormField && !TextUtils.isEmpty(countFormField.getCountFieldName())) {
            for (ObjectData d : sourceObjectDatas) {
                Object value = d.get(countFormField.getCountFieldName());
                if (!MetaDataUtils.isEmptyValue(value)) {
                    // Unparseable values are logged with the record's type and id and left out
                    // instead of failing the calculation.
                    if (!MetaDataUtils.isDecimal(value.toString())) {
                        FCLog.w("calculate field of COUNT : can not be cast to NUMBER  targetObjectApiNam: "
                                + d.getObjectDescribeApiName() + ", targetFieldName: " + countFormField.getCountFieldName()
                                + ", targetObjectId: {}" + d.getID());
                        continue;
                    }
                    BigDecimal m = new BigDecimal(value.toString());
                    // The first numeric value is taken outright because min is still null; after
                    // that a candidate wins only when it is strictly smaller, so ties keep the
                    // earlier value.
                    min = (null != min && CountUtils.compareNullable(m, min) >= 0 ? min : m);
                }
            }

            // Rounded HALF_UP, so 2.345 with two places gives 2.35.
            min = (null != min ? min.setScale(countFormField.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP) : null);
        }
        return min;
    }
}
