// Stand-in for the host app's MultiPickerTemplate.
package com.mibetra.fs.pluginapi.crm.controller;

public class MultiPickerTemplate {
    public Object initPicker(com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig a0) {
        return null;
    }
    public Object reversePick(com.mibetra.fs.metadata.beans.ObjectData a0) {
        return null;
    }
}
