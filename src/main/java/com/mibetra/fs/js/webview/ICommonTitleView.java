/*
 * Contract a screen fulfils so that TitleBarMenu can reach its title bar and show, hide and listen
 * to the page's more-menu.
 */
package com.mibetra.fs.js.webview;

import com.sybefen.fscommon_res.common_view.CommonTitleView;

import java.util.List;

/** A page screen with a title bar that the page may change, including its more-menu. */
public interface ICommonTitleView {
    CommonTitleView getCommonTitleView();

    void showFsMenu(List<String> menuItems);

    void hideFsMenu();

    void setOnRightButtonsMenuListener(OnRightButtonsMenuListener listener);
}
