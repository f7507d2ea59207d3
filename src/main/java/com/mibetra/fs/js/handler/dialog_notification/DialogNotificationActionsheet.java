/*
 * Shows a list dialog of action labels with a cancel button and reports the user's choice through
 * OnButtonClickListener. show builds a MaterialDialog from the ActionSheetModel, filling in a
 * default title and cancel text when the model leaves them empty. It then sizes and centers the
 * dialog's window before displaying it.
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.ActionSheetActionHandler;

import java.util.ArrayList;

/**
 * 描述：弹出ActionSheet的Dialog
 */
public class DialogNotificationActionsheet {


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    Activity mActivity;
    ActionSheetActionHandler.ActionSheetModel mModel;
    private MaterialDialog mDialog;

    public interface OnButtonClickListener {
        /**
         * 回掉参数
         *
         * @param which 选中项的索引，点击取消时为-1
         */
        void onButtonClick(int which);
    }

    /**
     * Must be set before the user taps an item or cancel, since both callbacks call it without a
     * null check.
     */
    public OnButtonClickListener mOnButtonClickListener;

    public DialogNotificationActionsheet(Activity activity, ActionSheetActionHandler.ActionSheetModel model) {

        this.mActivity = activity;
        this.mModel = model;
    }


    public void show() {
        // Skips showing when the activity is finishing or this dialog is already on screen, so
        // repeated calls do not stack dialogs.
        if (!mActivity.isFinishing() && (mDialog == null || !mDialog.isShowing())) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
            builder.typeface(Typeface.DEFAULT, Typeface.DEFAULT);

            String title = "选项";
            if (!TextUtils.isEmpty(mModel.title)) {
                title = mModel.title;
            }
            builder.title(title);
            builder.titleColorRes(R.color.title);

            String b = "取消";
            if (!TextUtils.isEmpty(mModel.cancelBtnLabel)) {
                b = mModel.cancelBtnLabel;
            }
            builder.negativeText(b);
            builder.negativeColorRes(R.color.button_text);
            ArrayList<String> items = mModel.actionBtnLabels;
            builder.itemsColorRes(R.color.items);
            // With cancelable(false) the dialog is not dismissed by a back press or an outside
            // tap.
            builder.cancelable(false);
            String[] itemsArray = null;
            // A null label list leaves itemsArray null, and that null is passed to items as is.
            if (items != null) {
                itemsArray = items.toArray(new String[items.size()]);
            }
            builder.items(itemsArray);
            // -1 preselects nothing; which is the zero-based index of the tapped label, e.g. 2 for
            // the third label.
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                    mOnButtonClickListener.onButtonClick(which);
                    return true;
                }

            });
            builder.callback(new MaterialDialog.ButtonCallback() {

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    // Cancel is reported as -1, the value documented on onButtonClick for the
                    // cancel button.
                    mOnButtonClickListener.onButtonClick(-1);
                }

            });
            mDialog = builder.build();
            Window win = mDialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.CENTER);
            // Width is the screen width less 60 dp; e.g. if dip2px(60) gives 180 on a 1080 px
            // screen, the dialog is 900 px wide.
            lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
            win.setAttributes(lp);
            mDialog.show();
        }
    }


}
