// Replaces the maker's stat_engine ErrorType: the failure recorded on a timed statistic.
package com.sybefen.stat_engine.statuscode;

public class ErrorType {
    private final ErrTypeEnum type;
    private final String errorCode;
    private final String errorMsg;

    private ErrorType(ErrTypeEnum type, String errorCode, String errorMsg) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** A failed server call: its HTTP status and the failure's description. */
    public static ErrorType newInstance(int httpCode, String errorMsg) {
        return new ErrorType(ErrTypeEnum.Http_Error, String.valueOf(httpCode), errorMsg);
    }

    public static ErrorType newInstance(ErrTypeEnum type, String errorCode, String errorMsg) {
        return new ErrorType(type, errorCode, errorMsg);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return type + "(" + errorCode + "): " + errorMsg;
    }
}
