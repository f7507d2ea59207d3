/*
 * Typed wrapper chosen by Component.create for the user_list type. It adds no keys of its own.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * The team members of a record.
 */
public class UserListComponent extends Component {

    public UserListComponent() {
    }

    public UserListComponent(Map<String, Object> map) {
        super(map);
    }
}
