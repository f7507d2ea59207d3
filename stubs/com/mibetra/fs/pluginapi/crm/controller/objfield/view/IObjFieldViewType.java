// Stand-in for the host app's kinds of row view of the object-field picker.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

public enum IObjFieldViewType {
    /** One line: the field's description. */
    DEFAULT
}
