/*
 * Static gateway from this module to host-app features. Most entry points fetch an interface from
 * HostInterfaceManager. They call it only when isHostPackage confirms the running app is the
 * expected host and the interface is not null; otherwise they do nothing. It also builds the
 * intent for the add-record page and gives access to the location manager singleton.
 */
package com.mibetra.fs.metadata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.ICrmRemote;
import com.mibetra.fs.pluginapi.IFeed;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.fs.IFsPluginApi;
import com.sybefen.fxlog.FCLog;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.location.impl.FsMultiLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用宿主接口的入口
 */

public class Shell {
    /**
     * These fields are overwritten by each call that uses them and only hold the last interface
     * fetched.
     */
    private static IFeed feed;
    private static ICrmRemote crmRemote;

    public static void go2SendSRGeneralWithContent(Activity activity, ArrayList<FeedExResForCrmWrapper> arrayList, String content) {
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (isHostPackage() && crmRemote != null) {
            crmRemote.go2SendSRGeneralWithContent(activity, arrayList, content);
        }
    }

    public static IFsMultiLocationManager getLocationManager() {
        return FsMultiLocationManager.getInstance();
    }

    public static void go2SendScheduleGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> arrayList) {
        crmRemote = HostInterfaceManager.getICrmRemote();
        if (isHostPackage() && crmRemote != null) {
            crmRemote.go2SendScheduleGeneral(activity, arrayList);
        }
    }

    public static void go2HandWriteSign(IStartActForResult startActForResult, int requestCode) {
        IFsPluginApi iFsPluginApi = HostInterfaceManager.getIFsPluginApi();
        if (isHostPackage() && iFsPluginApi != null) {
            iFsPluginApi.go2HandWriteSignAct(startActForResult, requestCode);
        }
    }

    /**
     * The flag passed to the host is always true; i is passed through unchanged.
     */
    public static void go2SelectRemindRawData(Activity activity, int i) {
        feed = HostInterfaceManager.getIFeed();
        if (isHostPackage() && feed != null) {
            feed.go2SelectRemindRawData(activity, true, i);
        }
    }

    /**
     * Unlike the other entry points, this one skips the host-package check and calls the host
     * interface directly.
     */
    public static void startJsApiWebActivity(Activity act, String url) {
        HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(act, url);
    }

    public static void openUserPage(Context context, int fsID) {
        // Ids of zero or below are ignored. The current user's own id opens the personal page; any
        // other id opens the user info page.
        if (fsID > 0) {
            if (isHostPackage() && ContactsHostManager.getContacts() != null) {
                if (fsID == MetaDataConfig.getOptions().getAccount().getCurrentUser().getId()) {
                    ContactsHostManager.getContacts().go2MyPage(context, fsID);
                } else {
                    ContactsHostManager.getContacts().go2UserInfoPage(context, fsID);
                }
            }
        }
    }

    public static Intent createAddMetaDataIntent(Map<String, Object> map, int type) {
        String url = null;
        // Type 3 selects the AddMetaData route; every other type selects AddMasterMetaData.
        if (type == 3) {
            url = "bundle://metadata/AddMetaData";
        } else {
            url = "bundle://metadata/AddMasterMetaData";
        }
        Intent intent = new Intent("com.taobao.android.intent.action.WEEX", Uri.parse(url));
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        HashMap<String, Object> params = new HashMap<>();
        // The caller's map gains a buildtype entry and is nested under metadata in the params
        // extra; map must not be null.
        map.put("buildtype", type);
        params.put("metadata", map);
        intent.putExtra("params", params);
        return intent;
    }

    public static boolean isHostPackage() {
        String currentHostPkName = null;
        try {
            // Any exception while reading the host package name yields false.
            if (HostInterfaceManager.getHostInterface() != null && HostInterfaceManager.getHostInterface().getApp() != null) {
                currentHostPkName = HostInterfaceManager.getHostInterface().getApp().getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The match against the expected host package name ignores case. A null name, from a
        // missing host interface or app, never matches.
        if (FCLog.g_HostPkgName.equalsIgnoreCase(currentHostPkName)) {
            return true;
        }
        return false;
    }
}
