/*
 * A lookup pick that also reads is_required_when_master_create, alongside the target object and
 * related list readers it inherits.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * The field tying a detail record to its master record.
 */
public class MasterDetailFormField extends ObjectReferenceFormField {

    public MasterDetailFormField() {
    }

    public MasterDetailFormField(Map<String, Object> map) {
        super(map);
    }

    public boolean isRequiredWhenCreateMaster() {
        return getBoolean("is_required_when_master_create");
    }
}
