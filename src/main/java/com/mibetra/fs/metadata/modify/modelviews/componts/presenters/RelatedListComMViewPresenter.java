/*
 * Presents a related list component as a RelatedListComMView and binds the whole argument through
 * bindViewArg, after casting it to RelatedListComViewArg. matches checks for the RELATED_LIST
 * type, a non-null component and that argument subclass, so the cast holds for accepted arguments.
 * buildResult always returns null.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedListComViewArg;
import com.mibetra.fs.modelviews.ModelView;

public class RelatedListComMViewPresenter extends BaseComMViewPresenter {
    @Override
    protected ModelView createView(Context context, ComponentViewArg arg) {
        return new RelatedListComMView(context);
    }

    @Override
    protected void fillView(ModelView modelView, ComponentViewArg arg) {
        if (modelView instanceof RelatedListComMView) {
            ((RelatedListComMView) modelView).bindViewArg((RelatedListComViewArg) arg);
        }
    }

    @Override
    protected Object onDealResult(ModelView modelView, Object args, boolean includeEmpty) {
        return buildResult(modelView, (ComponentViewArg) args, includeEmpty);
    }

    protected ComponentViewResult buildResult(ModelView modelView, ComponentViewArg arg, boolean includeEmpty) {
        return null;
    }

    @Override
    public boolean accept(Object args) {
        return matches((ComponentViewArg) args);
    }

    public boolean matches(ComponentViewArg viewArg) {
        // The null and instanceof checks run before getType, so a bare ComponentViewArg or one
        // with no component is rejected rather than throwing.
        return viewArg != null && viewArg.component != null && viewArg instanceof RelatedListComViewArg && viewArg.component.getType() == ComponentType.RELATED_LIST;
    }
}
