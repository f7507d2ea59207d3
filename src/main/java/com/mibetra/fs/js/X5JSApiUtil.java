/*
 * Converts the platform web view's responses into X5's. toX5 copies the MIME type, the encoding
 * and the same data stream, and passes null through unchanged.
 */
package com.mibetra.fs.js;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** JSApiUtil for the X5 web view's response type. */
public class X5JSApiUtil {

    public static WebResourceResponse interceptThumbRequest(Context context, String url) {
        return toX5(JSApiUtil.interceptThumbRequest(context, url));
    }

    static WebResourceResponse toX5(android.webkit.WebResourceResponse response) {
        return response == null ? null
                : new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }
}
