// Stand-in for the host app's GetSelectObjectListResult: the plug-in's older copy (com.sybefen.plugin.crm.selectobject.beans.GetSelectObjectListResult) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.beans.ObjectSelectResponse;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedHashMap;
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

    /**
     * The rows as picker beans of this result's object type, each with its fields as the picker
     * lists them: the name (mP1), and for products the price (mP2) and the unit (mP3).
     */
    public java.util.List<SelectObjectBean> convert() {
        java.util.List<SelectObjectBean> out = new java.util.ArrayList<>();
        if (mResponse != null) {
            for (ObjectSelectResponse r : mResponse) {
                SelectObjectBean b = SelectObjectBean.createBean(r.mDataID, r.mP1, r.mP2, r.mP3, r.mP4, r.mP5, mObjectType, r.mPageTime);
                b.mExpandedFieldMap = new LinkedHashMap<>();
                putField(b, "Name", null, r.mP1);
                if (b.mType == ServiceObjectType.Product) {
                    putField(b, "Price", "价格", r.mP2);
                    putField(b, "Unit", "单位", r.mP3);
                }
                out.add(b);
            }
        }
        return out;
    }

    private void putField(SelectObjectBean b, String apiName, String caption, String value) {
        SelectObjFieldItem item = new SelectObjFieldItem(mObjectType, apiName, value, value);
        item.fieldCaption = caption;
        b.mExpandedFieldMap.put(apiName, item);
    }
}
