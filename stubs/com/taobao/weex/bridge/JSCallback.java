// Stand-in for the Weex SDK's JSCallback (script engine not available here): a result handed back to whoever holds the callback.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
