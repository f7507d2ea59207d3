/*
 * Typed wrapper for group components. Its children come from Component.getChildComponent over the
 * shared map.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * A tab holding other components.
 */
public class GroupComponent extends Component {

    public GroupComponent() {
    }

    public GroupComponent(Map<String, Object> map) {
        super(map);
    }
}
