// Stand-in for the X5 SDK's WebResourceError (X5 engine not available here): why a load failed.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
