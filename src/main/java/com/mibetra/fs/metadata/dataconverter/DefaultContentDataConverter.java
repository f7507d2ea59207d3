/*
 * Fallback converter that shows a value's toString text, or "" for null.
 */
package com.mibetra.fs.metadata.dataconverter;

import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;

public class DefaultContentDataConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        if (data == null) {
            return "";
        }
        return data.toString();
    }
}
