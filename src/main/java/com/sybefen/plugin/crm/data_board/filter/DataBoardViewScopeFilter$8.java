/*
 * Runs after loadTargetDeps has stored the department id lists and opens the company-wide
 * department picker.
 */
package com.sybefen.plugin.crm.data_board.filter;

class DataBoardViewScopeFilter$8 implements DataBoardViewScopeFilter.TargetDepLoadCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$8(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onLoad() {
        this.filter.showCompanyPicker();
    }
}
