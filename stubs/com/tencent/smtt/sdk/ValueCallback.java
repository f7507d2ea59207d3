// Stand-in for the X5 SDK's ValueCallback (X5 engine not available here): the android.webkit callback under the X5 name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
