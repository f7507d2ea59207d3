/*
 * Typed wrapper for record_log_list components.
 */
package com.mibetra.fs.metadata.beans.components;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import java.util.Map;

/**
 * A log of a record (sale log, operation log): which fields show the poster, the time and the
 * message of an entry.
 */
public class RelatedRecordComponent extends Component {

    public RelatedRecordComponent() {
    }

    public RelatedRecordComponent(Map<String, Object> map) {
        super(map);
    }

    public FormField getUser() {
        // Each getter wraps the nested map under its key as a FormField that shares that map. It
        // gives null when the value is absent or not a map.
        return getMetaData("user", FormField.class);
    }

    public FormField getOperationTime() {
        return getMetaData("operation_time", FormField.class);
    }

    public FormField getMessage() {
        return getMetaData("message", FormField.class);
    }
}
