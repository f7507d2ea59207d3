/*
 * Shows a count value, marking percentile counts with a trailing percent sign.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

public class CountConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        // Values that MetaDataUtils.isEmptyValue reports as empty, and the literal "--", both show
        // as "--".
        if (MetaDataUtils.isEmptyValue(data) || data.toString().equals("--")) {
            return "--";
        }
        String display = data.toString();
        CountFormField countFormField = fieldContext.getField().to(CountFormField.class);
        // For a percentile count, "12.5" becomes "12.5%", while "12.5%" stays unchanged.
        if (countFormField.getCountFieldType() == FieldType.PERCENTILE && !display.endsWith("%")) {
            display += "%";
        }
        return display;
    }
}
