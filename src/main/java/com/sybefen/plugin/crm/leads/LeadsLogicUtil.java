/*
 * Reads and flips one boolean flag, stored under leads_trans_auto_send_cm in the private
 * crm_global_setting preferences and false when unset, and mirrors it onto a checkbox.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.sybefen.plugin.crm.App;

public class LeadsLogicUtil {
    private static final String TAG = LeadsLogicUtil.class.getSimpleName().toString();
    private static final String KEY_LEADS_AUTO_SEND_CM_FLAG = "leads_trans_auto_send_cm";

    public static boolean isAutoSendCm() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences("crm_global_setting", Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_LEADS_AUTO_SEND_CM_FLAG, false);
    }

    private static void setAutoSendCm(boolean isChecked) {
        SharedPreferences preferences = App.getInstance().getSharedPreferences("crm_global_setting", Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the write has finished.
        preferences.edit().putBoolean(KEY_LEADS_AUTO_SEND_CM_FLAG, isChecked).commit();
    }

    /**
     * Flips the stored flag, then reads it back to set the box, so the box shows the stored value
     * rather than its own previous state; e.g. stored false becomes true and the box is checked.
     */
    public static void toggleAutoSendCm(CheckBox sw) {
        if (isAutoSendCm()) {
            setAutoSendCm(false);
        } else {
            setAutoSendCm(true);
        }

        if (isAutoSendCm()) {
            sw.setChecked(true);
        } else {
            sw.setChecked(false);
        }
    }
}
