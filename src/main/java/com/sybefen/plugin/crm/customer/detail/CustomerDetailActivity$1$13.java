/*
 * Routes list-dialog picks by their label text rather than by position. The two matched labels
 * call onSubmiterTalk or onSubmitterChangeApprover on mWMControler, and any other label does
 * nothing.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CustomerDetailActivity$1$13 implements MaterialDialog.ListCallback {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$13(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // Labels must match these literals exactly; renaming a row in the dialog without changing
        // this silently disables it.
        if (charSequence.equals("讨论")) {
            this.outer.activity.mWMControler.onSubmiterTalk();
        } else if (charSequence.equals("更换审核人")) {
            this.outer.activity.mWMControler.onSubmitterChangeApprover();
        }
    }
}
