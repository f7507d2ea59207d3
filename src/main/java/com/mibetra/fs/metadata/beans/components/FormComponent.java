/*
 * Marks form components. Its sections and fields are read through Component's getters, such as
 * getFieldSection.
 */
package com.mibetra.fs.metadata.beans.components;

import java.util.Map;

/**
 * A form: sections of fields.
 */
public class FormComponent extends Component {

    public FormComponent() {
    }

    public FormComponent(Map<String, Object> map) {
        super(map);
    }
}
