// Stand-in for the X5 SDK's WebResourceRequest (X5 engine not available here): a request the page makes, as android.webkit gives it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
