/*
 * Presents a user list component as a UserListMViewGroup and hands the whole argument to
 * bindComponent. Only USER_LIST arguments with a non-null component are accepted, and buildResult
 * always returns null, so no result is collected.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.modify.modelviews.componts.UserListMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.modelviews.ModelView;

public class UserListComMViewPresenter extends BaseComMViewPresenter {
    @Override
    protected ModelView createView(Context context, ComponentViewArg arg) {
        return new UserListMViewGroup(context);
    }

    @Override
    protected void fillView(ModelView modelView, ComponentViewArg arg) {
        // No cast is needed here, because bindComponent takes the ComponentViewArg as it is.
        if (modelView instanceof UserListMViewGroup) {
            ((UserListMViewGroup) modelView).bindComponent(arg);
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
        // Unlike the two list presenters above, any ComponentViewArg subclass passes, as long as
        // its component type is USER_LIST.
        return viewArg != null && viewArg.component != null && viewArg.component.getType() == ComponentType.USER_LIST;
    }
}
