// Stand-in for the X5 SDK's SslErrorHandler (X5 engine not available here): goes on with or stops a load that has a certificate problem.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
