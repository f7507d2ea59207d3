// Stand-in for the host app's ObjFieldViewFactory.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

public class ObjFieldViewFactory {
    public static com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldView getObjFieldView(Object a0, Object a1) {
        return null;
    }
}
