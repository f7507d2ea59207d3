/*
 * Decides whether a page may call a JavaScript action, and is used by JSServerHandler before any
 * handler runs. Built-in names in a static list always pass. Otherwise a call passes when
 * JSApiConfigManager reports whitelisting, or when the name appears in the granted list set
 * through setJsApiList. One lazily created instance is shared through getInstance.
 */
package com.mibetra.fs.js;

import java.util.ArrayList;
import java.util.List;

public class JsApiPermissionManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static JsApiPermissionManager _instance;

    /**
     * Granted action names for the current page, compared without regard to case.
     */
    private List<String> mJsApiList = new ArrayList<String>();
    /**
     * Static, so additions through any instance apply to every caller. Names here match exactly,
     * with case.
     */
    private static List<String> mNoPermissionJsApiList = new ArrayList<String>();
    static {
        mNoPermissionJsApiList.add("appCenterView");
        mNoPermissionJsApiList.add("updateNavigation");
        mNoPermissionJsApiList.add("checkDetail");
        mNoPermissionJsApiList.add("courseRemind");
        mNoPermissionJsApiList.add("showAnnex");
        mNoPermissionJsApiList.add("checkPeopleList");
        mNoPermissionJsApiList.add("replyCourse");
        mNoPermissionJsApiList.add("takeInExamination");
        mNoPermissionJsApiList.add("showAlertMessage");


        mNoPermissionJsApiList.add("contact.showProfile");
        mNoPermissionJsApiList.add("contact.showDepartment");
        mNoPermissionJsApiList.add("contact.choose");
        mNoPermissionJsApiList.add("contact.chooseUser");
        mNoPermissionJsApiList.add("contact.chooseDepartment");
        mNoPermissionJsApiList.add("contact.getUserInfo");

        mNoPermissionJsApiList.add("pay.request");
        mNoPermissionJsApiList.add("pay.showWallet");

        mNoPermissionJsApiList.add("addRightBtn");
        mNoPermissionJsApiList.add("addRightIconBtn");
        mNoPermissionJsApiList.add("setTitle");
        mNoPermissionJsApiList.add("setBackBtnText");
        mNoPermissionJsApiList.add("deleteAllRightBtns");

        mNoPermissionJsApiList.add("notification.toast");
        mNoPermissionJsApiList.add("imgPreview");
        mNoPermissionJsApiList.add("openReplyPage");
        mNoPermissionJsApiList.add("selectDate");

        mNoPermissionJsApiList.add("traceEvent");
        // Registered action names such as "config", "device.scan", "runtime.getVersion" and
        // "widget.showDateTimePicker" pass without a grant. Names such as "media.image.upload"
        // need a grant or whitelisting.
        mNoPermissionJsApiList.add("config");

        mNoPermissionJsApiList.add("media.image.preview");
        mNoPermissionJsApiList.add("media.file.preview");
        mNoPermissionJsApiList.add("media.audio.play");
        mNoPermissionJsApiList.add("media.audio.pause");
        mNoPermissionJsApiList.add("media.audio.resume");
        mNoPermissionJsApiList.add("media.audio.stop");

        mNoPermissionJsApiList.add("device.scan");
        mNoPermissionJsApiList.add("device.authenticateUser");

        mNoPermissionJsApiList.add("runtime.getVersion");
        mNoPermissionJsApiList.add("runtime.showUpdate");

        mNoPermissionJsApiList.add("service.share.toConversation");
        mNoPermissionJsApiList.add("service.share.toFeed");
        mNoPermissionJsApiList.add("service.share.toCRMContact");
        mNoPermissionJsApiList.add("service.share.toWXFriend");
        mNoPermissionJsApiList.add("service.share.toWXMoments");
        mNoPermissionJsApiList.add("service.share.toQQFriend");
        mNoPermissionJsApiList.add("service.share.viaSMS");
        mNoPermissionJsApiList.add("service.share.viaMail");
        mNoPermissionJsApiList.add("service.mail.shareToConversation");
        mNoPermissionJsApiList.add("service.mail.shareToFeed");

        mNoPermissionJsApiList.add("service.contact.select");
        mNoPermissionJsApiList.add("service.contact.selectDepartment");
        mNoPermissionJsApiList.add("service.contact.selectUser");

        mNoPermissionJsApiList.add("widget.showActionSheet");
        mNoPermissionJsApiList.add("widget.showAlert");
        mNoPermissionJsApiList.add("widget.showConfirm");
        mNoPermissionJsApiList.add("widget.hidePreloader");
        mNoPermissionJsApiList.add("widget.showModal");
        mNoPermissionJsApiList.add("widget.showPrompt");
        mNoPermissionJsApiList.add("widget.showPreloader");
        mNoPermissionJsApiList.add("widget.showToast");
        mNoPermissionJsApiList.add("widget.showDateTimePicker");
        mNoPermissionJsApiList.add("widget.showEditor");

        mNoPermissionJsApiList.add("webview.back");
        mNoPermissionJsApiList.add("webview.close");
        mNoPermissionJsApiList.add("webview.open");
        mNoPermissionJsApiList.add("webview.onCloseWebview");
        mNoPermissionJsApiList.add("webview.setOrientation");
        mNoPermissionJsApiList.add("webview.navbar.setTitle");
        mNoPermissionJsApiList.add("webview.navbar.setMiddleBtn");
        mNoPermissionJsApiList.add("webview.navbar.setLeftBtn");
        mNoPermissionJsApiList.add("webview.navbar.setRightBtns");
        mNoPermissionJsApiList.add("webview.navbar.removeRightBtns");
        mNoPermissionJsApiList.add("webview.navbar.showMenu");
        mNoPermissionJsApiList.add("webview.navbar.hideMenu");
        mNoPermissionJsApiList.add("webview.menu.onShareToConversation");
        mNoPermissionJsApiList.add("webview.menu.onShareToFeed");
        mNoPermissionJsApiList.add("webview.menu.onShareToCRMContact");
        mNoPermissionJsApiList.add("webview.menu.onShareToWXFriend");
        mNoPermissionJsApiList.add("webview.menu.onShareToWXMoments");
        mNoPermissionJsApiList.add("webview.menu.onShareToQQFriend");
        mNoPermissionJsApiList.add("webview.menu.onShareViaSMS");
        mNoPermissionJsApiList.add("webview.menu.onShareViaMail");
        mNoPermissionJsApiList.add("webview.page.copyURL");
        mNoPermissionJsApiList.add("webview.page.generateQR");
        mNoPermissionJsApiList.add("webview.page.openWithBrowser");
        mNoPermissionJsApiList.add("webview.page.refresh");
        mNoPermissionJsApiList.add("webview.bounce.disable");
        mNoPermissionJsApiList.add("webview.bounce.enable");
        mNoPermissionJsApiList.add("webview.pullRefresh.disable");
        mNoPermissionJsApiList.add("webview.pullRefresh.enable");
        mNoPermissionJsApiList.add("webview.pullRefresh.stop");
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized JsApiPermissionManager getInstance() {

        if (_instance == null) {
            _instance = new JsApiPermissionManager();
        }

        return _instance;

    }

    /** Lets every page call the action, as the built-in actions may. */
    public void addItem2NoPermissionJsApiList(String api) {
        // Skips names already present, so the list holds no duplicates.
        if (!mNoPermissionJsApiList.contains(api)) {
            mNoPermissionJsApiList.add(api);
        }
    }

    /**
     * A null or empty list is ignored and the earlier grants stay in force. A non-empty list
     * replaces them entirely rather than merging.
     */
    public void setJsApiList(List<String> jsApis) {
        if (jsApis == null || jsApis.isEmpty()) {
            return;
        }

        mJsApiList.clear();
        mJsApiList.addAll(jsApis);
    }

    /**
     * The checks run from cheapest to costliest. Example: "Device.Scan" fails the case-sensitive
     * exempt check, but passes the loop if "device.scan" was granted. A null name passes only
     * through whitelisting.
     */
    public boolean isJsApiValid(String api) {
        if (mNoPermissionJsApiList.contains(api)) {
            return true;
        }

        // Whitelisting opens every action name, registered or not; handle() still answers 40004
        // when no handler matches.
        if (JSApiConfigManager.getInstance().getIsInWhiteList()) {
            return true;
        }

        for (int i = 0; i < mJsApiList.size(); i++) {
            if (mJsApiList.get(i).equalsIgnoreCase(api)) {
                return true;
            }
        }

        return false;
    }
}
