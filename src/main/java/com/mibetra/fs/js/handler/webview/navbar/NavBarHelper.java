/*
 * Maps the icon names a page may use for title-bar buttons to two things. getIconDrawable gives
 * the button's drawable, and getIconTitle gives the text shown for that name in a menu. Both use
 * the same thirteen names from SetRightBtnsActionHandler. A name added there needs a case in the
 * switch and an entry in both arrays of getIconTitle.
 */
package com.mibetra.fs.js.handler.webview.navbar;

import com.mibetra.fs.js.R;

/** The title-bar icons a page may name in setRightBtns. */
public class NavBarHelper {

    /** The drawable of an icon name such as "add" or "search", or -1 for an unknown or null name. */
    public static int getIconDrawable(String icon) {
        // A switch on a null String throws NullPointerException, so null is answered before the
        // switch.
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

    /**
     * The title a menu shows for an icon name, the one SetRightBtnsActionHandler reads back from a
     * tapped menu item; any other name is shown as it is.
     */
    public static String getIconTitle(String icon) {
        // icons and titles are parallel arrays: the title of icons[i] is titles[i]. Their order
        // differs from the switch above; SEARCH sits at index 3, so its title is titles[3].
        // Inserting into one array without the other shifts every later title.
        String[] icons = {SetRightBtnsActionHandler.FAV, SetRightBtnsActionHandler.ADD, SetRightBtnsActionHandler.CALENDAR,
                SetRightBtnsActionHandler.SEARCH, SetRightBtnsActionHandler.DELETE, SetRightBtnsActionHandler.SCAN,
                SetRightBtnsActionHandler.STRUCTURE, SetRightBtnsActionHandler.EDIT, SetRightBtnsActionHandler.GROUP,
                SetRightBtnsActionHandler.INDIVIDUAL, SetRightBtnsActionHandler.MORE, SetRightBtnsActionHandler.SETTING,
                SetRightBtnsActionHandler.CHAT};
        String[] titles = {"收藏", "添加", "日历", "搜索", "删除", "扫描", "架构", "编辑", "群组", "个人", "更多", "设置", "聊天"};
        for (int i = 0; i < icons.length; i++) {
            if (icons[i].equals(icon)) {
                return titles[i];
            }
        }
        // An unknown name comes back unchanged, and so does null, since equals never matches it. A
        // menu then shows the page's own text.
        return icon;
    }
}
