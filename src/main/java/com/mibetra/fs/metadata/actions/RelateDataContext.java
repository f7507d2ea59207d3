/*
 * Extends MetaDataContext with getters for an associated API name, describe and field API name, a
 * related list name, and back-fill info and object data.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

public interface RelateDataContext extends MetaDataContext {
    String getAssociateApiName();
    ObjectDescribe getAssociatedObjDescribe();

    String getRelatedListName();

    BackFillInfos getBackFillInfo();

    String getAssociatedFieldApiName();

    ObjectData getBackFillObjectData();
}
