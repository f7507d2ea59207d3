/*
 * Wraps a list of RefTabObject entries under key M1 via the accessors.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FindRefObjResult{
    private List<RefTabObject> mRefTabObjects;

    @JSONField(name = "M1")
    public List<RefTabObject> getRefTabObjects() {
        return mRefTabObjects;
    }

    /**
     * Stores the given list reference directly, without making a copy.
     */
    @JSONField(name = "M1")
    public void setRefTabObjects(List<RefTabObject> RefTabObjects) {
        mRefTabObjects = RefTabObjects;
    }

}
