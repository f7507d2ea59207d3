/*
 * Reads a lookup pick's target object api name and display name, and the related list's name and
 * label, each as a plain string from the map.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A lookup pick: the object it picks from and the related list the picked record shows it in.
 */
public class ObjectReferenceFormField extends FormField {

    public ObjectReferenceFormField() {
    }

    public ObjectReferenceFormField(Map<String, Object> map) {
        super(map);
    }

    public String getTargetApiName() {
        return getString("target_api_name");
    }

    public String getTargetDisplayName() {
        return getString("target_display_name");
    }

    public String getTargetRelatedListName() {
        return getString("target_related_list_name");
    }

    public String getTargetRelatedListLabel() {
        return getString("target_related_list_label");
    }
}
