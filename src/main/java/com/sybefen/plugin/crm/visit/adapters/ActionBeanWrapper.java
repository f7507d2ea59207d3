package com.sybefen.plugin.crm.visit.adapters;

import com.sybefen.plugin.crm.common_view.item_views.ActionBean;

/**
 * Pairs an action with whether it starts checked in the selection list.
 */
public class ActionBeanWrapper {
    public ActionBean actionBean;
    public boolean selected;
}
