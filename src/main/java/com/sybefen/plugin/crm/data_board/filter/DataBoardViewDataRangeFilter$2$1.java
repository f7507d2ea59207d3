/*
 * The callback for the end-date picker. It refuses an end date before the begin bound currently
 * shown, and resets the end button's look on every outcome. After a set or a reset, it asks the
 * filter fragment to refresh.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.data_board.util.DataBoardViewUtil;

class DataBoardViewDataRangeFilter$2$1 implements DataBoardViewUtil.Callback {
    final DataBoardViewDataRangeFilter$2 listener;

    DataBoardViewDataRangeFilter$2$1(DataBoardViewDataRangeFilter$2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDateOk(long time) {
        // The comparison is inclusive, so an end equal to the parsed begin date passes; an earlier
        // one shows a toast and is refused.
        if (time >= this.listener.filter.parseBeginDate(this.listener.filterInfo)) {
            return true;
        }
        ToastUtils.show("结束日期不能小于开始日期");
        return false;
    }

    @Override
    public void afterDateSet() {
        this.listener.filter.unhighlightButton(this.listener.filter.endDateButton, this.listener.normalColor);
        this.listener.filter.filterFrag.onFilterChanged();
    }

    @Override
    public void onReset() {
        this.listener.filter.unhighlightButton(this.listener.filter.endDateButton, this.listener.normalColor);
        this.listener.filter.updateEndDateText(this.listener.filterInfo);
        this.listener.filter.filterFrag.onFilterChanged();
    }

    @Override
    public void onCancel() {
        this.listener.filter.unhighlightButton(this.listener.filter.endDateButton, this.listener.normalColor);
    }
}
