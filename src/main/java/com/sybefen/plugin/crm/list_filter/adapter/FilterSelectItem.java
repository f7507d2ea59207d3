/*
 * One filter option's text with a checked flag that starts false and is read in multi-choice mode.
 */
package com.sybefen.plugin.crm.list_filter.adapter;

public class FilterSelectItem {
    public String text;
    public boolean checked;

    public FilterSelectItem(String text){
        this.text = text;
        this.checked = false;
    }
}
