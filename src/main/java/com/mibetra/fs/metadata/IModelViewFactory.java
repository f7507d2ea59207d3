/*
 * Builds the related-list view for a component from a record, its object description and a tab
 * object.
 */
package com.mibetra.fs.metadata;

import android.content.Context;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;

public interface IModelViewFactory {
    /**
     * DefaultModelViewFactory, returned by ModelViewFactories, is the implementation shown.
     */
    RelatedListComMView createRelatedListView(Context context, Component component, ObjectData objectData, ObjectDescribe objectDescribe, RefTabObject refTabObject);

}
