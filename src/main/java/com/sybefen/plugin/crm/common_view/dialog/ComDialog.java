/*
 * Static, mutable dialog defaults: a cancel flag, title text and count.
 */
package com.sybefen.plugin.crm.common_view.dialog;

public class ComDialog {
    public static boolean cancelable=false;
    public static String defaultTitle="\u9009\u62e9\u6284\u9001\u8303\u56f4";
    public static int defaultCount=0;
}
