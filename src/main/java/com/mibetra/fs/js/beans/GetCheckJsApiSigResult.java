/*
 * Plain result holder for the signature check. errcode and errmsg report failure, and
 * isInWhiteList is held as text, not as a boolean.
 */
package com.mibetra.fs.js.beans;

import java.io.Serializable;
import java.util.List;

/** The server's check of a page's JS-API signature: the APIs granted and the page's level. */
public class GetCheckJsApiSigResult implements Serializable {
    public List<String> apiList;
    public int errcode;
    public String errmsg;
    public String isInWhiteList;
    public int appLevel;
}
