/*
 * Action view titled "公海" whose look is applied to a button held outside it and handed in through
 * setBtnView. setSelectedStyle and setUnselectedStyle give that button orange or gray text and put
 * the check or uncheck icon from getIconResId in its right-hand drawable slot. Both methods do
 * nothing until the view set is an IconButton.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;

/**
 * 公海过滤规则View
 */
public class CrmHighSeaRuleView extends CrmActionView {
    /**
     * Supplied from outside by setBtnView; stays null until then, and the style methods ignore any
     * view that is not an IconButton.
     */
    private View btnView;
    /**
     * 选中颜色
     */
    private static final int orangeColor = Color.parseColor("#f59425");
    /**
     * 未选中颜色
     */
    private static final int grayColor = Color.parseColor("#8A8F99");

    public CrmHighSeaRuleView(Context context) {
        super(context);
        init();
    }

    public void init(){

    }

    @Override
    public String getTitle() {
        return "公海";
    }

    @Override
    public void refresh() {

    }

    /**
     * The drawable goes in the third of the four slots (left, top, right, bottom), so the icon
     * sits to the right of the text.
     */
    public void setSelectedStyle() {
        if (btnView instanceof IconButton) {
            ((IconButton) btnView).setTextColor(orangeColor);
            ((IconButton) btnView).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(getIconResId(true)), null);
        }
    }

    public void setUnselectedStyle() {
        if (btnView instanceof IconButton) {
            ((IconButton) btnView).setTextColor(grayColor);
            ((IconButton) btnView).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(getIconResId(false)), null);
        }
    }

    @Override
    public int getIconResId(boolean isSelected) {
        return isSelected ? R.drawable.salestage_change_check : R.drawable.salestage_change_uncheck;
    }

    public void setBtnView(View btnView) {
        this.btnView = btnView;
    }

    public View getBtnView() {
        return btnView;
    }
}
