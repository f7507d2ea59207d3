package com.mibetra.fs.js.handler.webview.navbar;

import com.mibetra.fs.js.R;

/** The title-bar icons a page may name in setRightBtns. */
public class NavBarHelper {

    /** The drawable of an icon name such as "add" or "search", or -1 for an unknown or null name. */
    public static int getIconDrawable(String icon) {
        if (icon == null) {
            return -1;
        }
        switch (icon) {
            case SetRightBtnsActionHandler.FAV:
                return R.drawable.ic_fav;
            case SetRightBtnsActionHandler.ADD:
                return R.drawable.ic_add;
            case SetRightBtnsActionHandler.GROUP:
                return R.drawable.ic_group;
            case SetRightBtnsActionHandler.CALENDAR:
                return R.drawable.ic_calendar;
            case SetRightBtnsActionHandler.INDIVIDUAL:
                return R.drawable.ic_individual;
            case SetRightBtnsActionHandler.CHAT:
                return R.drawable.ic_chat;
            case SetRightBtnsActionHandler.SEARCH:
                return R.drawable.ic_search;
            case SetRightBtnsActionHandler.SETTING:
                return R.drawable.ic_setting;
            case SetRightBtnsActionHandler.DELETE:
                return R.drawable.ic_delete;
            case SetRightBtnsActionHandler.MORE:
                return R.drawable.ic_more;
            case SetRightBtnsActionHandler.EDIT:
                return R.drawable.ic_edit;
            case SetRightBtnsActionHandler.SCAN:
                return R.drawable.ic_scan;
            case SetRightBtnsActionHandler.STRUCTURE:
                return R.drawable.ic_structure;
            default:
                return -1;
        }
    }
}
