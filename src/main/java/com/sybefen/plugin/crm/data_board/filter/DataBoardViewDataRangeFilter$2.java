/*
 * The click handler for the end-date button. It highlights the button, configures the wheel for
 * the panel's range mode, seeds it from the end button's text, and opens the picker. The picker
 * gets a callback that checks the end is not before the begin.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.content.res.ColorStateList;
import android.view.View;

import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;

class DataBoardViewDataRangeFilter$2 implements View.OnClickListener {
    final DataBoardViewDataRangeFilter filter;
    final ColorStateList highlightColor;
    final FilterPanelInfo filterInfo;
    final ColorStateList normalColor;

    DataBoardViewDataRangeFilter$2(DataBoardViewDataRangeFilter filter, ColorStateList highlightColor, FilterPanelInfo filterInfo, ColorStateList normalColor) {
        this.filter = filter;
        this.highlightColor = highlightColor;
        this.filterInfo = filterInfo;
        this.normalColor = normalColor;
    }

    @Override
    public void onClick(View v) {
        // With no panel info the click is ignored and the button keeps its normal look.
        if (filterInfo == null) {
            return;
        }
        DataBoardViewDataRangeFilter.access$4500(this.filter, this.filter.endDateButton, highlightColor);
        WheelTimeConfig config = new WheelTimeConfig();
        config.showHour = false;
        config.showMinute = false;
        // In range mode 2 the picker shows only year and month, which matches the month-formatted
        // text written for that mode.
        if (filterInfo.mFilter1DateRange == 2) {
            config.showDay = false;
        }
        WheelTimeHolder wheelTimeHolder = DataBoardViewUtil.createTimeHolder(this.filter.endDateButton.getText().toString(), filterInfo.mFilter1DateRange);
        DataBoardViewUtil.showDatePicker(this.filter.filterFrag.getActivity(), "结束日期", this.filter.endDateButton, config, wheelTimeHolder, new DataBoardViewDataRangeFilter$2$1(this));
    }
}
