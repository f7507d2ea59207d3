/*
 * Formula field view that draws nothing: title, hint and reset are no-ops, and it only holds a
 * list of CalculateModel entries for subclasses.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;

import java.util.ArrayList;

/**
 * Des:公式字段modelView
 */
public class CalculateFormulaModelView extends CustomFieldModelView{

    protected ArrayList<CalculateModel> formulas = new ArrayList<>();
    public CalculateFormulaModelView(Context context) {
        super(context);
        formulas.clear();
    }

    public String getContentText() {
        return "";
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setHint(String hint) {
    }

    /**
     * Has no view of its own, so callers get null.
     */
    public View onCreateView(Context context) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Always reports itself as non-empty, whatever formulas holds.
        return false;
    }

    @Override
    public void reset(){
    }
}
