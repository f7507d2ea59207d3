/*
 * Holds the failure details of a network task in public fields that any caller can change. The
 * constructor copies its five arguments into the fields as they are given, without any checks.
 */
package com.sybefen.plugin.crm.network;

import com.sybefen.fshttp.web.http.WebApiFailureType;

/**
 * Why a task failed after its last retry, as the HTTP library reported it.
 */
public class NetworkError {
    public WebApiFailureType failureType;
    // the HTTP status code
    public int errorCode;
    public String errorMsg;
    public int responseStatus;
    public int resultCode;

    public NetworkError(WebApiFailureType failureType, int errorCode, String errorMsg, int responseStatus, int resultCode) {
        this.failureType = failureType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.responseStatus = responseStatus;
        this.resultCode = resultCode;
    }
}
