/*
 * Relays a dialog list choice to a View.OnClickListener: the dialog is dismissed, then the chosen
 * index picks an id from viewIds for a new View passed to clickListener.
 */
package com.mibetra.fs.utils_fs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class DialogUtils$1
        implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // An index past viewIds, such as 3 with two ids, only dismisses the dialog.
        if(which < viewIds.length)
        {
            View view = new View(context);
            view.setId(viewIds[which]);
            clickListener.onClick(view);
        }
    }

    Context context;
    int viewIds[];
    android.view.View.OnClickListener clickListener;
}
