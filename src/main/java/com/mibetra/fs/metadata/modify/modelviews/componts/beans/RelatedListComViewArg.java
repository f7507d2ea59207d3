/*
 * Argument for a related-list component that carries the referenced tab object in addition to the
 * base component argument.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;

import java.util.ArrayList;
import java.util.List;

public class RelatedListComViewArg extends ComponentViewArg {
    public RefTabObject refTabObject;

    public RelatedListComViewArg(Component component, ObjectDescribe objectDescribe, RefTabObject refTabObject) {
        // The related list has no record of its own and uses scene 0.
        super(component, objectDescribe, null, 0);
        this.refTabObject = refTabObject;
    }

    public List<RefObjectData> getRefObjects() {
        // Returns a new empty list when no tab object is set, and otherwise whatever the tab
        // object holds.
        return refTabObject == null ? new ArrayList<RefObjectData>() : refTabObject.getRefObjectDatas();
    }
}
