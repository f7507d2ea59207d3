// Stand-in for the host app's MOPController.
package com.mibetra.fs.pluginapi.crm.controller;

public class MOPController {
    public static com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker obtainCrmPicker(com.mibetra.fs.pluginapi.crm.controller.MOPCounter a0) {
        return null;
    }
    public static Object obtainPickerByCounter(com.mibetra.fs.pluginapi.crm.controller.MOPCounter a0, Class<com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker> a1) {
        return null;
    }
    public static Object obtainPickerByCounter(com.mibetra.fs.pluginapi.crm.controller.MOPCounter a0, Class<com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker> a1) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker newCrmObjFieldPicker() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker newCrmVisitActionPicker() {
        return null;
    }
    public static Object obtainPickerByCounter(com.mibetra.fs.pluginapi.crm.controller.MOPCounter a0, Class<com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker> a1) {
        return null;
    }
    public static void clearAllRes() {
        
    }
    public static Object obtainPickerByCounter(com.mibetra.fs.pluginapi.crm.controller.MOPCounter a0, Class<com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker> a1) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker newCrmCustomerPicker() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker obtainCrmNewPicker() {
        return null;
    }
}
