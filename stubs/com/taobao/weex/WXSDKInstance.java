// Stand-in for the Weex page instance (script engine not available here): the context its modules work in; no page script listens to module events.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Would reach the page script's listeners for the event; without a script engine there are none. */
    public void fireModuleEvent(String eventName, WXModule module, Map<String, Object> params) {
    }
}
