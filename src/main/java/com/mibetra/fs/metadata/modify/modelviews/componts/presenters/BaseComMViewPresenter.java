/*
 * Shared base for component presenters that turns the untyped create and update hooks into typed
 * ones. onCreateView casts the argument, asks the subclass's createView for the view and tags it
 * "component". onUpdateView casts the same way and hands off to the subclass's fillView. The
 * tagging helper is final, so subclasses cannot skip the tag.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

public abstract class BaseComMViewPresenter extends BaseModelViewPresenter<ComponentViewArg, ComponentViewResult> {

    @Override
    protected ModelView onCreateView(Context context, Object args) {
        // An argument that is not a ComponentViewArg fails here with ClassCastException, and the
        // same cast is repeated in onUpdateView.
        return createTaggedView(context, (ComponentViewArg) args);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object args) {
        updateView4(modelView, (ComponentViewArg) args);
    }

    protected final ModelView createTaggedView(Context context, ComponentViewArg arg) {
        ModelView modelView = createView(context, arg);
        modelView.setTag("component");
        return modelView;
    }

    protected final void updateView4(ModelView modelView, ComponentViewArg arg) {
        fillView(modelView, arg);
    }


    protected abstract ModelView createView(Context context, ComponentViewArg arg);

    protected abstract void fillView(ModelView modelView, ComponentViewArg arg);
}
