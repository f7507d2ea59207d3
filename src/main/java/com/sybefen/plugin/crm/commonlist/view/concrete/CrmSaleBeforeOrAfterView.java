/*
 * Inflates a layout holding one button into itself and starts the button at "售前". Callers switch
 * its label between "售前" and "售后" through setBeforeSale and setAfterSale, and reach the button
 * itself through getBtn. The title is empty and refresh has nothing to reset.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;

/**
 * 售前/售后过滤规则View
 */
public class CrmSaleBeforeOrAfterView extends CrmActionView {
    private Button btn;

    /**
     * 选中颜色
     */
    private static final int orangeColor = Color.parseColor("#f59425");
    /**
     * 未选中颜色
     */
    private static final int grayColor = Color.parseColor("#8A8F99");

    public CrmSaleBeforeOrAfterView(Context context) {
        super(context);
        initView();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void refresh() {

    }

    public void initView(){
        // Inflating with this as the root attaches the layout to the view, so the returned view
        // contains the button looked up next.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_crm_sale_before_after_actionview, this);
        btn = (Button)view.findViewById(R.id.sale_before_or_after);
        // Must run after btn is assigned, or setText would be called on null.
        setBeforeSale();
    }

    /**
     * 设置Btn状态为售前
     */
    public void setBeforeSale() {
        btn.setText("售前");
    }

    /**
     * 设置Btn状态为售后
     */
    public void setAfterSale() {
        btn.setText("售后");
    }

    public Button getBtn() {
        return btn;
    }
}
