/*
 * Reads the attachment pick's file_amount_limit as an int; ImageField reads the same key.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * An attachment pick and its most number of files.
 */
public class FileAttachmentFormField extends FormField {

    public FileAttachmentFormField() {
    }

    public FileAttachmentFormField(Map<String, Object> map) {
        super(map);
    }

    public int getFileAmountLimit() {
        return getInt("file_amount_limit");
    }
}
