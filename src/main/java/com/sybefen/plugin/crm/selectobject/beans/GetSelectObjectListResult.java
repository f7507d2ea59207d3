/*
 * Holds a fastjson-mapped result: an integer object type under key M1 and a list of
 * ObjectSelectResponse rows under M2.
 */
package com.sybefen.plugin.crm.selectobject.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSelectObjectListResult implements Serializable {
    @JSONField(name = "M1")
    public int mObjectType;
    @JSONField(name = "M2")
    public List<ObjectSelectResponse> mResponse;

    public GetSelectObjectListResult(){}

    /**
     * fastjson builds instances through this constructor, binding keys M1 and M2 to the arguments.
     */
    @JSONCreator
    public GetSelectObjectListResult(@JSONField(name = "M1") int objectType,
                                     @JSONField(name = "M2") List<ObjectSelectResponse> response){
        this.mObjectType = objectType;
        this.mResponse = response;
    }
}
