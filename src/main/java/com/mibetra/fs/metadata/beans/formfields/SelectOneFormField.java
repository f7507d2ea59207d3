/*
 * Reads a single choice's default, its cascade parent's api name and its options. getOptionsUsable
 * filters the options list into a new list without changing it.
 */
package com.mibetra.fs.metadata.beans.formfields;

import com.mibetra.fs.metadata.beans.fields.Option;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single choice; a cascading one takes its options from the chosen option of its parent field.
 */
public class SelectOneFormField extends FormField {

    public SelectOneFormField() {
    }

    public SelectOneFormField(Map<String, Object> map) {
        super(map);
    }

    public String getDefaultValue() {
        return getString("default_value");
    }

    public String getCascadeParentApiName() {
        return getString("cascade_parent_api_name");
    }

    public List<Option> getOptions() {
        return getMetaDataList("options", Option.class);
    }

    /**
     * The options that may still be picked: those not marked not_usable; never null.
     */
    public List<Option> getOptionsUsable() {
        List<Option> usable = new ArrayList<>();
        List<Option> options = getOptions();
        // If getOptions gives null, the result is an empty list.
        if (options != null) {
            for (Option option : options) {
                // Options keep their original order; for example, values a, b, c with b marked
                // not_usable give [a, c].
                if (!option.getBoolean("not_usable")) {
                    usable.add(option);
                }
            }
        }
        return usable;
    }
}
