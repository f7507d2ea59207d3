/*
 * Adapts an ActionBean to the IVisitActionBean interface and adds a selection flag for list
 * display; id, name and necessity are read from the wrapped bean, while status and visit id are
 * fixed values.
 */
package com.sybefen.plugin.crm.visit.adapters;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.plugin.crm.common_view.item_views.ActionBean;
import com.sybefen.plugin.crm.visit.beans.ActionStatus;

public class ActionBeanWrapper implements IVisitActionBean {
    /**
     * Must be set before any getter runs, since the getters read its fields directly.
     */
    public ActionBean actionBean;
    public boolean selected;

    @Override
    public boolean isNecessary() {
        return actionBean.isNecessary;
    }

    @Override
    public String getActionId() {
        return actionBean.mId;
    }

    @Override
    public String getActionName() {
        return actionBean.mName;
    }

    /** A form template in this list has no status of its own. */
    @Override
    public int getActionStatus() {
        return ActionStatus.NULL.key;
    }

    @Override
    public String getVisitId() {
        // Always null, because the wrapper holds no visit id.
        return null;
    }
}
