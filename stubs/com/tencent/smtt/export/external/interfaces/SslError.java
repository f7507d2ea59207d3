// Stand-in for the X5 SDK's SslError (X5 engine not available here): a certificate problem of a page.
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public interface SslError {
    int getPrimaryError();

    SslCertificate getCertificate();

    String getUrl();
}
