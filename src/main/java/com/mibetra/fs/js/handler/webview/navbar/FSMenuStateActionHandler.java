/*
 * Shows or hides the navigation-bar menu of an activity that implements ICommonTitleView, then
 * answers success. For the show action the parameters must parse to a non-empty menuList, which
 * goes to showFsMenu; the hide action calls hideFsMenu. In both cases the right-side buttons other
 * than the more button are read first, all right actions are cleared, and at most one of the saved
 * buttons is put back at 30 by 30 dp. An action matching neither name changes nothing and is still
 * answered with success.
 */
package com.mibetra.fs.js.handler.webview.navbar;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import java.util.List;
import java.util.Map;

/**
 * 显示或隐藏导航栏菜单
 */
public class FSMenuStateActionHandler extends BaseActionHandler {

    /**
     * Action names are compared with the incoming action ignoring case, so
     * "Webview.Navbar.ShowMenu" also matches.
     */
    public static final String WEBVIEW_NAVBAR_SHOW_MENU = "webview.navbar.showMenu";
    public static final String WEBVIEW_NAVBAR_HIDE_MENU = "webview.navbar.hideMenu";

    /**
     * Identifiers of menu entries, grouped by prefix into page actions, service actions and share
     * targets.
     */
    public static final String SEPARATOR = "separator";//分隔符
    public static final String GENERATE_QR_MENU = "page:generateQR";//生成二维码
    public static final String OPEN_IN_BROWSER_MENU = "page:openWithBrowser";//在浏览器打开
    public static final String COPY_URL_MENU = "page:copyURL";//复制链接
    public static final String REFRESH_MENU = "page:refresh";//刷新
    public static final String FAVORITE_MENU = "service:favorite";//收藏
    public static final String SHARE_TO_FEEDS_MENU = "share:toFeed";//转发朋友圈
    public static final String SHARE_TO_CHAT_MENU = "share:toConversation";//转发聊天
    public static final String SHARE_TO_CRM_CONTACT_MENU = "share:toCRMContact";//转发CRM联系人
    public static final String SHARE_TO_WX_FRIEND_MENU = "share:toWXFriend";//微信好友
    public static final String SHARE_TO_WX_MOMENTS_MENU = "share:toWXMoments";//微信朋友圈
    public static final String SHARE_TO_QQ_FRIEND_MENU = "share:toQQFriend";//QQ好友
    public static final String SHARE_TO_SMS_MENU = "share:viaSMS";//通过短信分享
    public static final String SHARE_TO_MAIL_MENU = "share:viaMail";//通过邮件分享

    @Override
    public void handle(Activity activity, String action, JSONObject jsonParam, int handlerType, BaseJavascriptBridge.WVJBResponseCallback callback) {
        // Any other activity has no title bar to change, so the call is answered as unknown.
        ICommonTitleView iCommonTitleView = null;
        if (activity instanceof ICommonTitleView) {
            iCommonTitleView = (ICommonTitleView) activity;
        }
        if (iCommonTitleView == null) {
            sendCallbackOfUnknown();
            return;
        }

        CommonTitleView commonTitleView = iCommonTitleView.getCommonTitleView();

        if (action.equalsIgnoreCase(WEBVIEW_NAVBAR_SHOW_MENU)) {
            FSMenuModel fsMenuModel = null;
            try {
                // A parse failure is swallowed here and shows up as a null model just below.
                fsMenuModel = JSONObject.toJavaObject(jsonParam, FSMenuModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fsMenuModel == null) {
                sendCallbackOfInvalidParameter();
                return;
            }
            if (fsMenuModel != null && (fsMenuModel.menuList == null || fsMenuModel.menuList.size() == 0)) {
                sendCallbackOfInvalidParameter();
                return;
            }

            // Taken before removeAllRightActions so the buttons and their click listeners can
            // still be put back after the clearing.
            Map<View, View.OnClickListener> rightBtnsAndListenersExceptMoreBtn = commonTitleView.getRightBtnsAndListenersExceptMoreBtn();
            commonTitleView.removeAllRightActions();
            iCommonTitleView.showFsMenu(fsMenuModel.menuList);

            // The break after the first pass means only the first key the map yields is restored;
            // any further buttons stay removed.
            for (View view : rightBtnsAndListenersExceptMoreBtn.keySet()) {
                commonTitleView.addRightAction(view,
                        rightBtnsAndListenersExceptMoreBtn.get(view),
                        FSScreen.dip2px(30),
                        FSScreen.dip2px(30));
                break;
            }
        } else if (action.equalsIgnoreCase(WEBVIEW_NAVBAR_HIDE_MENU)) {
            // The same snapshot, clear and restore of one button as the show branch, with the menu
            // hidden instead.
            Map<View, View.OnClickListener> rightBtnsAndListenersExceptMoreBtn = commonTitleView.getRightBtnsAndListenersExceptMoreBtn();
            commonTitleView.removeAllRightActions();
            iCommonTitleView.hideFsMenu();
            for (View view : rightBtnsAndListenersExceptMoreBtn.keySet()) {
                commonTitleView.addRightAction(view,
                        rightBtnsAndListenersExceptMoreBtn.get(view),
                        FSScreen.dip2px(30),
                        FSScreen.dip2px(30));
                break;
            }
        }
        sendCallbackOfSuccess();
    }

    /**
     * Target of the fastjson conversion; menuList holds the entry identifiers handed to
     * showFsMenu.
     */
    public static class FSMenuModel {
        @NoProguard
        public List<String> menuList;
    }
}
