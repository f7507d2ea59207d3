/*
 * Drives the main date-range row of the data board filter: two buttons hold the begin and end
 * dates as text, and each opens a wheel date picker. fillParams turns the labels into the
 * mBeginDate and mEndDate of BoardFilterInfo. FilterPanelInfo.mFilter1DateRange chooses day or
 * month granularity for the wheels, the label format and the parsing. The end date is widened to
 * the last millisecond of its day or month so that the range covers the whole period. Each set or
 * reset records the CRM_184 statistics tick and asks the host fragment to refresh.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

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

public class DataBoardViewDateRangeFilter implements IDataBoardFilter {

    DataBoardFilterFrag filterFrag;

    public DataBoardViewDateRangeFilter(DataBoardFilterFrag frag) {
        filterFrag = frag;
    }

    /**
     * Looked up in initView; byDayRadio is hidden in month mode.
     */
    private RadioButton byDayRadio, byMonthRadio, byYearRadio;

    Button beginDateButton;
    Button endDateButton;

    /**
     * Range held in BoardFilterInfo at initView time. Only the reset callbacks read it, through
     * refreshBeginText and refreshEndText.
     */
    private long beginDate, endDate;

    // mFilter1DateRange: 0 = hidden, 1 = by day, 2 = by month
    @Override
    public void initView(View view, final FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        // init UI
        beginDateButton = (Button) view.findViewById(R.id.button_beginDate);
        endDateButton = (Button) view.findViewById(R.id.button_endDate);

        final ColorStateList normalColor = view.getResources().getColorStateList(R.color.databoard_btn_color);
        final ColorStateList selectedColor = view.getResources().getColorStateList(R.color.databoard_btn_color2);

        // listen
        beginDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStyle(beginDateButton, selectedColor);

                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute=false;
                // Month mode removes the day wheel as well as the always-hidden hour and minute
                // wheels.
                if(panelInfo.mFilter1DateRange==2){
                    config.showDay=false;
                }

                // Seeded from the current label, so the picker opens on the last chosen date.
                WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(beginDateButton.getText().toString(),panelInfo.mFilter1DateRange);
                DataBoardViewUtil.showDatePicker(filterFrag.getActivity(),"开始日期", beginDateButton, config, holder, new DataBoardViewUtil.Callback() {
                    // Every pick is accepted; unlike the customer-creation filter, the begin and
                    // end dates are not checked against each other.
                    @Override
                    public boolean isDateOk(long mills) {
                        return true;
                    }

                    @Override
                    public void afterDateSet() {
                        setNormalStyle(beginDateButton, normalColor);
                        // The tick is counted on set and on reset but not on cancel.
                        StatEngine.tick("CRM_184");
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        setNormalStyle(beginDateButton, normalColor);
                        StatEngine.tick("CRM_184");
                        // Reset restores the label from the initView snapshot, and the fragment
                        // then refreshes using that value.
                        refreshBeginText(panelInfo);
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        setNormalStyle(beginDateButton, normalColor);
                    }
                });
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStyle(endDateButton, selectedColor);

                WheelTimeConfig config = new WheelTimeConfig();
                config.showHour = false;
                config.showMinute=false;
                if(panelInfo.mFilter1DateRange==2){
                    config.showDay=false;
                }

                WheelTimeHolder holder = DataBoardViewUtil.createTimeHolder(endDateButton.getText().toString(),panelInfo.mFilter1DateRange);
                DataBoardViewUtil.showDatePicker(filterFrag.getActivity(), "结束日期", endDateButton, config, holder, new DataBoardViewUtil.Callback() {
                    @Override
                    public boolean isDateOk(long mills) {
                        return true;
                    }

                    @Override
                    public void afterDateSet() {
                        setNormalStyle(endDateButton, normalColor);
                        StatEngine.tick("CRM_184");
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onReset() {
                        setNormalStyle(endDateButton, normalColor);
                        StatEngine.tick("CRM_184");
                        refreshEndText(panelInfo);
                        filterFrag.onFilterChanged();
                    }

                    @Override
                    public void onCancel() {
                        setNormalStyle(endDateButton, normalColor);
                    }
                });
            }
        });

        // fill data
        byDayRadio = (RadioButton) view.findViewById(R.id.radioButton_byDay);
        byMonthRadio = (RadioButton) view.findViewById(R.id.radioButton_byMonth);
        byYearRadio = (RadioButton) view.findViewById(R.id.radioButton_byYear);

        beginDate = filterInfo.mBeginDate;
        endDate = filterInfo.mEndDate;

        // Labels are filled only when panelInfo is present; the listeners above read panelInfo
        // only at click time.
        if(panelInfo!=null){
            if (panelInfo.mFilter1DateRange == 0) {
                view.findViewById(R.id.layout_date).setVisibility(View.GONE);
                view.findViewById(R.id.layout_date_group).setVisibility(View.GONE);
            } else if (panelInfo.mFilter1DateRange == 2) {
                byDayRadio.setVisibility(View.GONE);
                view.findViewById(R.id.view_radio_split).setVisibility(View.GONE);
            }

            // Only mode 1 formats by day; modes 0 and 2 and any other value get the month format.
            // For values other than 1 and 2, the refresh methods leave the label untouched.
            if (panelInfo.mFilter1DateRange == 1) {
                beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
                endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
            } else {
                beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
                endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
            }
        }

    }

    final void setSelectedStyle(Button button, ColorStateList color) {
        button.setBackgroundResource(R.drawable.databoard_btn_selector2);
        button.setTextColor(color);
    }

    final void setNormalStyle(Button button, ColorStateList color) {
        button.setBackgroundResource(R.drawable.databoard_btn_selector);
        button.setTextColor(color);
    }

    final void refreshBeginText(FilterPanelInfo panelInfo){
        if(panelInfo.mFilter1DateRange==1){
            beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
        }else if(panelInfo.mFilter1DateRange==2){
            beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
        }
    }

    final void refreshEndText(FilterPanelInfo panelInfo){
        if(panelInfo.mFilter1DateRange==1){
            endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
        }else if(panelInfo.mFilter1DateRange==2){
            endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
        }
    }

    /**
     * Always overwrites both fields; in mode 0 both become 0 because the compute methods fall
     * through.
     */
    @Override
    public void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo filterInfo) {
        filterInfo.mBeginDate = computeBeginDate(panelInfo);
        filterInfo.mEndDate = computeEndDate(panelInfo);
    }

    /**
     * Start of the range parsed from the begin label; 0 for modes other than 1 and 2.
     */
    private long computeBeginDate(FilterPanelInfo panelInfo) {
        long retBeginDate = 0;

        if (panelInfo.mFilter1DateRange == 1) {
            String beginDateStr = beginDateButton.getText().toString();
            retBeginDate = DataBoardDateUtil.parseDay(beginDateStr);
        } else if (panelInfo.mFilter1DateRange == 2) {
            String beginDateStr = beginDateButton.getText().toString();
            retBeginDate = DataBoardDateUtil.parseMonth(beginDateStr);
        }

        return retBeginDate;
    }

    // end of the selected day or month, inclusive
    private long computeEndDate(FilterPanelInfo panelInfo) {
        long retEndDate = 0;

        if (panelInfo.mFilter1DateRange == 1) {
            String endDateStr = endDateButton.getText().toString();
            Calendar calendar = DataBoardDateUtil.parseDayCalendar(endDateStr);
            // When parseDayCalendar returns null the end stays 0.
            if (calendar != null) {
                // Steps to the next day and back one millisecond, so a Calendar at the start of
                // day D becomes D 23:59:59.999, an inclusive end.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                retEndDate = calendar.getTimeInMillis() - 1;
            }
        } else if (panelInfo.mFilter1DateRange == 2) {
            String endDateStr = endDateButton.getText().toString();
            Calendar calendar = DataBoardDateUtil.parseMonthCalendar(endDateStr);
            if (calendar != null) {
                // Adding one month lets Calendar handle 28- to 31-day months and the year
                // rollover, so the start of a month becomes its last millisecond.
                calendar.add(Calendar.MONTH, 1);
                retEndDate = calendar.getTimeInMillis() - 1;
            }
        }

        return retEndDate;
    }

}
