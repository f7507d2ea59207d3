/*
 * Static registry that picks the action for an add request. It asks each registered action in
 * insertion order and returns the first one that accepts.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import com.mibetra.fs.metadata.actions.AddRelatedContext;

import java.util.ArrayList;
import java.util.List;

public class MetaAddCrmObjCenter {
    private MetaAddCrmObjCenter() {
    }

    /**
     * Filled once in the static block; every entry before the fallback matches exactly one
     * distinct source and target pair, so their order among themselves does not change the result.
     */
    private static List<IMetaAddObjAction> actions = new ArrayList<>();

    static {
        actions.add(new MetaCustomerAddContact());
        actions.add(new MetaCustomerAddContract());
        actions.add(new MetaCustomerAddOpportunity());
        actions.add(new MetaCustomerAddOrder());
        actions.add(new MetaOpportunityAddOrder());
        actions.add(new MetaOpportunityAddContact());
        actions.add(new MetaOrderAddContract());
        actions.add(new MetaOrderAddReturnOrder());
        // fallback that accepts every context, must stay last
        actions.add(new DefaultMetaAdd());
    }

    /**
     * Because the last entry accepts every context, null is returned only if that entry is
     * removed.
     */
    public static IMetaAddObjAction findAction(AddRelatedContext context) {
        for (IMetaAddObjAction act : actions) {
            if (act.accept(context)) return act;
        }
        return null;
    }

}
