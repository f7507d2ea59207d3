/*
 * Handles clicks on the query-range button, built in initView with the panel's scope value and the
 * scope labels. Scope 8 goes straight to the sales clue pool flow and scope 16 to the public sea
 * flow. The default branch opens the scope list dialog with the stored labels.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;

class DataBoardViewScopeFilter$1 implements View.OnClickListener {
    final DataBoardViewScopeFilter filter;
    final int scope;
    final String[] scopeNames;

    DataBoardViewScopeFilter$1(DataBoardViewScopeFilter filter, int scope, String[] scopeNames) {
        this.filter = filter;
        this.scope = scope;
        this.scopeNames = scopeNames;
    }

    @Override
    public void onClick(View v) {
        // The switch uses the scope captured when the listener was created, not the filter's
        // current field.
        switch (this.scope) {
            case 2:
                break;
            case 8:
                this.filter.onChooseSalesCluePool();
                break;
            case 16:
                this.filter.onChoosePublicSea();
                break;
            default:
                DataBoardViewScopeFilter.showScopeDialogFor(this.filter, this.scope, this.scopeNames);
                break;
        }
    }
}
