/*
 * Opens wheel date pickers for the data board's date buttons and writes the picked date back onto
 * the button. createTimeHolder turns a button's current text into the wheels' starting year, month
 * and day, and showDatePicker builds the dialog from a config and that holder. On confirm, the
 * wheels become the first millisecond of the picked day, or of the month when the config hides the
 * day wheel. The optional callback may then refuse the date; otherwise the button text is
 * rewritten and the callback is told.
 */
package com.sybefen.plugin.crm.data_board.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

import java.util.Calendar;

/**
 * The date pickers of the data board's filters. A button shows its date as a day, or as a month
 * where the picker has no day wheel; picking writes the button's text.
 */
public class DataBoardViewUtil {

    /**
     * What the owner of a date button hears of its picker.
     */
    public interface Callback {
        /**
         * Whether the picked date (first millisecond of the day or month) may be taken; false
         * keeps the picker open.
         */
        boolean isDateOk(long dateLong);

        /**
         * Called only after the button text has changed, never for a date isDateOk refused.
         */
        void afterDateSet();

        /**
         * The picker's clear button: the owner puts its default date back.
         */
        void onReset();

        void onCancel();
    }

    /**
     * The picker's start: the date the text shows (a month when dateRange is 2), else today.
     */
    public static WheelTimeHolder createTimeHolder(String text, int dateRange) {
        // The parse must match how showDatePicker formatted the text: month text for dateRange 2,
        // day text otherwise. Text that does not parse gives null.
        Calendar calendar = dateRange == 2 ? DataBoardDateUtil.parseMonthCalendar(text) : DataBoardDateUtil.parseDayCalendar(text);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        WheelTimeHolder holder = new WheelTimeHolder();
        holder.year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months count from 0 and the wheels from 1, so March (2) becomes "3".
        holder.month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        holder.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        return holder;
    }

    public static void showDatePicker(Activity activity, String title, Button button, WheelTimeConfig config, WheelTimeHolder holder) {
        // Without a callback no clear button is offered, and any picked date is accepted.
        showDatePicker(activity, title, button, config, holder, null);
    }

    public static void showDatePicker(Activity activity, String title, final Button button, final WheelTimeConfig config,
                                      WheelTimeHolder holder, final Callback callback) {
        // This is written into the caller's config, so a config reused across calls keeps the
        // setting of the last call. The clear button only makes sense when a callback can restore
        // a default.
        config.showClear = callback != null;
        Dialog dialog = WheelDialogBuilder.createTimeDialogWithCancel(activity, title, new WheelDialogBuilder.OnChooseTimeListener() {
            @Override
            public boolean onConfirm(WheelTimeHolder picked) {
                Calendar calendar = Calendar.getInstance();
                // clear() drops the current time of day, so the millis are exactly midnight of the
                // picked date in the default time zone.
                calendar.clear();
                // With no day wheel the month's first day is used, so month 5 gives the first of
                // May.
                int day = config.showDay ? Integer.parseInt(picked.day) : 1;
                calendar.set(Integer.parseInt(picked.year), Integer.parseInt(picked.month) - 1, day);
                long millis = calendar.getTimeInMillis();
                if (callback != null && !callback.isDateOk(millis)) {
                    // Returning false keeps the dialog open; the button keeps its old text and
                    // afterDateSet is not called.
                    return false;
                }
                // The format follows showDay, so that createTimeHolder can parse it back the next
                // time the picker opens.
                button.setText(config.showDay ? DataBoardDateUtil.formatDay(millis) : DataBoardDateUtil.formatMonth(millis));
                if (callback != null) {
                    callback.afterDateSet();
                }
                return true;
            }

            @Override
            public void onClear() {
                if (callback != null) {
                    callback.onReset();
                }
            }
        }, config, holder, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }
}
