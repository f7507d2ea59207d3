/*
 * Carries the inputs a layout component's view is built from: the component, its object describe,
 * the record data and the scene code. These are public mutable fields that the constructor sets
 * once.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;

/**
 * What a layout component's view is built from.
 */
public class ComponentViewArg {
    public Component component;
    public ObjectDescribe objectDescribe;
    public ObjectData objectData;
    /**
     * The scene, as in FormFieldViewArg: 0 show, 1 modify, 2 create.
     */
    public int actionType;

    public ComponentViewArg(Component component, ObjectDescribe objectDescribe, ObjectData objectData, int actionType) {
        this.component = component;
        this.objectDescribe = objectDescribe;
        this.objectData = objectData;
        this.actionType = actionType;
    }
}
