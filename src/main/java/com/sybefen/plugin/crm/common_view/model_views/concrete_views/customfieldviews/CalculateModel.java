/*
 * Shows the read-only result of a calculation formula field, using the title and content views
 * inherited from TextModel. updateContent formats each new value through CalculateUtils together
 * with this view's tag, and formulaViews is a list that callers fill and read.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CalculateFormulaModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICalculateModelView;
import com.sybefen.plugin.crm.custom_field.calculate.CalculateUtils;

import java.util.ArrayList;

/**
 * 计算公式字段 Model
 */

public class CalculateModel extends TextModel implements ICalculateModelView {
    private ArrayList<CalculateFormulaModelView> formulaViews = new ArrayList<>();

    public CalculateModel(Context context) {
        super(context);
        formulaViews.clear();
    }


    /**
     * The active style uses the darker text colour #3b4047 and the inactive style the lighter
     * #aaadb3, each paired with the matching setStyle flag.
     */
    public void applyActiveStyle() {
        contentView.setTextColor(Color.parseColor("#3b4047"));
        setStyle(true, titleView, contentView);
    }

    public void applyInactiveStyle() {
        contentView.setTextColor(Color.parseColor("#aaadb3"));
        setStyle(false, titleView, contentView);
    }

    public ArrayList<CalculateFormulaModelView> getFormulaViews() {
        return formulaViews;
    }

    @Override
    public void updateContent(Object obj) {
        // getTag() is passed along with the raw value, so the formatting follows whatever this
        // view's tag holds.
        String result = CalculateUtils.formatValue(getTag(), obj);
        contentView.setText(result);
    }

    /**
     * Left empty because isReadOnly always reports true, so there is no other style to switch to.
     */
    @Override
    public void setReadOnlyStyle(boolean readOnly) {

    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public TextView getContentView() {
        return contentView;
    }
}
