/*
 * initView gets the root view to find its widgets under; fillParams gets no view, so it writes
 * from whatever the implementation kept after initView.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;

import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;

/**
 * One section of the data board's filter panel: shows the panel's options for it, prefilled from
 * the current filter, and writes the chosen values into a filter.
 */
public interface IDataBoardFilter {

    void initView(View rootView, FilterPanelInfo panelInfo, BoardFilterInfo filterInfo);

    void fillParams(FilterPanelInfo panelInfo, BoardFilterInfo filterInfo);
}
