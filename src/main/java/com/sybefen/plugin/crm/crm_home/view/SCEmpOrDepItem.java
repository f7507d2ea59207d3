/*
 * Lays out one row of a smart card: a name and four cells for target, order, forecast and
 * payment-return amounts. Each setter writes its cell's fixed title and divider colour together
 * with the caller's value and unit, so a cell has a title only after its setter has run.
 * onFinishInflate runs all four setters once with placeholder values, so a freshly inflated row
 * already shows titles and colours.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

/**
 * 此类可以表示智能卡片的每一行，例如“目标 300000 订单 20000 预测 25000 回款 2000”
 */
public class SCEmpOrDepItem extends LinearLayout {
    private TextView nameView;
    private SCEmpOrDepCell cell1;
    private SCEmpOrDepCell cell2;
    private SCEmpOrDepCell cell3;
    private SCEmpOrDepCell cell4;
    private View dividerLine;

    public SCEmpOrDepItem(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SCEmpOrDepItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.name);
        cell1 = (SCEmpOrDepCell) findViewById(R.id.cell_1);
        cell2 = (SCEmpOrDepCell) findViewById(R.id.cell_2);
        cell3 = (SCEmpOrDepCell) findViewById(R.id.cell_3);
        cell4 = (SCEmpOrDepCell) findViewById(R.id.cell_4);

        // The cells must be found before these calls because the setters use them; the placeholder
        // digits and 元 unit stay until the caller supplies real values.
        setTargetData("0000000000", "元");
        setOrderData("0000000000", "元");
        setForecastData("0000000000", "元");
        setReturnData("0000000000", "元");

        // setDividerShow depends on this lookup, so it works only after inflation.
        dividerLine = findViewById(R.id.line);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Each of the four setters is tied to one fixed cell, so moving a metric to another position
     * means changing the setter, not its callers.
     */
    public void setTargetData(String value, String unit) {
        cell1.setTitle("目标");
        cell1.setDividerColor(Color.parseColor("#FEB836"));
        cell1.setValue(value);
        cell1.setUnit(unit);
    }

    public void setOrderData(String value, String unit) {
        cell2.setTitle("订单");
        cell2.setDividerColor(Color.parseColor("#7DB4F0"));
        cell2.setValue(value);
        cell2.setUnit(unit);
    }

    public void setForecastData(String value, String unit) {
        cell3.setTitle("预测");
        cell3.setDividerColor(Color.parseColor("#AB8DC9"));
        cell3.setValue(value);
        cell3.setUnit(unit);
    }

    public void setReturnData(String value, String unit) {
        cell4.setTitle("回款");
        cell4.setDividerColor(Color.parseColor("#69D6B0"));
        cell4.setValue(value);
        cell4.setUnit(unit);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes no space in the row.
     */
    public void setDividerShow(boolean isShow) {
        if (isShow) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
    }
}
