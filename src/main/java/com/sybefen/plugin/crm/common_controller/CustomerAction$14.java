/*
 * Orders users for the allocation picker by name spelling: empty or null spellings come first, and
 * the rest are compared case-insensitively.
 */
package com.sybefen.plugin.crm.common_controller;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.Comparator;

final class CustomerAction$14 implements Comparator {
    CustomerAction$14() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByNameSpell((User) lhs, (User) rhs);
    }

    public int compareByNameSpell(final User prev, final User next) {
        int result;
        if (TextUtils.isEmpty(prev.getNameSpell())) {
            result = TextUtils.isEmpty(next.getNameSpell()) ? 0 : -1;
        } else if (TextUtils.isEmpty(next.getNameSpell())) {
            result = 1;
        } else {
            // The result is negative when prev comes first, as with "Li" against "zhang", while
            // "Li" and "li" tie at 0.
            result = prev.getNameSpell().compareToIgnoreCase(next.getNameSpell());
        }
        return result;
    }
}
