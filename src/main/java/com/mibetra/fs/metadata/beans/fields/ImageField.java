/*
 * Reads the file_amount_limit key of an image field's backing map as an int through the inherited
 * getInt.
 */
package com.mibetra.fs.metadata.beans.fields;

import java.util.Map;

/**
 * An image field with its most number of images.
 */
public class ImageField extends Field {

    public ImageField() {
    }

    public ImageField(Map<String, Object> map) {
        super(map);
    }

    public int getFileAmountLimit() {
        return getInt("file_amount_limit");
    }
}
