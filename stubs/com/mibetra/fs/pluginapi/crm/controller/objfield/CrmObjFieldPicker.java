// Stand-in for the host app's picker of object fields.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.ArrayList;

public class CrmObjFieldPicker extends MultiPickerTemplate<IObjFieldInfo, SelectObjFieldConfig> {
    private boolean mOnlyChooseOne;

    @Override
    public void initPicker(SelectObjFieldConfig config) {
        if (config == null) return;
        mOnlyChooseOne = config.mOnlyChooseOne;
        if (config.mRecoverList != null) pickBatch(new ArrayList<>(config.mRecoverList), true);
        backup();
    }

    @Override
    public void reversePick(IObjFieldInfo item) {
        reversePick(item, mOnlyChooseOne);
    }

    @Override
    protected String idOf(IObjFieldInfo item) {
        return item.uniqueId();
    }
}
