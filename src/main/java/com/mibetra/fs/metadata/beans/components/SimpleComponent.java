/*
 * Typed wrapper chosen by Component.create for the simple type. Its buttons and fields come from
 * Component's getters.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * The head of a detail page: the record's title fields and buttons.
 */
public class SimpleComponent extends Component {

    public SimpleComponent() {
    }

    public SimpleComponent(Map<String, Object> map) {
        super(map);
    }
}
