/*
 * Row holder for the visit-action page; it adds the text view that shows the action's name.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.visitaction;

import android.widget.TextView;

import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class ActionSelectedHolder extends BaseSelectedObjAdapter.BaseHolder {
    /**
     * 名称
     */
    public TextView nameView;
}
