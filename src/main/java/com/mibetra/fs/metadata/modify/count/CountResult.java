/*
 * Pairs a count form field with its display text. It is produced by CountManager and
 * CountBoardMView, and it is saved in a Bundle as Serializable.
 */
package com.mibetra.fs.metadata.modify.count;

import com.mibetra.fs.metadata.beans.formfields.CountFormField;

import java.io.Serializable;

public class CountResult implements Serializable {
    public CountFormField cuntFormField;
    public String value;

    public CountResult(CountFormField cuntFormField, String value) {
        this.cuntFormField = cuntFormField;
        this.value = value;
    }
}
