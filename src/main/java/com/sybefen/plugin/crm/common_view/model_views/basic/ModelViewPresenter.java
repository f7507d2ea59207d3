/*
 * Defines the per-argument steps the controller calls. accepts decides whether this presenter
 * handles an argument; createViewInstance builds a view, bindView fills it and extractResult reads
 * a result back. The final methods fix the order: they store the argument on the view before
 * binding, and they guard against rejected arguments and null views.
 */
package com.sybefen.plugin.crm.common_view.model_views.basic;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public abstract class ModelViewPresenter<Arg, Result> {
    public abstract boolean accepts(Arg arg);

    public final CrmModelView createIfAccepted(Context context, Arg arg) {
        return !accepts(arg) ? null : createView(context, arg);
    }

    /**
     * createViewInstance must return a non-null view, because setArg is called on it before
     * binding.
     */
    public CrmModelView createView(Context context, Arg arg) {
        CrmModelView view = createViewInstance(context, arg);
        view.setArg(arg);
        updateView(view, arg);
        return view;
    }

    public final boolean updateIfAccepted(CrmModelView view, Arg arg) {
        return !accepts(arg) ? false : updateView(view, arg);
    }

    /**
     * Always returns true, so updateIfAccepted returns whatever accepts decides.
     */
    public final boolean updateView(CrmModelView view, Arg arg) {
        if (view != null) {
            view.setArg(arg);
            bindView(view, arg);
        }
        return true;
    }

    public final Result getResult(CrmModelView view,Arg arg){
        return view == null ? null: extractResult(view,arg);
    }

    protected abstract CrmModelView createViewInstance(Context context, Arg arg);

    protected abstract void bindView(CrmModelView view, Arg arg);

    /**@Nullable*/
    protected abstract Result extractResult(CrmModelView view,Arg arg);
}
