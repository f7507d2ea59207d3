/*
 * Turns a presenter, its view, the model and an earlier result into the Result that a controller
 * collects.
 */
package com.sybefen.plugin.crm.common_view.model_views.basic;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public interface ResultConverter<Arg, Result> {
    Result getResult(ModelViewPresenter<Arg, Result> presenter, CrmModelView modelView, Arg model, Result original);
}
