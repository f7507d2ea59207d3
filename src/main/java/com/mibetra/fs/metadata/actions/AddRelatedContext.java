/*
 * Input for adding a related record: the source object's api name, data and describe, the api name
 * of the describe's reference field, and back-fill details.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

public interface AddRelatedContext extends MetaDataBackFillContext {
    ObjectDescribe getAssociatedObjDescribe();

    String getAssociatedFieldApiName();

    String getApiName();

    ObjectData getObjectData();
}
