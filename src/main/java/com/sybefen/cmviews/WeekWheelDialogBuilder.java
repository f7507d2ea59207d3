/*
 * Builds a bottom-anchored dialog for choosing a range on a WheelMain wheel seeded through
 * initWeekRanges. Of the four column layouts, only the year layout stays visible. Confirm hands
 * the selected range to the listener, whose boolean result decides whether the dialog closes.
 * Clear dismisses and calls onClear, and cancel dismisses and calls the cancel listener. The
 * dialog is returned unshown.
 */
package com.sybefen.cmviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybefen.cmviews.wheels.WheelMain;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.fxlog.FCLog;

public class WeekWheelDialogBuilder {

    static final String TAG = WeekWheelDialogBuilder.class.getSimpleName();

    /**
     * Both listeners may be null. A null or empty title falls back to a fixed default caption.
     */
    public static Dialog createTimeRangeDialog(Context context
            , final String title
            , final OnChooseTimeRangeListener listener
            , WheelTimeConfig wheelTimeConfig
            , WheelMain.chooseTimeRangeData initRangeData
            , final DialogInterface.OnCancelListener onCancelListener) {
        // A null config falls back to defaults, so showClear below can always be read.
        if (wheelTimeConfig == null) {
            wheelTimeConfig = new WheelTimeConfig();
        }
        final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
        dialog.setContentView(R.layout.cm_select_time_dialog_white_style);
        dialog.findViewById(R.id.yearLayout).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.monthLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.dayLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.hourLayout).setVisibility(View.GONE);
        TextView dialogTabViewCenter = (TextView) dialog.findViewById(R.id.dialogTabViewCenter);
        dialogTabViewCenter.setVisibility(View.VISIBLE);
        dialogTabViewCenter.setText(TextUtils.isEmpty(title) ? "设置时间" : title);
        View timePicker1 = dialog.findViewById(R.id.timePicker1);
        final WheelMain wheelMain = new WheelMain(timePicker1);
        // Seeds the wheel before any button can read from it.
        wheelMain.initWeekRanges(initRangeData);
        Button btnSure = (Button) dialog.findViewById(R.id.buttonsure);
        Button btnCan = (Button) dialog.findViewById(R.id.buttoncancle);
        Button btnClean = (Button) dialog.findViewById(R.id.buttonclean);
        // The clear button is hidden unless the config asks for it.
        if (!wheelTimeConfig.showClear) {
            btnClean.setVisibility(View.GONE);
        }
        btnCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the OnCancelListener, so the cancel button invokes it
                // directly; back-press and outside touches reach it through setOnCancelListener
                // below.
                dialog.dismiss();

                if (onCancelListener != null) {
                    onCancelListener.onCancel(dialog);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rangeData may be null; only the logging is guarded, and the listener still
                // receives it.
                final WheelMain.chooseTimeRangeData rangeData = wheelMain.getSelectedRange();
                if (rangeData != null) {
                    FCLog.d(TAG, "start time " + rangeData.startTime);
                    FCLog.d(TAG, "end time " + rangeData.endTime);
                }

                if (listener != null) {
                    // true closes the dialog, while false keeps it open so the user can change the
                    // selection.
                    if (listener.onConfirm(rangeData)) {
                        dialog.dismiss();
                    }
                } else {
                    // With no listener, confirming just closes the dialog.
                    dialog.dismiss();
                }
            }
        });
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing always closes the dialog before notifying the listener.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // The attributes are changed here and take effect when setAttributes is applied below.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With MATCH_PARENT width, the dialog spans the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        // Touching outside cancels the dialog, which triggers the cancel listener set below.
        dialog.setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setAttributes(lp);
        dialog.setOnCancelListener(onCancelListener);
        return dialog;
    }

    /**
     * Callback for confirm and clear; onConfirm's return value controls whether the dialog is
     * dismissed.
     */
    public interface OnChooseTimeRangeListener {
        boolean onConfirm(WheelMain.chooseTimeRangeData rangeData);

        void onClear();

    }

}
