/*
 * Holds an option's shown name and whether it is ticked; both fields are public and mutable.
 */
package com.sybefen.plugin.crm.filter.adapter;

/**
 * One option row of a filter choice list.
 */
public class FilterSelectItem {
    public String name;
    public boolean checked;

    public FilterSelectItem(String name) {
        this.name = name;
    }
}
