/*
 * Wraps one condition group map of a lookup field and hands out its filters entries as
 * MetaFilterInfo objects through getMetaDataList.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.List;
import java.util.Map;

/**
 * A group of conditions of a lookup field.
 */
public class MetaWhere extends MetaData {

    public MetaWhere() {
    }

    public MetaWhere(Map<String, Object> map) {
        super(map);
    }

    public List<MetaFilterInfo> getFilters() {
        return getMetaDataList("filters", MetaFilterInfo.class);
    }
}
