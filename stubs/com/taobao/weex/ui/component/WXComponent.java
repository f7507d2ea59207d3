// Stand-in for the Weex SDK's component base (script engine not available here): a native view a page can use under a registered name.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;

    protected WXComponent(WXSDKInstance instance) {
        this.instance = instance;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    protected abstract T initComponentHostView(Context context);

    /** Would reach the page script's listeners for this element's event; without a script engine there are none. */
    public void fireEvent(String type, Map<String, Object> params) {
    }
}
