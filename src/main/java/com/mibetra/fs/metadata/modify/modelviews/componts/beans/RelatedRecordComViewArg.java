/*
 * Argument for a related-record component that pairs the base component argument with a referenced
 * tab object.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;

public class RelatedRecordComViewArg extends ComponentViewArg {
    public RefTabObject refTabObject;


    public RelatedRecordComViewArg(Component component, ObjectDescribe objectDescribe, RefTabObject refTabObject) {
        // Like the related list, it has no record and uses scene 0.
        super(component, objectDescribe, null, 0);
        this.refTabObject = refTabObject;
    }
}
