/*
 * Formats numeric values in plain notation and passes non-decimal text through unchanged.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.math.BigDecimal;

public class NumberConverter implements IFieldContentConverter{
    @Override
    public String convert(Object originValue, IFieldContext fieldContext) {
        if(MetaDataUtils.isEmptyValue(originValue)){
            return "";
        }
        String contentStr;
        if(MetaDataUtils.isDecimal(originValue.toString())) {
            // BigDecimal.toPlainString never uses an exponent: new BigDecimal("1.5E3") prints
            // "1500", and trailing zeros are kept, so "2.50" stays "2.50".
            BigDecimal bigDecimal = new BigDecimal(originValue.toString());
            contentStr = bigDecimal.toPlainString();
        }else {
            contentStr=originValue.toString();
        }
        return contentStr;
    }
}
