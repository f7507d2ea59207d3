/*
 * Add context that also supplies back-fill infos and the object data pre-filled into the new
 * record's form.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

public interface MetaDataBackFillContext extends MetaDataAddContext {

    BackFillInfos getBackFillInfo();

    ObjectData getBackFillObjectData();
}
