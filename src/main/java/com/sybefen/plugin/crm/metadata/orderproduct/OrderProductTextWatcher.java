/*
 * Strips leading zeros from numeric text in an order-product EditText while that field has focus.
 * It then hands the cleaned text to a subclass through onTrimmedTextChanged. Only afterTextChanged
 * does work. stripLeadingZeros rewrites the field in place, and the subclass hook then reads the
 * field's current text, not the Editable passed in.
 */
package com.sybefen.plugin.crm.metadata.orderproduct;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * @Description 该抽象监听是针对订单产品字段的，需要去掉数字字符串前面的0
 */

public abstract class OrderProductTextWatcher implements TextWatcher {


    private EditText editText;
    private Activity activity;

    private boolean pending;

    public OrderProductTextWatcher(EditText et, Activity activity) {
        this.editText = et;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        pending = false;
        // Changes made while the field is unfocused are ignored, so text set programmatically on
        // another field is not rewritten.
        if (editText == null || !editText.hasFocus()) {
            return;
        }
        try {
            stripLeadingZeros(s);
            onTrimmedTextChanged(editText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stripLeadingZeros(Editable s) {
        String textStr = s.toString();
        // Worked cases: "007" becomes "07" and then "7", and "00.5" becomes "0.5". A lone "0"
        // stays because the length must exceed 1.
        while (textStr.length() > 1 && textStr.startsWith("0")) {

            //如果第一位是0，但第二位是小数点的话，不做处理
            if(textStr.contains(".") && (textStr.indexOf(".") == 1)) {
                break;
            }

            textStr = textStr.substring(1, textStr.length());

            // Setting the text notifies this watcher again, so afterTextChanged re-enters while
            // the field is still focused.
            editText.setTextKeepState(textStr);
        }
    }


    public abstract void onTrimmedTextChanged(String tirmmedStr);
}
