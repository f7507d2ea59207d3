// Replaces the maker's common_utils UrlHelper: host part of a URL.
package com.mibetra.fs.common_utils;

import android.net.Uri;

public class UrlHelper {

    public static String getHostName(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.trim()).getHost();
    }
}
