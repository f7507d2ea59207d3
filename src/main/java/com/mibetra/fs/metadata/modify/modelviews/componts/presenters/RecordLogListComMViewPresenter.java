/*
 * Presents a record log list component as a RelatedRecordMViewGroup. matches requires both the
 * RECORD_LOG_LIST type and a RelatedRecordComViewArg. That lets fillView cast the argument and
 * pass bindData the component converted to RelatedRecordComponent, the reference tab object and
 * the object data. No result object is produced.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.RelatedRecordComponent;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedRecordMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedRecordComViewArg;
import com.mibetra.fs.modelviews.ModelView;

public class RecordLogListComMViewPresenter extends BaseComMViewPresenter {
    @Override
    protected ModelView createView(Context context, ComponentViewArg arg) {
        return new RelatedRecordMViewGroup(context);
    }

    @Override
    protected void fillView(ModelView modelView, ComponentViewArg arg) {
        if (modelView instanceof RelatedRecordMViewGroup) {
            // The cast holds for arguments accepted by matches; a plain ComponentViewArg reaching
            // this line would throw ClassCastException.
            RelatedRecordComViewArg recordArg = (RelatedRecordComViewArg) arg;
            ((RelatedRecordMViewGroup) modelView).bindData(recordArg.component.to(RelatedRecordComponent.class), recordArg.refTabObject, recordArg.objectData);
        }
    }

    @Override
    protected Object onDealResult(ModelView modelView, Object args, boolean includeEmpty) {
        return buildResult(modelView, (ComponentViewArg) args, includeEmpty);
    }


    protected ComponentViewResult buildResult(ModelView modelView, ComponentViewArg arg, boolean includeEmpty) {
        // Always null, so onDealResult returns null for these views.
        return null;
    }

    @Override
    public boolean accept(Object args) {
        return matches((ComponentViewArg) args);
    }

    public boolean matches(ComponentViewArg viewArg) {
        return viewArg != null && viewArg.component != null && viewArg instanceof RelatedRecordComViewArg && viewArg.component.getType() == ComponentType.RECORD_LOG_LIST;
    }
}
