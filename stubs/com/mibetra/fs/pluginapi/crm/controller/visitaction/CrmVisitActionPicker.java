// Stand-in for the host app's picker of visit actions.
package com.mibetra.fs.pluginapi.crm.controller.visitaction;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;

public class CrmVisitActionPicker extends MultiPickerTemplate<IVisitActionBean, Object> {
    @Override
    public void initPicker(Object config) {
        backup();
    }

    @Override
    public void reversePick(IVisitActionBean item) {
        reversePick(item, false);
    }

    @Override
    protected String idOf(IVisitActionBean item) {
        return String.valueOf(item.getActionId());
    }
}
