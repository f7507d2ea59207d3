/*
 * Delegates to WebviewCacheUtil and converts its platform response through X5JSApiUtil.toX5, so
 * null still means there is no such asset.
 */
package com.mibetra.fs.js;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** WebviewCacheUtil for the X5 web view's response type. */
public class X5WebviewCacheUtil {

    public static boolean isReadFromAssetsUrl(String url) {
        return WebviewCacheUtil.isReadFromAssetsUrl(url);
    }

    public static WebResourceResponse getAssetsResponse(String url) {
        return X5JSApiUtil.toX5(WebviewCacheUtil.getAssetsResponse(url));
    }
}
