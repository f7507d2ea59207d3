/*
 * Sorts the filing checkers' users by name spelling before they reach the employee picker, with
 * empty or null spellings placed first.
 */
package com.sybefen.plugin.crm.common_controller;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.Comparator;

class CustomerAction$10$2 implements Comparator {
    final CustomerAction$10 outer;

	CustomerAction$10$2(CustomerAction$10 outer) {
        this.outer = outer;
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
            // This comparison ignores case, so "Li" and "li" tie at 0, and "Li" against "zhang"
            // gives a negative value.
            result = prev.getNameSpell().compareToIgnoreCase(next.getNameSpell());
        }

        return result;
    }
}
