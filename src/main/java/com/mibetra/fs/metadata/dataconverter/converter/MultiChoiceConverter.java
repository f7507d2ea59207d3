/*
 * Renders a multi-select value as comma-joined option labels, mapping stored values through the
 * field's metadata options.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.SelectManyField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.List;

public class MultiChoiceConverter implements IFieldContentConverter{
    @Override
    public String convert(Object originValue, IFieldContext fieldContext) {
        if(originValue == null){
            return "";
        }
        SelectManyField selectManyField = fieldContext.getField().to(SelectManyField.class);
        // Only null short-circuits, so an empty list still reaches getLabelsByValues; a value that
        // is not a List makes the cast throw ClassCastException.
        List<String> labels=MetaDataUtils.getLabelsByValues((List<String>)originValue,selectManyField.getOptionsOfMetaData());
        return TextUtils.join(",",labels);
    }
}
