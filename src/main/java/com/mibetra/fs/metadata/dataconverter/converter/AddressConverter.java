/*
 * Shows the last of three address parts joined by the literal separator #%$, which TextUtils.split
 * takes as an escaped regex: "a#%$b#%$c" gives "c". Null, empty text or any other part count gives
 * "".
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

public class AddressConverter implements IFieldContentConverter {

    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        if (data == null) {
            return "";
        }
        String strContent =data.toString();
        if (TextUtils.isEmpty(strContent)) {
            return "";
        }
        String[] addressItems = TextUtils.split(strContent, "\\#\\%\\$");
        if (addressItems.length != 3) {
            return "";
        }
        return addressItems[2];
    }
}
