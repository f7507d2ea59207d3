/*
 * Runnable that writes the stored value as the content text of view, which must be a
 * CalculateModel; both fields must be set before run.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;

final class CalculatedValueRunnable implements Runnable {
    CustomFieldModelView view;
    String value;

    @Override
    public void run() {
        ((CalculateModel) view).setContentText(value);
    }
}
