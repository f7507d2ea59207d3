/*
 * Collects the context, title, wheel config, initial selection and listeners, which a
 * BaseTimeChoiceAction copies at construction. Subclasses adjust the config and choose the
 * concrete action in build.
 */
package com.mibetra.fs.metadata.actions.date_choice;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Time;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

public abstract class BaseTimeChoiceBuilder {
    String title;
    WheelTimeConfig config;//时间选择配置
    Context context;
    WheelDialogBuilder.OnChooseTimeListener timeListener;
    DialogInterface.OnCancelListener cancelListener;
    WheelTimeHolder selected;

    public BaseTimeChoiceBuilder(Context context) {
        this.context = context;
        // Each builder starts with a fresh default config that subclass constructors then modify.
        config = new WheelTimeConfig();
    }

    /**
     * 外显时间戳
     */
    public BaseTimeChoiceBuilder setTimeMillis(long timeMillis) {
        // A non-positive value leaves any earlier selection untouched, unlike the action's
        // setTimeMillis, which clears it.
        if (timeMillis > 0) {
            selected = new WheelTimeHolder();
            Time date = new Time();
            date.set(timeMillis);
            selected.day = String.valueOf(date.monthDay);
            // Time.month is zero-based, so December (11) becomes "12", while monthDay is already
            // one-based.
            selected.month = String.valueOf(date.month + 1);
            selected.year = String.valueOf(date.year);
            selected.hour = String.valueOf(date.hour);
            selected.minute = String.valueOf(date.minute);
        }
        return this;
    }

    public BaseTimeChoiceBuilder setTimeListener(WheelDialogBuilder.OnChooseTimeListener timeListener) {
        this.timeListener = timeListener;
        return this;
    }

    public abstract BaseTimeChoiceAction build();

}
