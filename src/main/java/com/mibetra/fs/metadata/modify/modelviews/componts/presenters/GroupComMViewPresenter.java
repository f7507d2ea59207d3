/*
 * Presents a group component as a GroupComponentMView and binds it in fillView from the argument's
 * component, describe, data and action type. Only GROUP components are accepted, and no result
 * object is produced.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.modify.modelviews.componts.GroupComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.modelviews.ModelView;

public class GroupComMViewPresenter extends BaseComMViewPresenter {
    @Override
    protected ModelView createView(Context context, ComponentViewArg arg) {
        return new GroupComponentMView(context);
    }

    @Override
    protected void fillView(ModelView modelView, ComponentViewArg arg) {
        // The component is cast to GroupComponent, and the describe, data and scene are passed
        // through.
        if (modelView instanceof GroupComponentMView) {
            ((GroupComponentMView) modelView).setComponent((GroupComponent) arg.component, arg.objectDescribe, arg.objectData, arg.actionType);
        }
    }

    @Override
    protected Object onDealResult(ModelView modelView, Object args, boolean includeEmpty) {
        return buildResult(modelView, (ComponentViewArg) args, includeEmpty);
    }

    /**
     * Always null, so onDealResult returns null for any group view, whatever includeEmpty is.
     */
    protected ComponentViewResult buildResult(ModelView modelView, ComponentViewArg arg, boolean includeEmpty) {
        return null;
    }

    @Override
    public boolean accept(Object args) {
        return matches((ComponentViewArg) args);
    }

    public boolean matches(ComponentViewArg viewArg) {
        // Any ComponentViewArg subclass passes, as long as the component type is GROUP.
        return viewArg != null && viewArg.component.getType() == ComponentType.GROUP;
    }
}
