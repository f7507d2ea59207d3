/*
 * Lets the user pick a start and an end date for a custom range and returns it as a
 * `OneDateRange`. The `DateFormatFlagEnum` extra controls three things: how the incoming strings
 * are parsed, which wheels the picker shows, and how far the range is widened on confirm.
 * `parseIntent` must run before `initView`. It fills the two calendars and the original and new
 * `yyyy-MM-dd` strings. Each dialog confirm then keeps one calendar, its new string and its label
 * in step. The confirm action compares these strings and, when something changed, builds the
 * result from `getMinStartDateStr` and `getMaxEndDateStr`, which also rewrite the calendars.
 */
package com.sybefen.plugin.crm.crm_home.daterange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.GetDateRangeResult;
import com.mibetra.fs.pluginapi.crm.type.DateFormatFlagEnum;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 自定义时间范围页面
 */
public class DateRangeEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DateRangeEditActivity.class.getSimpleName();
    /**
     * A zero-padded fixed-width pattern, so the strings sort in date order; the confirm action's
     * `compareTo` relies on this, e.g. "2023-09-30" sorts before "2023-10-01".
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Extra key for the range returned on confirm; `DateRangeSelectActivity` uses the same literal
     * when it forwards the result.
     */
    public static final String RESULT_ONEDATERANGE = "result_onedaterange";

    private static final String KEY_BEGIN_TIME = "key_begin_time";
    private static final String KEY_END_TIME = "key_end_time";
    private static final String KEY_DATE_REG_ENUM = "key_date_reg_enum";

    /**
     * Working calendars: they start at the current time, take parsed input, then dialog picks, and
     * are finally widened by `getMinStartDateStr` and `getMaxEndDateStr`.
     */
    private Calendar mStartCalendar, mEndCalendar;

    private TextView mStartDateView, mEndDateView;

    /**
     * Input strings as received, rewritten to `yyyy-MM-dd` when parsing succeeds; compared with
     * the new strings to tell whether the user changed anything.
     */
    private String mStartDate, mEndDate;

    /**
     * Current selections in `yyyy-MM-dd`, updated by each dialog confirm.
     */
    private String mNewStartDate, mNewEndDate;

    private DateFormatFlagEnum mDateRegEnum;

    /**
     * Uses `DateFormatFlagEnum.ALL` as the format flag.
     */
    public static Intent getIntent(Context context, String startTime, String endTime) {
        return getIntent(context, startTime, endTime, DateFormatFlagEnum.ALL);
    }

    public static Intent getIntent(Context context, String startTime, String endTime, DateFormatFlagEnum dateRegEnum) {
        Intent intent = new Intent(context, DateRangeEditActivity.class);
        intent.putExtra(KEY_BEGIN_TIME, startTime);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_DATE_REG_ENUM, dateRegEnum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range_edit);

        parseIntent();

        initView();
    }

    private void parseIntent() {
        // Both calendars default to now, so an empty or unparseable extra leaves today on screen.
        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();

        Intent intent = getIntent();
        mStartDate = intent.getStringExtra(KEY_BEGIN_TIME);
        mEndDate = intent.getStringExtra(KEY_END_TIME);
        mDateRegEnum = (DateFormatFlagEnum) intent.getSerializableExtra(KEY_DATE_REG_ENUM);

        if (!TextUtils.isEmpty(mStartDate)) {
            try {
                DateFormatFlagEnum.updateCalendar(mStartCalendar, mStartDate, mDateRegEnum);
                // Normalising here makes an untouched page compare equal on confirm. On failure
                // the raw text is kept, so the confirm check sees a change unless that text
                // already equals today's `yyyy-MM-dd`.
                mStartDate = DATE_FORMAT.format(mStartCalendar.getTime());
            } catch (Exception e) {
                CrmLog.w(TAG, "mStartDate Exception, " + e.toString());
            }
        }

        if (!TextUtils.isEmpty(mEndDate)) {
            try {
                DateFormatFlagEnum.updateCalendar(mEndCalendar, mEndDate, mDateRegEnum);
                mEndDate = DATE_FORMAT.format(mEndCalendar.getTime());
            } catch (Exception e) {
                CrmLog.w(TAG, "mEndDate Exception, " + e.toString());
            }
        }

        // The new strings start equal to what the calendars hold, so confirming without picking
        // anything changes nothing.
        mNewStartDate = DATE_FORMAT.format(mStartCalendar.getTime());
        mNewEndDate = DATE_FORMAT.format(mEndCalendar.getTime());
    }

    private void initView() {
        initTitleCommon();

        mStartDateView = (TextView) findViewById(R.id.tv_startDate);
        mStartDateView.setText(mDateRegEnum.getValueWithUnit(mStartCalendar));

        mEndDateView = (TextView) findViewById(R.id.tv_endDate);
        mEndDateView.setText(mDateRegEnum.getValueWithUnit(mEndCalendar));

        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_end_date).setOnClickListener(this);
    }

    @Override
    protected void initTitleCommon() {
        super.initTitleCommon();

        mCommonTitleView.setTitle("编辑值");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is at day level, so equal days pass. For example "2024-03-05" against
                // "2024-02-28" is greater than zero: a toast is shown and the page stays open.
                if (mNewStartDate.compareTo(mNewEndDate) > 0) {
                    ToastUtils.show("开始时间不能晚于结束时间");
                    return;
                }

                // A result is set only when an input was empty or a date changed. Otherwise
                // `finish` runs without `setResult` and the caller receives `RESULT_CANCELED`.
                // Opening with null start and end therefore always returns a range.
                if (TextUtils.isEmpty(mStartDate)
                        || TextUtils.isEmpty(mEndDate)
                        || !TextUtils.equals(mStartDate, mNewStartDate)
                        || !TextUtils.equals(mEndDate, mNewEndDate)) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_ONEDATERANGE, GetDateRangeResult.OneDateRange.createCustomItem(getMinStartDateStr(), getMaxEndDateStr()));
                    setResult(Activity.RESULT_OK, intent);
                }

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_start_date:
                // The dialog is seeded from the current start calendar; a confirm copies the pick
                // into it and refreshes `mNewStartDate` and the label.
                createChooseDateDialog(this, "开始时间", mStartCalendar, new OnDateChooseListener() {
                    @Override
                    public void onDateChoose(Calendar calendar) {
                        final Date date = calendar.getTime();
                        mStartCalendar.setTime(date);
                        mNewStartDate = DATE_FORMAT.format(date);
                        mStartDateView.setText(mDateRegEnum.getValueWithUnit(mStartCalendar));
                    }
                }).show();
                break;

            case R.id.layout_end_date:
                createChooseDateDialog(this, "结束时间", mEndCalendar, new OnDateChooseListener() {
                    @Override
                    public void onDateChoose(Calendar calendar) {
                        final Date date = calendar.getTime();
                        mEndCalendar.setTime(date);
                        mNewEndDate = DATE_FORMAT.format(date);
                        mEndDateView.setText(mDateRegEnum.getValueWithUnit(mEndCalendar));
                    }
                }).show();
                break;
        }
    }

    /**
     * Moves `mStartCalendar` to the earliest instant of the chosen unit and returns it formatted.
     * `YEAR` snaps to January 1, `MONTH` and `YEAR_MONTH` snap to day 1, and other flags keep the
     * day; the time becomes 00:00:00. Example: 2024-05-17 with `YEAR` gives 2024-01-01 00:00:00.
     */
    public String getMinStartDateStr() {
        int year = mStartCalendar.get(Calendar.YEAR);
        int month = mStartCalendar.get(Calendar.MONTH);
        int day = mStartCalendar.get(Calendar.DATE);
        if (DateFormatFlagEnum.YEAR == mDateRegEnum) {
            month = mStartCalendar.getActualMinimum(Calendar.MONTH);
            day = mStartCalendar.getActualMinimum(Calendar.DATE);
        } else if (DateFormatFlagEnum.MONTH == mDateRegEnum) {
            day = mStartCalendar.getActualMinimum(Calendar.DATE);
        } else if (DateFormatFlagEnum.DAY == mDateRegEnum) {
            //默认
        } else if (DateFormatFlagEnum.YEAR_MONTH == mDateRegEnum) {
            day = mStartCalendar.getActualMinimum(Calendar.DATE);
        }
        mStartCalendar.set(year, month, day, mStartCalendar.getActualMinimum(Calendar.HOUR_OF_DAY), mStartCalendar.getActualMinimum(Calendar.MINUTE), mStartCalendar.getActualMinimum(Calendar.SECOND));
        return GetDateRangeResult.OneDateRange.getDefaultDateFormatTime(mStartCalendar);
    }

    /**
     * Moves `mEndCalendar` to the last day and time of the chosen unit. Example: 2024-02-10 with
     * `MONTH` gives 2024-02-29 23:59:59, and `DAY` keeps the 10th at 23:59:59.
     */
    public String getMaxEndDateStr() {
        int year = mEndCalendar.get(Calendar.YEAR);
        int month = mEndCalendar.get(Calendar.MONTH);
        int day = mEndCalendar.get(Calendar.DATE);
        if (DateFormatFlagEnum.YEAR == mDateRegEnum) {
            month = mEndCalendar.getActualMaximum(Calendar.MONTH);
            // move to the last month first so the day maximum is taken from that month
            mEndCalendar.set(year, month, 1);
            // Example: 2023-06-15 with `YEAR` sets month index 11, moves to 2023-12-01, and reads
            // a maximum day of 31.
            day = mEndCalendar.getActualMaximum(Calendar.DATE);
        } else if (DateFormatFlagEnum.MONTH == mDateRegEnum) {
            day = mEndCalendar.getActualMaximum(Calendar.DATE);
        } else if (DateFormatFlagEnum.DAY == mDateRegEnum) {
            //默认
        } else if (DateFormatFlagEnum.YEAR_MONTH == mDateRegEnum) {
            day = mEndCalendar.getActualMaximum(Calendar.DATE);
        }
        mEndCalendar.set(year, month, day, mEndCalendar.getActualMaximum(Calendar.HOUR_OF_DAY), mEndCalendar.getActualMaximum(Calendar.MINUTE), mEndCalendar.getActualMaximum(Calendar.SECOND));
        return GetDateRangeResult.OneDateRange.getDefaultDateFormatTime(mEndCalendar);
    }

    /**
     * Hour and minute wheels are always hidden. `YEAR` shows only the year wheel, `MONTH` only the
     * month, `DAY` only the day, and `YEAR_MONTH` the year and month; other flags leave the
     * config's defaults. The wheels are seeded from `calendar`, and a confirm reports a new date
     * to `listener`.
     */
    public Dialog createChooseDateDialog(Context context, String title, final Calendar calendar, final OnDateChooseListener listener) {
        WheelTimeConfig timeConfig = new WheelTimeConfig();
        timeConfig.showHour = false;
        timeConfig.showMinute = false;
        if (DateFormatFlagEnum.YEAR == mDateRegEnum) {
            timeConfig.showMonth = false;
            timeConfig.showDay = false;
        } else if (DateFormatFlagEnum.MONTH == mDateRegEnum) {
            timeConfig.showYear = false;
            timeConfig.showDay = false;
        } else if (DateFormatFlagEnum.DAY == mDateRegEnum) {
            timeConfig.showYear = false;
            timeConfig.showMonth = false;
        } else if (DateFormatFlagEnum.YEAR_MONTH == mDateRegEnum) {
            timeConfig.showDay = false;
        }

        WheelTimeHolder holder = new WheelTimeHolder();
        holder.year = String.valueOf(calendar.get(Calendar.YEAR));
        holder.month = String.valueOf(calendar.get(Calendar.MONTH) + 1);// January is 0
        holder.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        return WheelDialogBuilder.createTimeDialog(context, title, new WheelDialogBuilder.OnChooseTimeListener() {
            @Override
            public boolean onConfirm(WheelTimeHolder holder) {
                // `getInstance` carries the current time of day; only year, month and day are
                // replaced below.
                Calendar newCalendar = Calendar.getInstance();
                try {
                    // The wheel month is 1-based, so 1 is subtracted. A day beyond the chosen
                    // month's length is clamped to its last day instead of rolling over.
                    int day = Integer.parseInt(holder.day);
                    // Setting day 1 first keeps `getActualMaximum` on the target month; today's
                    // day could otherwise roll it forward. Example: year "2023", month "2", day
                    // "31" gives February 1, maximum 28, result 2023-02-28.
                    newCalendar.set(Integer.parseInt(holder.year), Integer.parseInt(holder.month) - 1, 1);
                    newCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } catch (Exception e) {
                    // unparsable wheel values: keep the original date
                    newCalendar = calendar;
                }

                if (listener != null) {
                    listener.onDateChoose(newCalendar);
                }
                return true;
            }

            @Override
            public void onClear() {

            }
        }, timeConfig, holder);
    }

    /**
     * Receives the date confirmed in a picker dialog.
     */
    public interface OnDateChooseListener {
        public void onDateChoose(Calendar calendar);
    }
}
