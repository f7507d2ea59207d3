/*
 * A date-range filter for the data board. initView binds the begin and end date buttons and three
 * radio buttons, hides parts of the panel according to the range mode, and fills the buttons with
 * the current board dates. The button text is the shared state: the click handlers and picker
 * callbacks act on it, parseBeginDate and parseEndDate read it back as millisecond bounds, and
 * fillParams copies those bounds into the board filter info. initView must run first, because the
 * parse and update methods use the buttons it looks up.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.DataBoardFilterFrag;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.util.DataBoardDateUtil;

import java.util.Calendar;

public class DataBoardViewDataRangeFilter implements IDataBoardFilter {

    Button beginDateButton;
    Button endDateButton;
    DataBoardFilterFrag filterFrag;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    /**
     * These fields are set only in initView; the update methods write them back to the buttons on
     * reset.
     */
    private long beginDate;
    private long endDate;

    // Gives the click listener classes access to the private highlight method.
    static void access$4500(DataBoardViewDataRangeFilter filter, Button button, ColorStateList highlightColor) {
        filter.highlightButton(button, highlightColor);
    }

    public DataBoardViewDataRangeFilter(DataBoardFilterFrag filterFrag) {
        this.filterFrag = filterFrag;
    }


    @Override
    public void initView(View root, FilterPanelInfo filterInfo, BoardFilterInfo currentBoardInfo) {
        beginDateButton = (Button) root.findViewById(R.id.view);
        endDateButton = (Button) root.findViewById(R.id.view_description);
        final ColorStateList normalColor = root.getResources().getColorStateList(R.color.bg_data_board_filter_item_text_n);
        final ColorStateList highlightColor = root.getResources().getColorStateList(R.color.bg_data_board_filter_item_text_h);

        beginDateButton.setOnClickListener(new DataBoardViewDataRangeFilter$1(this, highlightColor, filterInfo, normalColor));
        endDateButton.setOnClickListener(new DataBoardViewDataRangeFilter$2(this, highlightColor, filterInfo, normalColor));


        firstRadio = (RadioButton) root.findViewById(R.id.rb_day);
        secondRadio = (RadioButton) root.findViewById(R.id.rb_month);
        thirdRadio = (RadioButton) root.findViewById(R.id.rb_year);

        beginDate = currentBoardInfo.mBeginDate;
        endDate = currentBoardInfo.mEndDate;

        // With no panel info, the buttons keep their layout text and nothing is hidden.
        if (filterInfo != null) {
            // Mode 0 hides big_view and view_description_right, mode 2 hides the first radio and
            // view_parent, and mode 1 hides nothing.
            if (filterInfo.mFilter1DateRange == 0) {
                root.findViewById(R.id.big_view).setVisibility(View.GONE);
                root.findViewById(R.id.view_description_right).setVisibility(View.GONE);
            } else if (filterInfo.mFilter1DateRange == 2) {
                firstRadio.setVisibility(View.GONE);
                root.findViewById(R.id.view_parent).setVisibility(View.GONE);
            }

            // Mode 1 shows days; every other mode, including 0, shows months.
            if (filterInfo.mFilter1DateRange == 1) {
                beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
                endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
            } else {
                beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
                endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
            }

        }

    }


    /**
     * The pressed background and highlight text mark the button whose picker is open;
     * unhighlightButton undoes both when the picker closes.
     */
    private void highlightButton(Button button, ColorStateList highlightColor) {
        button.setBackgroundResource(R.drawable.bg_data_board_filter_item_time_pressed);
        button.setTextColor(highlightColor);
    }

    final void unhighlightButton(Button button, ColorStateList normalColor) {
        button.setBackgroundResource(R.drawable.bg_data_board_filter_item_time_pressed_n);
        button.setTextColor(normalColor);
    }

    /**
     * Restores the begin button from the stored beginDate. For any mode other than 1 or 2, the
     * text is left unchanged.
     */
    final void updateBeginDateText(FilterPanelInfo filterInfo) {
        if (filterInfo.mFilter1DateRange == 1) {//日
            beginDateButton.setText(DataBoardDateUtil.formatDay(beginDate));
        } else if (filterInfo.mFilter1DateRange == 2) {//月
            beginDateButton.setText(DataBoardDateUtil.formatMonth(beginDate));
        }
    }

    final void updateEndDateText(FilterPanelInfo filterInfo) {
        if (filterInfo.mFilter1DateRange == 1) {//日
            endDateButton.setText(DataBoardDateUtil.formatDay(endDate));
        } else if (filterInfo.mFilter1DateRange == 2) {//月
            endDateButton.setText(DataBoardDateUtil.formatMonth(endDate));
        }
    }

    /**
     * Both bounds are read from the button text, so the dates last shown on the buttons are
     * applied, not the stored fields.
     */
    @Override
    public void fillParams(FilterPanelInfo filterInfo, BoardFilterInfo boardFilterInfo) {
        boardFilterInfo.mBeginDate = parseBeginDate(filterInfo);
        boardFilterInfo.mEndDate = parseEndDate(filterInfo);
    }

    /**
     * Returns 0 when the mode is neither 1 nor 2.
     */
    final long parseBeginDate(FilterPanelInfo filterInfo) {
        long beginDate = 0;
        if (filterInfo.mFilter1DateRange == 1) {//日
            beginDate = DataBoardDateUtil.parseDay(beginDateButton.getText().toString());
        } else if (filterInfo.mFilter1DateRange == 2) {//月
            beginDate = DataBoardDateUtil.parseMonth(beginDateButton.getText().toString());
        }
        return beginDate;
    }

    /**
     * Returns the last millisecond of the end day or month. The parsed calendar is moved forward
     * one day in mode 1 or one month in mode 2, and 1 ms is subtracted. For example, a calendar at
     * time T in day mode gives the same clock time the next day, minus 1 ms. A failed parse or any
     * other mode returns 0.
     */
    final long parseEndDate(FilterPanelInfo filterInfo) {

        long endDate = 0;
        Calendar calendar = null;
        String endDateString = endDateButton.getText().toString();
        if (filterInfo.mFilter1DateRange == 1) {//日
            calendar = DataBoardDateUtil.parseDayCalendar(endDateString);
            if (calendar != null) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                endDate = calendar.getTimeInMillis() - 1;
            }
        } else if (filterInfo.mFilter1DateRange == 2) {//月
            calendar = DataBoardDateUtil.parseMonthCalendar(endDateString);
            if (calendar != null) {
                calendar.add(Calendar.MONTH, 1);
                endDate = calendar.getTimeInMillis() - 1;
            }
        }
        return endDate;
    }


}
