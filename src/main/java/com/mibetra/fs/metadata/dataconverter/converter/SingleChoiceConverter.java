/*
 * Renders a single-select value as the label of the usable option whose value matches it. The
 * value "other" is handled separately: its label is built together with data from the record, so
 * it needs an object-data context.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.SelectOneFormField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.List;

public class SingleChoiceConverter implements IFieldContentConverter{

    @Override
    public String convert(Object originValue, IFieldContext fieldContext) {
        if(originValue== null){
            return "";
        }
        SelectOneFormField selectOneField = fieldContext.getField().to(SelectOneFormField.class);
        List<Option> sOptions = selectOneField.getOptionsUsable();
        // Without a data record the "other" label cannot be built, so an empty string is returned
        // instead.
        if("other".equals(originValue.toString())){
            if(!(fieldContext instanceof IObjectDataFieldContext)){
                return "";
            }
            Option option =  MetaDataUtils.findOptionByValue(sOptions, "other");
            return option == null ? "":MetaDataUtils.buildOptionLabelWithData(option,selectOneField.getApiName(),((IObjectDataFieldContext) fieldContext).getObjectData());
        }else{
            if (sOptions != null && !sOptions.isEmpty()) {
                // Values are compared as strings via TextUtils.equals; unmatched values and null
                // or empty option lists fall through to an empty string.
                for (Option option : sOptions) {
                    if (TextUtils.equals(originValue.toString(), option.getValue())) {
                        return option.getLabel();
                    }
                }
            }
        }
        return "";
    }
}
