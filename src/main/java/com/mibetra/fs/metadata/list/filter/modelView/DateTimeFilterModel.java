/*
 * An interval filter row with start and end fields. Each field opens a wheel picker whose kind
 * (date, time or date-time) is fixed by ChoiceTimeType at construction. A confirmed wheel value is
 * turned into millis cut to the current format's precision and checked against the other end. If
 * the order is valid it is written into the field as formatted text and stored in that end's
 * action. The text fields are the source of truth: getStartMillis and getEndMillis re-parse them.
 * Both ends share one format, and when it is empty each type uses its own default.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.date_choice.BaseTimeChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.DateChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.DateTimeChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.TimeChoiceAction;
import com.mibetra.fs.metadata.list.filter.modelView.base.BaseFilterModelView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeFilterModel extends BaseFilterModelView implements View.OnClickListener {
    private ChoiceTimeType choiceType;
    private EditText startEdit;
    private EditText endEdit;
    private String format;
    private final BaseTimeChoiceAction startAction;
    private final BaseTimeChoiceAction endAction;
    private boolean dateOnly;
    private WheelDialogBuilder.OnChooseTimeListener startListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder holder) {
            long startMillis = toMillis(holder);
            long endMillis = getEndMillis();
            // An end value of 0 or -1 is treated as no end time. Otherwise the start must be
            // strictly earlier, so a start equal to the end is rejected. The listener returns true
            // when it rejects and false when it accepts.
            if (endMillis == 0 || endMillis == -1 || startMillis < endMillis) {
                setStartTime(toMillis(holder));
            } else {
                ToastUtils.show("开始时间不能大于结束时间");
                return true;
            }
            return false;
        }

        @Override
        public void onClear() {
            // Clearing only blanks the text; startAction keeps the last millis it was given.
            startEdit.setText("");
        }
    };
    private WheelDialogBuilder.OnChooseTimeListener endListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder holder) {
            long endMillis = toMillis(holder);
            long startMillis = getStartMillis();
            // Mirrors the start check: a start of 0 or -1 counts as unset, otherwise the end must
            // be strictly later than the start.
            if (startMillis == 0 || startMillis == -1 || endMillis > startMillis) {
                setEndTime(toMillis(holder));
            } else {
                ToastUtils.show("结束时间不能小于开始时间");
                return true;
            }
            return false;
        }

        @Override
        public void onClear() {
            endEdit.setText("");
        }
    };

    public DateTimeFilterModel(Context context, ChoiceTimeType itemFilterViewType) {
        this(context, false, itemFilterViewType);
    }

    public DateTimeFilterModel(Context context, boolean dateOnly, ChoiceTimeType itemFilterViewType) {
        super(context);
        this.choiceType = itemFilterViewType;
        this.dateOnly = dateOnly;
        // Both actions are built after choiceType and dateOnly are assigned, because createAction
        // reads them. The listeners are field initializers, so they already exist at this point.
        startAction = createAction(choiceType, startListener);
        endAction = createAction(choiceType, endListener);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private BaseTimeChoiceAction createAction(ChoiceTimeType choiceType, WheelDialogBuilder.OnChooseTimeListener listener) {
        BaseTimeChoiceAction action = null;
        switch (choiceType) {
            case DATE:
                // dateOnly is passed to setShowTime as is, and only the DATE type uses it.
                action = new DateChoiceAction.Builder(getContext()).setShowTime(dateOnly).setTimeListener(listener).build();
                break;
            case TIME:
                action = new TimeChoiceAction.Builder(getContext()).setTimeListener(listener).build();
                break;
            case DATE_TIME:
                action = new DateTimeChoiceAction.Builder(getContext()).setTimeListener(listener).build();
                break;
        }
        return action;
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_filter_view_interval, null);
        TextView title1 = (TextView) rootView.findViewById(R.id.crm_filter_views_title1);
        TextView title2 = (TextView) rootView.findViewById(R.id.crm_filter_views_title2);
        title1.setText("开始");
        title2.setText("结束");
        startEdit = (EditText) rootView.findViewById(R.id.crm_filter_views_content1);
        endEdit = (EditText) rootView.findViewById(R.id.crm_filter_views_content2);
        startEdit.setHint("请选择");
        endEdit.setHint("请选择");
        startEdit.setCursorVisible(false);
        endEdit.setCursorVisible(false);
        startEdit.setFocusable(false);
        endEdit.setFocusable(false);
        startEdit.setOnClickListener(this);
        endEdit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        // True only when both fields are empty; filling either end makes the row non-empty.
        return !(!TextUtils.isEmpty(startEdit.getText().toString()) || !TextUtils.isEmpty(endEdit.getText().toString()));
    }

    public void setStartTime(long time) {
        setStartTime(time, format);
    }

    public void setStartTime(long time, String format) {
        // Replaces the shared format, which also changes how the other end's text is parsed
        // afterwards.
        this.format = format;
        updateText(time, format, startEdit);
        startAction.setTimeMillis(time);
    }

    public void setEndTime(long time) {
        setEndTime(time, format);
    }

    public void setEndTime(long time, String format) {
        this.format = format;
        updateText(time, format, endEdit);
        endAction.setTimeMillis(time);
    }

    private void updateText(long time, String format, TextView textView) {
        // An empty format falls back to the type's default. A time of 0 or -1 clears the field
        // rather than formatting it. For DATE_TIME the text comes out in the "yyyy-MM-dd HH:mm"
        // pattern.
        if (TextUtils.isEmpty(format)) {
            format = getDefaultFormat();
        }
        if (TextUtils.isEmpty(format) || time == 0 || time == -1) {
            textView.setText("");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        textView.setText(sdf.format(time));
    }


    private long toMillis(WheelTimeHolder holder) {
        if (holder == null) return 0;
        // Starts from the current moment, so any year, month or day the holder cannot supply falls
        // back to today's. Hour and minute default to 0 and seconds are forced to 0. The holder's
        // month is taken as 1-based: a parsed 3 becomes Calendar month 2 (March).
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        setCalendarField(calendar, Calendar.YEAR, MetaDataUtils.parseIntOrDefault(holder.year, calendar.get(Calendar.YEAR)));
        setCalendarField(calendar, Calendar.MONTH, MetaDataUtils.parseIntOrDefault(holder.month, calendar.get(Calendar.MONTH)) - 1);
        setCalendarField(calendar, Calendar.DAY_OF_MONTH, MetaDataUtils.parseIntOrDefault(holder.day, calendar.get(Calendar.DAY_OF_MONTH)));
        setCalendarField(calendar, Calendar.HOUR_OF_DAY, MetaDataUtils.parseIntOrDefault(holder.hour, 0));
        setCalendarField(calendar, Calendar.MINUTE, MetaDataUtils.parseIntOrDefault(holder.minute, 0));
        setCalendarField(calendar, Calendar.SECOND, 0);
        // The milliseconds left over from the current moment are dropped here, because
        // normalizeTime rebuilds the value from its formatted text.
        return normalizeTime(calendar.getTimeInMillis());
    }

    // Truncates the time to the precision of the current format.
    private long normalizeTime(long millis) {
        // Formats and re-parses the time with the same pattern, so any part finer than the format
        // is lost. For example, with "yyyy-MM-dd" the hour and minute both become 0.
        String format = getFormat();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return MetaDataUtils.parseDateMillis(sdf.format(new Date(millis)), format);
    }

    private void setCalendarField(Calendar calendar, int field, int value) {
        // Negative values are clamped to 0. For example, a parsed month of 0 gives -1, which
        // becomes January.
        calendar.set(field, value < 0 ? 0 : value);
    }

    private String getDefaultFormat() {
        String value = null;
        switch (choiceType) {
            case DATE:
                value = "yyyy-MM-dd";
                break;
            case TIME:
                value = "HH:mm";
                break;
            case DATE_TIME:
                value = "yyyy-MM-dd HH:mm";
                break;
        }
        return value;
    }

    public long getStartMillis() {
        // The value is read back from the displayed text, so it is only as precise as the format.
        // The listeners treat 0 and -1 from here as no value.
        return parseTime(startEdit.getText().toString());
    }

    public long getEndMillis() {
        return parseTime(endEdit.getText().toString());
    }

    private long parseTime(String time) {
        String format = getFormat();
        return MetaDataUtils.parseDateMillis(time, format);
    }

    /**
     * The explicit format wins when it is set; otherwise the type default is used, and this is the
     * same choice updateText makes.
     */
    private String getFormat() {
        String format = this.format;
        if (TextUtils.isEmpty(format)) {
            format = getDefaultFormat();
        }
        return format;
    }

    @Override
    public void onClick(View v) {
        if (v == startEdit) {
            if (startAction != null)
                startAction.execute(null);
        } else if (v == endEdit) {
            if (endAction != null)
                endAction.execute(null);
        }
    }

    public enum ChoiceTimeType {
        DATE,
        TIME,
        DATE_TIME
    }
}
