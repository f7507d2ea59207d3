/*
 * Looks up the sign in group's parts in the group's fields map. Each getter returns the api name
 * of that part's field, or null when the group lacks the part. getSignInInfoList also returns a
 * field name, not the list itself.
 */
package com.mibetra.fs.metadata.beans.fields.group;

import java.util.Map;

/**
 * A sign in group: sign in and out status and location fields and the field holding the list of
 * sign ins.
 */
public class SignGroupField extends GroupField {

    public SignGroupField() {
    }

    public SignGroupField(Map<String, Object> map) {
        super(map);
    }

    public String getSignInStatusField() {
        return getFields().get("sign_in_status");
    }

    public String getSignOutStatusField() {
        return getFields().get("sign_out_status");
    }

    public String getSignInLocationField() {
        return getFields().get("sign_in_location");
    }

    public String getSignOutLocationField() {
        return getFields().get("sign_out_location");
    }

    public String getSignInInfoList() {
        return getFields().get("sign_in_info_list");
    }
}
