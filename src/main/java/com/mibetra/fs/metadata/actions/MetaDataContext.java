/*
 * Gives actions the target API name, its object description and the current record, plus inherited
 * loading controls.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

public interface MetaDataContext extends LoadingContext {
    String getApiName();

    ObjectDescribe getObjectDescribe();

    ObjectData getObjectData();
}
