/*
 * One node of the cascading option tree, read from the shared map. Child options are wrapped
 * recursively only when asked for.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An option of a multi-level choice field, with the options under it.
 */
public class DuplicateOption extends MetaData {

    public DuplicateOption() {
    }

    public DuplicateOption(Map<String, Object> map) {
        super(map);
    }

    public String getLabel() {
        return getString("label");
    }

    public String getValue() {
        return getString("value");
    }

    public ArrayList<DuplicateOption> getChildOptions() {
        List<DuplicateOption> options = getMetaDataList("child_options", DuplicateOption.class);
        // Each call wraps the child maps again, so walking a deep tree wraps every level anew. A
        // leaf with no child_options gives null, not an empty list.
        return options == null ? null : new ArrayList<>(options);
    }
}
