/*
 * Static helpers that turn an option list into display labels and map a stored value or api name
 * back to a position in that list, so a label position and an option position always match. Null
 * lists, or a null value to look for, give an empty list or -1 instead of an exception.
 */
package com.mibetra.fs.metadata.list.filter.utils;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.fields.RecordTypeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Items and selection of the single-choice filter lists, built from a field's options.
 */
public class FilterUtils {

    private FilterUtils() {
    }

    /**
     * The labels of the options, in order; empty for null.
     */
    public static List<String> getOptionItems(List<? extends Option> options) {
        List<String> items = new ArrayList<>();
        if (options != null) {
            for (Option option : options) {
                items.add(option.getLabel());
            }
        }
        return items;
    }

    /**
     * The position of the option whose value equals value (compared as text), or -1.
     */
    public static int indexOfOption(List<? extends Option> options, Object value) {
        if (options != null && value != null) {
            for (int i = 0; i < options.size(); i++) {
                Object optionValue = options.get(i).getValue();
                // Both sides are compared as text, so an Integer 1 stored on the record matches an
                // option whose value is the String "1"; options with a null value never match.
                if (optionValue != null && TextUtils.equals(optionValue.toString(), value.toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static List<String> getRecordTypeItems(List<? extends RecordTypeOption> options) {
        // RecordTypeOption is an Option subtype, so record type items are their labels, in the
        // same order indexOfRecordType counts.
        return getOptionItems(options);
    }

    /**
     * The position of the record type with this api name, or -1.
     */
    public static int indexOfRecordType(List<? extends RecordTypeOption> options, String apiName) {
        if (options != null && apiName != null) {
            for (int i = 0; i < options.size(); i++) {
                // TextUtils.equals tolerates a null api name on an option, which then simply does
                // not match.
                if (TextUtils.equals(options.get(i).getApiName(), apiName)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
