// Stand-in for the X5 SDK's HttpAuthHandler (X5 engine not available here): answers a server's login request.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void cancel();
}
