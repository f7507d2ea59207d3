/*
 * Builds a list-style context menu dialog from the dialog_context_menu layout. A tap on a row goes
 * through CustomContextMenuItemListener to itemClickListener, which receives this dialog and the
 * row position.
 */
package com.sybefen.plugin.crm.common_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class CustomContextMenu extends MyCustomDialog {
    /**
     * Optional, and package-visible so the item listener can read it; while it is null, row taps
     * are ignored.
     */
    DialogInterface.OnClickListener itemClickListener;
    TextView titleView;
    View divider;
    ListView listView;

    public CustomContextMenu(Context context) {
        super(context, R.style.customdialog);
        setCanceledOnTouchOutside(true);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_context_menu, null);
        titleView = (TextView) root.findViewById(R.id.context_menu_title);
        divider = root.findViewById(R.id.divider);
        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new CustomContextMenuItemListener(this));
        setContentView(root);
        // This runs after setContentView so the window attributes apply to the inflated content;
        // the width becomes 76% of screen width.
        setSizeRatio(0.76f, 0.7f);
    }
}
