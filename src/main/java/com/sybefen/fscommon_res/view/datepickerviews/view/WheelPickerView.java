/*
 * Base of the wheel pickers, holding one Calendar that every wheel edit and every setter routes
 * through. A user turn triggers readValue, which copies the wheels into calendar; clamp then pulls
 * it back inside minDate and maxDate, and refresh runs showValue to redraw the wheels from the
 * clamped value. Setters follow the same clamp-then-refresh order. While refresh runs, the
 * updating flag stops the wheels' change events from feeding back into readValue.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybefen.cmviews.wheels.OnWheelChangedListener;
import com.sybefen.cmviews.wheels.WheelView;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.util.Calendar;

/**
 * Base of the wheel pickers: a row of wheels over a picked Calendar kept within the min and max
 * dates. Subclasses fill the wheels from the Calendar (showValue) and read it back (readValue).
 */
abstract class WheelPickerView extends LinearLayout implements ITimePicker {
    /**
     * The single picked value that subclasses read and write; callers only get clones of it.
     */
    protected final Calendar calendar = Calendar.getInstance();
    /**
     * Kept as the references passed in, and null means there is no limit.
     */
    protected Calendar minDate;
    protected Calendar maxDate;
    /**
     * True only while showValue runs, so that its own setCurrentItem calls do not count as user
     * edits.
     */
    private boolean updating;
    private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!updating) {
                readValue();
                // Clamping before refresh makes the wheels jump back to the nearest allowed value
                // when the user turns past a limit.
                clamp();
                refresh();
            }
        }
    };

    WheelPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    protected WheelView addWheel(String label) {
        WheelView wheel = new WheelView(getContext());
        wheel.setLabel(label);
        wheel.addChangingListener(changedListener);
        // Width 0 with weight 1 gives every wheel an equal share of the row.
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets the wheels from calendar. */
    protected abstract void showValue();

    /** Sets calendar from the wheels. */
    protected abstract void readValue();

    protected void refresh() {
        updating = true;
        try {
            showValue();
        } finally {
            updating = false;
        }
    }

    private void clamp() {
        // The min check runs before the max check, so when minDate is after maxDate a value below
        // minDate is moved to minDate and then to maxDate, and maxDate wins.
        if (minDate != null && calendar.before(minDate)) {
            calendar.setTimeInMillis(minDate.getTimeInMillis());
        }
        if (maxDate != null && calendar.after(maxDate)) {
            calendar.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    @Override
    public void setCalendar(Calendar c) {
        // A null calendar is ignored, and the current value is kept.
        if (c != null) {
            calendar.setTimeInMillis(c.getTimeInMillis());
            clamp();
            refresh();
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
        clamp();
        refresh();
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        clamp();
        refresh();
    }

    @Override
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    @Override
    public Calendar getEndCalendar() {
        // Single-instant pickers report the same moment as both start and end.
        return getCalendar();
    }

    static Calendar startOfDay(Calendar c) {
        // Works on a clone, so the caller's Calendar is never changed.
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    static Calendar endOfDay(Calendar c) {
        Calendar day = startOfDay(c);
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The next day's 0:00 minus one millisecond gives 23:59:59.999 of the same day.
        day.add(Calendar.MILLISECOND, -1);
        return day;
    }
}
