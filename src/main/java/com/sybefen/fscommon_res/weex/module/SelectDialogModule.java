/*
 * Shows one-shot picker dialogs for Weex scripts: a list picker that reports the chosen index, and
 * a date or time picker that reports the picked moment in milliseconds. Each call builds a new
 * dialog, shows it and returns it, and nothing is kept between calls.
 */
package com.sybefen.fscommon_res.weex.module;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mibetra.fs.dialogs.CustomListDialog;
import com.sybefen.fscommon_res.view.datepickerviews.base.BaseTimePickerDialog;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDialogModule extends WXModule {
    private final static String TAG = SelectDialogModule.class.getSimpleName();

    /* 自定义列表弹框
    * @param items         选项集合
    * @param title         弹框标题
    * @param callback      监听对象*/
    @JSMethod(uiThread = true)
    public Dialog showSelectDialog(List<String> items, String title, final JSCallback callback) {
        CustomListDialog customListDialog = new CustomListDialog(mWXSDKInstance.getContext());

        // A null or empty title hides the title area instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            customListDialog.hideTitle();
        } else {
            customListDialog.setTitleText(title);
        }

        // items must not be null. Labels keep list order, so the index passed to the callback
        // matches the position in items.
        String[] labels = items.toArray(new String[]{});  //转换成数组

        customListDialog.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the zero-based index of the tapped label, for example 1 for the second
                // item.
                if (callback != null) callback.invoke(which);
            }
        });
        customListDialog.show();
        return customListDialog;
    }

    /**
     * @param info 配置数据
     * @param callback 监听对象
     * 配置数据如下：
     * {
     * 		"type":"Time"/"Date"/"DateTime"
     * 		"timeStamp":1550562896299（默认当前时间）
     *      "title":"标题"
     * }*/
    @JSMethod(uiThread = true)
    public Dialog showSelectTimeDialog(Map<String, Object> info, final JSCallback callback) {
        final String type = (String) info.get("type");
        BaseTimePickerDialog dialog;

        // "Time" selects mode 0 and "Date" selects mode 1. Any other value, including a missing
        // type, falls through to mode 2.
        if (TextUtils.equals("Time", type)) {
            dialog = new BaseTimePickerDialog(mWXSDKInstance.getContext(), 0);
        } else if (TextUtils.equals("Date", type)) {
            dialog = new BaseTimePickerDialog(mWXSDKInstance.getContext(), 1);
        } else {
            dialog = new BaseTimePickerDialog(mWXSDKInstance.getContext(), 2);
        }

        Calendar calendar = Calendar.getInstance();
        // Without a timeStamp the picker starts at the current time taken from
        // Calendar.getInstance().
        Long timeStamp = (Long) info.get("timeStamp");
        if (timeStamp != null) {
            calendar.setTimeInMillis(timeStamp);
        }
        dialog.setCalendar(calendar);
        dialog.applyTitle((String) info.get("title"));
        dialog.setDateSetListener(new ITimePicker.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar calendar) {
                Map<String, Object> map = new HashMap<>();
                // The original type string is echoed back, so a missing type comes back as null
                // even though the picker used mode 2.
                map.put("type", type);
                map.put("timeStamp", calendar.getTimeInMillis());
                if (callback != null) callback.invoke(map);
            }
        });
        dialog.show();
        return dialog;
    }
}
