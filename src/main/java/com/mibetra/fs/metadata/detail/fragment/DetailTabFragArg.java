/*
 * Base tab argument, kept Serializable so fragments can store it in bundles, holding the master
 * record with its describe, layout and group component.
 */
package com.mibetra.fs.metadata.detail.fragment;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.GroupComponent;

import java.io.Serializable;

public abstract class DetailTabFragArg implements Serializable {
    public ObjectDescribe masterObjectDescribe;
    public ObjectData masterObjectData;
    public Layout masterLayout;
    public GroupComponent groupComponent;
}
