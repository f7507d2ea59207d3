// Stand-in for the maker's HTTP library (fshttp): the envelope of every answer, {"code":0,"message":...,"actionCode":0,"data":<T>}.
package com.sybefen.fshttp.web.http;

public class WebApiResponse<T> {
    /** 0 means success; any other value is the server's error code. */
    public int code;
    public String message;
    public int actionCode;
    public T data;
}
