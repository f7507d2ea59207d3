/*
 * Adds a begin/end date button pair to a data board filter panel, lets the user pick each date
 * from a wheel picker, and writes the chosen range into a filter info object. Subclasses decide
 * the display granularity and how the default range is read from and written to that object. Dates
 * travel as button text: initView and a picker reset format a timestamp onto a button, and
 * fillParams parses the text back into a range. If initView never inflated the buttons, fillParams
 * passes 0 for both ends.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.DataBoardFilterFrag;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.util.DataBoardDateUtil;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;
import com.sybefen.stat_engine.StatEngine;

import java.util.Calendar;

/**
 * 有时间范围的
 */

public abstract class BaseDateRangeFilter implements IDataBoardFilter {

    /**
     * Owning fragment; used as the dialog host and notified after each date change or reset.
     */
    DataBoardFilterFrag fragment;
    Button beginButton;
    Button endButton;
    /**
     * Captured in initView from the filter info; written back onto the begin button when its
     * picker is reset.
     */
    private long beginTime;//默认的开始时间
    private long endTime;//默认的结束时间

    public BaseDateRangeFilter(DataBoardFilterFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void initView(final View rootView, final FilterPanelInfo panelInfo, BoardFilterInfo defaultFilterInfo) {
        final DateFilterType dateFilterType = getDateFilterType(panelInfo);
        // Returning here leaves both buttons null, so fillParams later passes 0 for begin and end.
        if (dateFilterType == null || dateFilterType == DateFilterType.SHOW_NONE) {
            return;
        }
        LinearLayout layout = rootView.findViewById(R.id.widget_container);
        // With attachToRoot true, inflate returns the container itself, so the two lookups below
        // search the whole container.
        View dateView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_data_board_date_choose_widget, layout, true);
        beginButton = dateView.findViewById(R.id.btn_date_begin);
        endButton = dateView.findViewById(R.id.btn_date_end);
        final ColorStateList colorUnSelected = rootView.getResources().getColorStateList(R.color.databoard_btn_color);
        final ColorStateList colorSelected = rootView.getResources().getColorStateList(R.color.databoard_btn_color2);

        //初始化已提供的日期，946656000000L 与 0 表示未设置
        beginTime = getBeginTime(defaultFilterInfo);
        endTime = getEndTime(defaultFilterInfo);
        // Each default is formatted at the same granularity that fillParams later uses to parse
        // the button text back.
        switch (dateFilterType) {
            case SHOW_YEAR_MONTH_DAY:
                if (beginTime != 946656000000L && beginTime != 0) {
                    beginButton.setText(DataBoardDateUtil.formatDay(beginTime));
                }

                if (endTime != 946656000000L && endTime != 0) {
                    endButton.setText(DataBoardDateUtil.formatDay(endTime));
                }
                break;
            case SHOW_YEAR_MONTH:
                if (beginTime != 946656000000L && beginTime != 0) {
                    beginButton.setText(DataBoardDateUtil.formatMonth(beginTime));
                }
                if (endTime != 946656000000L && endTime != 0) {
                    endButton.setText(DataBoardDateUtil.formatMonth(endTime));
                }
                break;
        }

        beginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button stays in the selected style only while its picker is open; every
                // callback below except isDateOk switches it back.
                applySelectedStyle(beginButton, colorSelected);
                WheelTimeConfig config = createWheelConfig(dateFilterType);
                // The picker is seeded from the button's current text and the panel's
                // mFilter1DateRange.
                WheelTimeHolder timeHolder = DataBoardViewUtil.createTimeHolder(beginButton.getText().toString(),  panelInfo.mFilter1DateRange);
                DataBoardViewUtil.showDatePicker(fragment.getActivity(),"开始日期", beginButton, config, timeHolder, new DataBoardViewUtil.Callback() {
                    @Override
                    public boolean isDateOk(long dateLong) {
                        // Every picked date is accepted, so nothing here compares the begin date
                        // with the end date.
                        return true;
                    }

                    @Override
                    public void afterDateSet() {
                        applyUnselectedStyle(beginButton, colorUnSelected);
                        StatEngine.tick("CRM_184");
                        fragment.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        applyUnselectedStyle(beginButton, colorUnSelected);
                        StatEngine.tick("CRM_184");
                        // Reset restores the default captured in initView rather than clearing the
                        // button, then notifies the fragment just as a picked date does.
                        setButtonDate(beginButton, dateFilterType);
                        fragment.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel restores only the style; the button text and the filter stay
                        // unchanged, and the fragment is not notified.
                        applyUnselectedStyle(beginButton, colorUnSelected);
                    }
                });
            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applySelectedStyle(endButton, colorSelected);
                // Unlike the begin button, the type is read again from panelInfo on each click
                // instead of using the captured value.
                WheelTimeConfig config = createWheelConfig(getDateFilterType(panelInfo));
                WheelTimeHolder timeHolder = DataBoardViewUtil.createTimeHolder(endButton.getText().toString(), panelInfo.mFilter1DateRange);
                DataBoardViewUtil.showDatePicker(fragment.getActivity(),"结束日期", endButton, config, timeHolder, new DataBoardViewUtil.Callback() {
                    @Override
                    public boolean isDateOk(long dateLong) {
                        return true;
                    }

                    @Override
                    public void afterDateSet() {
                        applyUnselectedStyle(endButton, colorUnSelected);
                        StatEngine.tick("CRM_184");
                        fragment.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        applyUnselectedStyle(endButton, colorUnSelected);
                        StatEngine.tick("CRM_184");
                        setButtonDate(endButton, dateFilterType);
                        fragment.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        applyUnselectedStyle(endButton, colorUnSelected);
                    }
                });
            }
        });

    }



    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo fillToFilterInfo) {
        DateFilterType dateFilterType = getDateFilterType(panelInfo);
        // Text is trimmed before parsing; a null button contributes 0 for that end of the range.
        long begin = beginButton != null ? parseBeginTime(dateFilterType, beginButton.getText().toString().trim()) : 0;
        long end = endButton != null ? parseEndTime(dateFilterType, endButton.getText().toString().trim()) : 0;
        setDateRange(fillToFilterInfo, begin, end);
    }

    /**
     * Picks the second background selector and the colour passed in, which marks the button whose
     * picker is open.
     */
    private void applySelectedStyle(Button button, ColorStateList color) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.databoard_btn_selector2);
            button.setTextColor(color);
        }
    }

    private void applyUnselectedStyle(Button button, ColorStateList color) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.databoard_btn_selector);
            button.setTextColor(color);
        }
    }

    private void setButtonDate(Button button, DateFilterType dateFilterType) {
        if (button == null || dateFilterType == null) {
            return;
        }

        switch (dateFilterType) {
            case SHOW_YEAR_MONTH_DAY:
                // The button's identity selects the matching default: the end button gets endTime,
                // any other button gets beginTime.
                button.setText(DataBoardDateUtil.formatDay(button == endButton ? endTime : beginTime));
                break;
            case SHOW_YEAR_MONTH:
                button.setText(DataBoardDateUtil.formatMonth(button == endButton ? endTime : beginTime));
                break;
        }
    }

    /**
     * 获取默认的开始时间
     */
    abstract long getBeginTime(BoardFilterInfo filterInfo);

    /**
     * 获取默认的结束时间
     */
    abstract long getEndTime(BoardFilterInfo filterInfo);

    /**
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    abstract void setDateRange(BoardFilterInfo filterInfo, long beginTime, long endTime);

    /**
     * 获取类型
     */
    abstract DateFilterType getDateFilterType(FilterPanelInfo panelInfo);

    /**
     * Hour and minute are always hidden; for a null or SHOW_NONE type, the year, month and day
     * flags keep WheelTimeConfig's own defaults.
     */
    private WheelTimeConfig createWheelConfig(DateFilterType type) {
        WheelTimeConfig config = new WheelTimeConfig();
        config.showHour = false;
        config.showMinute = false;

        if (type != null) {
            switch (type) {
                case SHOW_YEAR_MONTH_DAY:
                    config.showYear = true;
                    config.showMonth = true;
                    config.showDay = true;
                    break;
                case SHOW_YEAR_MONTH:
                    config.showYear = true;
                    config.showMonth = true;
                    config.showDay = false;
                    break;
            }
        }
        return config;
    }

    /**
     * 返回解析出来的时间，不支持的类型返回0
     */
    private long parseBeginTime(DateFilterType type, String dateStr) {
        // Returns the start of the parsed day or month as given by the date util; a null or
        // SHOW_NONE type yields 0.
        long result = 0;
        if (type != null) {
            switch (type) {
                case SHOW_YEAR_MONTH_DAY:
                    result = DataBoardDateUtil.parseDay(dateStr);
                    break;
                case SHOW_YEAR_MONTH:
                    result = DataBoardDateUtil.parseMonth(dateStr);
                    break;
            }
        }
        return result;
    }

    /**
     * Makes the end inclusive: a day string parses to the first millisecond of that day, one day
     * is added and 1 ms subtracted, giving 23:59:59.999 of the same day. In month mode the same
     * step gives the last millisecond of the month's final day, and Calendar.add handles differing
     * month lengths and year rollover. An unparsable string returns a null calendar, which leaves
     * the result at 0.
     */
    private long parseEndTime(DateFilterType type, String dateStr) {
        long result = 0; //如果没有就返回0
        if (type != null) {
            switch (type) {
                case SHOW_YEAR_MONTH_DAY:
                    Calendar calendar = DataBoardDateUtil.parseDayCalendar(dateStr);
                    if (calendar != null) {
                        calendar.add(Calendar.DATE, 1);
                        result = calendar.getTimeInMillis() - 1;
                    }
                    break;
                case SHOW_YEAR_MONTH:
                    calendar = DataBoardDateUtil.parseMonthCalendar(dateStr);
                    if (calendar != null) {
                        calendar.add(Calendar.MONTH, 1);
                        result = calendar.getTimeInMillis() - 1;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Granularity of the date buttons; SHOW_NONE suppresses the widget entirely.
     */
    public enum DateFilterType {
        SHOW_NONE(0), SHOW_YEAR_MONTH_DAY(1), SHOW_YEAR_MONTH(2);

        /**
         * Numeric codes 0, 1 and 2; nothing in this class reads them.
         */
        public int mValue;

        DateFilterType(int value) {
            mValue = value;
        }
    }
}
