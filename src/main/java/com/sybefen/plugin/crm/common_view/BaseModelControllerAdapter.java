/*
 * List adapter that hands row creation and binding to the presenter a controller picks for each
 * item. The subclass's createController builds the controller lazily on the first lookup, and it
 * is reused after that. createModelView asks the item's presenter to build a view and
 * bindModelView asks it to update one. An item without a presenter gets a null model view.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;

public abstract class BaseModelControllerAdapter<Data, Result> extends BaseModelListAdapter<Data> {
    public BaseModelControllerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindModelView(CrmModelView crmModelView, int pos, Data data) {
        ModelViewPresenter<Data, Result> presenter = getPresenter(data);
        if (presenter != null) {
            presenter.updateIfAccepted(crmModelView, data);
        }
    }

    @Override
    public CrmModelView createModelView(Context context, int pos, Data data) {
        ModelViewPresenter<Data, Result> presenter = getPresenter(data);
        return presenter == null ? null : presenter.createIfAccepted(context, data);
    }


    /**
     * One view type per presenter, so a recycled row is rebuilt for an item of another presenter.
     * An item without a presenter gets -1, and its placeholder row is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        ModelViewPresenter<Data, Result> presenter = getPresenter(getItem(position));
        // controller is non-null here because getPresenter has just created it if needed.
        return controller.getModelViewPresenters().indexOf(presenter);
    }

    protected IModelViewController<Data, Result> controller;

    /**
     * Creates the controller on first use, so every lookup goes through the same instance.
     */
    public ModelViewPresenter<Data, Result> getPresenter(Data data) {
        if (controller == null) {
            controller = createController();
        }
        return controller.getModelViewPresenter(data);
    }

    public abstract IModelViewController<Data, Result> createController();
}
