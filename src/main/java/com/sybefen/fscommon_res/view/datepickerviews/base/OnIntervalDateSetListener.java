/*
 * Callback that receives a picked period as its start and end.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

import java.util.Calendar;

public interface OnIntervalDateSetListener {
    void onIntervalDateSet(Calendar start, Calendar end);
}
