// Stand-in for the host app's ObjFieldViewFactory.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

public class ObjFieldViewFactory {
}
