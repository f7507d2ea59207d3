/*
 * A date or date-time field that shows a wheel picker dialog and writes the confirmed value into
 * both the selected time and the content text. showPicker builds the dialog once, passing
 * timeListener. For date-only fields, the dialog hides the hour and minute wheels and starts from
 * the stored time, or from now if none is stored. timeListener parses the wheel text with the
 * formatter that matches modelType, stores it unless it equals the ignored sentinel, and then
 * notifies an optional outside listener. onClear empties both the stored time and the text.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.R;

import java.util.Date;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;

public class DateChoiceModel2 extends DateChoiceModel {
    private View divider;

    public DateChoiceModel2(Context context) {
        super(context);
    }

    public DateChoiceModel2(Context context, DateModelType dateModelType) {
        super(context, dateModelType);
    }

    /**
     * Optional outside listener, notified after each confirm.
     */
    WheelDialogBuilder.OnChooseTimeListener chooseTimeListener;
    WheelDialogBuilder.OnChooseTimeListener timeListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder wheelTimeHolder) {
            // A parse failure is caught and printed, so the displayed value stays as it was, but
            // the outside listener is still notified.
            try {
                String text;
                Date date;
                if (modelType == DateModelType.TIME) {
                    text = WheelTimeUtils.toDateTimeString(wheelTimeHolder);
                    date = timeFormatter.parse(text);
                } else {
                    text = WheelTimeUtils.toDateString(wheelTimeHolder);
                    date = dateFormatter.parse(text);
                }
                // ignore 2000-01-01 00:00 (UTC+8)
                if (946656000000L != date.getTime()) {
                    setTime(date);
                    contentView.setText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the value was stored, and gets the raw wheel holder.
            if (chooseTimeListener != null) {
                chooseTimeListener.onConfirm(wheelTimeHolder);
            }
            // Returns true every time, including after a parse failure.
            return true;
        }

        @Override
        public void onClear() {
            // No value: showPicker then starts the wheel at the current time.
            selectedTime = Long.MIN_VALUE;
            contentView.setText("");
        }
    };

    public void setTimeListener(WheelDialogBuilder.OnChooseTimeListener listener) {
        this.chooseTimeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_crm_model_date_choice2;
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        divider = view.findViewById(R.id.divider);
        return view;
    }

    @Override
    protected void showPicker() {
        // The dialog is created only the first time and reused later, so the date wheel's starting
        // value comes from selectedTime as it was at that first call.
        if (dialog == null) {
            if (modelType == DateModelType.TIME)
                dialog = WheelDialogBuilder.createTimeDialog(mContext,
                        titleView.getText().toString(),
                        timeListener,
                        null,
                        null);
            else {
                WheelTimeConfig wheelTimeConfig = new WheelTimeConfig();
                // Date-only mode hides the hour and minute wheels.
                wheelTimeConfig.showHour = false;
                wheelTimeConfig.showMinute = false;
                WheelTimeHolder wheelTimeHolder = new WheelTimeHolder();
                Time time = new Time();
                // Any value at or below 0, including the Long.MIN_VALUE set by onClear, starts the
                // wheel at the current time.
                if (selectedTime <= 0)
                    time.setToNow();
                else
                    time.set(selectedTime);
                wheelTimeHolder.day = String.valueOf(time.monthDay);
                // Time.month counts from 0, so it is raised by one for the wheel; for example,
                // January (0) becomes "1".
                wheelTimeHolder.month = String.valueOf(time.month + 1);
                wheelTimeHolder.year = String.valueOf(time.year);
                dialog = WheelDialogBuilder.createTimeDialog(mContext, titleView.getText().toString(), timeListener, wheelTimeConfig, wheelTimeHolder);
            }
        }
        dialog.show();
    }
}
