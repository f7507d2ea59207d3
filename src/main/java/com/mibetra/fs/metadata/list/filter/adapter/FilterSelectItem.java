/*
 * One selectable filter option; selected drives its check mark in multi-choice mode.
 */
package com.mibetra.fs.metadata.list.filter.adapter;

/**
 * 功能：筛选的选择项的数据类,供FilterSelectAdapter使用
 */

public class FilterSelectItem {
    public String  label;
    public boolean selected;

    public FilterSelectItem(String label) {
        this.label = label;
        this.selected = false;
    }
}
