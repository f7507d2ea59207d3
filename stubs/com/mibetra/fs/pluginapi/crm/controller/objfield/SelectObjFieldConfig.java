// Stand-in for the host app's settings of the object-field picker.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldViewType;

import java.io.Serializable;
import java.util.List;

public class SelectObjFieldConfig implements Serializable {
    public String mTitle;
    public boolean mOnlyChooseOne;
    /** The fields offered. */
    public List<IObjFieldInfo> mDataSource;
    /** The fields already chosen. */
    public List<IObjFieldInfo> mRecoverList;
    public IObjFieldViewType mDisplayViewType = IObjFieldViewType.DEFAULT;

    public static class Builder {
        private final SelectObjFieldConfig c = new SelectObjFieldConfig();

        public Builder title(String v) { c.mTitle = v; return this; }
        public Builder onlyChooseOne(boolean v) { c.mOnlyChooseOne = v; return this; }
        public Builder dataSource(List<? extends IObjFieldInfo> v) { c.mDataSource = v == null ? null : new java.util.ArrayList<IObjFieldInfo>(v); return this; }
        public Builder recoverList(List<? extends IObjFieldInfo> v) { c.mRecoverList = v == null ? null : new java.util.ArrayList<IObjFieldInfo>(v); return this; }
        public Builder displayViewType(IObjFieldViewType v) { c.mDisplayViewType = v; return this; }
        public SelectObjFieldConfig build() { return c; }
    }
}
