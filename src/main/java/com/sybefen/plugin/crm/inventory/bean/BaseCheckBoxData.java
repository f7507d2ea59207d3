/*
 * Holds per-row list state shared by item wrappers: a public selection flag and an integer edit
 * marker, each also reachable through a getter and a setter.
 */
package com.sybefen.plugin.crm.inventory.bean;

import java.io.Serializable;

/**
 * 产品基类
 */
public class BaseCheckBoxData implements Serializable {

    public boolean isSelected;
    public int edit;

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public int getEdit() {
        return edit;
    }
}
