// Stand-in for the Weex SDK's module base (script engine not available here): the page instance, activity callbacks, and event listeners that fired events reach.
package com.taobao.weex.common;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
    private final Map<String, List<JSCallback>> eventCallbacks = new HashMap<>();

    public void onActivityCreate() {
    }

    public void onActivitySaveInstance(Bundle outState) {
    }

    public void onActivityRestoreInstance(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void addEventListener(String eventName, JSCallback callback) {
        List<JSCallback> list = eventCallbacks.get(eventName);
        if (list == null) {
            eventCallbacks.put(eventName, list = new ArrayList<>());
        }
        list.add(callback);
    }

    /** Hands the event to the listeners added for its name (called by the instance's fireModuleEvent). */
    public void fireEvent(String eventName, Map<String, Object> params) {
        List<JSCallback> list = eventCallbacks.get(eventName);
        if (list != null) {
            for (JSCallback callback : new ArrayList<>(list)) {
                callback.invokeAndKeepAlive(params);
            }
        }
    }
}
