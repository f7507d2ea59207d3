/*
 * Carries the lookup record chosen for a detail row, the detail ObjectData being built from it and
 * extra back-fill entries, as one Serializable value. Every field is public, so readers and
 * writers share it directly.
 */
package com.mibetra.fs.metadata.modify.modelviews.table;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;

import java.io.Serializable;
import java.util.List;

public class SelectDetailLookupWrapper implements Serializable{
    public boolean isNewSelectObj = true;
    public ObjectData newObjectData;

    public Object selectedLookupObjData;
    public ObjectDescribe lookupObjectDescribe;

    public List<BackFillInfo> externalBackFillInfos;

    /**
     * The constructor leaves lookupObjectDescribe null and isNewSelectObj true, so callers must
     * set them afterwards when they need other values.
     */
    public SelectDetailLookupWrapper(Object selectedLookupObjData, ObjectData newObjectData, List<BackFillInfo> externalBackFillInfos){
        this.selectedLookupObjData = selectedLookupObjData;
        this.newObjectData = newObjectData;
        this.externalBackFillInfos = externalBackFillInfos;
    }
}
