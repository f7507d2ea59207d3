// Stand-in for the X5 SDK's ClientCertRequest (X5 engine not available here): a server's request for a client certificate.
package com.tencent.smtt.export.external.interfaces;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public abstract class ClientCertRequest {
    public abstract String getHost();

    public abstract int getPort();

    public abstract void proceed(PrivateKey privateKey, X509Certificate[] chain);

    public abstract void ignore();

    public abstract void cancel();
}
