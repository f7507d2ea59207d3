/*
 * Holds the views of one product row, looked up once in createHolder so binds can reuse them. The
 * fields are package-private, so the adapters in this package set and read them directly.
 */
package com.sybefen.plugin.crm.selectobject.product.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SelectProductHolder {
    LinearLayout itemLayout;
    /**
     * 产品名称
     */
    TextView nameText;
    /**
     * 产品金额
     */
    TextView unit1Text;

    /**
     * 产品金额
     */
    TextView unit2Text;

    /**
     * 产品选中框
     */
    ImageView checkBox;

    ImageView bottomLine;


    LinearLayout indexLayout;
    TextView indexText;


    /**
     * 产品添加数量
     */
    RelativeLayout addMinusLayout;

    ImageView minusButton;

    ImageView addButton;

    EditText numberEdit;


    TextView noContentText;
    LinearLayout productItemLayout;
}
