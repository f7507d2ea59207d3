// Stand-in for the X5 SDK's SslError (X5 engine not available here): a certificate problem of a page.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
}
