/*
 * Splits a quote field's quote_field path into the lookup field name and the quoted field name,
 * and reads the quoted field's type.
 */
package com.mibetra.fs.metadata.beans.fields;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A quote field: shows a field of the record a lookup field points to. quote_field is
 * "lookup__r.field".
 */
public class QuoteField extends Field {

    public QuoteField() {
    }

    public QuoteField(Map<String, Object> map) {
        super(map);
    }

    /**
     * The lookup field and the quoted field, e.g. "account_id__r.name" gives [account_id, name].
     */
    public List<String> getQuoteFieldList() {
        String quoteField = getString("quote_field");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(quoteField)) {
            // A limit of 2 splits only at the first "__r.". A path without it gives a one-element
            // list that holds the whole text.
            list.addAll(Arrays.asList(quoteField.split("__r\\.", 2)));
        }
        return list;
    }

    public String getQuoteFieldType() {
        return getString("quote_field_type");
    }
}
