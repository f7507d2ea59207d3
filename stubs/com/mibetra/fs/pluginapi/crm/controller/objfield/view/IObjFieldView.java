// Stand-in for the host app's IObjFieldView.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

public interface IObjFieldView {
}
