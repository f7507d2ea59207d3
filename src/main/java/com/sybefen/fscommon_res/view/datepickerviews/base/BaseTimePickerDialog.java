/*
 * Dialog that hosts one picker view chosen by an integer type code and passes the ITimePicker
 * calls (set calendar, min, max, read start and end) through to it, doing nothing when no picker
 * was made. Each constructor goes through setupPicker, which sets the button texts, builds the
 * picker, applies a default minimum date and installs the button listener. Width and margin
 * requests made while building are only stored and are applied in onCreate. Any button press
 * dismisses the dialog, and the confirm button then reports the picker's calendars to whichever
 * listeners are set.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.dialogs.CommonDialog;
import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.view.CalendarPickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.CorrectionTimePickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.DatePickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.DateTimePickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.MonthWeekPickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.QuarterPickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.TimePickerView;
import com.sybefen.fscommon_res.view.datepickerviews.view.WeekPickerView;

import java.util.Calendar;

public class BaseTimePickerDialog extends CommonDialog implements ITimePicker {

    private ITimePicker.OnDateSetListener dateSetListener;
    private OnDateClearListener dateClearListener;
    /**
     * When set, this fires on confirm after the date-set listener and also receives the end
     * calendar.
     */
    private OnIntervalDateSetListener intervalDateSetListener;
    private ITimePicker.OnCancelListener cancelListener;
    /**
     * Container width in dp, applied in onCreate; -1 keeps the layout's own width.
     */
    private int dialogWidth = -1;
    /**
     * Set by clearMargins; onCreate then zeroes the left, right and top margins.
     */
    private boolean marginsCleared = false;
    private ITimePicker picker;

    public BaseTimePickerDialog(Context context) {
        super(context);
        // Type -1 matches no branch, so picker stays null and later forwarded calls do nothing.
        setup(context, -1, 5);
    }

    public BaseTimePickerDialog(Context context, int type) {
        super(context);
        setup(context, type, 5);
    }

    /**
     * minuteInterval is the minute step for types 0 and 2; the other constructors use 5.
     */
    public BaseTimePickerDialog(Context context, int type, int minuteInterval) {
        super(context);
        setup(context, type, minuteInterval);
    }

    private void setup(Context context, int type, int minuteInterval) {
        setupPicker(context, type, minuteInterval, null);
    }

    /**
     * values only reaches the type 13 picker, and setup passes null for it.
     */
    private void setupPicker(Context context, int type, int minuteInterval, String[] values) {
        setEnterText("确定");
        setCancelText("取消");
        picker = createPicker(context, type, minuteInterval, values);
        // The default minimum goes through setMinDate, which zeroes its time and forwards it;
        // callers can replace it later by calling setMinDate again.
        if (picker != null) {
            Calendar defaultMinTime = Calendar.getInstance();
            defaultMinTime.set(2001, 0, 1);                       //默认最小日期
            setMinDate(defaultMinTime);

        }
        setCustomView((View) picker);
        // Every branch dismisses first; on confirm each listener that is set reads the picker's
        // calendar itself, and neutral or cancel without a listener fall through to the plain
        // dismiss.
        setListener(new CommonDialog.myDiaLogListener() {
            @Override
            public void onButtonClick(View v) {

                int id = v.getId();
                if (id == R.id.button_mydialog_enter) {
                    dismiss();
                    if (dateSetListener != null && picker != null) {
                        dateSetListener.onDateSet(picker.getCalendar());
                    }
                    if (intervalDateSetListener != null && picker != null) {
                        intervalDateSetListener.onIntervalDateSet(picker.getCalendar(), picker.getEndCalendar());
                    }
                } else if (id == R.id.button_mydialog_neutral && dateClearListener != null) {
                    dismiss();
                    dateClearListener.onDateClear();

                } else if (id == R.id.button_mydialog_cancel && cancelListener != null) {
                    dismiss();
                    cancelListener.onCancel();

                } else {
                    dismiss();
                }

            }

        });
    }

    /**
     * Returns a picker for codes 0 to 13: DatePickerView variants hide year, month or day fields
     * or show AM/PM, while the others use their own view classes; any other code returns null.
     * Width and margin calls here only record values for onCreate.
     */
    private ITimePicker createPicker(Context context, int type, int minuteInterval, String[] values) {
        ITimePicker picker = null;
        if (type == 0) {                         //时分

            applyTitle("选择时间");
            final TimePickerView timePicker = new TimePickerView(context, true);
            picker = timePicker;
            timePicker.setMinuteInterval(minuteInterval);

        } else if (13 == type) {


            applyTitle("选择修正时间");
            final CorrectionTimePickerView timePicker = new CorrectionTimePickerView(context, true, values);
            picker = timePicker;
            // The minute step is fixed at 1, so the minuteInterval argument has no effect on type
            // 13.
            timePicker.setMinuteInterval(1);

        } else if (1 == type) {                  //年月日


            applyTitle("选择日期");
            final DatePickerView datePicker = new DatePickerView(context);
            picker = datePicker;
        } else if (2 == type) {             //年月日时分


            applyTitle("设置日期");
            final DateTimePickerView dateTimePickerView = new DateTimePickerView(context);
            picker = dateTimePickerView;
            dateTimePickerView.setMinuteInterval(minuteInterval);
            setContainerWidth(320);

        } else if (3 == type) {                  //周


            applyTitle("选择时间");
            setContainerWidth(300);
            picker = new WeekPickerView(context);
        } else if (4 == type) {            //年月

            applyTitle("选择日期");
            final DatePickerView datePicker = new DatePickerView(context);
            picker = datePicker;
            datePicker.hideDay();
        } else if (5 == type) {            //月周
            // Types 5 and 6 set no title and drop the container margins instead.
            clearMargins();
            picker = new MonthWeekPickerView(context);
            setContainerWidth(300);
        } else if (6 == type) {       //日期集合
            clearMargins();
            picker = new CalendarPickerView(context);
        } else if ((7 == type)) {       //上午下午
            applyTitle("选择日期");
            DatePickerView datePickerView = new DatePickerView(context);
            picker = datePickerView;
            datePickerView.showAmPm();
        } else if ((8 == type)) {
            applyTitle("选择季度");
            picker = new QuarterPickerView(context);
        } else if ((9) == type) {
            applyTitle("选择年");
            DatePickerView datePickerView = new DatePickerView(context);
            picker = datePickerView;
            datePickerView.hideMonth();
            datePickerView.hideDay();
        } else if ((10) == type) {
            applyTitle("选择月");
            DatePickerView datePickerView = new DatePickerView(context);
            picker = datePickerView;
            datePickerView.hideYear();
            datePickerView.hideDay();
        } else if ((11) == type) {
            applyTitle("选择日");
            DatePickerView datePickerView = new DatePickerView(context);
            picker = datePickerView;
            datePickerView.hideYear();
            datePickerView.hideMonth();
        } else if ((12) == type) {
            applyTitle("选择日期");
            DatePickerView datePickerView = new DatePickerView(context);
            picker = datePickerView;
            datePickerView.hideYear();
        }
        return picker;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls made after onCreate has run take effect only when the dialog is created again; the
        // params are cast to LinearLayout.LayoutParams, width goes from dp to pixels and height
        // wraps the content.
        if (dialogWidth != -1) {
            LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.my_dialog_container);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogContainer.getLayoutParams();
            layoutParams.width = FSScreen.dip2px(dialogWidth);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogContainer.setLayoutParams(layoutParams);
        }
        if (marginsCleared) {
            LinearLayout container = (LinearLayout) findViewById(R.id.LinearLayout_mydialog);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // The bottom margin is left as it is.
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            container.setLayoutParams(layoutParams);
        }
    }


    public void setContainerWidth(int width) {
        this.dialogWidth = width;
    }

    public void clearMargins() {
        marginsCleared = true;
    }

    public void applyTitle(String title) {
        // A null or empty title keeps the current title rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public void setDateSetListener(ITimePicker.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    public void setCancelListener(ITimePicker.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    @Override
    public void setCalendar(Calendar c) {
        if (picker != null) {
            picker.setCalendar(c);
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        // Zeroes the time on the caller's own Calendar before forwarding, so the bound is the
        // start of that day; a null bound is forwarded as it is.
        if (minDate != null) {                       //选择下限日期 为当天的开始时间
            minDate.set(Calendar.HOUR_OF_DAY, 0);
            minDate.set(Calendar.MINUTE, 0);
            minDate.set(Calendar.SECOND, 0);
            minDate.set(Calendar.MILLISECOND, 0);
        }

        if (picker != null) {
            picker.setMinDate(minDate);
        }
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        // Unlike setMinDate, the upper bound is forwarded with its time unchanged.
        if (picker != null) {
            picker.setMaxDate(maxDate);
        }
    }

    @Override
    public Calendar getCalendar() {
        // Returns null when the type code produced no picker.
        return picker != null ? picker.getCalendar() : null;
    }

    @Override
    public Calendar getEndCalendar() {
        return picker != null ? picker.getEndCalendar() : null;
    }
}
