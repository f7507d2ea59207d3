/*
 * Typed wrapper chosen by Component.create for the multi_table type. It adds no keys of its own.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * The tables of a detail object, one per record type.
 */
public class MultiTableComponent extends Component {

    public MultiTableComponent() {
    }

    public MultiTableComponent(Map<String, Object> map) {
        super(map);
    }
}
