/*
 * Shows a wheel dialog for picking a date or time, configured from a builder's title, config,
 * initial selection and listeners. Confirm and clear go through inner listeners that update the
 * current selection before calling the caller's listeners. execute builds the dialog lazily and
 * reuses it until a confirm marks it dirty, so the next execute rebuilds it with the newest
 * selection.
 */
package com.mibetra.fs.metadata.actions.date_choice;

import android.app.Dialog;
import android.content.DialogInterface;

import com.mibetra.fs.metadata.actions.basic.ContextAction;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseTimeChoiceAction extends ContextAction {
    protected String title;
    protected WheelTimeConfig config;//时间选择配置
    protected WheelTimeHolder selected;
    protected WheelDialogBuilder.OnChooseTimeListener timeListener;
    protected DialogInterface.OnCancelListener cancelListener;
    protected Dialog dialog;

    public BaseTimeChoiceAction(BaseTimeChoiceBuilder builder) {
        super(builder.context);
        title = builder.title;
        selected = builder.selected;
        config = builder.config;
        timeListener = builder.timeListener;
        cancelListener = builder.cancelListener;
    }

    /**
     * 注入新的时间：一般会对当前已外显时间进行初始化,会修改selected的
     */
    public void setTimeMillis(long timeMs) {
        // A zero or negative timestamp clears the selection instead of being converted.
        if (timeMs <= 0) {
            selected = null;
        } else {
            selected = new WheelTimeHolder();
            // Calendar.MONTH is zero-based, which is why one is added, so a timestamp in March
            // yields month "3".
            Calendar ca = Calendar.getInstance(Locale.CHINA);
            ca.setTime(new Date(timeMs));
            selected.year = "" + ca.get(Calendar.YEAR);
            selected.day = "" + ca.get(Calendar.DAY_OF_MONTH);
            selected.month = "" + (ca.get(Calendar.MONTH) + 1);
            selected.hour = "" + ca.get(Calendar.HOUR_OF_DAY);
            selected.minute = "" + ca.get(Calendar.MINUTE);
        }
    }

    /**
     * Set on confirm so the cached dialog is rebuilt with the new selection; clearing does not set
     * it.
     */
    private boolean dirty;
    private WheelDialogBuilder.OnChooseTimeListener innerTimeListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder holder) {
            dirty = true;
            selected = holder;
            if (timeListener != null)
                timeListener.onConfirm(holder);
            return true;
        }

        @Override
        public void onClear() {
            selected = null;
            if (timeListener != null)
                timeListener.onClear();
        }
    };

    private DialogInterface.OnCancelListener innerCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelListener != null)
                cancelListener.onCancel(dialog);

        }
    };


    @Override
    public void execute(Object data) {
        // setTimeMillis does not set dirty, so a selection injected after the first show appears
        // only after a confirm forces a rebuild.
        if (dialog == null || dirty) {
            dirty = false;
            dialog = WheelDialogBuilder.createTimeDialogWithCancel(getContext(),
                    title, innerTimeListener, config, selected, innerCancelListener);
        }
        dialog.show();
    }
}
