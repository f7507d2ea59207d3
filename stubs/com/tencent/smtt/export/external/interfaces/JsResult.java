// Stand-in for the X5 SDK's JsResult (X5 engine not available here): the user's answer to a page's alert or confirm.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
