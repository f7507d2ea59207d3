/*
 * Clickable row that lets the user pick a date, a time, or both from a wheel dialog, and shows the
 * result as formatted text. The constructor picks the choice action that matches the
 * ChoiceTimeType and registers one shared listener. Confirming in the dialog turns the wheel
 * values into epoch millis, which setTime formats into the row and also feeds back to the action
 * as its next starting time. The displayed text is the only stored value: getTime parses it back
 * with the same pattern, falling back to a per-type default when no pattern is set.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.date_choice.BaseTimeChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.DateChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.DateTimeChoiceAction;
import com.mibetra.fs.metadata.actions.date_choice.TimeChoiceAction;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间 选择框
 */

public class DateTimeMView extends AbsClickableItemMView {

    private String pattern;
    private BaseTimeChoiceAction choiceAction;
    /**
     * Shared by all three choice actions; clearing empties the value view only and leaves the
     * action's last millis unchanged.
     */
    private WheelDialogBuilder.OnChooseTimeListener chooseTimeListener = new WheelDialogBuilder.OnChooseTimeListener() {

        @Override
        public boolean onConfirm(WheelTimeHolder wheelTimeHolder) {
            long millis = convertHolderToMillis(wheelTimeHolder);
         
            setTime(millis);
            return false;
        }

        @Override
        public void onClear() {
            getValueView().setText("");
        }
    };
    //设置日期 或 时间
    private ChoiceTimeType timeType;
    //是否可以点击
    private boolean pickable = true;

    public enum ChoiceTimeType {DATA, TIME, DATA_TIME}

    @Override
    protected void onItemClick() {

        if (choiceAction != null && pickable) {
            choiceAction.execute(null);
        }

    }

    public DateTimeMView(Context context) {
        this(context, ChoiceTimeType.DATA);
    }

    public DateTimeMView(Context context, ChoiceTimeType type) {
        this(context, false, 0, type);

    }

    public DateTimeMView(Context context, boolean showTime, long startTime, ChoiceTimeType type) {
        super(context);
        this.timeType = type;
        // Only the date-only action honours showTime; the time and date-time builders take just
        // the start millis and the listener.
        switch (type) {
            case DATA:
                choiceAction = new DateChoiceAction.Builder(context)
                        .setShowTime(showTime)
                        .setTimeMillis(startTime)
                        .setTimeListener(chooseTimeListener).build();
                break;

            case TIME:
                choiceAction = new TimeChoiceAction.Builder(context)
                        .setTimeMillis(startTime)
                        .setTimeListener(chooseTimeListener).build();
                break;

            case DATA_TIME:
                choiceAction = new DateTimeChoiceAction.Builder(context)
                        .setTimeMillis(startTime)
                        .setTimeListener(chooseTimeListener).build();
        }
        setArrowShown(false);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setTime(long time) {
        setTime(time, pattern);
    }

    public void setTime(long time, String currentPattern) {
        // The pattern passed here replaces the stored one, so later setTime(long) and getTime
        // calls use it too.
        pattern = currentPattern;
        refreshText(time, currentPattern);
        // Keeps the dialog opening at the value now shown.
        choiceAction.setTimeMillis(time);
    }

    private void refreshText(long time, String currentPattern) {
        String effectivePattern = currentPattern;
        // An empty or null pattern falls back to the type's default, e.g. TIME formats as "HH:mm".
        if (TextUtils.isEmpty(currentPattern)) {
            effectivePattern = getDefaultPattern();
        }
        setContentText(MetaDataUtils.formatDateTime(time, effectivePattern, ""));
    }

    /**
     * 获取当前的DatetimeView 默认展示格式字符串
     */
    private String getDefaultPattern() {
        switch (timeType) {
            case DATA:
                return "yyyy-MM-dd";

            case TIME:
                return "HH:mm";

            case DATA_TIME:
                return "yyyy-MM-dd HH:mm";
        }
        return null;
    }

    public long getTime() {
        String currentPattern = pattern;
        if (TextUtils.isEmpty(currentPattern)) {
            currentPattern = getDefaultPattern();
        }
        // Parsing uses the same pattern rule as refreshText, so text written by setTime reads back
        // as millis.
        return MetaDataUtils.parseDateMillis(getContentText(), currentPattern);
    }

    public void refreshIcon(boolean isVisible) {
        clearActions();
        if (isVisible) {
            addActionImage(R.drawable.meta_time, (View.OnClickListener) null);
        }
    }


    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getContentText());
    }

    protected long convertHolderToMillis(WheelTimeHolder wheelTimeHolder) {
        long timeMillis = 0;
        if (wheelTimeHolder == null) {
            return timeMillis;
        }
        // The calendar is cleared, so fields not set below keep epoch defaults and milliseconds
        // are zero. Reading a field right after clear gives those defaults (1970, January, day 1)
        // as fallbacks for an unparseable year, month or day.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.clear();

        setCalendarField(c, Calendar.YEAR, MetaDataUtils.parseIntOrDefault(wheelTimeHolder.year, c.get(Calendar.YEAR)));
        // Wheel months are 1-based and Calendar months 0-based, so "3" becomes 2 (March); a
        // fallback of 0 minus 1 gives -1, which setCalendarField raises to 0 (January).
        setCalendarField(c, Calendar.MONTH, MetaDataUtils.parseIntOrDefault(wheelTimeHolder.month, c.get(Calendar.MONTH)) - 1); // 0-11
        setCalendarField(c, Calendar.DATE, MetaDataUtils.parseIntOrDefault(wheelTimeHolder.day, c.get(Calendar.DATE)));
        setCalendarField(c, Calendar.HOUR_OF_DAY, MetaDataUtils.parseIntOrDefault(wheelTimeHolder.hour, 0));
        setCalendarField(c, Calendar.MINUTE, MetaDataUtils.parseIntOrDefault(wheelTimeHolder.minute, 0));
        setCalendarField(c, Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    private void setCalendarField(Calendar c, int field, int value) {
        value = value < 0 ? 0 : value;
        c.set(field, value);
    }
}
