/*
 * Static helpers for a web-page bridge: opening URIs and app screens through intents, finding a
 * launcher entry by package name, converting between string and integer id lists, deciding which
 * links a web view hands off, and reading the host app's version name. No state is shared;
 * shouldOverrideUrlLoading passes non-web links to openURL, and getPackageInfo scans the list
 * built by getAllPackageList.
 */
package com.mibetra.fs.js.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.fxlog.FCLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsApiHelper {

    /**
     * success runs only after startActivity returns; any exception thrown while parsing or
     * launching, such as no activity handling the URI, runs fail instead. Either callback may be
     * null.
     */
    public static void openURL(Context context, String url, Runnable success, Runnable fail) {
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            
            if (success != null) {
                success.run();
            }
        } catch (Exception e) {
            if (fail != null) {
                fail.run();
            }
        }
    }

    private static List<ResolveInfo> getAllPackageList(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();

        // Only activities declaring MAIN plus LAUNCHER are listed, so a package with no launcher
        // icon is never found by getPackageInfo.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packageList = packageManager.queryIntentActivities(mainIntent, 0);

        return packageList;
    }

    public static ResolveInfo getPackageInfo(Activity activity,String packageName) {
        List<ResolveInfo> packageList = getAllPackageList(activity); 
        
        ResolveInfo packageInfo = null;
        // The first match in query order wins; the name is compared case-insensitively, and null
        // is returned when nothing matches.
        for (int i = 0; i < packageList.size(); i++) {
            ResolveInfo pack = packageList.get(i);
            if (pack.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                packageInfo = pack;
                break;
            }
        }
        
       return  packageInfo;
    }

    /**
     * Unlike openURL, exceptions from launching the explicit component reach the caller.
     */
    public static void openApp(Activity activity, String packName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setClassName(packName, activityName);
         activity.startActivity(intent);
    }

    /**
     * Keys are ignored; each value is converted by indentifier2UserId, and values that throw
     * NumberFormatException or give null are skipped, with order following the map's iteration.
     */
    public static List<Integer> getListFromFsUserIdsMap( Map<String, String> outerUserIdsResultMap) {
        List<Integer> resultUserIdList = new ArrayList<Integer>();
        Iterator<Map.Entry<String, String>> itOuterUserIds = outerUserIdsResultMap.entrySet().iterator();
        while (itOuterUserIds.hasNext()) {
            Map.Entry<String, String> entry = itOuterUserIds.next();
            Integer fsUserId = null;
            try {
                fsUserId = JSApiWebUtils.indentifier2UserId(entry.getValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            if (fsUserId != null) {
                resultUserIdList.add(fsUserId);
            }
        }
        return resultUserIdList;
    }
    
   
    /**
     * Unparsable entries are skipped, so ["3", "x", "7"] gives [3, 7]; a null or empty list gives
     * an empty list.
     */
    public static List<Integer> getIntegerListFromStringList(List<String> strList) {
        List<Integer> integers = new ArrayList<Integer>();
        
        if (strList != null && !strList.isEmpty()) {
            for (String str : strList) {
                try {
                    integers.add(Integer.parseInt(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return integers;
    }
    
    public static List<String> getStringListFromIntegerList(List<Integer> intList) {
        List<String> result = new ArrayList<String>();
        if (intList != null && !intList.isEmpty()) {
            for (Integer integer : intList) {
                // For example, [5, 12] becomes ["5", "12"].
                result.add("" + integer.intValue());
            }
        }
        return result;
    }

    /**
     * Links a web view cannot load (tel:, mailto:, sms:, other apps' schemes) are handed to the
     * app that handles them, and true is returned; web, file and script addresses return false
     * and load in the page.
     */
    public static boolean shouldOverrideUrlLoading(Context context, String url) {
        if (url == null) {
            return false;
        }
        // Locale.US keeps the scheme check independent of the device locale's case rules;
        // "TEL:123" becomes "tel:123", matches no web prefix and is handed to openURL.
        String lower = url.toLowerCase(java.util.Locale.US);
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("javascript:") || lower.startsWith("about:") || lower.startsWith("data:")) {
            return false;
        }
        openURL(context, url, null, null);
        // True is returned even if no app could open the link, since openURL gets no callbacks.
        return true;
    }

    public static String getAppVersion() {
        // The host application's context is used, so this is the host package's version; null is
        // returned if the lookup fails.
        Context context = HostInterfaceManager.getHostInterface().getApp();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String version = null ;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FCLog.e("Package Info", "an error occured when collect package info", e);
        }
        return version;
    }
}
