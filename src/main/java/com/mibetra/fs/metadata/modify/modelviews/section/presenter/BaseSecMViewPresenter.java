/*
 * Base presenter for section views that picks the kind of view from the section's position: the
 * first section gets a show view and every other section gets an edit view. The framework's create
 * and update callbacks cast their argument to SectionViewArg and route it to the matching pair of
 * abstract methods. Subclasses supply both kinds of view and how each is bound.
 */
package com.mibetra.fs.metadata.modify.modelviews.section.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewArg;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

public abstract class BaseSecMViewPresenter extends BaseModelViewPresenter<SectionViewArg, SectionViewResult> {


    @Override
    protected ModelView onCreateView(Context context, Object argObj) {
        return createView(context, (SectionViewArg) argObj);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object argObj) {
        bindView(modelView, (SectionViewArg) argObj);
    }

    protected final ModelView createView(Context context, SectionViewArg sectionViewArg) {
        ModelView view;
        if (!sectionViewArg.isFirst()) {
            view = createEditView(context, sectionViewArg);
        } else {
            view = createShowView(context, sectionViewArg);
        }
        // Every section view, of either kind, carries the same tag.
        view.setTag("section");
        return view;
    }

    protected final void bindView(ModelView modelView, SectionViewArg sectionViewArg) {
        // Binding uses the same isFirst test as creation, so an arg with an unchanged index goes
        // to the update method for the kind of view built for it.
        if (!sectionViewArg.isFirst()) {
            updateEditView(modelView, sectionViewArg);
        } else {
            updateShowView(modelView, sectionViewArg);
        }
    }

    protected abstract ModelView createEditView(Context context, SectionViewArg sectionViewArg);

    protected abstract void updateEditView(ModelView modelView, SectionViewArg sectionViewArg);

    protected abstract ModelView createShowView(Context context, SectionViewArg sectionViewArg);

    protected abstract void updateShowView(ModelView modelView, SectionViewArg sectionViewArg);

}
