/*
 * Shows a native date or time picker for the web page and returns the chosen value through the
 * bridge callback. handle binds params to ShowDateTimePickerModel and dispatches on dateType.
 * "week" opens a range dialog, "day" and "month" open a date wheel, and "time" opens an hour and
 * minute wheel. "day|time" hands off to the host's IPickTime screen, whose result comes back later
 * through onActivityResult. Dialogs reply with a JSON object holding value, errorCode 0 and the
 * success message, or with 40050 when cancelled; invalid input gets 40000.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IPickTime;
import com.sybefen.cmviews.WeekWheelDialogBuilder;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelMain;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShowDateTimePickerActionHandler extends BaseActionHandler {

    @Override
    public void handle(Activity activity, String action, String params, int callbackId, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        ShowDateTimePickerModel showDateTimePickerModel;
        try {
            showDateTimePickerModel = JSONObject.parseObject(params, ShowDateTimePickerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }
        // A null model or a missing dateType is rejected before any dialog is built.
        if (null == showDateTimePickerModel
                || TextUtils.isEmpty(showDateTimePickerModel.dateType)) {
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }
        // Turning null into "" lets each picker treat an absent default like an empty one and fall
        // back to the current date or week.
        showDateTimePickerModel.defaultValue = showDateTimePickerModel.defaultValue == null ? "" : showDateTimePickerModel.defaultValue;

        if (TextUtils.equals(showDateTimePickerModel.dateType, "week")) {
            dealWeek(activity, showDateTimePickerModel.defaultValue, callback);
        } else if (TextUtils.equals(showDateTimePickerModel.dateType, "day")
                || TextUtils.equals(showDateTimePickerModel.dateType, "month")) {
            dealDayOrMonth(activity, showDateTimePickerModel.dateType, showDateTimePickerModel.defaultValue, callback);
        } else if (TextUtils.equals(showDateTimePickerModel.dateType, "day|time")){
            // Only this branch passes callbackId on, and its reply is sent from onActivityResult
            // rather than from here.
            IPickTime iPickTime = HostInterfaceManager.getIPickTime();
            if (null != iPickTime) {
                iPickTime.go2PickTime(activity, callbackId);
            }
        }
        else if(TextUtils.equals(showDateTimePickerModel.dateType, "time")){
            dealTime(activity, showDateTimePickerModel.defaultValue, callback);
        }
        else {
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String action, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        // Only RESULT_CANCELED maps to 40050; any other result code is treated as a pick and the
        // Intent is inspected.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.callback(JSApiOpenError.toJsonErrorString(40050, "用户取消"));
            return;
        }
        processChooseDateTime(data, callback);
    }

    private void processChooseDateTime(Intent data, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        if (null != data) {
            // The chosen Date arrives as a serializable extra. A missing Intent or a missing extra
            // both give 40000, and a present Date is formatted to minute precision with no
            // seconds.
            Date selectedTime = (Date) data.getSerializableExtra("SELECTED_TIME");
            if (null != selectedTime) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String startTime = simpleDateFormat.format(selectedTime);
                JSONObject js = new JSONObject();
                js.put("value", startTime);
                js.put("errorCode", 0);
                js.put("errorMessage", "操作成功");
                callback.callback(js.toString());
            } else {
                callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            }
        } else {
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
        }
    }

    /**
     * Expects defaultValue as "yyyy-MM-dd~yyyy-MM-dd", and an empty value becomes this week's
     * Monday-to-Sunday range. Only the first two "~" parts are read. A single part or an
     * unparsable date yields 40000. The confirmed range is returned in the same "start~end" form.
     */
    public void dealWeek(Activity activity, String defaultValue, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        WheelTimeConfig wheelTimeConfig = new WheelTimeConfig();
        wheelTimeConfig.showHour = false;
        wheelTimeConfig.showMinute = false;
        wheelTimeConfig.showClear = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (TextUtils.isEmpty(defaultValue)) {
            defaultValue = getMondayOfThisWeek().concat("~").concat(getSundayOfThisWeek());
        }
        // split drops trailing empty strings, so a value like "x~" gives one part and is rejected
        // below.
        String[] parts = defaultValue.split("~");
        if (parts.length < 2) {
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }

        Date defaultStartDate;
        Date defaultEndDate;
        try {
            defaultStartDate = simpleDateFormat.parse(parts[0]);
            defaultEndDate = simpleDateFormat.parse(parts[1]);
        } catch (ParseException e) {
            callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }
        // Start and end travel as epoch milliseconds, and onConfirm turns the holder's millis back
        // into text with the same yyyy-MM-dd formatter.
        WheelMain.chooseTimeRangeData chooseTimeRangeData = new WheelMain.chooseTimeRangeData();
        chooseTimeRangeData.startTime = defaultStartDate.getTime();
        chooseTimeRangeData.endTime = defaultEndDate.getTime();
        WeekWheelDialogBuilder.createTimeRangeDialog(activity,
                null,
                new WeekWheelDialogBuilder.OnChooseTimeRangeListener() {
                    @Override
                    public boolean onConfirm(WheelMain.chooseTimeRangeData holder) {
                        String value = String.format("%s~%s", simpleDateFormat.format(new Date(holder.startTime)), simpleDateFormat.format(new Date(holder.endTime)));
                        JSONObject js = new JSONObject();
                        js.put("value", value);
                        js.put("errorCode", 0);
                        js.put("errorMessage", "操作成功");
                        callback.callback(js.toString());
                        return true;
                    }

                    @Override
                    public void onClear() {

                    }
                },
                wheelTimeConfig,
                chooseTimeRangeData,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.callback(JSApiOpenError.toJsonErrorString(40050, "用户取消"));
                    }
                }
        ).show();
    }

    /**
     * Handles both "day" and "month": the default is parsed with the matching pattern, or taken
     * from the current time when empty, and then loaded into the wheel.
     */
    public void dealDayOrMonth(Activity activity, final String dateType, String defaultValue, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        WheelTimeConfig wheelTimeConfig = new WheelTimeConfig();
        wheelTimeConfig.showHour = false;
        wheelTimeConfig.showMinute = false;
        wheelTimeConfig.showClear = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // For "month" the parse pattern becomes yyyy-MM and the day wheel is hidden, so the
        // default only needs year and month.
        if (TextUtils.equals(dateType, "month")) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            wheelTimeConfig.showDay = false;
        }
        Date defaultDate;
        if (TextUtils.isEmpty(defaultValue)) {
            defaultDate = new Date(System.currentTimeMillis());
        } else {
            try {
                defaultDate = simpleDateFormat.parse(defaultValue);
            } catch (ParseException e) {
                callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                return;
            }

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDate);
        WheelTimeHolder holder = new WheelTimeHolder();
        // Holder fields are strings. Calendar months are zero-based, so adding 1 gives the 1 to 12
        // the wheel uses; the hour is filled in even though its wheel is hidden.
        holder.year = String.valueOf(calendar.get(Calendar.YEAR));
        holder.month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        holder.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        holder.hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));//取24小时表示
        WheelDialogBuilder.createTimeDialogWithCancel(activity,
                null,
                new WheelDialogBuilder.OnChooseTimeListener() {
                    @Override
                    public boolean onConfirm(WheelTimeHolder holder) {
                        // The reply joins the holder's strings as they are instead of going
                        // through simpleDateFormat; "month" keeps only year and month.
                        String value = String.format("%s-%s-%s", holder.year, holder.month, holder.day);
                        if (TextUtils.equals(dateType, "month")) {
                            value = String.format("%s-%s", holder.year, holder.month);
                        }
                        JSONObject js = new JSONObject();
                        js.put("value", value);
                        js.put("errorCode", 0);
                        js.put("errorMessage", "操作成功");
                        callback.callback(js.toString());
                        return true;
                    }

                    @Override
                    public void onClear() {

                    }
                },
                wheelTimeConfig,
                holder,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.callback(JSApiOpenError.toJsonErrorString(40050, "用户取消"));
                    }
                }
        ).show();
    }

    /**
     * Shows only the hour and minute wheels. An empty default starts at the current time;
     * otherwise the default must parse as HH:mm, or the caller gets 40000.
     */
    public void dealTime(Activity activity, String defaultValue, final WebViewJavascriptBridge.WVJBResponseCallback callback)
    {
        WheelTimeConfig wheelTimeConfig = new WheelTimeConfig();
        wheelTimeConfig.showHour = false;
        wheelTimeConfig.timeOnly = true;
        wheelTimeConfig.showClear = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date defaultDate;
        if (TextUtils.isEmpty(defaultValue)) {
            defaultDate = new Date(System.currentTimeMillis());
        } else {
            try {
                // An "HH:mm" parse yields a Date on the epoch day; only its hour and minute are
                // read below, both in the default time zone.
                defaultDate = simpleDateFormat.parse(defaultValue);
            } catch (ParseException e) {
                callback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
                return;
            }

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDate);
        WheelTimeHolder holder = new WheelTimeHolder();
        holder.hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));//取24小时表示
        holder.minute = String.valueOf(calendar.get(Calendar.MINUTE));
        WheelDialogBuilder.createTimeDialogWithCancel(activity,
                null,
                new WheelDialogBuilder.OnChooseTimeListener() {
                    @Override
                    public boolean onConfirm(WheelTimeHolder holder) {
                        // Hour and minute are joined with ":" straight from the holder strings,
                        // without reformatting.
                        String value = String.format("%s:%s", holder.hour, holder.minute);
                        JSONObject js = new JSONObject();
                        js.put("value", value);
                        js.put("errorCode", 0);
                        js.put("errorMessage", "操作成功");
                        callback.callback(js.toString());
                        return true;
                    }

                    @Override
                    public void onClear() {

                    }
                },
                wheelTimeConfig,
                holder,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.callback(JSApiOpenError.toJsonErrorString(40050, "用户取消"));
                    }
                }
        ).show();
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping Sunday's 0 to 7
     * numbers Monday as 1 through Sunday as 7, so moving back day_of_week−1 days lands on Monday.
     * On a Wednesday, 4 becomes 3 and the shift is −2.
     */
    private String getMondayOfThisWeek() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        return simpleDateFormat.format(c.getTime());
    }


    private String getSundayOfThisWeek() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        // Adding 7−day_of_week days reaches this week's Sunday: +4 from a Wednesday, 0 on a
        // Sunday.
        c.add(Calendar.DATE, -day_of_week + 7);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * Binding target for params: dateType selects the picker, and defaultValue holds its initial
     * value in that picker's text format.
     */
    public static class ShowDateTimePickerModel {
        @NoProguard
        public String dateType;
        @NoProguard
        public String defaultValue;
    }
}
