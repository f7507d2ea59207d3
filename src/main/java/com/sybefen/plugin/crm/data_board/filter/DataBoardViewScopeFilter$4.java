/*
 * Runs after loadFilters has stored the filter lists and opens the sales clue pool list dialog.
 */
package com.sybefen.plugin.crm.data_board.filter;

class DataBoardViewScopeFilter$4 implements DataBoardViewScopeFilter.FilterLoadCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$4(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onLoad() {
        this.filter.showSalesCluePoolDialog();
    }
}
