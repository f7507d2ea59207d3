/*
 * Relays a dialog click to a View.OnClickListener by dismissing the dialog and passing a new View
 * whose id is the clicked which value.
 */
package com.mibetra.fs.utils_fs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class DialogUtils$2
        implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        View view = new View(context);
        // Negative button constants pass through unchanged as the id.
        view.setId(which);
        clickListener.onClick(view);
    }

    Context context;
    android.view.View.OnClickListener clickListener;
}
