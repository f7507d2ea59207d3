/*
 * From TitleBarMenu, menuItemTitle is the shown title, not the page's icon name.
 */
package com.mibetra.fs.js.webview;

/** Told which item of the title bar's more-menu was tapped. */
public interface OnRightButtonsMenuListener {
    void onRightBtnsMenuItemClick(String menuItemTitle);
}
