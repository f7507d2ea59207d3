/*
 * Serializable record of an action's id, its name and two flags.
 */
package com.sybefen.plugin.crm.common_view.item_views;

import java.io.Serializable;

public class ActionBean implements Serializable {
    public String mId;
    public String mName;
    public boolean isNecessary;
    public boolean isDafault;
}
