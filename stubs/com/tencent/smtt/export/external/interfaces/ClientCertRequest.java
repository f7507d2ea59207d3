// Stand-in for the X5 SDK's ClientCertRequest (X5 engine not available here): a server's request for a client certificate.
package com.tencent.smtt.export.external.interfaces;

public abstract class ClientCertRequest {
    public abstract void ignore();

    public abstract void cancel();
}
