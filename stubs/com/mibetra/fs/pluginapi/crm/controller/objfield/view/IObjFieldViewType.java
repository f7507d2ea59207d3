// Stand-in for the host app's IObjFieldViewType.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

public enum IObjFieldViewType {
    DEFAULT;
}
