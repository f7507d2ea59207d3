/*
 * Contracts for field views whose content is filled by calculation: read or replace the content
 * TextView and toggle read-only styling. IFormulaModelView adds a formula result on top of model
 * relations.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.widget.TextView;

import com.mibetra.fs.modelviews.relation.IModelRelationView;

public interface ICalculateModelView {

    TextView getContentView();

    void updateContent(Object fieldValue);

    void setReadOnlyStyle(boolean isReadOnly);

    boolean isReadOnly();

    interface IFormulaModelView extends IModelRelationView {

        Object getFormulaResultValue();

    }
}
