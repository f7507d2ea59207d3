/*
 * Turns leads pool summaries into a name array sized and ordered like the list, so a picked index
 * maps straight back to its pool.
 */
package com.sybefen.plugin.crm.leads;

import com.sybefen.plugin.crm.leads.beans.LeadsPoolShortInfo;

import java.util.List;

public class LeadsPoolUtils {

    /**
     * The pools' names in list order, for a choice list; a null entry gives an empty name.
     */
    public static String[] getPoolNames(List<LeadsPoolShortInfo> pools) {
        if (pools == null) {
            // A null list gives an empty array, never null.
            return new String[0];
        }
        String[] names = new String[pools.size()];
        for (int i = 0; i < names.length; i++) {
            LeadsPoolShortInfo pool = pools.get(i);
            names[i] = pool == null || pool.name == null ? "" : pool.name;
        }
        return names;
    }
}
