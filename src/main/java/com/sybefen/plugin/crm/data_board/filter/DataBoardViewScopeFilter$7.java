/*
 * Handles a pick from the sales clue pool list dialog by showing the chosen pool's mID in a toast.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.data_board.beans.FilterEntity;

class DataBoardViewScopeFilter$7 implements MaterialDialog.ListCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$7(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int itemIndex, CharSequence s) {
        // itemIndex lines up with salesCluePools because showSalesCluePoolDialog builds the names
        // in the same list order.
        ToastUtils.show("" + ((FilterEntity) this.filter.salesCluePools.get(itemIndex)).mID);
    }
}
