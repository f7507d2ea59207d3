/*
 * Typed wrapper chosen by Component.create for the table type. It adds no keys of its own.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * A table of the records of one detail object.
 */
public class TableComponent extends Component {

    public TableComponent() {
    }

    public TableComponent(Map<String, Object> map) {
        super(map);
    }
}
