/*
 * Group whose children come from a lazily created controller: setArgs keeps the args, builds the
 * root view and replaces the children with the views the controller makes.
 */
package com.mibetra.fs.modelviews;

import android.content.Context;

import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.List;

/**
 * A group that builds its children from args through its controller.
 */
public abstract class AutoModelViewGroup<Arg, Result> extends ModelViewGroup {
    private ModelViewController<Arg, Result> controller;
    private List<Arg> args;

    public AutoModelViewGroup(Context context) {
        super(context);
    }

    public abstract ModelViewController<Arg, Result> createModelViewController();

    public ModelViewController<Arg, Result> getModelViewController() {
        if (controller == null) {
            controller = createModelViewController();
        }
        return controller;
    }

    public void setArgs(List<Arg> args) {
        this.args = args;
        // init runs first so the container exists when setModelViews clears and fills it.
        init();
        // Args that no presenter accepts give no child, so child positions can differ from arg
        // positions.
        setModelViews(getModelViewController().createModelViews(getContext(), args));
    }

    public List<Arg> getArgs() {
        return args;
    }
}
