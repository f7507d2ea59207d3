/*
 * Factory methods that call CommonDialog.createConfigured with everything fixed except the texts,
 * the cancel behaviour and the click action.
 */
package com.mibetra.fs.dialogs;

import android.app.Activity;
import android.view.View;

/**
 * Ready-made dialogs on CommonDialog.
 */
public class ComDialog {

    /**
     * Shows a message with one button (mode 5: text and the enter button only); the button closes
     * the dialog and then calls onEnter. cancelable lets back and outside touches close it too.
     */
    public static CommonDialog createConfirmDialog(Activity activity, String content, String title, String enterText,
                                                   boolean cancelable, View.OnClickListener onEnter) {
        return CommonDialog.createConfigured(activity, content, title, enterText, null,
                cancelable, false, cancelable, 5, onEnter, null);
    }
}
