/*
 * isReadFromAssetsUrl picks out addresses under ASSETS_URL. getAssetsResponse opens the assets
 * file named by the rest of the address, dropping any query part.
 */
package com.mibetra.fs.js;

import android.webkit.WebResourceResponse;

import com.mibetra.fs.pluginapi.HostInterfaceManager;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * Serves page resources bundled with the app: an address under ASSETS_URL is answered from the
 * assets file of the same path instead of the network.
 */
public class WebviewCacheUtil {
    public static final String ASSETS_URL = "http://www.host.example/jsApi/assets/";

    public static boolean isReadFromAssetsUrl(String url) {
        // The address must have something after the prefix, because the prefix alone names no
        // file.
        return url != null && url.startsWith(ASSETS_URL) && url.length() > ASSETS_URL.length();
    }

    /** The asset's content, or null when the app has no such asset. */
    public static WebResourceResponse getAssetsResponse(String url) {
        // Assumes url starts with ASSETS_URL, as isReadFromAssetsUrl checks. For ASSETS_URL +
        // "js/a.js?v=2" the path becomes js/a.js.
        String path = url.substring(ASSETS_URL.length());
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        try {
            InputStream in = HostInterfaceManager.getHostInterface().getApp().getAssets().open(path);
            String mime = URLConnection.guessContentTypeFromName(path);
            // The MIME type is guessed from the file name, with application/octet-stream as the
            // fallback. The open stream goes into the response unread.
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "UTF-8", in);
        } catch (Exception e) {
            return null;
        }
    }
}
