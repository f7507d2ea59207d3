// Stand-in for the maker's HTTP library (fshttp): why a call ended in failed(...), with the exception behind it if any.
package com.sybefen.fshttp.web.http;

import android.text.TextUtils;

public final class WebApiFailureType {
    /** The server answered with a non-zero code, or a caller judged the answer a failure. */
    public static final WebApiFailureType Failure = new WebApiFailureType("Failure", "请求失败", null);
    /** The server answered with an HTTP status outside 2xx; the code passed on is that status. */
    public static final WebApiFailureType HttpError = new WebApiFailureType("HttpError", "服务器错误", null);
    /** The server could not be reached or did not answer in time; the code passed on is -1. */
    public static final WebApiFailureType NetworkError = new WebApiFailureType("NetworkError", "网络连接失败", null);
    /** The answer did not parse into the callback's type; the code passed on is the HTTP status. */
    public static final WebApiFailureType ParseError = new WebApiFailureType("ParseError", "数据解析失败", null);

    private final String name;
    private final String description;
    private final String exceptionText;

    private WebApiFailureType(String name, String description, String exceptionText) {
        this.name = name;
        this.description = description;
        this.exceptionText = exceptionText;
    }

    /** The same kind of failure, carrying the exception that caused it. */
    WebApiFailureType with(Throwable cause) {
        return new WebApiFailureType(name, description, String.valueOf(cause));
    }

    public String name() {
        return name;
    }

    public String description() {
        return description;
    }

    /** The exception behind the failure (e.g. "java.net.SocketTimeoutException: ..."), or null. */
    public String getExceptionText() {
        return exceptionText;
    }

    public String getDetailFailDesc() {
        return exceptionText == null ? name + ": " + description : name + ": " + description + " (" + exceptionText + ")";
    }

    public static String getToastShowText(WebApiFailureType type, String message) {
        if (!TextUtils.isEmpty(message) || type == null) {
            return message;
        }
        return type.description();
    }

    /** Failures of one kind are equal whatever exception they carry. */
    @Override
    public boolean equals(Object o) {
        return o instanceof WebApiFailureType && ((WebApiFailureType) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
