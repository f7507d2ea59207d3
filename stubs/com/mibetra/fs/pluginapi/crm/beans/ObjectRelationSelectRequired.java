// Stand-in for the host app's requirement that picked objects relate to given records (of one type).
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectRelationSelectRequired implements Serializable {
    /** Ids of the records the picked objects must relate to. */
    public List<String> mDataID = new ArrayList<>();
    /** Their CRM object type code. */
    public int mObjectType;

    /** Complete: a type and at least one record. */
    public boolean dataLegal() {
        return mObjectType > 0 && mDataID != null && !mDataID.isEmpty();
    }
}
