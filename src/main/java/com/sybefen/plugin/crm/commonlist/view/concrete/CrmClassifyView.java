/*
 * Action view titled "分类" that only supplies its title and a checked or unchecked classify icon
 * chosen by the selection flag.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.util.AttributeSet;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;

public class CrmClassifyView extends CrmActionView {
    public CrmClassifyView(Context context) {
        super(context);
    }

    public CrmClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getTitle() {
        return "分类";
    }

    /**
     * Left empty because the view keeps no fields or state to reset.
     */
    @Override
    public void refresh() {

    }

    @Override
    public int getIconResId(boolean isSelected) {
        return isSelected ? R.drawable.product_classify_check : R.drawable.product_classify_uncheck;
    }
}
