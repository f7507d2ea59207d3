/*
 * Connects a page's menu list to a screen's title bar. show turns each item into its display
 * title, makes a more button whose tap opens a list dialog, and sets it as the bar's more button;
 * hide removes it. The title bar is fetched from the screen on each show and hide. The listener is
 * read only when an item is tapped.
 */
package com.mibetra.fs.js.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.webview.navbar.NavBarHelper;

import java.util.List;

/**
 * The page's more-menu on a screen's title bar (ICommonTitleView): a button at the right end that
 * lists the page's items; a tapped item's title goes to the listener.
 */
public class TitleBarMenu {
    private ICommonTitleView mScreen;
    private OnRightButtonsMenuListener mListener;

    /** The screen's title bar is read when the menu is used, once the screen has made it. */
    public TitleBarMenu(ICommonTitleView screen) {
        mScreen = screen;
    }

    public void show(List<String> menuItems) {
        // Titles are fixed when show runs. Later changes to menuItems do not reach the dialog
        // until show is called again.
        final String[] titles = new String[menuItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = NavBarHelper.getIconTitle(menuItems.get(i));
        }
        View menuBtn = mScreen.getCommonTitleView().createActionView(R.drawable.ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext()).setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at tap time, so one set after show is still told.
                        // With no listener set, the tap only closes the dialog.
                        if (mListener != null) {
                            mListener.onRightBtnsMenuItemClick(titles[which]);
                        }
                    }
                }).show();
            }
        });
        // The title bar's more button: the page's rebuilt right buttons leave it in place.
        mScreen.getCommonTitleView().setMoreBtn(menuBtn);
    }

    public void hide() {
        mScreen.getCommonTitleView().removeMoreBtn();
    }

    public void setListener(OnRightButtonsMenuListener listener) {
        mListener = listener;
    }
}
