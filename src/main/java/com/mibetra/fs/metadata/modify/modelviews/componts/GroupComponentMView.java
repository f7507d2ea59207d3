/*
 * Shows a group component as a vertical list of its child components. setComponent wraps each
 * child Component in a ComponentViewArg that shares the same describe, original data and detail
 * mode, then hands the list to setArgs. The component controller then builds a view for each arg.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.content.Context;

import com.mibetra.fs.metadata.ModelViewControllerProvider;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.modelviews.AutoLinearMViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.ArrayList;
import java.util.List;

public class GroupComponentMView extends AutoLinearMViewGroup<ComponentViewArg, ComponentViewResult> {

    public GroupComponentMView(Context context) {
        super(context);
    }

    @Override
    public ModelViewController<ComponentViewArg, ComponentViewResult> createModelViewController() {
        return ModelViewControllerProvider.newComMViewController();
    }

    public void setComponent(GroupComponent component, ObjectDescribe describe, ObjectData originalData, int objectDetailMode) {
        List<ComponentViewArg> args = buildArgs(component, describe, originalData, objectDetailMode);
        setArgs(args);
    }

    /**
     * Produces one arg per child component, in the child-list order, so an empty child list gives
     * an empty arg list.
     */
    private List<ComponentViewArg> buildArgs(GroupComponent component, ObjectDescribe describe, ObjectData originalData, int objectDetailMode) {
        List<Component> components = component.getChildComponent();
        List<ComponentViewArg> args = new ArrayList<>();
        for (Component comp : components) {
            args.add(new ComponentViewArg(comp, describe, originalData, objectDetailMode));
        }
        return args;
    }

}
