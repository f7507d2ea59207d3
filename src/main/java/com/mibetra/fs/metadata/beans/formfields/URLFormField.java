/*
 * Inherits the text readers from TextFormField without adding any.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * A web address input.
 */
public class URLFormField extends TextFormField {

    public URLFormField() {
    }

    public URLFormField(Map<String, Object> map) {
        super(map);
    }
}
