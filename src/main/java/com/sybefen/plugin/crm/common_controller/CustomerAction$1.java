/*
 * Orders users for the owner picker by name spelling, putting users with an empty or null spelling
 * first and comparing the rest case-insensitively.
 */
package com.sybefen.plugin.crm.common_controller;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.Comparator;

final class CustomerAction$1 implements Comparator {
    CustomerAction$1() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByNameSpell((User) lhs, (User) rhs);
    }

    public int compareByNameSpell(final User prev, final User next) {
        int result;
        if (TextUtils.isEmpty(prev.getNameSpell())) {
            // Two empty spellings tie at 0, and an empty one against a filled one gives -1, so ""
            // sorts ahead of "wang".
            result = TextUtils.isEmpty(next.getNameSpell()) ? 0 : -1;
        } else if (TextUtils.isEmpty(next.getNameSpell())) {
            result = 1;
        } else {
            result = prev.getNameSpell().compareToIgnoreCase(next.getNameSpell());
        }

        return result;
    }
}
