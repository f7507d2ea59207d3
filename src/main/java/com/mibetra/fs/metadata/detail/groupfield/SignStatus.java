/*
 * Lists the sign button's states, each with a numeric key, a label and a start colour that
 * SignInMView reads.
 */
package com.mibetra.fs.metadata.detail.groupfield;

import android.graphics.Color;

public enum SignStatus {
    NULL(0, "", Color.parseColor("#ffa068")),
    WAIT_SIGN_IN(1, "立即签到", Color.parseColor("#fcb058")),
    WAIT_SIGN_OUT(2, "立即签退", Color.parseColor("#fcb058")),
    HAVE_SIGN_IN(3, "已签到", Color.parseColor("#dfdfdf")),
    HAVE_SIGN_OUT(4, "已签退", Color.parseColor("#dfdfdf"));

    public int key;
    public String des;
    public int bgColor;
    SignStatus(int key, String des, int bgColor) {
        this.key = key;
        this.des = des;
        this.bgColor = bgColor;
    }

    /**
     * Looks up the state by key and falls back to NULL for an unknown key.
     */
    public static SignStatus getStatusByKey(int key) {
        for (SignStatus s : SignStatus.values()) {
            if (s.key == key) {
                return s;
            }
        }
        return NULL;
    }
}
