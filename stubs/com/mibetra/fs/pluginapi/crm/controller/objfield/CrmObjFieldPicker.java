// Stand-in for the host app's CrmObjFieldPicker.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

public class CrmObjFieldPicker {
    public com.mibetra.fs.pluginapi.crm.controller.MOPCounter mCounter;
    private int selectedCount;
    private Object selectedList;
    public void registerPickObserver(android.database.DataSetObserver a0) {
        
    }
    public void unregisterPickObserver(android.database.DataSetObserver a0) {
        
    }
    public int getSelectedCount() {
        return selectedCount;
    }
    public boolean isPicked(com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo a0) {
        return false;
    }
    public Object reversePick(com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo a0, boolean a1) {
        return null;
    }
    public void initPicker(com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig a0) {
        
    }
    public Object getSelectedList() {
        return selectedList;
    }
    public Object pickBatch(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo> a0, boolean a1) {
        return null;
    }
}
