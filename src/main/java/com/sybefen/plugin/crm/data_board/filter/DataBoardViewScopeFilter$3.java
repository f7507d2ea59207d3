/*
 * Runs after loadFilters has stored the filter lists and opens the observer department picker.
 */
package com.sybefen.plugin.crm.data_board.filter;

class DataBoardViewScopeFilter$3 implements DataBoardViewScopeFilter.FilterLoadCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$3(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onLoad() {
        this.filter.showObserverPicker();
    }
}
