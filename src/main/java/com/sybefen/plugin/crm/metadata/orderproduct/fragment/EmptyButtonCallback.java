/*
 * Gives MaterialDialog a button callback whose positive and negative handlers do nothing.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.fragment;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyButtonCallback extends MaterialDialog.ButtonCallback {

    @Override
    public void onPositive(MaterialDialog dialog) {

    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }
}
