// Stand-in for the host app's CrmCustomerPicker.
package com.mibetra.fs.pluginapi.crm.controller.customer;

public class CrmCustomerPicker {
    public com.mibetra.fs.pluginapi.crm.controller.MOPCounter mCounter;
    private int selectedCount;
    private java.util.List selectedList;
    public void initPicker(com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig a0) {
        
    }
    public int getSelectedCount() {
        return selectedCount;
    }
    public java.util.List getSelectedList() {
        return selectedList;
    }
    public void registerPickObserver(android.database.DataSetObserver a0) {
        
    }
    public void unregisterPickObserver(android.database.DataSetObserver a0) {
        
    }
    public Object reversePick(com.sybefen.plugin.crm.customer.beans.CustomerInfo a0, boolean a1) {
        return null;
    }
    public boolean isPicked(com.sybefen.plugin.crm.customer.beans.CustomerInfo a0) {
        return false;
    }
    public Object restore() {
        return null;
    }
    public Object pickBatch(java.util.ArrayList a0, boolean a1) {
        return null;
    }
}
