/*
 * Callback for when a picked date is cleared; it carries no value.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

public interface OnDateClearListener {
    void onDateClear();
}
