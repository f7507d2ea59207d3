/*
 * Forwards a row tap from the menu's ListView to the menu's itemClickListener, passing the menu as
 * the DialogInterface and the row position as the "which" value.
 */
package com.sybefen.plugin.crm.common_view.dialog;

import android.view.View;
import android.widget.AdapterView;

class CustomContextMenuItemListener implements AdapterView.OnItemClickListener {
    final CustomContextMenu menu;

    CustomContextMenuItemListener(CustomContextMenu customContextMenu) {
        menu = customContextMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener field is read on each tap, so it can be set or replaced after the menu is
        // built.
        if (menu.itemClickListener != null) {
            menu.itemClickListener.onClick(menu, position);
        }
    }
}
