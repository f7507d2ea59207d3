/*
 * Default IModelViewFactory: builds the related-list view by packing the component, object
 * description, tab object and record data into one argument and letting a new presenter create the
 * view.
 */
package com.mibetra.fs.metadata;

import android.content.Context;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedListComViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.presenters.RelatedListComMViewPresenter;

class DefaultModelViewFactory implements IModelViewFactory{
    @Override
    public RelatedListComMView createRelatedListView(Context context, Component component, ObjectData objectData, ObjectDescribe objectDescribe, RefTabObject refTabObject) {
        // A new presenter is made per call, so no presenter state is shared between related lists.
        RelatedListComMViewPresenter presenter = new RelatedListComMViewPresenter();
        RelatedListComViewArg arg = new RelatedListComViewArg(component, objectDescribe, refTabObject);
        arg.objectData = objectData;
        // createModelView must return a RelatedListComMView, or this cast throws ClassCastException.
        return (RelatedListComMView) presenter.createModelView(context, arg);
    }
}
