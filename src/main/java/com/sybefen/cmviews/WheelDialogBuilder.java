/*
 * Builds a bottom-anchored dialog with wheel pickers for a date, a time or both. The config,
 * default-constructed when null, decides which wheel groups, mask and clear button show and which
 * WheelMain initializer runs. Starting values come from holder, else the current time, else
 * unknown values. Confirm passes WheelMain's built holder to the listener and dismisses only if it
 * returns true or no listener exists; clear dismisses and then calls onClear; cancel dismisses and
 * then calls the cancel listener.
 */
package com.sybefen.cmviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybefen.cmviews.wheels.WheelMain;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

public class WheelDialogBuilder {

    /**
     * onConfirm's return value decides whether the dialog closes.
     */
    public interface OnChooseTimeListener {
        public boolean onConfirm(WheelTimeHolder holder);
        public void onClear();
    }

    public static Dialog createTimeDialog(final Context context, String title, final OnChooseTimeListener listener, WheelTimeConfig config, WheelTimeHolder holder){
        return createTimeDialogWithCancel(context, title, listener, config, holder, null);
    }

    public static Dialog createTimeDialogWithCancel(final Context context, String title, final OnChooseTimeListener listener, WheelTimeConfig config, WheelTimeHolder holder, final DialogInterface.OnCancelListener cancelListener){
        if(config == null){
            config = new WheelTimeConfig();
        }

        final Dialog dialog=new Dialog(context, R.style.todoDialogTheme);
        dialog.setContentView(R.layout.cm_select_time_dialog_white_style);
        Window window = dialog.getWindow();
        // The attributes are read, changed and set back, which is what applies full width and
        // bottom gravity.
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity=Gravity.BOTTOM;
        // A touch outside cancels the dialog, which reaches the cancel listener set at the end.
        dialog.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setAttributes(params);

        // A tap on the mask only dismisses, so the cancel listener is not called.
        View mask = dialog.findViewById(R.id.mask);
        if(config.showMask){
            mask.setVisibility(View.VISIBLE);
            mask.setBackgroundColor(config.maskColor);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                dialog.dismiss();
                }
            });
        }else{
            mask.setVisibility(View.GONE);
        }

        if(config.showYear){
            dialog.findViewById(R.id.yearLayout).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(R.id.yearLayout).setVisibility(View.GONE);
        }

        if(config.showMonth){
            dialog.findViewById(R.id.monthLayout).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(R.id.monthLayout).setVisibility(View.GONE);
        }

        if(config.showDay){
            dialog.findViewById(R.id.dayLayout).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(R.id.dayLayout).setVisibility(View.GONE);
        }

        if(config.showHour){
            dialog.findViewById(R.id.hourLayout).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(R.id.hourLayout).setVisibility(View.GONE);
        }

        TextView titleView = (TextView)dialog.findViewById(R.id.dialogTabViewCenter);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(TextUtils.isEmpty(title)?"设置时间":title);

        View pickerView = dialog.findViewById(R.id.timePicker1);

        final WheelMain wheelMain = new WheelMain(pickerView);

        // 设置默认选中的日期
        Time time = new Time();
        // Each field is parsed on its own; a null or non-numeric field becomes -1 without
        // affecting the others.
        if(holder!=null){
            try{
                time.year = Integer.valueOf(holder.year);
            }catch (Exception e){
                time.year = -1;
            }

            try{
                time.month = Integer.valueOf(holder.month);
            }catch (Exception e){
                time.month = -1;
            }

            try{
                time.monthDay = Integer.valueOf(holder.day);
            }catch (Exception e){
                time.monthDay = -1;
            }

            try{
                time.hour = Integer.valueOf(holder.hour);
            }catch (Exception e){
                time.hour = -1;
            }

            try{
                time.minute = Integer.valueOf(holder.minute);
            }catch (Exception e){
                time.minute = -1;
            }
        }else if(!config.showHour && config.allowEmptyDate){
            time.year = -1;
            time.month = -1;
            time.monthDay = -1;
        }else{
            // Time.month is zero-based, so adding 1 makes it one-based like the holder values;
            // March gives 2, stored as 3.
            time.setToNow();
            time.month = time.month+1;
        }

        // Only the date-time wheels receive the month converted back to zero-based; branch order
        // means showHour wins over allowEmptyDate and timeOnly.
        if(config.showHour){
            wheelMain.initDateTimeWheels(time.year, time.month - 1, time.monthDay,time.hour,time.minute);
        }else if(config.allowEmptyDate){
            wheelMain.initDateWheelsWithUnknown(time.year ,time.month ,time.monthDay);
        }else if(config.timeOnly){
            wheelMain.initTimeWheels(time.hour, time.minute);
        } else{
            wheelMain.initDateWheels(time.year, time.month, time.monthDay);

        }
        Button sure = (Button)dialog.findViewById(R.id.buttonsure);
        Button cancel = (Button)dialog.findViewById(R.id.buttoncancle);
        Button clean = (Button)dialog.findViewById(R.id.buttonclean);

        if(!config.showClear) {
            clean.setVisibility(View.GONE);
        }

        // Calls the cancel listener itself, since dismiss alone does not trigger onCancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cancelListener != null){
                    cancelListener.onCancel(dialog);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelTimeHolder holder = wheelMain.buildTimeHolder();
                if (null != listener) {
                    if(listener.onConfirm(holder)){
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        // Dismisses before notifying, and does not call the cancel listener.
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClear();
                }
            }
        });

        // Covers cancellation by back key or outside touch; a null listener is accepted.
        dialog.setOnCancelListener(cancelListener);

        return dialog;
    }
}
