// Stand-in for the host app's CrmMultiObjectPicker.
package com.mibetra.fs.pluginapi.crm.controller;

public class CrmMultiObjectPicker {
    public com.mibetra.fs.pluginapi.crm.controller.MOPCounter mCounter;
    private Object selectedIdList;
    private java.util.List<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> selectedList;
    private int selectedCount;
    public Object getSelectedIdList() {
        return selectedIdList;
    }
    public java.util.List<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> getSelectedList() {
        return selectedList;
    }
    public void registerPickObserver(android.database.DataSetObserver a0) {
        
    }
    public void unregisterPickObserver(android.database.DataSetObserver a0) {
        
    }
    public boolean isPicked(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0) {
        return false;
    }
    public Object pickBatch(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> a0, boolean a1) {
        return null;
    }
    public void initPicker(com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig a0) {
        
    }
    public Object restore() {
        return null;
    }
    public Object releaseRes() {
        return null;
    }
    public java.util.List<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> getLegalDatas(java.util.List<com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean> a0) {
        return null;
    }
    public int getSelectedCount() {
        return selectedCount;
    }
    public com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean getSelectedById(Object a0) {
        return null;
    }
    public Object reversePick(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0, boolean a1) {
        return null;
    }
    public Object getSelectedStr(boolean a0, Object a1) {
        return null;
    }
}
