/*
 * Runs after loadFilters has stored the filter lists and opens the public sea list dialog.
 */
package com.sybefen.plugin.crm.data_board.filter;

class DataBoardViewScopeFilter$9 implements DataBoardViewScopeFilter.FilterLoadCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$9(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onLoad() {
        this.filter.showHighSeasDialog();
    }
}
