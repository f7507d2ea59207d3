/*
 * Turns a pick from the scope list dialog into an action, based on the panel scope and the index
 * of the chosen item. Indexes follow the label arrays built in initView. For example, scope 7
 * shows 我, 我的下属, 我观察的部门, so index 0 selects self, 1 shows the subordinate tip and 2 starts the
 * observer flow.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DataBoardViewScopeFilter$2 implements MaterialDialog.ListCallback {
    final DataBoardViewScopeFilter filter;
    final int scope;

    DataBoardViewScopeFilter$2(DataBoardViewScopeFilter filter, int scope) {
        this.scope = scope;
        this.filter = filter;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Scope 1 has a single label, so any pick selects self. Scopes not listed here, and
        // indexes past a scope's labels, do nothing.
        switch (this.scope) {
            case 1:
                this.filter.selectSelf();
                return;
            case 4:
                if (i == 0) {
                    this.filter.selectSelf();
                    return;
                } else if (i == 1) {
                    this.filter.onChooseObservers();
                    return;
                } else {
                    return;
                }
            case 7:
                if (i == 0) {
                    this.filter.selectSelf();
                    return;
                } else if (i == 1) {
                    this.filter.showSelectSubordinateTip();
                    return;
                } else if (i == 2) {
                    this.filter.onChooseObservers();
                    return;
                } else {
                    return;
                }
            // Scope 32 labels are 我 then 全公司, so index 1 starts the company-wide department
            // picker.
            case 32:
                if (i == 0) {
                    this.filter.selectSelf();
                    return;
                } else if (i == 1) {
                    this.filter.onChooseCompanyScope();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
