// Stand-in for the Weex SDK's module base (script engine not available here): the page instance the module works in and the activity callbacks it may override.
package com.taobao.weex.common;

import android.os.Bundle;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivitySaveInstance(Bundle outState) {
    }

    public void onActivityRestoreInstance(Bundle savedInstanceState) {
    }
}
