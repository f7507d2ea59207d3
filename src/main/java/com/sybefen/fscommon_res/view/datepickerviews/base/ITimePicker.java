/*
 * Contract shared by the picker views: a caller sets the start and the bounds, later reads back
 * the start and the end, and is told of a set or a cancel through the nested listeners.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

import java.util.Calendar;

/** A picker of a moment or a period: the picked start, its end, and the allowed range. */
public interface ITimePicker {
    void setCalendar(Calendar c);

    void setMinDate(Calendar minDate);

    void setMaxDate(Calendar maxDate);

    Calendar getCalendar();

    /** The end of the picked period; the picked moment itself for pickers of a moment. */
    Calendar getEndCalendar();

    interface OnDateSetListener {
        void onDateSet(Calendar calendar);
    }

    interface OnCancelListener {
        void onCancel();
    }
}
