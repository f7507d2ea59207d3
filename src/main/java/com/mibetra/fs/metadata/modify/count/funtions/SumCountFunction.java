/*
 * Adds up the numeric values of the configured field across the source records and rounds the
 * total to the field's decimal places; the average function calls it to get its numerator.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.fxlog.FCLog;

import java.math.BigDecimal;
import java.util.List;

public class SumCountFunction implements ICountFunction {

    @Override
    public Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField) {
        BigDecimal sum = null;
        if (null != sourceObjectDatas && !sourceObjectDatas.isEmpty() && null != countFormField && !TextUtils.isEmpty(countFormField.getCountFieldName())) {

            for (ObjectData d : sourceObjectDatas) {
                Object value = d.get(countFormField.getCountFieldName());
                if (!MetaDataUtils.isEmptyValue(value)) {
                    if (!MetaDataUtils.isDecimal(value.toString())) {
                        FCLog.w("calculate field of COUNT : can not be cast to NUMBER  targetObjectApiNam: "
                                + d.getObjectDescribeApiName() + ", targetFieldName: " + countFormField.getCountFieldName()
                                + ", targetObjectId: {}" + d.getID());
                        continue;
                    }
                    // The total stays null until the first numeric value arrives, so a list
                    // holding only empty or non-numeric values returns null rather than zero.
                    if (null == sum) {
                        sum = new BigDecimal(value.toString());
                    } else {
                        sum = sum.add(new BigDecimal(value.toString()));
                    }
                }
            }
            // Worked example: values 1.2, empty, abc and 3.456 with two decimal places skip the
            // middle two and give 4.656, which rounds HALF_UP to 4.66.
            if (null != sum) {
                sum = sum.setScale(countFormField.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP);
            }
        }
        return sum;
    }

}
