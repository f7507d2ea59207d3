/*
 * Maps view modes (unknown, list, calendar, map and search) to int codes, with Unknown as the
 * lookup fallback.
 */
package com.sybefen.plugin.crm.visit.beans;

public enum ViewModelType {
    Unknown(0),
    // 列表。
    List(1),
    // 日历。
    Calendar(2),
    // 地图。
    Map(3),
    // 搜索。
    Search(999);

    public int type;

    ViewModelType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans all constants and compares codes; for example, 2 yields Calendar, 999 yields Search,
     * and 4 falls through to Unknown.
     */
    public static ViewModelType getViewModelType(int type) {
        ViewModelType[] viewModelTypes = values();
        for (ViewModelType viewModelType : viewModelTypes) {
            if (viewModelType.getType() == type) {
                return viewModelType;
            }
        }
        return Unknown;
    }

}
