/*
 * Holds a reference-object response whose JSON keys M1, M2 and M3 fill the tab list, the layout
 * and the object description. In the deserializer listener callback, it pairs each related-list
 * component under the layout's relatedObject group with its matching tab entry. The paired results
 * are read through getRelatedRefObject and are never written back to JSON.
 */
package com.sybefen.plugin.crm.customobject.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializerListener;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.beans.components.RelatedListComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRefObjResult implements JavaBeanDeserializerListener, Serializable {
    private List<RefTabObject> refTabObjects;
    private Layout refObjLayout;
    private ObjectDescribe objectDescribe;
    /**
     * Set only by onDeserializerSuccess. It stays null until that callback runs, and after that it
     * is a non-null list, possibly empty.
     */
    @JSONField(deserialize = false, serialize = false)
    private List<RefObjectEntity> relatedRefObjectList;

    @JSONField(name = "M1")
    public List<RefTabObject> getRefTabObjects() {
        return refTabObjects;
    }

    @JSONField(name = "M1")
    public void setRefTabObjects(List<RefTabObject> refTabObjects) {
        this.refTabObjects = refTabObjects;
    }

    @JSONField(name = "M2")
    public Layout getRefObjLayout() {
        return refObjLayout;
    }

    @JSONField(name = "M2")
    public void setRefObjLayout(Layout refObjLayout) {
        this.refObjLayout = refObjLayout;
    }

    @JSONField(name = "M3")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "M3")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    @JSONField(serialize = false)
    public List<RefObjectEntity> getRelatedRefObject() {
        return relatedRefObjectList;
    }

    @Override
    public void onDeserializerSuccess() {
        relatedRefObjectList = new ArrayList<>();
        // Missing or empty layout components or tabs leave the list empty rather than null.
        if (refObjLayout == null || refObjLayout.getComponents() == null || refObjLayout.getComponents().isEmpty() || refTabObjects == null || refTabObjects.isEmpty()) {
            return;
        }
        List<Component> components = refObjLayout.getComponents();
        // api_name+&+relatedListName
        Map<String, RefTabObject> refTabObjectMap = new HashMap<>();
        for (RefTabObject refTabObject : refTabObjects) {
            // A tab with apiName A and relatedListName B is keyed "A&B". A null part concatenates
            // as "null", and a later tab with the same key replaces the earlier one.
            refTabObjectMap.put(refTabObject.getApiName() + "&" + refTabObject.getRelatedListName(), refTabObject);
        }
        for (Component component : components) {
            if (component instanceof GroupComponent) {
                GroupComponent groupComponent = (GroupComponent) component;
                // Only top-level group components with this API name are searched, and only their
                // direct children; deeper nesting is not walked.
                if (TextUtils.equals(groupComponent.getApiName(), "relatedObject")) {
                    List<Component> childComponent = groupComponent.getChildComponent();
                    if (childComponent != null && !childComponent.isEmpty()) {
                        for (Component cc : childComponent) {
                            if (cc.getType() == ComponentType.RELATED_LIST) {
                                RelatedListComponent relatedListComponent = cc.to(RelatedListComponent.class);
                                RefObjectEntity refObjectEntity = new RefObjectEntity();
                                refObjectEntity.setComponent(cc);
                                // The lookup key is built the same way as the map keys, from the
                                // component's API name and its related-list name. A component with
                                // no matching tab still gets an entity, with a null tab.
                                refObjectEntity.setRefTabObject(refTabObjectMap.get(cc.getApiName() + "&" + relatedListComponent.getRelatedListName()));
                                refObjectEntity.setObjectDescribe(objectDescribe);
                                relatedRefObjectList.add(refObjectEntity);
                            }
                        }
                    }
                }
            }
        }
    }
}
