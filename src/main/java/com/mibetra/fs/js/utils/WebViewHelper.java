/*
 * Two small static helpers for pages. One turns on cookie acceptance in the platform
 * CookieManager. The other sends a background HEAD request to tell whether a page address answers
 * before the time-out.
 */
package com.mibetra.fs.js.utils;

import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.net.URL;

/** Cookie set-up for the plug-in's pages and a reachability check of a page address. */
public class WebViewHelper {
    private static final int TIMEOUT_MILLIS = 15000;

    /** Lets the system web view keep the session cookies the pages rely on. */
    public static void setCookies4FS() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** The X5 stand-in shares the system web view's cookie store. */
    public static void setX5Cookies4FS() {
        // Both web view kinds go through the platform CookieManager here, so they get the same
        // setting.
        setCookies4FS();
    }

    /** Runs onTimeOut on a background thread when url cannot be reached within the time-out. */
    public static void checkWebViewTimeOutAsync(final String url, final Runnable onTimeOut) {
        // Only http and https addresses are checked. Others, such as file pages, never report a
        // time-out.
        if (!url.startsWith("http")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("HEAD");
                    // Any status, even an error status, counts as reachable. Only an exception
                    // triggers onTimeOut, whether it is a time-out, an unknown host or a refused
                    // connection.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    onTimeOut.run();
                }
            }
        }).start();
    }
}
