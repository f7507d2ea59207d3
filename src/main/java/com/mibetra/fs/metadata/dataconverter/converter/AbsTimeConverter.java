/*
 * Formats a time value with a pattern that the subclass picks from the field context, passing "--"
 * as the last argument of MetaDataUtils.formatDateTime.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.utils.MetaDataUtils;

public abstract class AbsTimeConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        return MetaDataUtils.formatDateTime(data, getFormat(fieldContext), "--");
    }

    protected abstract String getFormat(IFieldContext fieldContext);
}
