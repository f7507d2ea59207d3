/*
 * Supplies the concrete calendar that uses MarkData as its mark type. It picks the title layout
 * from the multi-choose flag and shows the current year and month as the title. In multi-choose
 * mode it wires the confirm and reset buttons to the calendar listener. The base constructor calls
 * getTitleLayout and then this initFromAttributes before this class's own constructor body runs.
 */
package com.sybefen.fscommon_res.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.bean.MarkData;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

public class FsCalendarLayout extends CalendarLayout<MarkData> {

    private TextView confirmButton;
    private TextView resetButton;
    /**
     * Has no initializer, so the value written by getTitleLayout during the base constructor is
     * kept once this subclass's field initialisation runs.
     */
    private boolean multiChoose;

    @Override
    public int getTitleLayout(boolean multiChoose) {
        // Records the flag here, so the initFromAttributes override below can read it after
        // super.initFromAttributes returns.
        this.multiChoose = multiChoose;
        return multiChoose ? R.layout.calendar_title_multi : R.layout.calendar_title;
    }

    public FsCalendarLayout(Context context) {
        this(context, null);
    }

    public FsCalendarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    protected void initFromAttributes(Context context, AttributeSet attrs) {
        super.initFromAttributes(context, attrs);

        setTitle(DateUtils.formatYearMonth(Calendar.getInstance().getTime()));

        if (multiChoose) {
            // These ids exist only in the multi-choose title layout, so they are looked up only in
            // that mode.
            confirmButton = (TextView) findViewById(R.id.btn_confirm);
            resetButton = (TextView) findViewById(R.id.btn_reset);
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click does nothing.
                    if (getCalendarListener() != null) {
                        HashSet<DateBean> days = getSelectedDays();
                        // Copies the HashSet into a list and sorts it, so onConfirm receives the
                        // dates in DateBean's natural order, not in hash order.
                        ArrayList<DateBean> list = new ArrayList<>(days);
                        Collections.sort(list);
                        getCalendarListener().onConfirm(FsCalendarLayout.this, list);
                    }
                }
            });
            resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCalendarListener() != null) {
                        getCalendarListener().onReset(FsCalendarLayout.this);
                    }
                }
            });
        }
    }

    public void markDates(ArrayList<Long> dates) {
        // Replaces all earlier marks, because markDatesFromMillis clears them first, and gives
        // every listed date the same colour.
        super.markDatesFromMillis(dates, new MarkData(Color.parseColor("#fcb058")));
    }
}
