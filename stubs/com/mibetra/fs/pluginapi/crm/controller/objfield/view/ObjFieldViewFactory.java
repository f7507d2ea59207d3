// Stand-in for the host app's factory of the object-field picker's row views.
package com.mibetra.fs.pluginapi.crm.controller.objfield.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

public class ObjFieldViewFactory {
    /** The row view of the kind; every kind here shows the field's description on one text line. */
    public static IObjFieldView<IObjFieldInfo> getObjFieldView(Context context, IObjFieldViewType type) {
        final TextView text = new TextView(context);
        return new IObjFieldView<IObjFieldInfo>() {
            @Override
            public View getObjFieldView() {
                return text;
            }

            @Override
            public void updateObjFieldView(IObjFieldInfo item) {
                text.setText(item == null ? "" : item.getFieldDescription());
            }
        };
    }
}
