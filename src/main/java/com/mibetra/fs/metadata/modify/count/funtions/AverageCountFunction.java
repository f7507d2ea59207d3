/*
 * Averages a numeric field over the source records by reusing the sum function, then rounds the
 * mean to the field's decimal places; it returns null for an empty list or when the sum is null.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;

import java.math.BigDecimal;
import java.util.List;

public class AverageCountFunction implements ICountFunction {

    ICountFunction sumFunction = new SumCountFunction();

    @Override
    public Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField) {
        BigDecimal avg = null;
        if (null != sourceObjectDatas && !sourceObjectDatas.isEmpty() && null != countFormField) {
            BigDecimal sumV = (BigDecimal) sumFunction.calculate(sourceObjectDatas, targetObjectDescribe, countFormField);
            if (sumV != null) {
                BigDecimal ll = new BigDecimal(sourceObjectDatas.size());
                // The divisor is the full list size, so rows with empty or non-numeric values
                // still count: values 4 and empty give a sum of 4 divided by 2, a mean of 2.
                avg = sumV.divide(ll, 12, BigDecimal.ROUND_HALF_UP);
                avg = avg.setScale(countFormField.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP);
            }
        }
        return avg;
    }
}
