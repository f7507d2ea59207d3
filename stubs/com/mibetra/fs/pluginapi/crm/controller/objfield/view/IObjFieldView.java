// Stand-in for the host app's row view of the object-field picker.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

import android.view.View;

public interface IObjFieldView<T> {
    View getObjFieldView();

    void updateObjFieldView(T item);
}
