/*
 * Receives confirm actions from the selection fragments; the View argument may be null.
 */
package com.sybefen.plugin.crm.selectobject.fragment;

import android.view.View;

public interface IBarConfirm {
    void onClickConfirm(View v);
}
