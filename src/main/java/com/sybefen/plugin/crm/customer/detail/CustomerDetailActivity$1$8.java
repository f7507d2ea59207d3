/*
 * Dispatches the rows of a contacts menu by position. The rows open a page keyed by customer ID,
 * open the add-contact screen, or open a contact selector for linking.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.ContactSelectConfig;
import com.sybefen.plugin.crm.associate_contact.SelectCrmContactsAct;
import com.sybefen.plugin.crm.common_controller.ContactAction;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;

class CustomerDetailActivity$1$8 implements MaterialDialog.ListCallback {
    final CustomerDetailActivity$1 outer;

    CustomerDetailActivity$1$8(CustomerDetailActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which) {
            case 0:
                // Row 0 passes only the customer ID to ContactAction.openMpPageForKey.
                ContactAction.openMpPageForKey(this.outer.activity.mContext, this.outer.activity.mCustomerId);
                return;
            case 1:
                // Row 1 prefills the new contact with the customer's ID, owner and name. mOwner
                // must be non-null here, since it is dereferenced without a check.
                this.outer.activity.startActivity(AddOrEditContactActivity.getAddIntent(this.outer.activity.mContext, this.outer.activity.mActivityData.mCustomerId, this.outer.activity.mActivityData.mOwner.mEmployeeID, this.outer.activity.mActivityData.mCustomerName));
                return;
            case 2:
                // Row 2 returns its pick to onActivityResult under request code 22. The selector
                // hides the user's own contacts, shows contacts for linking and is scoped to the
                // owner's employee ID, which again requires mOwner.
                this.outer.activity.startActivityForResult(SelectCrmContactsAct.getIntent(this.outer.activity.mContext, new ContactSelectConfig.Builder().title("关联联系人").showMyContacts(false).showContactsForAssociate(true).customerOwnerId(this.outer.activity.mActivityData.mOwner.mEmployeeID).build()), 22);
                return;
            // Any other position does nothing.
            default:
                return;
        }
    }
}
