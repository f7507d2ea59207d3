/*
 * Typed view over an attachment field's description.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * An attachment field with its most number of files.
 */
public class FileAttachmentField extends Field {

    public FileAttachmentField() {
    }

    public FileAttachmentField(Map<String, Object> map) {
        super(map);
    }

    public int getFileAmountLimit() {
        // A missing or non-numeric limit gives 0, while "5" and 5.0 both give 5.
        return getInt("file_amount_limit");
    }
}
