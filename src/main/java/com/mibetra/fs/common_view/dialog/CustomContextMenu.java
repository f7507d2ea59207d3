/*
 * Builds a context-menu dialog from the custom_context_menu layout and the custom_dialog theme.
 * The constructor inflates the layout, looks up the title, divider and list views, and sends each
 * tap on a list row to clickListener as a dialog click whose "which" is the row position. Touching
 * outside closes the dialog, and its width is set from the screen width through the inherited
 * setSizeRatio.
 */
package com.mibetra.fs.common_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.cmviews.R;

public class CustomContextMenu extends MyCustomDialog {

	Context context;
	View contentView;
	/**
	 * Receives row taps. While it is null, taps on the list do nothing.
	 */
	DialogInterface.OnClickListener clickListener;
	TextView titleView;
	View titleLine;
	ListView menuList;

	public CustomContextMenu(Context context) {
		super(context, R.style.custom_dialog);
        this.context = context;
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.custom_context_menu, null);
        titleView = (TextView) contentView.findViewById(R.id.ccm_title);
        titleLine = contentView.findViewById(R.id.ccm_title_line);
        menuList = (ListView) contentView.findViewById(R.id.menulist);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    // Passes the row index rather than the row id, so the listener sees 0 for the
                    // first item, 1 for the second, and so on.
                    clickListener.onClick(CustomContextMenu.this, position);
                }
            }
        });
        setContentView(contentView);
        // Sizing must follow setContentView so it applies to the window that now holds the menu. A
        // 720 px wide screen gives a 576 px wide dialog.
        setSizeRatio(0.8F, 0.7F);
    }

}
