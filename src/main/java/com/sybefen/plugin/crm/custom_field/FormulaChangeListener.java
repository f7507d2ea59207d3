/*
 * On any change, recomputes every calculated field in srcModels, which must be set first. Each
 * field's formula has its bracketed field names replaced by the current values of its formula
 * views, and the resulting expression is evaluated and shown on the UI thread.
 */
package com.sybefen.plugin.crm.custom_field;

import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;

final class FormulaChangeListener implements ICrmModelView.OnChangeListener {
    ArrayList<CalculateModel> srcModels;

    @Override
    public void onChanged() {
        for (CalculateModel calculateModel : srcModels) {
            final UserDefinedFieldInfo fieldInfo = calculateModel.getTag();
            final String formulaTxt = CustomFieldUtils.replaceFormulaFields(fieldInfo.calFormula, calculateModel.getFormulaViews());
            // An empty result means no formula or no formula views, and the field keeps its old
            // text.
            if (!TextUtils.isEmpty(formulaTxt)) {
                CustomFieldUtils.setCalculatedValueOnUi(calculateModel, formulaTxt);
            }
        }
    }
}
