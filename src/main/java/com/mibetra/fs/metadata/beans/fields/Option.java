/*
 * Wraps one option map of a choice field and reads its label, value and required flag. It also
 * reads the per-child-field value lists that narrow a cascading child's options.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An option of a choice field. The option valued "other" takes free text.
 */
public class Option extends MetaData {

    public Option() {
    }

    public Option(Map<String, Object> map) {
        super(map);
    }

    public String getLabel() {
        return getString("label");
    }

    public String getValue() {
        return getString("value");
    }

    /**
     * The literal is compared first, so a null value gives false instead of an exception.
     */
    public boolean isOtherOption() {
        return "other".equals(getValue());
    }

    public boolean isRequired() {
        return getBoolean("is_required");
    }

    /**
     * The values of the cascading child field's options allowed under this option; never null.
     * child_options holds, per child field name, the allowed values.
     */
    public List<String> getChildOptions(String childFieldName) {
        List<String> values = new ArrayList<>();
        Object childOptions = get("child_options");
        // Each element should be a map keyed by child field name. Anything that is not a list or
        // not a map, or that has no list under that name, is skipped. For example,
        // [{city:[1,2]},{district:[5]}] with "city" gives ["1","2"].
        if (childOptions instanceof List) {
            for (Object o : (List) childOptions) {
                if (o instanceof Map && ((Map) o).get(childFieldName) instanceof List) {
                    for (Object value : (List) ((Map) o).get(childFieldName)) {
                        values.add(String.valueOf(value));
                    }
                }
            }
        }
        return values;
    }
}
