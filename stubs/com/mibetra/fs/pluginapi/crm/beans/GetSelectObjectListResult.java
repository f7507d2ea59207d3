// Stand-in for the host app's GetSelectObjectListResult: the plug-in's older copy (com.sybefen.plugin.crm.selectobject.beans.GetSelectObjectListResult) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.selectobject.beans.ObjectSelectResponse;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Fastjson deserializes this from keys M1 and M2, so renaming a JSONField name breaks parsing of
 * existing responses.
 */
public class GetSelectObjectListResult implements Serializable {
    @JSONField(name = "M1")
    public int mObjectType;
    @JSONField(name = "M2")
    public List<ObjectSelectResponse> mResponse;

    public GetSelectObjectListResult(){}

    @JSONCreator
    public GetSelectObjectListResult(@JSONField(name = "M1") int objectType,
                                     @JSONField(name = "M2") List<ObjectSelectResponse> response){
        this.mObjectType = objectType;
        this.mResponse = response;
    }

    /** The rows as picker beans of this result's object type. */
    public java.util.List<SelectObjectBean> convert() {
        java.util.List<SelectObjectBean> out = new java.util.ArrayList<>();
        if (mResponse != null) {
            for (ObjectSelectResponse r : mResponse) {
                out.add(SelectObjectBean.createBean(r.mDataID, r.mP1, r.mP2, r.mP3, r.mP4, r.mP5, mObjectType, r.mPageTime));
            }
        }
        return out;
    }
}
