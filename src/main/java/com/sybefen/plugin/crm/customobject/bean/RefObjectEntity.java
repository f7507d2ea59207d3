/*
 * Pairs one layout component with its matching tab entry and the owning object description, as
 * GetRefObjResult builds them; the tab is null when no tab matched. It implements Serializable, so
 * Java serialization of an instance succeeds only if its field values are serializable too.
 */
package com.sybefen.plugin.crm.customobject.bean;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;

import java.io.Serializable;

public class RefObjectEntity implements Serializable {
    private Component component;
    private RefTabObject refTabObject;
    private ObjectDescribe objectDescribe;

    public RefTabObject getRefTabObject() {
        return refTabObject;
    }

    public void setRefTabObject(RefTabObject refTabObject) {
        this.refTabObject = refTabObject;
    }


    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }
}
