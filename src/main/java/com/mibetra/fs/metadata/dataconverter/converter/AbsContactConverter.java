/*
 * Turns a value of contact ids into a comma-joined name list: MetaDataUtils.toIntegerList parses
 * the ids, the subclass maps them to names, and names ["x","y"] become "x,y".
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.List;

public abstract class AbsContactConverter implements IFieldContentConverter {

    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        List<Integer> parsedIds = MetaDataUtils.toIntegerList(data);
        List<String> names = toNames(parsedIds);
        return TextUtils.join(",", names);
    }

    protected abstract List<String> toNames(List<Integer> origin);
}
