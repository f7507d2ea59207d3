/*
 * Reads the image pick's file_amount_limit as an int and its is_watermark key as a boolean, both
 * through the inherited getters.
 */
package com.mibetra.fs.metadata.beans.formfields;

import java.util.Map;

/**
 * An image pick: most number of images, and whether taken photos get a watermark.
 */
public class ImageFormField extends FormField {

    public ImageFormField() {
    }

    public ImageFormField(Map<String, Object> map) {
        super(map);
    }

    public int getFileAmountLimit() {
        return getInt("file_amount_limit");
    }

    public boolean isWaterMark() {
        return getBoolean("is_watermark");
    }
}
