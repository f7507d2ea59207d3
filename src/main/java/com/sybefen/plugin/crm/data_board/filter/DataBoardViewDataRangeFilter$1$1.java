/*
 * The callback for the begin-date picker. It refuses a chosen date later than the end bound
 * currently shown, and restores the begin button's normal look however the picker closes. After a
 * set or a reset, it asks the filter fragment to refresh.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;

class DataBoardViewDataRangeFilter$1$1 implements DataBoardViewUtil.Callback {
    final DataBoardViewDataRangeFilter$1 listener;

    DataBoardViewDataRangeFilter$1$1(DataBoardViewDataRangeFilter$1 listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDateOk(long time) {
        // The bound is parseEndDate, which is the last millisecond of the shown end day or month.
        // The comparison is inclusive, so picking the same day or month as the end passes; a later
        // date shows a toast and is refused.
        if (time <= this.listener.filter.parseEndDate(this.listener.filterInfo)) {
            return true;
        }
        ToastUtils.show("开始日期不能大于结束日期");
        return false;
    }

    @Override
    public void afterDateSet() {
        this.listener.filter.unhighlightButton(this.listener.filter.beginDateButton, this.listener.normalColor);
        this.listener.filter.filterFrag.onFilterChanged();
    }

    @Override
    public void onReset() {
        this.listener.filter.unhighlightButton(this.listener.filter.beginDateButton, this.listener.normalColor);
        this.listener.filter.updateBeginDateText(this.listener.filterInfo);
        this.listener.filter.filterFrag.onFilterChanged();
    }

    @Override
    public void onCancel() {
        this.listener.filter.unhighlightButton(this.listener.filter.beginDateButton, this.listener.normalColor);
    }
}
