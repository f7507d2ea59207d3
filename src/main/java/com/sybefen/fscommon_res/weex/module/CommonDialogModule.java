/*
 * Exposes keyed dialogs to Weex scripts: confirm dialogs, text-input dialogs and loading dialogs.
 * Each dialog is created on the first request, cached in dialogMap under the caller's key, and
 * shown again on later requests with that key. Every entry point returns early when the hosting
 * Activity is finishing. Button and cancel handlers remove their own key before invoking the
 * script callback, so a later request with that key builds a fresh dialog. A single loadingFlag
 * counter, shared by all keys, counts loading requests so that dismissDialog closes a dialog only
 * after as many dismisses as shows.
 */
package com.sybefen.fscommon_res.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.dialogs.CommonDialog;
import com.sybefen.fscommon_res.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CommonDialogModule extends WXModule {
    private final static String TAG = CommonDialogModule.class.getSimpleName();
    /**
     * Keyed by the script-supplied key and holding both CommonDialog and MaterialDialog instances,
     * so each reader casts to the type it expects.
     */
    private Map<String, Dialog> dialogMap = new HashMap<>();
    /**
     * Number of showLoadingDialog calls not yet matched by dismissDialog, summed over all keys and
     * never allowed below zero.
     */
    private int loadingFlag = 0;

    @JSMethod(uiThread = true)
    public void showTwoButtonDialog(final String key, String title, String cancelTxt, String confirmTxt, final JSCallback enterCallback, final JSCallback cancelCallback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        CommonDialog dialog;
        // A cached dialog is shown as it is, and the title and button texts passed this time are
        // not applied to it.
        if (dialogMap.get(key) != null) {
            dialog = (CommonDialog) dialogMap.get(key);
        } else {
            final CommonDialog newDialog = CommonDialog.create(mWXSDKInstance.getContext(), title);
            newDialog.showWithButtons(confirmTxt, cancelTxt, new CommonDialog.myDiaLogListener() {
                @Override
                public void onButtonClick(View view) {
                    if (view.getId() == R.id.button_mydialog_cancel) {
                        newDialog.dismiss();
                        // Removing the key lets the next call with the same key build a new dialog
                        // instead of reusing this dismissed one.
                        dialogMap.remove(key);
                        if (cancelCallback != null) cancelCallback.invoke(null);
                    } else if (view.getId() == R.id.button_mydialog_enter) {
                        newDialog.dismiss();
                        dialogMap.remove(key);
                        if (enterCallback != null) enterCallback.invoke(null);
                    }
                }
            });
            dialog = newDialog;
            dialogMap.put(key, newDialog);
        }
        dialog.show();
    }


    @JSMethod(uiThread = true)
    public void showEditDialog(final String key, String title, String cancelText, String enterText,
                               String content, String hint, final JSCallback enterCallback, final JSCallback cancelCallback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        CommonDialog dialog;
        if (dialogMap.get(key) != null) {
            dialog = (CommonDialog) dialogMap.get(key);
        } else {
            final CommonDialog newDialog = CommonDialog.create(mWXSDKInstance.getContext(), null);
            newDialog.setTitle(title);
            newDialog.setMode(1);

            newDialog.showWithButtons(enterText, cancelText, new CommonDialog.myDiaLogListener() {
                @Override
                public void onButtonClick(View view) {
                    if (view.getId() == R.id.button_mydialog_cancel) {
                        newDialog.dismiss();
                        dialogMap.remove(key);
                        if (cancelCallback != null) cancelCallback.invoke(null);
                    } else if (view.getId() == R.id.button_mydialog_enter) {
                        newDialog.dismiss();
                        dialogMap.remove(key);
                        if (enterCallback != null) {
                            EditText editTex = newDialog.getEditText();
                            // The enter callback receives the field's current text, while the
                            // cancel callback receives nothing.
                            enterCallback.invoke(editTex.getText().toString());
                        }
                    }
                }
            });

            final EditText editTex = newDialog.getEditText();
            editTex.setText(content);
            // Places the cursor after the prefilled content rather than at its start.
            editTex.setSelection(editTex.length());
            editTex.setHint(hint);
            dialog = newDialog;
            dialogMap.put(key, newDialog);
        }
        dialog.show();
    }

    @JSMethod(uiThread = true)
    public void dismissDialog(final String key) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Every call counts down, whatever kind of dialog the key names. For example, two
        // showLoadingDialog calls with key "a" raise the count to 2. The first dismissDialog("a")
        // leaves it at 1 and keeps the dialog, and the second drops it to 0 and dismisses it.
        loadingFlag -= 1;
        if (loadingFlag < 0) {
            loadingFlag = 0;
        }
        Dialog dialog = dialogMap.get(key);
        if (dialog != null) {
            if (loadingFlag < 1) {
                dialog.dismiss();
                dialogMap.remove(key);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void showLoadingDialog(final String key, final String message, final boolean canCancel, final JSCallback cancelCallback) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        MaterialDialog dialog;
        if (dialogMap.get(key) != null) {
            dialog = (MaterialDialog) dialogMap.get(key);
        } else {
            // The Weex context must be a FragmentActivity, because any other context fails this
            // cast with a ClassCastException.
            dialog = DialogFragmentWrapper.createProgressDialog((FragmentActivity) mWXSDKInstance.getContext(), message, canCancel);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(canCancel);
            if (canCancel) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // A user cancel discards all pending counts, so the next show and dismiss
                        // pair starts again from zero.
                        loadingFlag = 0;
                        dialogMap.remove(key);
                        if (cancelCallback != null) cancelCallback.invoke(null);
                    }
                });
            }
            dialog.setContent(message);
            dialogMap.put(key, dialog);
        }
        // Counted on every show, including when a cached dialog is shown again.
        loadingFlag++;
        dialog.show();
    }

    @JSMethod(uiThread = true)
    public void setLoadingMessage(final String key, final String message) {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        Dialog dialog = dialogMap.get(key);
        if (dialog != null) {
            // A missing key, or a dialog of another type, is left unchanged. Loading dialogs of
            // showLoadingDialog are MaterialDialogs.
            if (dialog instanceof MaterialDialog) {
                MaterialDialog loadingDialog = (MaterialDialog) dialog;
                loadingDialog.setContent(message);
            }
        }
    }

    /**
     * Only drops the cached references, and the dialogs themselves are not dismissed here.
     */
    public void onActivityDestroy() {
        if (dialogMap != null) {
            dialogMap.clear();
        }
    }
}
