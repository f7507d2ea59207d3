/*
 * Handles taps on the sales-group member list. It reads the tapped User from the list adapter,
 * then either marks the member through SalesGroupPicker or opens that user's detail page,
 * depending on the mode held by the fragment's mode controller.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;

class SalesGroupFrag$1 implements AdapterView.OnItemClickListener {
    final SalesGroupFrag frag;

    SalesGroupFrag$1(SalesGroupFrag frag) {
        this.frag = frag;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive before an adapter is set are ignored.
        if (this.frag.listView.getAdapter() != null) {
            User user = (User)this.frag.listView.getAdapter().getItem(position);
            // In mode 1 a tap only selects a member whose type, looked up from the name spell, is
            // allowed by the auth info. Any other member falls through, and the tap does nothing.
            if (1 == this.frag.modeController.getMode()) {
                if (2 == SalesGroupPicker.getMemberType(user.getNameSpell()) && this.frag.authInfo.canFellowDelete()) {
                    SalesGroupPicker.selectFellow(user.getId(), true);
                    return;
                }
                if (3 == SalesGroupPicker.getMemberType(user.getNameSpell()) && this.frag.authInfo.canSupportDelete()) {
                    SalesGroupPicker.selectSupport(user.getId(), true);
                    return;
                }
                return;
            }
            // Mode 0 opens the detail view; any other mode leaves the tap unhandled.
            if (this.frag.modeController.getMode() == 0) {
                Shell.showUserDetail(this.frag.activity, user.getId());
            }
        }
    }
}
