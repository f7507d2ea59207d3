/*
 * Typed wrapper for related_list components. It adds the api name of the pointing field, read from
 * field_api_name in the shared map.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * The records of another object that point to this one through field_api_name.
 */
public class RelatedListComponent extends Component {

    public RelatedListComponent() {
    }

    public RelatedListComponent(Map<String, Object> map) {
        super(map);
    }

    public String getRefFieldApiName() {
        return getString("field_api_name");
    }
}
