/*
 * Maps a record-type API name to its label by scanning the field's option maps.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.fields.RecordTypeField;
import com.mibetra.fs.metadata.beans.fields.RecordTypeOption;

import java.util.Map;

public class RecordTypeConverter implements IFieldContentConverter{
    @Override
    public String convert(Object originValue, IFieldContext fieldContext) {
        if(originValue == null){
            return "";
        }
        RecordTypeField recordTypeField = fieldContext.getField().to(RecordTypeField.class);
        // With no options, a non-null value yields an empty string; with options, an unmatched
        // value is shown as its own string.
        if(recordTypeField.getOptions() != null && !recordTypeField.getOptions().isEmpty()){
            for (Map<String, Object> map : recordTypeField.getOptions()) {
                // Each option map is wrapped anew on every call, and the first option whose API
                // name matches wins.
                RecordTypeOption option = new RecordTypeOption(map);
                if (originValue.equals(option.getApiName())) {
                    return option.getLabel();
                }
            }
            return originValue.toString();
        }
        return "";
    }
}
