/*
 * Handles a pick from the public sea list dialog by showing the chosen entry's mID in a toast.
 */
package com.sybefen.plugin.crm.data_board.filter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.data_board.beans.FilterEntity;

class DataBoardViewScopeFilter$10 implements MaterialDialog.ListCallback {
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$10(DataBoardViewScopeFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int itemIndex, CharSequence s) {
        // itemIndex lines up with highSeas because showHighSeasDialog builds the dialog names in
        // the same list order.
        ToastUtils.show("" + ((FilterEntity) this.filter.highSeas.get(itemIndex)).mID);
    }
}
