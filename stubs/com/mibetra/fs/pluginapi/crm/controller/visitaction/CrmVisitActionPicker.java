// Stand-in for the host app's CrmVisitActionPicker.
package com.mibetra.fs.pluginapi.crm.controller.visitaction;

public class CrmVisitActionPicker {
    public com.mibetra.fs.pluginapi.crm.controller.MOPCounter mCounter;
    private int selectedCount;
    private Object selectedIdList;
    private Object selectedList;
    public void registerPickObserver(android.database.DataSetObserver a0) {
        
    }
    public void unregisterPickObserver(android.database.DataSetObserver a0) {
        
    }
    public int getSelectedCount() {
        return selectedCount;
    }
    public boolean isPicked(com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean a0) {
        return false;
    }
    public Object reversePick(com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean a0, boolean a1) {
        return null;
    }
    public Object getSelectedIdList() {
        return selectedIdList;
    }
    public Object releaseRes() {
        return null;
    }
    public Object pickBatch(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean> a0, boolean a1) {
        return null;
    }
    public Object getSelectedList() {
        return selectedList;
    }
}
