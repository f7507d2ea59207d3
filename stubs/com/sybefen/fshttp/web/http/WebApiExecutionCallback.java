// Stand-in for the maker's HTTP library (fshttp): what a caller hands to WebApiUtils to get the typed answer or the failure.
package com.sybefen.fshttp.web.http;

import android.util.Log;

import java.util.Date;

public abstract class WebApiExecutionCallback<T> {
    private volatile boolean cancelled;

    public abstract void completed(Date time, T result);

    public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
        Log.w("WebApi", failureType + " " + httpStatusCode + " " + message);
    }

    /** The form WebApiUtils calls: the server's own error and action codes are 0 unless its answer carried them. */
    public void failed(WebApiFailureType failureType, int httpStatusCode, String message, int errorCode, int actionCode) {
        failed(failureType, httpStatusCode, message);
    }

    /** A Jackson or fastjson TypeReference of WebApiResponse&lt;T&gt;; callers return either. */
    public Object getTypeReference() {
        return null;
    }

    public Class<T> getTypeReferenceFHE() {
        return null;
    }

    /** After this, the answer of the running call is dropped. */
    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
