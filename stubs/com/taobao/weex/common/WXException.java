// Stand-in for the Weex SDK's WXException (script engine not available here).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
