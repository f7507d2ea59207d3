// Stand-in for the Weex SDK's Destroyable (script engine not available here): a module told when its page goes away.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
