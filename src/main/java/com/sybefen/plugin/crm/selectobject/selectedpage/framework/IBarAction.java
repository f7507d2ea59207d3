/*
 * Host callbacks the bottom bar uses to confirm and to query checked state.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.view.View;

public interface IBarAction {
    void onClickConfirm(View view);

    boolean hasChecked();
}
