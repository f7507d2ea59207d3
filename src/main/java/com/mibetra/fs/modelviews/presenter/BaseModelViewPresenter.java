/*
 * Lets one presenter create, refresh and read a model view. createModelView asks the subclass for
 * a view, initialises it and fills it through updateView. updateView stores the arg on the view
 * before the subclass redraws, so getResult can later pass that same arg to onDealResult.
 */
package com.mibetra.fs.modelviews.presenter;

import android.content.Context;

import com.mibetra.fs.modelviews.ModelView;

/**
 * Builds, fills and reads one kind of model view, for the args it accepts.
 */
public abstract class BaseModelViewPresenter<Arg, Result> {

    public abstract boolean accept(Object arg);

    protected abstract ModelView onCreateView(Context context, Object arg);

    protected abstract void onUpdateView(ModelView modelView, Object arg);

    /**
     * @param includeEmpty false when only views holding a value are asked for
     */
    protected Object onDealResult(ModelView modelView, Object arg, boolean includeEmpty) {
        return null;
    }

    public ModelView createModelView(Context context, Arg arg) {
        ModelView modelView = onCreateView(context, arg);
        // A null view from onCreateView is returned as is, with no init and no update.
        if (modelView != null) {
            modelView.init();
            updateView(modelView, arg);
        }
        return modelView;
    }

    public void updateView(ModelView modelView, Arg arg) {
        modelView.setArg(arg);
        onUpdateView(modelView, arg);
    }

    @SuppressWarnings("unchecked")
    public Result getResult(ModelView modelView, boolean includeEmpty) {
        return (Result) onDealResult(modelView, modelView.getArg(), includeEmpty);
    }
}
