/*
 * Plain result holder; errmsg explains a non-zero errcode.
 */
package com.mibetra.fs.js.beans;

import java.io.Serializable;

/** An auth code for the page's app; errcode 0 means code is valid. */
public class GetCodeByFsSigAppIdResult implements Serializable {
    public int errcode;
    public String errmsg;
    public String code;
}
